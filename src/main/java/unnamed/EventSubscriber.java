/*
 * Lets callers register an EventHandler for events of a given class, either with an Executor to
 * run it or without one.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

@KeepForSdk
public interface EventSubscriber {
    @KeepForSdk
    <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> handler);

    @KeepForSdk
    <T> void subscribe(Class<T> cls, EventHandler<? super T> handler);
}
