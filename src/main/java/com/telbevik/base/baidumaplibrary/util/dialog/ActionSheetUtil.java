/*
 * Parses a message string into an ActionSheetBean and shows it as a full-width popup pinned to the
 * bottom of the activity, with the title on top, one tappable row per button, and a cancel row.
 * showActionSheet stores the callback on the outer instance, then chains the Builder: context and
 * setBean must run before createPopupWindow, which reads both, and createPopupWindow and
 * createAnimation must run before show, which uses the window, view and animation they build.
 * While the popup is up the activity window is dimmed, and onDismiss undims it. A tap on a button
 * row reports that button's key and index through the stored callback.
 */
package com.telbevik.base.baidumaplibrary.util.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbevik.base.baidumaplibrary.baidumap.R;
import com.telbevik.base.bean.ActionSheetBean;
import com.telbevik.base.bean.MsgParseUtil;

import java.util.List;

public class ActionSheetUtil {

    /**
     * Shared by every Builder of this instance, since Builder is an inner class that reads it in
     * onClick; each successful showActionSheet replaces it.
     */
    private CallBack callBack;
    private ActionSheetBean bean;

    public void showActionSheet(Activity context, String msg, CallBack callback) {
        // When parsing yields null nothing is shown, and the callback from any earlier call stays
        // in place.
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
     * Inner, not static, so onClick can reach the outer callBack; its own bean field shadows the
     * outer one.
     */
    public class Builder implements PopupWindow.OnDismissListener, View.OnClickListener {

        private ActionSheetBean bean;
        private View popupView;
        private PopupWindow popupWindow;
        private TranslateAnimation animation;
        private Activity context;

        public Builder createPopupWindow() {
            popupView = View.inflate(context, R.layout.rn_actionsheet, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(this);
            // A background, together with focusable and outside-touchable, lets a touch outside
            // the popup or the back key dismiss it, and onDismiss then undims the window.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            TextView tvTitle = popupView.findViewById(R.id.title);
            tvTitle.setText(bean.getTitleDict().getTitle());
            tvTitle.setTextSize(bean.getTitleDict().getFontSize());
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
            // color must be in a form it accepts, such as "#RRGGBB".
            tvTitle.setTextColor(Color.parseColor(bean.getTitleDict().getColor()));
            // An empty gravity falls through to the centred branch of setTextBold.
            setTextBold(tvTitle, bean.getTitleDict().isBold(),"");
            LinearLayout linearLayout = popupView.findViewById(R.id.ll);
            TextView tvCancle = popupView.findViewById(R.id.cancle);
            // The cancel row carries no tag, so tapping it only dismisses, and onClick skips the
            // callback.
            tvCancle.setOnClickListener(this);
            List<ActionSheetBean.ButtonsBean> buttonsBeans = bean.getButtons();
            // Each button row is preceded by a 2 px divider, so n buttons add 2n children:
            // divider, row, divider, row, and so on.
            for (int i = 0; i < buttonsBeans.size(); i++) {
                View view = new View(context);
                view.setBackgroundResource(R.color.gray_eeeeee);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                if (i == 0) {
                    lp.setMargins(0, 0, 0, 0);
                }
                view.setLayoutParams(lp);
                linearLayout.addView(view);
                ActionSheetBean.ButtonsBean bt = buttonsBeans.get(i);
                // The index is written into the bean so onClick can report it; for example, the
                // third button in the list reports 2.
                bt.setPosition(i);
                TextView textView = createTextView();
                // The tag carries the bean to onClick, which reads its key and position from it.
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
                setTextBold(textView, buttonsBean.isBold(),"");
            }
        }

        /**
         * Sets bold or normal weight, then gravity: "left" and "right" pick those sides, and any
         * other string gives centre. Every caller in this class passes an empty string, so text
         * always ends up centred.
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
            // Each row is 80 px tall with 20 px margins above and below.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80, 1.0f);
            buttonParams.setMargins(0, 20, 0, 20);
            textView.setLayoutParams(buttonParams);
            textView.setGravity(Gravity.CENTER);
            // A generated id never clashes with the build-time R.id values.
            textView.setId(View.generateViewId());
            textView.setOnClickListener(this);
            return textView;
        }

        public Builder createAnimation() {
            // The y offset moves from one parent height (1) to 0, so the content slides up from
            // below its resting place.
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
         * Anchored to the bottom and centred horizontally with no offset; the slide runs on the
         * content view, and then the activity window is dimmed.
         */
        public void show() {
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupView.startAnimation(animation);
            lightoff();
        }

        private void lightoff() {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            // An alpha of 0.3 darkens the whole activity window behind the popup until lighton
            // sets it back to 1.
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
            // Runs for every kind of dismissal (outside touch, back key or a row tap), so the dim
            // never outlives the popup.
            lighton();
        }

        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            // Null for the cancel row, which has no tag, so only button rows reach the callback.
            ActionSheetBean.ButtonsBean bean = (ActionSheetBean.ButtonsBean) view.getTag();
            if (bean != null) {
                callBack.btnClick(bean.getKey(), bean.getPosition());
            }
        }

    }
}
