package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    /**
     * True when the app holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        // During an IPC call this checks the calling process, otherwise this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
