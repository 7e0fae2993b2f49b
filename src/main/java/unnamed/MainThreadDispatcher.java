/*
 * Recycles Resource objects on the main thread. If a recycle is requested while another one is
 * running, it is posted to a Handler on the main looper, so recycles never nest.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadDispatcher {
    private static class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // What code 1 carries a Resource to recycle; returning false leaves any other code to
            // other handling.
            if (msg.what == 1) {
                ((Resource<?>) msg.obj).recycle();
                return true;
            }
            return false;
        }
    }

    private boolean dispatching;
    private final Handler handler;

    MainThreadDispatcher() {
        this.handler = new Handler(Looper.getMainLooper(), new MessageCallback());
        this.dispatching = false;
    }

    public void dispatch(Resource<?> resource) {
        // The dispatching flag is not synchronized, so this must run on the main thread.
        Util.assertMainThread();
        // a recycle triggered while another one runs is posted instead of run re-entrantly
        if (this.dispatching) {
            this.handler.obtainMessage(1, resource).sendToTarget();
            return;
        }
        this.dispatching = true;
        resource.recycle();
        // If recycle throws, the flag stays true and every later dispatch is posted rather than
        // run directly.
        this.dispatching = false;
    }
}
