/*
 * Shows the base library's toast, loading, alert and action-sheet dialogs and the QR scan screen
 * on the launched WelcomeActivity; each test begins with main(). Dialogs are configured with JSON
 * strings. The button helper and the TEXT constant supply the parts shared by the alerts and the
 * sheet. After each step the test settles the host, then either reads Robolectric shadows for the
 * latest toast or dialog, or clicks a button by its label with host.click and prints the key and
 * index the callback receives.
 */
package com.telbevik.host.examples;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbevik.base.dialog.ActionSheetUtil;
import com.telbevik.base.dialog.AlertDialogUtil;
import com.telbevik.base.dialog.LoadingUtil;
import com.telbevik.base.dialog.ToastUtil;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.qr.QRScanActivity;
import com.telbevik.react.storage.MCRNStorage;
import com.velrezo.ivpusic.imagepicker.util.LoadingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * The dialogs, loading and QR screen, which no JS module reaches, on the app's main page.
 * Run by: mvn -q test -Dtest=DialogsExample
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsExample {
    private final Host host = new Host();

    /**
     * Stores the same base_message as the other examples before launching, so the main page opens
     * with that entry present.
     */
    private Activity main() {
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        return host.launch(new Intent(host.app(), WelcomeActivity.class));
    }

    /**
     * Shows a toast from JSON, then finds imageView in the latest toast's view through ShadowToast
     * and prints whether it is visible. The toasts test calls this once with a type and once with
     * only msg, so both icon cases are printed.
     */
    private void toast(Activity activity, String json) {
        host.print("[example] ToastUtil.showToast " + json);
        ToastUtil.showToast(activity, json);
        host.settle();
        View icon = ShadowToast.getLatestToast().getView().findViewById(com.telbevik.base.R.id.imageView);
        host.print("[example] icon " + (icon.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }

    @Test
    public void toasts() {
        Activity main = main();
        toast(main, "{\"type\":\"success\",\"msg\":\"已保存\",\"duration\":0}");
        toast(main, "{\"msg\":\"只有文字\"}");
    }

    @Test
    public void loading() {
        Activity main = main();
        // LoadingUtil is initialised before showLoading. Each loader is shown, settled and hidden,
        // then isShowing is read from the latest dialog, so the print reports whether hideLoading
        // closed what showLoading opened.
        LoadingUtil.init(main);
        LoadingUtil.showLoading(main, "{\"msg\":\"加载中...\"}");
        host.settle();
        LoadingUtil.hideLoading(main);
        host.print("[example] LoadingUtil showing " + ShadowDialog.getLatestDialog().isShowing());
        LoadingUtils.showLoading(main, "上传中");
        host.settle();
        LoadingUtils.hideLoading(main);
        host.print("[example] LoadingUtils showing " + ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds one button's JSON by concatenation, e.g. button("取消", "no") gives
     * {"name":"取消","key":"no",...}. name and key are inserted without escaping, so they must not
     * hold quotes or backslashes.
     */
    private static String button(String name, String key) {
        return "{\"name\":\"" + name + "\",\"key\":\"" + key + "\",\"fontSize\":16,\"color\":\"#1989FA\","
                + "\"textColor\":\"#333333\"}";
    }

    /**
     * A fragment without braces, appended after the title or msg field inside titleDict and
     * msgDict.
     */
    private static final String TEXT = "\"fontSize\":16,\"color\":\"#333333\",\"bold\":true,\"textAlign\":\"center\"";

    @Test
    public void alerts() {
        Activity main = main();
        // The first alert lays out two buttons in a row and is closed by clicking the one labelled
        // 确定, whose key is yes. The second alert stacks three buttons in a column and is closed
        // through its cancel button.
        new AlertDialogUtil(main, "{\"titleDict\":{\"title\":\"提示\"," + TEXT + "},\"msgDict\":{\"msg\":\"确认到达？\","
                + TEXT + "},\"direction\":\"row\",\"buttons\":[" + button("取消", "no") + "," + button("确定", "yes") + "]}")
                .show((key, index) -> host.print("[example] alert clicked " + key + " " + index));
        host.settle();
        host.click("确定");
        new AlertDialogUtil(main, "{\"msgDict\":{\"msg\":\"选择操作\"," + TEXT + "},\"direction\":\"column\",\"buttons\":["
                + button("拍照", "camera") + "," + button("相册", "album") + "," + button("取消", "cancel") + "]}")
                .show((key, index) -> host.print("[example] alert clicked " + key + " " + index));
        host.settle();
        host.click("取消");
    }

    @Test
    public void actionSheet() {
        Activity main = main();
        // The title and the cancelDict entry sit apart from the two map buttons. The same json and
        // callback open the sheet twice: the first run clicks a map button, the second clicks the
        // cancel entry.
        String json = "{\"titleDict\":{\"title\":\"选择地图\",\"fontSize\":14,\"color\":\"#999999\"},"
                + "\"cancelDict\":{\"name\":\"取消\",\"key\":\"cancel\",\"fontSize\":16,\"textColor\":\"#333333\"},"
                + "\"buttons\":[" + button("百度地图", "baidu") + "," + button("高德地图", "gaode") + "]}";
        ActionSheetUtil.CallBack callBack = (key, index) -> host.print("[example] sheet clicked " + key + " " + index);
        new ActionSheetUtil().showActionSheet(main, json, callBack);
        host.settle();
        host.click("高德地图");
        new ActionSheetUtil().showActionSheet(main, json, callBack);
        host.settle();
        host.click("取消");
    }

    private EditText scan(Activity main) {
        // Starts QRScanActivity with request code 1, settles, and returns the manual-entry field
        // from whatever activity host.top() reports.
        main.startActivityForResult(new Intent(main, QRScanActivity.class), 1);
        host.settle();
        return host.top().findViewById(com.telbevik.qr.R.id.et_enter_qr);
    }

    @Test
    public void qrScan() throws Exception {
        Activity main = main();
        // Fills pixels in row-major order: i % 200 is the column and i / 200 the row, so i = 201
        // maps to x 1, y 1.
        BitMatrix matrix = new QRCodeWriter().encode("PFMS-0042", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        // The first opening receives a decoded camera frame through ZXingView, and the second is
        // used for typed entry.
        scan(main);
        host.print("[example] camera frame with a QR code of PFMS-0042");
        ((ZXingView) host.top().findViewById(com.telbevik.qr.R.id.zxingview_qr))
                .decodeQRCode(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888));
        host.settle();
        EditText field = scan(main);
        host.print("[example] blank entry, then typed 6901234567892, each with the done action");
        // Submits a blank, spaces-only entry first, then a 13-digit code, each with
        // IME_ACTION_DONE, so the screen's handling of both inputs is logged.
        field.setText("  ");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle();
        field.setText("6901234567892");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle();
    }
}
