/*
 * Parses a message string into an ActionSheetBean and shows it as a full-screen popup whose enter
 * and exit motion comes from a window animation style. It lists a title, one row per button, and a
 * cancel row styled from the bean's cancel data. showActionSheet stores the callback on the outer
 * instance and chains the Builder; context and setBean must come before createPopupWindow, which
 * reads both, and createPopupWindow before show. The activity window is dimmed while the popup is
 * shown and undimmed in onDismiss. A tap on a button row reports its key and 0-based index, and a
 * tap on a configured cancel row reports the cancel key with -1.
 */
package com.telbevik.base.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevik.base.R;
import com.telbevik.base.bean.ActionSheetBean;
import com.telbevik.base.bean.MsgParseUtil;

import java.util.List;

public class ActionSheetUtil {

    /**
     * Shared with every Builder of this instance, because Builder is an inner class; each
     * successful showActionSheet replaces it.
     */
    private CallBack callBack;
    private ActionSheetBean bean;

    public void showActionSheet(Activity context, String msg, CallBack callback) {
        // A null parse result shows nothing and leaves any earlier callback in place.
        bean = MsgParseUtil.parseActionSheetBean(msg);
        if (bean != null) {
            this.callBack = callback;
            new Builder()
                    .context(context)
                    .setBean(bean)
                    .createPopupWindow()
                    .createAnimation()
                    .show();
        }
    }

    public interface CallBack {
        /**
         * @param key       按钮的key
         * @param btnNumber 按钮的位置,取决于后台发的数据（0 开始）
         */
        void btnClick(String key, int btnNumber);
    }

    /**
     * Inner, not static, so onClick can call the outer callBack; its own bean field shadows the
     * outer one.
     */
    public class Builder implements PopupWindow.OnDismissListener, View.OnClickListener {

        private ActionSheetBean bean;
        private View popupView;
        private PopupWindow popupWindow;
        private TranslateAnimation animation;
        private Activity context;

        public Builder createPopupWindow() {
            popupView = View.inflate(context, R.layout.rn_actionsheetnew_1, null);
            // The window fills the screen and is neither focusable nor outside-touchable, so
            // touches outside and the back key do not close it; within this class only onClick
            // dismisses it.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOnDismissListener(this);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);

            // 设置动画
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);

            // The title is shown only when titleDict exists and has a non-empty title; otherwise
            // the whole rl_title container is removed from the layout.
            if (bean.getTitleDict()!= null && !TextUtils.isEmpty(bean.getTitleDict().getTitle())){
                TextView tvTitle = popupView.findViewById(R.id.title);
                tvTitle.setText(bean.getTitleDict().getTitle());
                tvTitle.setTextSize(bean.getTitleDict().getFontSize());
                // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
                // the color must be in a form such as "#RRGGBB".
                tvTitle.setTextColor(Color.parseColor(bean.getTitleDict().getColor()));
                setTextBold(tvTitle, bean.getTitleDict().isBold(), "");
            }else {
                RelativeLayout rlTitle = popupView.findViewById(R.id.rl_title);
                rlTitle.setVisibility(View.GONE);
            }

            TextView tvCancle = popupView.findViewById(R.id.cancle);
            tvCancle.setOnClickListener(this);
            // Only a cancelDict with a non-empty name styles and tags the cancel row; otherwise it
            // keeps the layout's own text and has no tag, so tapping it just dismisses.
            if (bean.getCancelDict() != null && !TextUtils.isEmpty(bean.getCancelDict().getName())){
                tvCancle.setText(bean.getCancelDict().getName());
                tvCancle.setTextSize(bean.getCancelDict().getFontSize());
                tvCancle.setTextColor(Color.parseColor(bean.getCancelDict().getTextColor()));
                setTextBold(tvCancle, bean.getCancelDict().isBold(), "");
                // The tag lets onClick fetch the cancel key without a reference to the bean.
                tvCancle.setTag(bean.getCancelDict());
            }

