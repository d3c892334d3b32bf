/*
 * Drives the scan view and the default scan helper inside a launched app. main stores a
 * base_message with employeeStatus 1 and launches WelcomeActivity through Host. The first test
 * then takes the activated host's React instance, creates the view through ReactScanManager, feeds
 * rendered QR frames to its camera and reads the resulting JS event from host.log. The second test
 * checks the intent the helper starts and how it parses a result.
 */
package com.zalrelin.driver.scankit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.nativeModule.scan.ReactScanManager;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.bridge.MCRNBridgeManager;
import com.telbevik.react.storage.MCRNStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The scan view of ReactScanManager and McScanHelper's default scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final Host host = new Host();

    private Activity main() {
        // Stored before launch, so startup already finds employeeStatus 1 in storage.
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        return host.launch(new Intent(host.app(), WelcomeActivity.class));
    }

    /**
     * Renders text as a 200 by 200 QR code in a bitmap; with null text there is no matrix and
     * every pixel is black, giving a frame with no code.
     */
    private static Bitmap frame(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // In ARGB, 0xff000000 is opaque black and 0xffffffff is opaque white.
                bitmap.setPixel(x, y, matrix == null || matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return bitmap;
    }

    @Test
    public void scanViewSendsItsResultToJsAndShowsTheLightWhenDark() throws Exception {
        Activity activity = main();
        ReactInstanceManager manager = MCRNBridgeManager.getInstance().getActivated().getReactInstanceManager();
        ReactApplicationContext context = (ReactApplicationContext) manager.getCurrentReactContext();
        McScanView view = null;
        // Picks the view from ReactScanManager among all view managers; if none is registered,
        // view stays null and setId throws NullPointerException.
        for (ViewManager viewManager : manager.getOrCreateViewManagers(context)) {
            if (viewManager instanceof ReactScanManager) {
                view = (McScanView) viewManager.createView(new ThemedReactContext(context, activity));
            }
        }
        // This id is the view tag that the JS event carries as its first argument, the 12 in the
        // expected log line.
        view.setId(12);
        // The camera is expected as the view's first child.
        RemoteView camera = (RemoteView) view.getChildAt(0);
        assertFalse(Host.texts(view).contains("轻触照亮"));
        // Going by the test name, an all-black frame is the dark case: before it the light prompt
        // text is absent, after it the prompt is shown.
        camera.decodeFrame(frame(null));
        assertTrue(Host.texts(view).contains("轻触照亮"));
        // Two codes in a row, yet the last log line carries ORDER-42: the second frame adds no log
        // line after the first result.
        camera.decodeFrame(frame("ORDER-42"));
        camera.decodeFrame(frame("ORDER-43"));
        assertEquals("[js] RCTEventEmitter.receiveEvent(12, \"onScanResult\", {\"result\":\"ORDER-42\"})",
                host.log.get(host.log.size() - 1));
    }

    @Test
    public void scanHelperOpensTheDefaultScanAndReadsItsResult() {
        Activity activity = main();
        // The helper must start an activity for result with REQUEST_CODE_SCAN_RESULT, aimed at the
        // app's own package.
        McScanHelper.openDefaultScanActivity(activity);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(McScanHelper.REQUEST_CODE_SCAN_RESULT, asked.requestCode);
        assertEquals(activity.getPackageName(), asked.intent.getPackage());
        // onActivityResult returns the text of the HmsScan stored under ScanUtil.RESULT, and
        // returns null when the data is null.
        assertEquals("W-7", McScanHelper.onActivityResult(new Intent().putExtra(ScanUtil.RESULT, new HmsScan("W-7"))));
        assertNull(McScanHelper.onActivityResult(null));
    }
}
