/*
 * Runs one runtime permission request through a helper activity and reports the outcome to
 * listeners held on a shared static instance. PermissionActivity reads the pending permission list
 * from that instance. It first lets the rationale handler act; otherwise it asks the system for
 * every permission at once. When the system answers, each permission is sorted into granted,
 * denied and permanently denied lists, then finishRequest notifies the result listener and
 * callback and clears them. Below Android M every permission counts as granted.
 */
package com.game.utils.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.List;
import java.util.Set;

public class RunTimePermissionUtils {

    private static RunTimePermissionUtils instance;

    /**
     * Its size is compared with the granted list's size to decide whether everything was granted.
     */
    private Set<String> permissionSet;
    private List<String> permissions;
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;
    /**
     * A subset of deniedPermissions: those the system gives no rationale for.
     */
    private List<String> permanentlyDenied;
    /**
     * Consulted once per request and cleared after that check, so a second pass goes straight to
     * the request.
     */
    private RationaleHandler rationaleHandler;
    private PermissionCallback callback;
    private ResultListener resultListener;

    public interface PermissionCallback {
        void onGranted(List<String> grantedPermissions);
        void onDenied(List<String> permanentlyDenied, List<String> deniedPermissions);

        void onCancelled();
    }

    public interface ResultListener {
        void onAllGranted();
        void onSomeDenied();
    }

    public interface RationaleHandler {
        interface RationaleListener {
        }
        void handle(RationaleListener listener);
    }

    private void notifyCallbackCancel() {
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean needsRationale(Activity context) {
        boolean needsRationale = false;
        // With no handler this returns false and the request goes ahead.
        if (rationaleHandler != null) {
            for (String permission : permissions) {
                if (context.shouldShowRequestPermissionRationale(permission)) {
                    needsRationale = true;
                    break;
                }
            }

            if (needsRationale) {
                // Classifies first so the lists reflect the current state when the handler runs.
                classifyPermissions(context);
                rationaleHandler.handle(new RationaleHandler.RationaleListener() {
                });
            }

            rationaleHandler = null;
        }

        return needsRationale;
    }

    /**
     * Delivers the outcome and then nulls each listener, so each one fires at most once per
     * request.
     */
    private void finishRequest() {
        if (resultListener != null) {
            // An empty request counts as all granted; with two permissions and one granted,
            // onSomeDenied is called instead.
            if (permissions.size() == 0 || permissionSet.size() == grantedPermissions.size()) {
                resultListener.onAllGranted();
            } else if (!deniedPermissions.isEmpty()) {
                resultListener.onSomeDenied();
            }

            resultListener = null;
        }

        if (callback != null) {
            if (permissions.size() == 0 || permissionSet.size() == grantedPermissions.size()) {
                callback.onGranted(grantedPermissions);
            } else if (!deniedPermissions.isEmpty()) {
                callback.onDenied(permanentlyDenied, deniedPermissions);
            }

            callback = null;
        }

        rationaleHandler = null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void classifyPermissions(Activity activity) {
        grantedPermissions.clear();
        deniedPermissions.clear();
        permanentlyDenied.clear();
        for (String perm : permissions) {
            if (isGranted(activity, perm)) {
                grantedPermissions.add(perm);
            } else {
                deniedPermissions.add(perm);
                if (!activity.shouldShowRequestPermissionRationale(perm)) {
                    permanentlyDenied.add(perm);
                }
            }
        }
    }

    private void onPermissionsResult(Activity context) {
        classifyPermissions(context);
        finishRequest();
    }

    private static boolean isGranted(Context context, String permission) {
        // Before M permissions are granted at install, so this is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // NOT_TOUCHABLE lets touches pass to windows behind it, and WATCH_OUTSIDE_TOUCH still
            // reports outside touches here.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // With no pending request the activity closes immediately.
            if(instance == null) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
            super.onCreate(savedInstanceState);
            if (instance.needsRationale(this)) {
                finish();
            } else {
                if (instance.permissions != null) {
                    int length = instance.permissions.size();
                    // An empty list finishes without notifying any listener.
                    if (length <= 0) {
                        finish();
                    } else {
                        // The result arrives in onRequestPermissionsResult, which ignores the
                        // request code and result arrays and reclassifies from live permission
                        // state.
                        requestPermissions(instance.permissions.toArray(new String[length]), 1);
                        instance.notifyCallbackCancel();
                    }
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            instance.onPermissionsResult(this);
            finish();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Any touch that reaches this activity dismisses it.
            finish();
            return true;
        }
    }
}
