/*
 * Activity that hosts one React Native page, identified by a viewId read from the launch intent or
 * from saved state. It looks up that page's route (a StackBean) in RouteInfoManager and builds an
 * MCReactActivityDelegate whose root view PageLoader creates from the route's component name,
 * path, query and view id. Lifecycle, key, back, new-intent, permission and activity-result
 * callbacks are forwarded to the delegate. The route's recreateFlag is set to 0, 1 or 2 on
 * restore, save and destroy, and a status-bar style is applied from the nativeConfig JSON.
 */
package com.telbevik.react.bridge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.gyf.immersionbar.ImmersionBar;
import com.telbevik.react.bridge.bean.NativeConfigBean;
import com.telbevik.react.bridge.bean.StackBean;
import com.telbevik.react.bridge.delegate.MCReactActivityDelegate;
import com.telbevik.react.bridge.utils.GsonUtil;
import com.telbevik.react.bridge.utils.PageAnimationUtils;
import com.telbevik.react.bridge.utils.PageLoader;
import com.telbevik.react.bridge.utils.RouteInfoManager;

/**
 * Description: 重构ReactActivity
 */

public class MCReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * These keys name both the intent extras and the saved-state entries, so launch and recreation
     * read the same values.
     */
    private static final String KEY_VIEW_ID = "viewId";
    private static final String KEY_NATIVE_CONFIG = "nativeConfig";
    private static final String TAG = MCReactActivity.class.getSimpleName();
    protected String viewId;
    protected String nativeConfig;
    private MCReactActivityDelegate mDelegate;

    /**
     * Returns the instance of the {@link MCReactActivityDelegate}. There the RootView and
     * the ReactInstance is held and is responsible for creating a new one in case you need to exchange
     * the ReactInstance or the Package that you use.
     */
    private MCReactActivityDelegate createMCReactActivityDelegate(){
        // The delegate gets "" as component name when no route is registered for viewId;
        // createRootView reads the route again when it runs, taking component name, path, query
        // and view id from it.
        return new MCReactActivityDelegate(this, getCurrentRouter() == null ? "" : getCurrentRouter().getComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                return PageLoader.INSTANCE.getReactRootView(MCReactActivity.this,
                        MCReactActivity.this.getCurrentRouter().getComponentName(), MCReactActivity.this.getCurrentRouter().getPath(),
                        MCReactActivity.this.getCurrentRouter().getQuery(), MCReactActivity.this.getCurrentRouter().getViewId());
            }
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When a delegate already exists, only the delegate's onCreate runs again.
        if (mDelegate == null) {
            // On first launch the values come from the intent; after recreation they come from the
            // bundle that onSaveInstanceState wrote.
            if (savedInstanceState == null) {
                viewId = getIntent().getStringExtra(KEY_VIEW_ID);
                nativeConfig = getIntent().getStringExtra(KEY_NATIVE_CONFIG);
            } else {
                viewId = savedInstanceState.getString(KEY_VIEW_ID);
                nativeConfig = savedInstanceState.getString(KEY_NATIVE_CONFIG);
            }
            // Status-bar setup runs before super.onCreate and before the delegate is built.
            initNativeConfig();
            super.onCreate(savedInstanceState);
            // The delegate is created only after viewId is set, because getCurrentRouter looks the
            // route up by viewId.
            mDelegate = createMCReactActivityDelegate();
        }
        mDelegate.onCreate(savedInstanceState);
    }

    /**
     * Back requests coming from React Native's default handler are therefore swallowed; the
     * activity closes only through onBackPressed when the delegate does not consume the press.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        /* do nothing */
        /* should not invoke super.onBackPressed() here */
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring resets the flag that onSaveInstanceState set to 1 back to 0.
        if (getCurrentRouter() != null) {
            getCurrentRouter().recreateFlag = 0;  // 正常启动
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_VIEW_ID, viewId);
        outState.putString(KEY_NATIVE_CONFIG, nativeConfig);
        if (getCurrentRouter() != null) {
            getCurrentRouter().recreateFlag = 1; // 重建
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onDestroy() {
        // The route is marked destroyed before the base class and the delegate tear down.
        if (getCurrentRouter() != null) {
            getCurrentRouter().recreateFlag = 2;  // 销毁
        }
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate gets the key first; the activity's default handling runs only when the
        // delegate returns false, and the same pattern holds for key-up and long-press.
        return mDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the delegate does not consume back, the activity closes and an exit animation
        // chosen from nativeConfig plays.
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
            PageAnimationUtils.INSTANCE.showExitAnimation(this, nativeConfig);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The base class sees the intent only when the delegate does not handle it.
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(
            final String[] permissions, final int requestCode, final PermissionListener listener) {
        // Permission requests go through the delegate, which keeps the PermissionListener for the
        // results forwarded in onRequestPermissionsResult.
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化页面配置数据
     */
    private void initNativeConfig() {
        // A null or empty config is skipped; the immersive bar is set up only when the JSON parses
        // and fullScreen is true, and isTextBlack chooses dark status-bar text.
        if (!TextUtils.isEmpty(nativeConfig)) {
            NativeConfigBean config = GsonUtil.fromJson(nativeConfig, NativeConfigBean.class);
            if (config != null && config.fullScreen) {
                ImmersionBar.with(this).statusBarDarkFont(config.isTextBlack).init();
            }
        }
    }

    /**
     * Returns the route for viewId or null, and each call rebinds the route to this activity, so
     * after recreation the route points at the current instance.
     */
    public StackBean getCurrentRouter() {
        StackBean stackBean = RouteInfoManager.INSTANCE.get(viewId);
        if (stackBean != null) {
            stackBean.setActivity(this);
        }
        return stackBean;
    }

    /**
     * 设置是否禁止物理返回键与手势侧滑返回键生效
     */
    public void setPreventBack(boolean preventBack) {
        // Forwarded to the delegate, so it must be called after onCreate has created mDelegate.
        mDelegate.setPreventBack(preventBack);
    }
}
