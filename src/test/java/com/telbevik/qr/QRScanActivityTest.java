/*
 * Opens QRScanActivity the way the app does, by launching the welcome screen and pushing /qr/scan
 * through MCRNRouter, then checks each way the screen ends. A decoded QR image or a typed code
 * ends it with RESULT_OK and the text in the result extra, a blank entry only shows a prompt
 * toast, and the back button ends it with RESULT_CANCELED and no result intent. Tests use the
 * screen's fields et_enter, zxingView, flashLight and back directly.
 */
package com.telbevik.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.storage.MCRNStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The scan screen as the router opens it for the path "/qr/scan". */
@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {
    private final Host host = new Host();
    private QRScanActivity qr;

    @Before
    public void openScanScreen() throws Exception {
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        host.launch(new Intent(host.app(), WelcomeActivity.class));
        host.call("MCRNRouter.push(\"pfmsclient\", \"/qr/scan\", \"\", \"v1\", \"\")");
        // The router push must leave the scan screen on top; otherwise this cast fails.
        qr = (QRScanActivity) host.top();
    }

    private void assertReturned(String code) {
        host.settle();
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        assertEquals(code, shadowOf(qr).getResultIntent().getStringExtra("result"));
    }

    /**
     * The code is submitted through the editor action IME_ACTION_DONE, as the keyboard would send
     * it, followed by settle like every other step that may finish the screen.
     */
    private void enter(String text) {
        qr.et_enter.setText(text);
        qr.et_enter.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle();
    }

    @Test
    public void scannedCodeIsReturned() throws Exception {
        // Renders the matrix row by row into a 200 by 200 bitmap: pixel i lies at column i % 200
        // and row i / 200, so i = 201 is column 1, row 1, black where the matrix bit is set.
        BitMatrix matrix = new QRCodeWriter().encode("PFMS-0042", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        qr.zxingView.decodeQRCode(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888));
        assertReturned("PFMS-0042");
        // The decoded text is also shown as a toast.
        assertEquals("PFMS-0042", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedCodeIsReturnedTrimmedOnTheEditorAction() {
        // Leading and trailing spaces are stripped before the code is returned.
        enter(" 6901234567892 ");
        assertReturned("6901234567892");
    }

    @Test
    public void blankEntryAsksForACodeAndStays() {
        // Whitespace only counts as empty, so the screen shows the barcode prompt toast, keeps
        // running and sets no result.
        enter("   ");
        assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast());
        assertFalse(qr.isFinishing());
        assertNull(shadowOf(qr).getResultIntent());
    }

    @Test
    public void flashlightTogglesAndBackFinishesWithoutAResult() {
        // Each click flips the flashlight button's selected state.
        qr.flashLight.performClick();
        assertTrue(qr.flashLight.isSelected());
        qr.flashLight.performClick();
        assertFalse(qr.flashLight.isSelected());
        qr.back.performClick();
        host.settle();
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qr).getResultCode());
        assertNull(shadowOf(qr).getResultIntent());
    }
}
