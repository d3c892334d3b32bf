/*
 * A text view that shows touch feedback through opacity. It is 0.7 while pressed, then goes back
 * to 1 or 0.4 on release or cancel, depending on the status set through setStatus.
 */
package com.telbevik.pfmsclient.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickTextView extends AppCompatTextView {
    private View rootView;
    /**
     * The look set by setStatus, which a release or cancel returns to.
     */
    private boolean status = true;

    public ClickTextView(Context context) {
        super(context);
        initView(context);
    }

    public ClickTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClickTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        rootView = ClickTextView.this;
        // Returns false, so the touch is not consumed and the view's normal click handling still
        // runs. Move events leave the alpha as it is.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rootView.setAlpha(0.7f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    rootView.setAlpha(status ? 1f : 0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    rootView.setAlpha(status ? 1f : 0.4f);
                }
                return false;
            }
        });
    }

    @Override
    public void setEnabled(final boolean enabled) {
        if (enabled) {
            this.setAlpha(1f);
        } else {
            this.setAlpha(0.4f);
        }
        super.setEnabled(enabled);
    }

    public void setStatus(boolean status) {
        this.status = status;
        if (status) {
            this.setAlpha(1f);
        } else {
            this.setAlpha(0.4f);
        }
    }
}
