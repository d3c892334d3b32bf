/*
 * Shows a centred custom toast described by a JSON string carrying duration, msg and type.
 * showToast parses the string into the static bean only when the string is non-empty, so a null or
 * empty string repeats the last parsed toast. parseToastBean returns null on malformed JSON, which
 * clears the cached bean and suppresses the toast. The view is inflated, styled by type and shown
 * inside runOnUiThread, so showToast may be called from any thread that holds the Activity.
 */
package com.telbevik.base.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevik.base.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastUtil {
    /**
     * Last successfully or unsuccessfully parsed bean, shared by all calls; it is never reset
     * after a toast is shown.
     */
    private static ToastBean bean;

    public static void showToast(final Activity context, String toastBeanStr) {
        if (!TextUtils.isEmpty(toastBeanStr)) { //缓存的非空
            // Malformed JSON makes parseToastBean return null, so a bad string also wipes the
            // previously cached bean.
            bean = parseToastBean(toastBeanStr);
        }
        final ToastBean bean = ToastUtil.bean;
        if (bean != null) {
            // Toast views are built on the UI thread, from the bean of this call: a later call
            // that changes the static bean first does not change this toast.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View toastView = LayoutInflater.from(context).inflate(R.layout.rn_toast_1, null);
                    LinearLayout llToast = toastView.findViewById(R.id.ll_toast);
                    ImageView imageView = toastView.findViewById(R.id.imageView);
                    TextView textView = toastView.findViewById(R.id.textView);

                    textView.setText(bean.getMsg());
                    String type = bean.getType();
                    // Matching is case-sensitive and null-safe: a null or unknown type, or
                    // "Success", falls through to the plain branch.
                    if ("success".equals(type)) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.rn_toast_success);
                    } else if ("warning".equals(type)) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.rn_toast_warning);
                    } else if ("error".equals(type) || "failure".equals(type) || "fail".equals(type)) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.rn_toast_failure);
                    } else {
                        // The plain branch sets no icon, pads the text by 15 pixels on each side
                        // and swaps to the no-image background; the icon's visibility is left as
                        // the layout declares it.
                        textView.setPadding(15,0,15,0);
                        llToast.setBackgroundResource(R.drawable.shape_no_img);
                    }
                    Toast mToast = new Toast(context);
                    // A missing duration key leaves 0, which is Toast.LENGTH_SHORT; 1 gives
                    // Toast.LENGTH_LONG.
                    mToast.setDuration(bean.getDuration());
                    mToast.setView(toastView);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            });
        }
    }

    /**
     * Keys that are absent or JSON null are skipped, leaving fields at null or 0; a duration that
     * cannot be read as an int throws, and the whole parse then yields null.
     */
    public static ToastBean parseToastBean(String str) {
        try {
            JSONObject js = new JSONObject(str);
            ToastBean bean = new ToastBean();
            if (!js.isNull("duration")) {
                bean.setDuration(js.getInt("duration"));
            }
            if (!js.isNull("msg")) {
                bean.setMsg(js.getString("msg"));
            }
            if (!js.isNull("type")) {
                bean.setType(js.getString("type"));
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException.
        return null;
    }

    public static class ToastBean {
        private String type;
        private String msg;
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
