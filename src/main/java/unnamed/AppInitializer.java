/*
 * Lazily created singleton that passes the application and context to AppCore.init, guarded by a
 * static flag.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class AppInitializer {
    private static AppInitializer instance;
    private static boolean initialized;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void initialize(Application application, Context context) {
        // The flag is set only after init returns, so if init throws it stays false and the next
        // call tries again.
        if (initialized) return;
        AppCore.getInstance().init(application, context);
        initialized = true;
    }

}
