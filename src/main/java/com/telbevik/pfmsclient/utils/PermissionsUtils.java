/*
 * Wraps RxPermissions for runtime permission requests, with XXPermissions used to detect permanent
 * denial and toasts to report outcomes. getPermissions requests an arbitrary set, and
 * isGrantedPermissions checks one permission without prompting. The camera and location flows wrap
 * their request in a Runnable and hand it to a hint-dialog helper, so the system prompt appears
 * only when that helper runs the Runnable. The camera flow also hops to the UI thread first, and
 * its request starts only from the dialog's confirm button.
 */
package com.telbevik.pfmsclient.utils;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.telbevik.pfmsclient.dialog.optimize.DialogBuilder;
import com.telbevik.pfmsclient.dialog.optimize.DialogUtilsOptimize;
import com.telbevik.pfmsclient.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Description:申请权限类
 */
public class PermissionsUtils {


    /**
     * The request is subscribed at once, and a single granted flag arrives that is true only when
     * every permission in the array is granted.
     */
    public static void getPermissions(Activity activity,String[] permissions){
        // Must be done during an initialization phase like onCreate
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        ToastUtils.showLongToast("权限请求成功");
                    } else {
                        ToastUtils.showLongToast("请前往手机设置中允许该权限");
                    }
                });
    }

    public static boolean isGrantedPermissions(Activity activity , String permission){
        // Must be done during an initialization phase like onCreate
        RxPermissions rxPermissions = new RxPermissions(activity);
        // Reports only the current grant state; no system prompt is shown.
        return rxPermissions.isGranted(permission);
    }

    /**
     * 获取位置权限
     */
    public static void getLocationPermissions(Activity activity) {
        // The request logic is not run here; it runs only if showLocationHintDialog invokes this
        // Runnable.
        showLocationHintDialog(activity, new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions(activity);
                String permissions[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                rxPermissions.request(permissions)
                        .subscribe(granted -> {
                            if (granted) {
                                ToastUtils.showLongToast("权限申请成功");
                            } else if (XXPermissions.isPermanentDenied(activity, permissions)) {
                                ToastUtils.showLongToast("为确保准确送达，请前往设置页-【系统权限管理】模块开启您的定位权限");
                            }
                        });
            }
        });
    }

    /**
     * 获取相机权限
     */
    public static void getCameraPermissions( Activity  activity) {
        // Runnable运行在主线程
        activity.runOnUiThread(new Runnable() {
            // Running on the main thread lets this be called from a background thread while dialog
            // creation and the request still happen on the UI thread.
            @Override
            public void run() {
                showCameraHintDialog(activity, new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions thrown while building or subscribing to the request are
                        // printed instead of crashing the flow.
                        try {
                            RxPermissions rxPermissions = new RxPermissions(activity);
                            String permissions[] = {Manifest.permission.CAMERA};
                            rxPermissions.request(permissions).
                                    subscribe(granted -> {
                                        if (granted) {
                                            ToastUtils.showLongToast("权限申请成功");
                                        } else if (XXPermissions.isPermanentDenied(activity, permissions)) {
                                            ToastUtils.showLongToast("请为确保正常使用相机，请前往设置页-【系统权限管理】模块开启您的相机权限");
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Single-button dialog whose right button runs the given Runnable, so the camera request
     * starts only after the user confirms.
     */
    private static void showCameraHintDialog(Activity activity, Runnable runnable) {
        DialogBuilder dialogBuilder = new DialogBuilder(activity).title("开启相机权限").message("确保可以使用相机拍照和扫描，请确认开启相机权限").rightButtonText("确定").rightButtonAction(runnable);
        DialogUtilsOptimize.showAlertDialogSingleRightBtn(dialogBuilder);

    }
    private static void showLocationHintDialog(Activity activity, Runnable runnable) {

    }
}
