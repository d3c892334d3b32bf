/*
 * Stand-in for Huawei ScanKit's RemoteView (ScanKit is not served on Maven Central). The real view
 * shows the camera preview and reads codes from its frames; the camera is a device, so this is a
 * plain FrameLayout that keeps its callbacks, flashlight and scan state, and reads the frames the
 * host hands it through decodeFrame(Bitmap) with zxing core, trying every format.
 *
 * Delivery: a frame with a readable code calls OnResultCallback.onResult(HmsScan[]) once, on the
 * calling thread, with the code's text as getOriginalValue(); a frame without one calls nothing.
 * With setContinuouslyScan(false) the view stops reading after the first result, until
 * resumeContinuouslyScan(); pauseContinuouslyScan() stops reading in either mode; nothing is read
 * after onDestroy(). Every frame is also measured for light: OnLightVisibleCallBack hears
 * onVisibleChanged(true) when the scene turns dark (or the light is on) and false when it no longer
 * is, only on changes. A frame handed in is taken as the picture inside the bounding box.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.EnumMap;
import java.util.Map;

public class RemoteView extends FrameLayout {

    /** Mean luminance (0..255) below which a frame counts as dark. */
    private static final int DARK_LUMINANCE = 50;

    private final boolean continuouslyScan;

    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallback;

    private boolean lightOn;
    private boolean lightControlVisible;
    private boolean paused;
    private boolean singleScanDone;
    private boolean destroyed;

    private RemoteView(Activity activity, boolean continuouslyScan) {
        super(activity);
        this.continuouslyScan = continuouslyScan;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        this.lightVisibleCallback = callback;
    }

    public void switchLight() {
        if (destroyed) {
            return;
        }
        lightOn = !lightOn;
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
        singleScanDone = false;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    /** The camera is released when paused, and the flashlight with it. */
    public void onPause() {
        lightOn = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        lightOn = false;
        resultCallback = null;
        lightVisibleCallback = null;
    }

    /**
     * The stand-in's way for the host to feed a camera frame (the real view gets frames from the
     * camera itself). Reads the frame with zxing core and, if a code is found and the view is
     * reading, calls the result callback with it.
     */
    public void decodeFrame(Bitmap frame) {
        if (destroyed || frame == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        updateLightControl(meanLuminance(source));

        if (paused || singleScanDone) {
            return;
        }
        String text = decode(source);
        if (text == null) {
            return;
        }
        if (!continuouslyScan) {
            singleScanDone = true;
        }
        OnResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onResult(new HmsScan[]{new HmsScan(text)});
        }
    }

    private void updateLightControl(int meanLuminance) {
        boolean visible = lightOn || meanLuminance < DARK_LUMINANCE;
        if (visible != lightControlVisible) {
            lightControlVisible = visible;
            OnLightVisibleCallBack callback = lightVisibleCallback;
            if (callback != null) {
                callback.onVisibleChanged(visible);
            }
        }
    }

    private static int meanLuminance(RGBLuminanceSource source) {
        byte[] matrix = source.getMatrix();
        if (matrix.length == 0) {
            return 0;
        }
        long sum = 0;
        for (byte b : matrix) {
            sum += b & 0xff;
        }
        return (int) (sum / matrix.length);
    }

    private String decode(RGBLuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            String text = result.getText();
            return text == null || text.isEmpty() ? null : text;
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public static class Builder {
        private Activity activity;
        private boolean continuouslyScan = true;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int format) {
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        /** The preview lives in an Activity; without one the view cannot be made. */
        public RemoteView build() {
            if (activity == null) {
                throw new IllegalStateException("RemoteView.Builder: setContext needs an Activity");
            }
            return new RemoteView(activity, continuouslyScan);
        }
    }
}
