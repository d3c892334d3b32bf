/*
 * Hosts a scanning RemoteView, with an optional McScanRectView overlay added on top of it. The
 * overlay must be attached through addRectView or setRectView before initScanView runs, because
 * initScanView reads it for the bounding box and adds it as a child; Builder.build makes the calls
 * in that order. The first result with a non-empty value goes to the registered listener. The
 * lifecycle methods only forward to the RemoteView, so they need initScanView to have run first.
 */
package com.zalrelin.driver.scankit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

public class McScanView extends FrameLayout {
    protected RemoteView mScanView;
    protected McScanRectView mScanRectView;
    private OnMcScanResultListener mScanListener;

    public McScanView(Context context) {
        super(context);
    }

    public McScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public McScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unwraps the context until no ContextWrapper is left, and keeps the last Activity it meets.
     * For example, a theme wrapper around an Activity yields that Activity. If no Activity is
     * found, null is passed to the builder.
     */
    public void initScanView(Context context) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Activity activity = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity)context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Prepare RemoteView for parameter customization.
        RemoteView.Builder builder = new RemoteView.Builder();
        builder.setContext(activity);

        // Set continuous scanning mode on/off.
        builder.setContinuouslyScan(false);
        // Set the scanning format.
        builder.setFormat(HmsScan.ALL_SCAN_TYPE);

        // Set a rectangular frame for the scan result.
        // 设置识别区域  分别为 左/上/右/下
        if (mScanRectView != null) {
            // The recognition area comes from the overlay; with no overlay, no box is set.
            builder.setBoundingBox(mScanRectView.calSquareRect());
        }
        mScanView = builder.build();

        mScanView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {

            @Override
            public void onVisibleChanged(boolean visible) {

                // A visible report switches the overlay to its dark state, but a hidden report
                // does not switch it back.
                if (visible && mScanRectView != null) {
                    mScanRectView.setDark(true);
                }
            }
        });


        // Subscribe to the listener for the callback to the scanning result.
        mScanView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //Check the result.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    if (mScanListener != null) {
                        mScanListener.onScanResultSuccess(result[0].getOriginalValue());
                    }
                }
            }
        });
        //Manage the onCreate() lifecycle of RemoteView.
        mScanView.onCreate(null);

        // Both children fill the layout, and the overlay is added second so it draws above the
        // camera view.
        addView(mScanView, lp);
        if (mScanRectView != null) {
            addView(mScanRectView, lp);
        }
    }

    // 内置 正方形界面
    public void addRectView(Context context) {
        // The flashlight button calls mScanView, which exists only once initScanView has run, so a
        // click must come after that.
        mScanRectView = new McScanRectView(context);

        mScanRectView.setScanBoxClickListener(new McScanRectView.ScanBoxClickListener() {
            @Override
            public void onFlashLightClick() {
                mScanView.switchLight();
            }
        });

    }


    // 自定义界面
    public void setRectView(McScanRectView rectView) {
        // Replaces any overlay set earlier and gives it the same flashlight handler that
        // addRectView uses.
        this.mScanRectView = rectView;

        mScanRectView.setScanBoxClickListener(new McScanRectView.ScanBoxClickListener() {
            @Override
            public void onFlashLightClick() {
                mScanView.switchLight();
            }
        });

    }


    public void switchLight() {
        mScanView.switchLight();
    }

    public void pauseContinuouslyScan() {
        mScanView.pauseContinuouslyScan();
    }

    public void resumeContinuouslyScan() {
        mScanView.resumeContinuouslyScan();
    }

    public void onStart() {
        mScanView.onStart();
    }

    public void onCreate(Bundle bundle) {
        mScanView.onCreate(bundle);
    }

    public void onResume() {
        mScanView.onResume();
    }

    public void onPause() {
        mScanView.onPause();
    }

    public void onStop() {
        mScanView.onStop();
    }

    public void onDestroy() {
        mScanView.onDestroy();
    }

    /**
     * Can be set at any time; results that arrive while it is null are dropped.
     */
    public void setOnMcScanResultListener(OnMcScanResultListener scanListener) {
        this.mScanListener = scanListener;
    }

    public interface OnMcScanResultListener {
        void onScanResultSuccess(String result);
    }

    /**
     * Gathers the context and the overlay choice, then build() creates the view, attaches the
     * overlay and calls initScanView. If setNormalRect(true) and a custom view are both given, the
     * custom view is kept, because setRectView runs second.
     */
    public static class Builder {
        Context mContext;
        boolean isNormalView;
        McScanRectView mRectView;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setNormalRect(boolean isNormalView) {
            this.isNormalView = isNormalView;
            return this;
        }

        public Builder setCustomView(McScanRectView rectView) {
            this.mRectView = rectView;
            return this;
        }

        public McScanView build() {
            McScanView scanView = new McScanView(mContext);
            if (isNormalView) {
                scanView.addRectView(mContext);
            }
            if (mRectView != null) {
                scanView.setRectView(mRectView);
            }
            // This runs last so that the overlay chosen above is already in place for the bounding
            // box and the child views.
            scanView.initScanView(mContext);
            return scanView;
        }
    }
}
