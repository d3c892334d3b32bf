/*
 * Shows and hides one blocking loading dialog with a message, kept in a single static field so
 * that hideLoading can close what showLoading opened. Both methods post their work to the given
 * activity's UI thread, so they can be called from any thread.
 */
package com.velrezo.ivpusic.imagepicker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrezo.ivpusic.imagepicker.R;

public class LoadingUtils {

    /**
     * Holds the dialog currently shown. A second showLoading replaces it, so only the latest
     * dialog is tracked.
     */
    private static AlertDialog dlg = null;

    public static void showLoading(final Activity context, final String msg) {
        context.runOnUiThread(new Runnable() {
            public void run() {

                View layout = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
                TextView tv = layout.findViewById(R.id.textView);
                tv.setText(msg);

                //dismiss the dialog if showed
                if(dlg != null) {
                    // Closes the earlier dialog before a new one is created, so repeated calls
                    // leave only one on screen.
                    dlg.dismiss();
                }
                dlg = new AlertDialog.Builder(context).create();
                // Neither an outside touch nor the back key closes it; only hideLoading or a later
                // showLoading does.
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(false);
                dlg.show();
                Window window = dlg.getWindow();
                // The content view is set on the window only after show(), and it replaces the
                // dialog's default content with the inflated layout.
                window.setContentView(layout);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawableResource(R.color.transparent_bg);
            }
        });

    }

    /**
     * Dismisses the last dialog from showLoading and lets it go, so it keeps no activity; does
     * nothing if none is held.
     */
    public static void hideLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(dlg != null) {
                    dlg.dismiss();
                    dlg = null;
                }
            }
        });
    }

}