            LinearLayout linearLayout = popupView.findViewById(R.id.ll);
            List<ActionSheetBean.ButtonsBean> buttonsBeans = bean.getButtons();
            // Each button row gets a 2 px divider above it, so n buttons add 2n children to the
            // list.
            for (int i = 0; i < buttonsBeans.size(); i++) {
                View view = new View(context);
                view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                linearLayout.addView(view);
                ActionSheetBean.ButtonsBean bt = buttonsBeans.get(i);
                // The index is stored on the bean so onClick can report it; the first button is 0.
                bt.setPosition(i);
                TextView textView = createTextView();
                textView.setTag(bt);
                setButtonStyle(textView, bt);
                linearLayout.addView(textView);
            }
            return this;
        }

        public void setButtonStyle(TextView textView, ActionSheetBean.ButtonsBean buttonsBean) {
            if (buttonsBean != null) {
                textView.setText(buttonsBean.getName());
                textView.setTextSize(buttonsBean.getFontSize());
                textView.setTextColor(Color.parseColor(buttonsBean.getTextColor()));
                setTextBold(textView, buttonsBean.isBold(), "");
            }
        }

        /**
         * Bold or normal weight first, then gravity: "left" or "right" pick that side, and any
         * other string centres the text. Every caller here passes an empty string, which centres.
         */
        public void setTextBold(TextView textView, boolean isBold, String gravity) {
            if (isBold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));   // 加粗
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (gravity.equals("left")) {
                textView.setGravity(Gravity.LEFT);
            } else if (gravity.equals("right")) {
                textView.setGravity(Gravity.RIGHT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }

        }

        private TextView createTextView() {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80, 1.0f);
            // Rows are 80 px tall with 22 px margins above and below.
            buttonParams.setMargins(0, 22, 0, 22);
            textView.setLayoutParams(buttonParams);
            textView.setGravity(Gravity.CENTER);
            textView.setId(View.generateViewId());
            // Both button rows and the cancel row send clicks here; onClick tells them apart by
            // id.
            textView.setOnClickListener(this);
            return textView;
        }

        /**
         * Builds a 200 ms slide from one parent height below up to the resting place, with motion
         * that speeds up toward the end.
         */
        public Builder createAnimation() {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
            return this;
        }

        public Builder() {
        }

        public Builder setBean(ActionSheetBean bean) {
            this.bean = bean;
            return this;
        }

        public Builder context(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * Pins the popup to the bottom, centred, with no offset, then dims the activity window.
         */
        public void show() {
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            lightoff();
        }

        private void lightoff() {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            // Alpha 0.3 darkens the activity window behind the popup; lighton restores 1.
            lp.alpha = 0.3f;
            context.getWindow().setAttributes(lp);
        }

        private void lighton() {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 1f;
            context.getWindow().setAttributes(lp);
        }

        @Override
        public void onDismiss() {
            // Fires on every dismissal, so the dimming ends with the popup.
            lighton();
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // Button rows get generated ids, which never equal a build-time R.id, so only the
            // layout's cancel view matches here.
            if (view.getId() == R.id.cancle){
                ActionSheetBean.CancelDictBean cancelDictBean = (ActionSheetBean.CancelDictBean) view.getTag();
                if (cancelDictBean != null) {
                    // -1 tells the cancel row apart from the buttons, which report 0 to n-1. It is
                    // reported only when cancelDict set the tag.
                    callBack.btnClick(cancelDictBean.getKey(), -1);
                }
            }else {
                ActionSheetBean.ButtonsBean bean = (ActionSheetBean.ButtonsBean) view.getTag();
                if (bean != null) {
                    // A button row always carries its bean, so a tap reports its key and index,
                    // for example index 1 for the second button.
                    callBack.btnClick(bean.getKey(), bean.getPosition());
                }
            }

        }

    }
}
