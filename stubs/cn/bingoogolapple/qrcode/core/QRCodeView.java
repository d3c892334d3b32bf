/*
 * Stand-in for BGAQRCode's QRCodeView (not served on Maven Central): the scanning view that
 * ZXingView builds on. The camera is a device, so this keeps the preview and recognition state
 * as plain state (scan box and flashlight have no effect here), and reads pictures the host hands
 * it through decodeQRCode(Bitmap) with the subclass's decoder.
 *
 * Delivery: frames are read only while recognising (after startSpot(), until stopCamera(), a
 * result or onDestroy()). A frame with a readable code ends recognition and calls
 * Delegate.onScanQRCodeSuccess(text) on the calling thread (startSpot() starts recognition again);
 * a frame without one calls nothing.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean previewing;
    private boolean spotting;
    private boolean destroyed;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Starts the back camera's preview; recognition waits for startSpot(). */
    public void startCamera() {
        if (destroyed) {
            return;
        }
        previewing = true;
    }

    public void stopCamera() {
        spotting = false;
        previewing = false;
    }

    public void showScanRect() {
    }

    /** Starts recognition, opening the preview first if it is not open. */
    public void startSpot() {
        if (destroyed) {
            return;
        }
        if (!previewing) {
            startCamera();
        }
        spotting = true;
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        destroyed = true;
        delegate = null;
    }

    /**
     * The stand-in's way for the host to feed a camera frame (the real view gets frames from the
     * camera itself). While recognising, reads the frame and hands a found code to the delegate's
     * onScanQRCodeSuccess.
     */
    public void decodeQRCode(Bitmap bitmap) {
        if (destroyed || !spotting || bitmap == null) {
            return;
        }
        String result = decode(bitmap);
        if (result == null || result.isEmpty()) {
            return;
        }
        spotting = false;
        Delegate d = delegate;
        if (d != null) {
            d.onScanQRCodeSuccess(result);
        }
    }

    /** The decoder behind the view: the text of the code in the picture, or null. */
    protected abstract String decode(Bitmap bitmap);
}
