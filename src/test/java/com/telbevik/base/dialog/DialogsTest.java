/*
 * Drives the base dialog helpers on the main page that the welcome screen opens: JSON-driven
 * toasts, the loading dialog, alerts and the action sheet, plus the imagepicker library's loading
 * dialog. Each JSON string is parsed by the helper under test. host.settle runs pending work
 * before the shown toast, dialog or popup is read back through Robolectric's shadows. Alert and
 * sheet clicks arrive in clicked, which records key and index in order so a test can compare the
 * whole list.
 */
package com.telbevik.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevik.base.R;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.storage.MCRNStorage;
import com.velrezo.ivpusic.imagepicker.util.LoadingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** On the app's main page: toast, loading, alert, action sheet and the imagepicker loading. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A style fragment without braces, spliced into titleDict and msgDict: font size 16, red text,
     * left alignment and at most two lines; the column test checks the last three on the message.
     */
    private static final String TEXT = "\"fontSize\":16,\"color\":\"#FF0000\",\"textAlign\":\"left\",\"numberOfLines\":2";
    private final Host host = new Host();
    private final List<String> clicks = new ArrayList<>();
    private Activity main;

    @Before
    public void openMainPage() {
        // employeeStatus 1 makes the welcome screen open the main page instead of the login path,
        // so main is that page.
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        main = host.launch(new Intent(host.app(), WelcomeActivity.class));
    }

    private void clicked(String key, int index) {
        clicks.add(key + " " + index);
    }

    /**
     * Takes name/key pairs, so an odd count throws at nameKeys[i + 1]; buttons("a", "x") yields
     * "buttons":[{"name":"a","key":"x","fontSize":16,"textColor":"#333333"}].
     */
    private static String buttons(String... nameKeys) {
        StringBuilder json = new StringBuilder("\"buttons\":[");
        for (int i = 0; i < nameKeys.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(nameKeys[i]).append("\",\"key\":\"")
                    .append(nameKeys[i + 1]).append("\",\"fontSize\":16,\"textColor\":\"#333333\"}");
        }
        return json.append("]").toString();
    }

    private View toast(String json) {
        ToastUtil.showToast(main, json);
        host.settle();
        // Returns the view of the most recent toast, so a call that shows nothing would hand back
        // the previous toast's view.
        return ShadowToast.getLatestToast().getView();
    }

    @Test
    public void toastShowsTheIconOfItsTypeOrTextOnlyAndEmptyRepeatsTheLast() {
        String[] types = {"success", "warning", "error", "failure", "fail"};
        // error, failure and fail all share the failure icon.
        int[] icons = {R.drawable.rn_toast_success, R.drawable.rn_toast_warning, R.drawable.rn_toast_failure,
                R.drawable.rn_toast_failure, R.drawable.rn_toast_failure};
        for (int i = 0; i < types.length; i++) {
            ImageView image = toast("{\"type\":\"" + types[i] + "\",\"msg\":\"ok\"}").findViewById(R.id.imageView);
            assertEquals(types[i], View.VISIBLE, image.getVisibility());
            assertEquals(types[i], icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // Without a type the icon is hidden, and duration 1 maps to Toast.LENGTH_LONG.
        View textOnly = toast("{\"msg\":\"只有文字\",\"duration\":1}");
        assertEquals(View.GONE, textOnly.findViewById(R.id.imageView).getVisibility());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        int shown = ShadowToast.shownToastCount();
        // An empty string shows the last message again as a new toast, raising the shown count by
        // one.
        assertEquals(Arrays.asList("只有文字"), Host.texts(toast("")));
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void malformedToastShowsNothingAndLeavesNothingToRepeat() {
        toast("{\"msg\":\"a\"}");
        int shown = ShadowToast.shownToastCount();
        // After a malformed string, an empty one shows nothing: the bad call leaves no message to
        // repeat, not even the earlier "a".
        ToastUtil.showToast(main, "{msg");
        ToastUtil.showToast(main, "");
        host.settle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void toastPostedFromAnotherThreadShowsItsOwnMessage() throws Exception {
        Thread caller = new Thread(() -> {
            ToastUtil.showToast(main, "{\"msg\":\"已保存\"}");
            // This malformed call, made after the good one on the same thread, must not remove or
            // replace the first call's toast.
            ToastUtil.showToast(main, "{msg");
        });
        caller.start();
        // join comes before settle so both calls have been made before the main looper runs what
        // they posted.
        caller.join();
        host.settle();
        assertEquals(Arrays.asList("已保存"), Host.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void loadingShowsEmptyRepeatsTheLastMessageAndHides() {
        LoadingUtil.init(main);
        LoadingUtil.showLoading(main, "{\"msg\":\"加载中\"}");
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Hiding takes effect without settle, unlike showing.
        LoadingUtil.hideLoading(main);
        assertFalse(dialog.isShowing());
        // An empty string re-shows the same dialog instance with the last message.
        LoadingUtil.showLoading(main, "");
        host.settle();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("加载中"), Host.texts(dialog.getWindow().getDecorView()));
        LoadingUtil.hideLoading(main);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imagePickerLoadingReplacesTheLastAndHides() {
        LoadingUtils.showLoading(main, "上传中");
        Dialog first = ShadowDialog.getLatestDialog();
        // A second show dismisses the first dialog and opens a new one, both without settle; the
        // new one is not cancelable.
        LoadingUtils.showLoading(main, "上传 2/3");
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertFalse(shadowOf(second).isCancelable());
        assertEquals(Arrays.asList("上传 2/3"), Host.texts(second.getWindow().getDecorView()));
        LoadingUtils.hideLoading(main);
        assertFalse(second.isShowing());
    }

    private Dialog alert(String json) {
        new AlertDialogUtil(main, json).show(this::clicked);
        host.settle();
        // Null when no dialog has been shown in the test, which the malformed-JSON test relies on.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void alertInARowReportsTheClickedKeyAndIndex() {
        Dialog dialog = alert("{\"titleDict\":{\"title\":\"提示\"," + TEXT + "},\"msgDict\":{\"msg\":\"确认到达？\"," + TEXT
                + "},\"direction\":\"row\"," + buttons("取消", "no", "确定", "yes") + "}");
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) dialog.findViewById(R.id.ll_vertivalView)).getOrientation());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.line).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        host.click("确定");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("yes 1"), clicks);
    }

    @Test
    public void alertInAColumnStylesItsMessageAndHidesAMissingTitle() {
        Dialog dialog = alert("{\"msgDict\":{\"msg\":\"选择操作\"," + TEXT + "},\"direction\":\"column\","
                + buttons("拍照", "camera", "相册", "album", "取消", "cancel") + "}");
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) dialog.findViewById(R.id.ll_vertivalView)).getOrientation());
        assertEquals(View.GONE, dialog.findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        TextView msg = dialog.findViewById(R.id.tv_content);
        // The TEXT style reaches the message: two lines, #FF0000 as Color.RED, and left gravity,
        // masked because vertical gravity bits may also be set.
        assertEquals(2, msg.getMaxLines());
        assertEquals(Color.RED, msg.getCurrentTextColor());
        assertEquals(Gravity.LEFT, msg.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        host.click("取消");
        assertEquals(Arrays.asList("cancel 2"), clicks);
    }

    @Test
    public void alertWithoutDirectionOrTextAlignStacksCentredButtons() {
        Dialog dialog = alert("{\"titleDict\":{\"title\":\"提示\",\"fontSize\":16,\"color\":\"#000000\"},"
                + buttons("好", "ok", "取消", "cancel") + "}");
        // With no direction the buttons are stacked vertically, and a title without textAlign is
        // centred.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) dialog.findViewById(R.id.ll_vertivalView)).getOrientation());
        assertEquals(Gravity.CENTER, ((TextView) dialog.findViewById(R.id.tv_title)).getGravity());
    }

    @Test
    public void eachAlertReportsToItsOwnCallback() {
        List<String> first = new ArrayList<>();
        new AlertDialogUtil(main, "{\"direction\":\"column\"," + buttons("好", "ok") + "}")
                .show((key, index) -> first.add(key));
        host.settle();
        // The first dialog's button layout is kept, since both dialogs show a button named 好 and
        // clicking by text could hit either.
        LinearLayout firstButtons = ShadowDialog.getLatestDialog().findViewById(R.id.ll_vertivalView);
        alert("{\"direction\":\"column\"," + buttons("好", "second") + "}");
        // Only the first dialog's callback gets the click; clicked, the second dialog's callback,
        // stays empty.
        firstButtons.getChildAt(1).performClick();
        assertEquals(Arrays.asList("ok"), first);
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void alertOfMalformedJsonShowsNothing() {
        assertNull(alert("{titleDict"));
    }

    private PopupWindow sheet(String json) {
        new ActionSheetUtil().showActionSheet(main, json, this::clicked);
        host.settle();
        return shadowOf(host.app()).getLatestPopupWindow();
    }

    @Test
    public void actionSheetReportsButtonsFromZeroAndCancelAsMinusOne() {
        // cancelDict gives the cancel row its own name and key.
        String json = "{\"titleDict\":{\"title\":\"选择地图\",\"fontSize\":14,\"color\":\"#999999\"},\"cancelDict\":"
                + "{\"name\":\"关闭\",\"key\":\"close\",\"fontSize\":16,\"textColor\":\"#333333\"},"
                + buttons("百度地图", "baidu", "高德地图", "gaode") + "}";
        PopupWindow popup = sheet(json);
        assertEquals(Arrays.asList("选择地图", "百度地图", "高德地图", "关闭"), Host.texts(popup.getContentView()));
        // While the sheet shows, the page window is dimmed to alpha 0.3, and it is restored to 1
        // once a button dismisses the sheet.
        assertEquals(0.3f, main.getWindow().getAttributes().alpha, 0.001);
        host.click("百度地图");
        assertFalse(popup.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0.001);
        // The sheet closed after the first click, so it is opened again; buttons count from 0 and
        // cancel reports -1.
        sheet(json);
        host.click("关闭");
        assertEquals(Arrays.asList("baidu 0", "close -1"), clicks);
    }

    @Test
    public void actionSheetWithoutTitleOrCancelNameHidesTheTitleAndCancelsSilently() {
        // With no name in cancelDict the cancel row shows 取消, and pressing it dismisses the sheet
        // without a callback; without titleDict the title row is gone.
        PopupWindow popup = sheet("{\"cancelDict\":{\"key\":\"c\"}," + buttons("导航", "nav") + "}");
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.rl_title).getVisibility());
        host.click("取消");
        assertFalse(popup.isShowing());
        assertTrue(clicks.isEmpty());
    }
}
