package com.telbevik.pfmsclient.dialog.optimize;

import android.content.Context;

/**
 * What DialogUtilsOptimize shows: title, message and the right button's text and action.
 */
public class DialogBuilder {
    final Context context;
    String title;
    String message;
    String rightButtonText;
    Runnable rightButtonAction;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder message(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder rightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    /**
     * Runs when the right button is clicked, after the dialog closes.
     */
    public DialogBuilder rightButtonAction(Runnable rightButtonAction) {
        this.rightButtonAction = rightButtonAction;
        return this;
    }
}
