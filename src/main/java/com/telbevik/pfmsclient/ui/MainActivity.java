/*
 * Hosts a React-based screen whose component and page are both "ViewLoading", and hands it a JSON
 * query built from the stored map, the network operator code and the network type. It also drives
 * app updates: download-progress events from the event bus update a progress dialog or show a
 * restart prompt, and a local "McHotFixUpdateSuccess" broadcast with a non-empty url restarts the
 * app one second later through the shared handler. onCreate registers the activity with
 * DriverAppManager, the event bus and the receiver, and onDestroy undoes the last two. The status
 * bar is made translucent at start, and ChangeStatusColor switches its icon style later.
 */
package com.telbevik.pfmsclient.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telbevik.pfmsclient.MainApp;
import com.telbevik.pfmsclient.R;
import com.telbevik.pfmsclient.base.Events;
import com.telbevik.pfmsclient.dialog.optimize.DialogBuilder;
import com.telbevik.pfmsclient.dialog.optimize.DialogUtilsOptimize;
import com.telbevik.pfmsclient.util.LogUtils;
import com.telbevik.pfmsclient.util.SystemInfoUtils;
import com.telbevik.pfmsclient.utils.AppUtil;
import com.telbevik.pfmsclient.utils.DriverAppManager;
import com.telbevik.react.bridge.activity.MCReactActivity;
import com.telbevik.react.bridge.bean.StackBean;
import com.telbevik.react.bridge.utils.GsonUtil;
import com.telbevik.react.bridge.utils.RouteInfoManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends MCReactActivity {
    /**
     * Extra values for data_param in getParam; while it is null, data_param is the empty JSON
     * object "{}".
     */
    Map<String, Object> map = null;
    private View rootView;
    private String statusColor;
    /**
     * Runs on the main thread through handler. "black" sets the light-status-bar flag, and any
     * other value, null included, sets LAYOUT_STABLE instead. setSystemUiVisibility replaces all
     * flags, so this clears the light flag. Both branches keep the layout full screen under the
     * status bar.
     */
    Runnable runnableChangeStatusColor = new Runnable() {
        @Override
        public void run() {
            if ("black".equals(statusColor)) {
                if (rootView != null) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                if (rootView != null) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    };
    private ProgressDialog progressDialog = null;
    /**
     * Every message that reaches this callback restarts the app, whatever its what value.
     * Runnables given to post, as in ChangeStatusColor, run on their own and never reach this
     * callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            AppUtil.restartApp();
            return false;
        }
    });
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the presence of url matters: its value is logged and not passed on. A missing
            // or empty url is ignored.
            final String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                LogUtils.i("onReceive: url" + url);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessageDelayed(msg, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rootView = getWindow().getDecorView();


        super.onCreate(savedInstanceState);
        DriverAppManager.getAppManager().addActivity(this);
        Events.safetyRegisterEventBus(this);
        setTranslucentStatus();
        IntentFilter intentFilter = new IntentFilter();
        // Broadcast that leads to the delayed restart in receiver. Registered once, until
        // onDestroy, and only for the app's own broadcasts.
        intentFilter.addAction("McHotFixUpdateSuccess");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    public String getPath() {
        return "ViewLoading";
    }

    public String getQuery() {
        return getParam();
    }

    protected String getMainComponentName() {
        return "ViewLoading";
    }

    @Override
    public StackBean getCurrentRouter() {
        // viewId and nativeConfig are inherited fields. When no route is registered under viewId,
        // a root route is generated, and its id and config are stored so the next call finds it
        // instead of generating another.
        StackBean bean = RouteInfoManager.INSTANCE.get(viewId);
        if (bean == null) {
            bean = RouteInfoManager.INSTANCE.generateRoot(MainApp.BNUNDLE_NAME, MainApp.BNUNDLE_NAME);
            viewId = bean.getViewId();
            nativeConfig = bean.getNativeConfig();
        }
        // The query is rebuilt on each call, so it reflects the current map and network state.
        bean.setQuery(getParam());
        bean.setActivity(this);
        return bean;
    }

    /**
     * Returns a JSON string with four keys. For example, map {a=1, b=null, c=2.5f} gives
     * data_param {"a":1,"c":2.5}, and net is the MCC_MNC string, a dash, then the network type.
     */
    private String getParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.clear();
        param.put("page", getPath());
        JSONObject paramJson = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Object> item : map.entrySet()) {
                Object value = item.getValue();
                // Null values are dropped. Values of any type other than Integer, Boolean, String,
                // Float or Double fall through every branch and are skipped as well.
                if (value == null) {
                    continue;
                }
                // A put that throws drops only that entry; the rest of the map is still written.
                try {
                    if (value instanceof Integer) {
                        paramJson.put(item.getKey(), (int) (value));
                    } else if (value instanceof Boolean) {
                        paramJson.put(item.getKey(), (boolean) (value));
                    } else if (value instanceof String) {
                        paramJson.put(item.getKey(), (String) value);
                    } else if (value instanceof Float) {
                        // Float is widened to double, and binary rounding then shows: 0.1f is
                        // written as 0.10000000149011612.
                        paramJson.put(item.getKey(), (double) ((Float) value).floatValue());
                    } else if (value instanceof Double) {
                        paramJson.put(item.getKey(), (Double) (value));
                    }

                } catch (Exception ignore) {
                }
            }
        }
        param.put("app_version", "1.0.2");
        param.put("data_param", paramJson.toString());
        param.put("net", SystemInfoUtils.getMCC_MNC() + "-" + SystemInfoUtils.getNetWorkType(this));

        return GsonUtil.toJson(param);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Safe to call from any thread. The handler was created on the main thread when the activity
     * was constructed, so the change is applied there.
     */
    public void ChangeStatusColor(String statusColor) {
        this.statusColor = statusColor;
        handler.post(runnableChangeStatusColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.DownloadPersentEvent event) {
        // Negative values are codes: -1 is failure, and -2 and -3 are success. Any other value is
        // a progress amount for the dialog. Without a dialog, only -3 is acted on, by showing a
        // one-button restart prompt.
        if (progressDialog != null) {
            switch (event.getDownloadPersent()) {
                case -1:
                    downloadFail();
                    break;
                case -2:
                    progressDialog.setTitle("下载成功！");
                    // The success title stays up for one second before the activity finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                    break;
                case -3:
                    progressDialog.setTitle("下载成功！");
                    // The dismiss waits one second, but exit and finish below run at once and do
                    // not wait for it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();

                        }
                    }, 1000);
                    MainApp.getInstance().exit();
                    finish();

                    break;
                default:
                    progressDialog.setProgress(event.getDownloadPersent());
                    break;
            }
        } else if (event.getDownloadPersent() == -3) {
            // The prompt's only button exits the app and finishes this activity.
            DialogUtilsOptimize.showAlertDialogSingleRightBtn(
                    new DialogBuilder(MainActivity.this)
                            .title("重启提示")
                            .message("程序更新已完成，重启后更新才能生效，请重启")
                            .rightButtonText("确定")
                            .rightButtonAction(new Runnable() {
                                @Override
                                public void run() {
                                    MainApp.getInstance().exit();
                                    finish();
                                }
                            })
            );
        }
    }

    /**
     * Relies on progressDialog being non-null; its only caller is the branch that checked it. The
     * activity finishes 1.5 seconds later.
     */
    private void downloadFail() {
        progressDialog.setTitle("下载失败，即将退出应用！");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }

    // Instance state is only saved below API 24
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                // An exception from the superclass save is reported to analytics instead of
                // crashing the activity.
                super.onSaveInstanceState(outState);
            } catch (Exception e) {
                MobclickAgent.reportError(this, e);
            }
        }
    }

    /**
     * The translucent flag is set only from KitKat on, but the tint manager is set up on every
     * version, with a transparent tint.
     */
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.transparent_bg);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. unregisterReceiver throws for a receiver that
        // is not registered, so the two calls must stay matched.
        unregisterReceiver(receiver);
        Events.safetyUnregisterEventBus(this);
    }
}
