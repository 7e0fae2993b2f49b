package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The app's core state: the application and context it was set up with.
 */
public class AppCore {
    private static final AppCore instance = new AppCore();
    Application application;
    Context context;

    public static AppCore getInstance() {
        return instance;
    }

    public void init(Application application, Context context) {
        this.application = application;
        this.context = context;
    }
}
