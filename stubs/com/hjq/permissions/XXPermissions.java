/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served on Maven Central): a small
 * replacement over the Activity permission calls. The project only asks whether permissions are
 * permanently denied.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public final class XXPermissions {

    private XXPermissions() {
    }

    /**
     * True if any of the permissions is denied and Android would no longer show the request dialog
     * for it (not granted, and no rationale to show: "don't ask again"). Before Android 6.0
     * permissions come with the install, so none is ever permanently denied.
     */
    public static boolean isPermanentDenied(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
