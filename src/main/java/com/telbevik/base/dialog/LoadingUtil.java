/*
 * Keeps one loading dialog for the whole process in static fields and shows or hides it from any
 * thread. init creates the dialog once, as an overlay window type, from the first context it
 * receives. showLoading parses an optional JSON message into a LoadingBean. It then posts work to
 * the main thread that inflates a fresh view, sets the text, re-shows the dialog and installs the
 * view. hideLoading dismisses it on the UI thread. showLoading depends on init having created the
 * dialog, and any exception inside its posted task is caught.
 */
package com.telbevik.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevik.base.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingUtil {

    /**
     * A single dialog shared by every caller; the first context given to init owns it.
     */
    private static AlertDialog dlg;
    /**
     * Persists between calls, so the last parsed message stays in use until another non-empty msg
     * replaces it.
     */
    private static LoadingBean bean;

    public static void init(Context context){
            // Later calls keep the first dialog, even when they pass a different context.
            if (dlg == null){
            dlg = new AlertDialog.Builder(context).create();
            dlg.setCanceledOnTouchOutside(false);
            Window window = dlg.getWindow();
            // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY; earlier
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent_bg);
        }
    }

    public static void showLoading(final Activity context, final String msg){
        // An empty msg keeps the previous bean; after showing {"msg":"A"}, a call with "" shows
        // "A" again.
        if (!TextUtils.isEmpty(msg)) {
            bean = parseLoadingBean(msg);
        }
        // Posting to the main looper lets callers use this from any thread, since views and
        // dialogs must be touched on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    View view = LayoutInflater.from(context).inflate(R.layout.rn_loading_1, null);
                    LinearLayout linearLayout = view.findViewById(R.id.ll_loading);
                    TextView textView = view.findViewById(R.id.textView);
                    linearLayout.setBackgroundResource(R.drawable.shape_no_img);
                    // With no message parsed yet, the dialog shows without text.
                    if (bean != null) {
                        textView.setText(bean.getMsg());
                    }
                    if (dlg != null) {
                        // Dismissing first means a repeated call re-shows the same dialog with the
                        // new view.
                        dlg.dismiss();
                    }
                    dlg.show();
                    // Set after show, so the fresh view replaces the content the AlertDialog
                    // installs when shown.
                    dlg.getWindow().setContentView(view);
                }catch (Exception ex){
                }
            }
        });
    }

    public static void hideLoading(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only a dialog that exists; the Runnable runs on the activity's UI
                // thread.
                if (dlg != null && dlg.getContext() != null){
                    dlg.dismiss();
                }
            }
        });
    }


    /**
     * Missing or null keys keep the defaults (duration 0, msg and type null); {"msg":"Loading"}
     * gives msg "Loading" and duration 0. Invalid JSON returns null, which clears the text on the
     * next show.
     */
    public static LoadingBean parseLoadingBean(String msg){
        LoadingBean bean = null;
        try {
            JSONObject jo = new JSONObject(msg);
            bean = new LoadingBean();
            if (!jo.isNull("duration")){
                bean.setDuration(jo.getInt("duration"));
            }
            if (!jo.isNull("msg")){
                bean.setMsg(jo.getString("msg"));
            }
            if (!jo.isNull("type")){
                bean.setType(jo.getString("type"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    public static class LoadingBean{
        private String msg;
        private String type;
        private int duration;
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

    }

}
