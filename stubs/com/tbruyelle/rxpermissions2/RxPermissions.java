/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served on Maven Central): a small
 * replacement over the Activity permission calls. The real library catches the answer in a hidden
 * fragment; this one cannot hook an arbitrary activity's onRequestPermissionsResult, so after
 * asking with Activity.requestPermissions it reads the state again at once (under Robolectric that
 * reflects ShadowApplication.grantPermissions).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Runtime permissions exist from Android 6.0; before that, the install granted them. */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On subscription: one value, true if every permission is granted. Those not yet granted are
     * asked for first, and the value is read after asking.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (permissions == null) {
                    return Boolean.TRUE;
                }
                List<String> missing = missing(permissions);
                if (missing.isEmpty()) {
                    return Boolean.TRUE;
                }
                activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
                return missing(permissions).isEmpty();
            }
        });
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
