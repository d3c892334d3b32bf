/*
 * Shows a share chooser popup at the bottom of an activity and dims the activity window while it
 * is open. popShareWindow inflates the chooser layout, sets the window to half opacity through
 * backgroundAlpha, and restores full opacity from the dismiss listener, so any way the popup
 * closes undoes the dimming. The two share rows pass their own view id to the caller's
 * PopItemClick and then dismiss; the cancel row only dismisses.
 */
package com.telbevik.share.wxshare;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telbevik.share.R;
import com.telbevik.share.utils.PopItemClick;

public class ShareUtils {

    /**
     * 弹出分享选择页
     *
     * @param mActivity 上下文
     * @param itemClick 点击item的监听
     */
    public static PopupWindow popShareWindow(final Activity mActivity, final PopItemClick itemClick) {
        /*弹出框的布局*/
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.wxentry, null);
        // Full screen width and only as tall as the inflated layout, so the chooser sits as a
        // strip rather than covering the screen.
        final PopupWindow popupWindow = new PopupWindow(popView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable so a touch
        // outside the popup closes it, which in turn fires the dismiss listener and restores the
        // window alpha.
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        /*设置点击其他地方取消pop*/
        popupWindow.setFocusable(true);
        /*显示动画的设置*/
        popupWindow.setAnimationStyle(R.style.WheelPopupAnimation);
        /*设置透明背景*/
        backgroundAlpha(mActivity, 0.5f);
        // Anchored to the bottom edge and centred horizontally with zero offsets; the view passed
        // here only supplies the window token.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        /*pop消失监听*/
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Back to fully opaque, undoing the 0.5f applied before the popup was shown.
                backgroundAlpha(mActivity, 1f);
            }
        });
        /*item点击事件*/
        popView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the row's view id itself, which Weixin.createContents
                // turns into a chat or timeline scene; it runs before the popup closes.
                itemClick.itemClick(R.id.ll_wx);
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.ll_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(R.id.ll_pyq);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha 透明度
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Alpha applies to the whole activity window, 0.5f dimming it by half and 1f restoring it;
        // the modified attributes must be set back on the window for the change to show.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

}
