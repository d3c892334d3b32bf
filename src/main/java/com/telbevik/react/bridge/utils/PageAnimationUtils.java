/*
 * Turns the enterAnimation or leaveAnimation code in a page's nativeConfig JSON into a slide
 * animation resource and applies it with overridePendingTransition. Both show methods parse the
 * JSON through GsonUtil. They return without effect when parsing gives null or the field is
 * absent, and otherwise translate the code with a switch. Enter codes are 0 to 4 and leave codes 7
 * to 11, so a leave code read as an enter code falls to the default and gives no animation.
 */
package com.telbevik.react.bridge.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.telbevik.react.R;
import com.telbevik.react.bridge.bean.NativeConfigBean;

/**
 * Description: 页面进入/离开动画，取值为 MCReactJavaRouterModule.getConstants() 的 ENTER_* / LEAVE_*
 */
public class PageAnimationUtils {
    public static final PageAnimationUtils INSTANCE = new PageAnimationUtils();
    private static final int ENTER_WITHOUT_ANIMATION = 0;
    private static final int ENTER_FROM_LEFT = 1;
    private static final int ENTER_FROM_TOP = 2;
    private static final int ENTER_FROM_RIGHT = 3;
    private static final int ENTER_FROM_BOTTOM = 4;
    private static final int LEAVE_WITHOUT_ANIMATION = 7;
    private static final int LEAVE_TO_LEFT = 8;
    private static final int LEAVE_TO_TOP = 9;
    private static final int LEAVE_TO_RIGHT = 10;
    private static final int LEAVE_TO_BOTTOM = 11;

    private PageAnimationUtils() {
    }

    /**
     * 打开页面后调用，按新页面 nativeConfig 的 enterAnimation 播放进入动画
     */
    public void showEnterAnimation(Activity activity, String nativeConfig) {
        NativeConfigBean config = parse(nativeConfig);
        // enterAnimation is compared with null, so it is a boxed value; a missing field skips the
        // call entirely and the system's default transition stays in effect.
        if (config == null || config.enterAnimation == null) return;
        // The exit side is 0, so only the opening page animates; for example, code 3 selects
        // rn_enter_from_right for the new page.
        activity.overridePendingTransition(getEnterAnim(config.enterAnimation), 0);
    }

    /**
     * 关闭页面后调用，按该页面 nativeConfig 的 leaveAnimation 播放离开动画
     */
    public void showExitAnimation(Activity activity, String nativeConfig) {
        NativeConfigBean config = parse(nativeConfig);
        if (config == null || config.leaveAnimation == null) return;
        // The enter side is 0, so only the closing page animates; overridePendingTransition takes
        // effect only right after the finish or start it follows.
        activity.overridePendingTransition(0, getLeaveAnim(config.leaveAnimation));
    }

    private NativeConfigBean parse(String nativeConfig) {
        // A null or empty string returns null before Gson is called, so callers handle a missing
        // config the same way as a missing field.
        if (TextUtils.isEmpty(nativeConfig)) return null;
        return GsonUtil.fromJson(nativeConfig, NativeConfigBean.class);
    }

    /**
     * ENTER_WITHOUT_ANIMATION and unknown values give 0, no animation.
     */
    private int getEnterAnim(int type) {
        switch (type) {
            case ENTER_FROM_LEFT:
                return R.anim.rn_enter_from_left;
            case ENTER_FROM_TOP:
                return R.anim.rn_enter_from_top;
            case ENTER_FROM_RIGHT:
                return R.anim.rn_enter_from_right;
            case ENTER_FROM_BOTTOM:
                return R.anim.rn_enter_from_bottom;
            case ENTER_WITHOUT_ANIMATION:
            default:
                return 0;
        }
    }

    /**
     * LEAVE_WITHOUT_ANIMATION and unknown values give 0, no animation.
     */
    private int getLeaveAnim(int type) {
        switch (type) {
            case LEAVE_TO_LEFT:
                return R.anim.rn_leave_to_left;
            case LEAVE_TO_TOP:
                return R.anim.rn_leave_to_top;
            case LEAVE_TO_RIGHT:
                return R.anim.rn_leave_to_right;
            case LEAVE_TO_BOTTOM:
                return R.anim.rn_leave_to_bottom;
            case LEAVE_WITHOUT_ANIMATION:
            default:
                return 0;
        }
    }
}
