/*
 * Supplies JS with a camera scan view and keeps each view's camera in step with the host activity.
 * createViewInstance builds the view and sends its results as an RCTEventEmitter event addressed
 * to that view. It also registers a lifecycle listener and stores it in mListeners, keyed by the
 * view. onDropViewInstance removes and unregisters that listener before it stops the camera. The
 * map is the only state the two methods share.
 */
package com.telbevik.pfmsclient.nativeModule.scan;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.zalrelin.driver.scankit.McScanView;

import java.util.HashMap;
import java.util.Map;

/**
 * Native scan view for JS: a McScanView with its built-in square overlay. A read code is sent to
 * the view's JS component as the event "onScanResult" with {"result": "<code text>"}.
 */
public class ReactScanManager extends SimpleViewManager<McScanView> {
    private static final String REACT_CLASS = "McScanView";
    public static final String EVENT_SCAN_RESULT = "onScanResult";

    private final ReactApplicationContext mReactContext;
    /**
     * Holds one lifecycle listener per live view, so that onDropViewInstance can unregister
     * exactly the listener made for that view.
     */
    private final Map<McScanView, LifecycleEventListener> mListeners = new HashMap<>();

    public ReactScanManager(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected McScanView createViewInstance(ThemedReactContext reactContext) {
        final McScanView scanView = new McScanView.Builder()
                .setContext(reactContext)
                .setNormalRect(true)
                .build();
        scanView.setOnMcScanResultListener(new McScanView.OnMcScanResultListener() {
            @Override
            public void onScanResultSuccess(String result) {
                WritableMap event = Arguments.createMap();
                event.putString("result", result);
                // The event is addressed by getId(), the view's React tag, so only this view's JS
                // component receives it.
                mReactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(scanView.getId(), EVENT_SCAN_RESULT, event);
            }
        });
        // The camera view follows the host activity's lifecycle; it is shown as soon as it is made.
        LifecycleEventListener listener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                scanView.onResume();
            }

            @Override
            public void onHostPause() {
                scanView.onPause();
            }

            @Override
            public void onHostDestroy() {
                scanView.onDestroy();
            }
        };
        mListeners.put(scanView, listener);
        mReactContext.addLifecycleEventListener(listener);
        // The listener only reacts to later host changes, so without these two calls the camera
        // would stay idle until the host's next resume.
        scanView.onStart();
        scanView.onResume();
        return scanView;
    }

    @Override
    public void onDropViewInstance(McScanView view) {
        // The listener is unregistered before the camera is torn down, so a later host pause or
        // resume cannot reach a destroyed view.
        LifecycleEventListener listener = mListeners.remove(view);
        if (listener != null) {
            mReactContext.removeLifecycleEventListener(listener);
        }
        // Teardown reverses creation: onPause, then onStop, then onDestroy.
        view.onPause();
        view.onStop();
        view.onDestroy();
    }
}
