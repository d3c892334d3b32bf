/*
 * Draws a translucent black mask over the view, leaves a square clear, outlines it in white and
 * places a flashlight text button 16 dp below it. The square is sized in dp and centred on the
 * screen. It is recomputed from the display metrics on each draw and once in init for the button's
 * margin, so both use the same geometry. Taps on the button go to the registered
 * ScanBoxClickListener, and setDark shows or hides the button.
 */
package com.zalrelin.driver.scankit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay of the scan view: a dimmed screen with a clear square in the middle (the scan area) and
 * a flashlight button below it, shown once the scene is dark.
 */
public class McScanRectView extends FrameLayout {
    /** Side of the scan square in dp. */
    private static final int SCAN_FRAME_SIZE = 240;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private TextView lightView;
    private ScanBoxClickListener scanBoxClickListener;

    public McScanRectView(Context context) {
        super(context);
        init(context);
    }

    public McScanRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // FrameLayout skips onDraw by default; without this line the mask and frame would never be
        // drawn.
        setWillNotDraw(false);
        // The alpha byte 0x99 is 153 of 255, so the black is about 60% opaque.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp wide; at density 3 the line is 6 px wide.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);

        lightView = new TextView(context);
        lightView.setText("轻触照亮");
        lightView.setTextColor(Color.WHITE);
        lightView.setVisibility(GONE);
        lightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (scanBoxClickListener != null) {
                    scanBoxClickListener.onFlashLightClick();
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The square's bottom is in screen coordinates, so the button sits 16 dp below the square
        // only when this view's top is the screen's top.
        lp.topMargin = calSquareRect().bottom + (int) (16 * getResources().getDisplayMetrics().density);
        addView(lightView, lp);
    }

    /**
     * The scan square (left, top, right, bottom) in screen pixels: 240 dp, centred on the screen.
     */
    public Rect calSquareRect() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Worked example at density 3 on a 1080×2340 screen: size = 720, left = 540 − 360 = 180,
        // top = 1170 − 360 = 810, which gives Rect(180, 810, 900, 1530).
        int size = (int) (SCAN_FRAME_SIZE * dm.density);
        int left = dm.widthPixels / 2 - size / 2;
        int top = dm.heightPixels / 2 - size / 2;
        return new Rect(left, top, left + size, top + size);
    }

    /**
     * Dark scene: the flashlight button is shown; otherwise it is hidden.
     */
    public void setDark(boolean dark) {
        lightView.setVisibility(dark ? VISIBLE : GONE);
    }

    public void setScanBoxClickListener(ScanBoxClickListener listener) {
        this.scanBoxClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = calSquareRect();
        int width = getWidth();
        int height = getHeight();
        // Four bands cover the view without overlapping. The top and bottom bands are full width,
        // and the left and right strips span only rect.top to rect.bottom, so the square stays
        // clear.
        canvas.drawRect(0, 0, width, rect.top, maskPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, maskPaint);
        canvas.drawRect(0, rect.bottom, width, height, maskPaint);
        canvas.drawRect(rect, framePaint);
    }

    public interface ScanBoxClickListener {
        void onFlashLightClick();
    }
}
