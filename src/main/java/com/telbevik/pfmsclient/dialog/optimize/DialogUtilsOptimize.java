package com.telbevik.pfmsclient.dialog.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtilsOptimize {

    /**
     * Shows an alert with a single (right) button. Only that button runs the builder's action;
     * back or a touch outside just closes the dialog.
     */
    public static AlertDialog showAlertDialogSingleRightBtn(final DialogBuilder builder) {
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setPositiveButton(builder.rightButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.rightButtonAction != null) {
                            builder.rightButtonAction.run();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
