/*
 * Turns a message string into a DialogBean and shows it as a centred AlertDialog built from a
 * custom layout with an optional title, an optional message, and buttons set in a row or a column.
 * The constructor parses the message and, on success, runs the builder chain at once: setContext,
 * setBean, setView to inflate and fill the layout, and createDialog. show stores the callback on
 * the builder, shows the dialog, and only then puts the inflated layout into the dialog window. A
 * button tap dismisses the dialog and reports that button's key and index.
 */
package com.telbevik.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevik.base.R;
import com.telbevik.base.bean.DialogBean;
import com.telbevik.base.bean.MsgParseUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class AlertDialogUtil {

    private ABuilder builder;
    /**
     * Null when parsing failed; show then does nothing.
     */
    private AlertDialog dialog;
    /**
     * Held weakly, so this object does not keep the context reachable.
     */
    private WeakReference<Context> contextRef;
    private DialogBean bean;

    public AlertDialogUtil(Context context, String msg) {
        contextRef = new WeakReference<>(context);
        bean = MsgParseUtil.parseDiaLogBean(msg);
        // The builder is always created, but the dialog is only built when parsing succeeded.
        setBuilder();
    }

    private void setBuilder() {
        builder = new ABuilder();
        if (bean != null) {
            dialog = builder
                    .setContext(contextRef.get())
                    .setBean(bean)
                    .setView()
                    .createDialog();
        }
    }

    public void show(CallBack callback) {
        if (dialog != null) {
            // Each dialog's builder keeps its own callback, so clicks reach the show call of
            // that dialog.
            builder.callBack = callback;
            builder
                    .showDialog()
                    .setDialogConfig();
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
     * A static nested class, so it holds its own callBack and context rather than the outer ones;
     * the outer class writes its private callBack field directly.
     */
    public final static class ABuilder implements View.OnClickListener {

        private AlertDialog dlg;
        private CallBack callBack;
        private DialogBean bean;
        private WeakReference<Context> contextRef;
        private View viewLayout;

        public ABuilder setView() {
            viewLayout = LayoutInflater.from(contextRef.get()).inflate(R.layout.rn_alert_1, null);
            LinearLayout linearLayout = viewLayout.findViewById(R.id.ll_vertivalView);
            // This separator stays in its layout state unless the buttons are laid out as a row.
            View view = viewLayout.findViewById(R.id.line);

            TextView tvTitle = viewLayout.findViewById(R.id.tv_title);
            TextView tvMsg = viewLayout.findViewById(R.id.tv_content);
            // The int selects the source: 1 styles the title from titleDict, 2 styles the message
            // from msgDict.
            setTextStyle(tvTitle,1);
            setTextStyle(tvMsg,2);

            List<DialogBean.ButtonsBean> buttonsBeans = bean.getButtons();
            // A missing or empty list adds no rows, and then no view in the dialog reaches
            // onClick.
            if (buttonsBeans != null && buttonsBeans.size() > 0) {
                int size = buttonsBeans.size();
                String direction = bean.getDirection();
                boolean isRow = false;
                // Only the exact value "row" lays buttons out horizontally; anything else, a
                // missing direction included, stacks them.
                if ("row".equals(direction)) {
                    isRow = true;
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    view.setVisibility(View.VISIBLE);
                }
                if (isRow) {
                    // Each button is followed by a vertical divider 2 px wide, the last one
                    // included; two buttons give button, divider, button, divider.
                    for (int i = 0; i < size; i++) {
                        DialogBean.ButtonsBean bt = buttonsBeans.get(i);
                        // The index is stored on the bean so onClick can report it; the first
                        // button is 0.
                        bt.setPosition(i);
                        TextView textView = createTextView();
                        textView.setTag(bt);
                        setButtonStyle(textView, bt);
                        linearLayout.addView(textView);
                        View divider = new View(contextRef.get());
                        divider.setBackgroundResource(R.color.gray_eeeeee);
                        divider.setLayoutParams(new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
                        linearLayout.addView(divider);
                    }
                } else {
                    // Each button row is preceded by a horizontal divider 2 px tall.
                    for (int i = 0; i < size; i++) {
                        View divider = new View(contextRef.get());
                        divider.setBackgroundResource(R.color.gray_eeeeee);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        if (i == 0) {
                            // Only the first divider gets a 40 px top margin, separating the
                            // buttons from the text above them.
                            dividerParams.setMargins(0, 40, 0, 0);
                        }
                        divider.setLayoutParams(dividerParams);
                        linearLayout.addView(divider);
                        DialogBean.ButtonsBean bt = buttonsBeans.get(i);
                        bt.setPosition(i);
                        TextView textView = createTextView();
                        textView.setTag(bt);
                        setButtonStyle(textView, bt);
                        linearLayout.addView(textView);
                    }
                }
            }
            return this;
        }

        private TextView createTextView() {
            TextView textView = new TextView(contextRef.get());
            // Each button is 80 px tall with 20 px margins above and below.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80, 1.0f);
            buttonParams.setMargins(0, 20, 0, 20);
            textView.setLayoutParams(buttonParams);
            textView.setGravity(Gravity.CENTER);
            textView.setId(View.generateViewId());
            textView.setOnClickListener(this);
            return textView;
        }

        public void setTextStyle(TextView textView, int position) {
            if (position == 1){
                DialogBean.TitleDictBean titleDict = bean.getTitleDict();
                if (titleDict != null){
                    String title = titleDict.getTitle();
                    if (!TextUtils.isEmpty(title)){
                        textView.setText(title);
                        textView.setTextSize(titleDict.getFontSize());
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read, so the color must be in a form such as "#RRGGBB".
                        textView.setTextColor(Color.parseColor(titleDict.getColor()));
                        int numberLines = titleDict.getNumberOfLines();
                        // A count of 0 or less leaves the TextView's own line limit in place; 2
                        // caps the text at two lines.
                        if (numberLines > 0){
                            textView.setMaxLines(numberLines);
                        }
                        // textAlign acts as gravity: "left", "right", otherwise centred, a missing
                        // textAlign included.
                        setTextBold(textView, titleDict.isBold(), titleDict.getTextAlign());
                    }else {
                        // An empty title hides the view so it takes no space.
                        textView.setVisibility(View.GONE);
                    }
                }else{
                    textView.setVisibility(View.GONE);
                }

            }
            if (position == 2){
                DialogBean.MsgDictBean msgDict = bean.getMsgDict();
                if (msgDict != null){
                    String msg = msgDict.getMsg();
                    if (!TextUtils.isEmpty(msg)){
                        textView.setText(msg);
                        textView.setTextSize(msgDict.getFontSize());
                        textView.setTextColor(Color.parseColor(msgDict.getColor()));
                        int numberLines = msgDict.getNumberOfLines();
                        if (numberLines > 0){
                            textView.setMaxLines(numberLines);
                        }

                        setTextBold(textView, msgDict.isBold(), msgDict.getTextAlign());

                        // When the message is shown and titleDict exists with an empty title, the
                        // message gets 14 px side and 10 px vertical padding; a null titleDict
                        // adds no padding.
                        DialogBean.TitleDictBean titleDictBean = bean.getTitleDict();
                        if (titleDictBean != null){
                            String titleStr = titleDictBean.getTitle();
                            if (TextUtils.isEmpty(titleStr)){
                                textView.setPadding(14,10,14,10);
                            }
                        }
                    }else {
                        textView.setVisibility(View.GONE);
                    }
                }else{
                    textView.setVisibility(View.GONE);
                }
            }
        }

        public void setButtonStyle(TextView textView, DialogBean.ButtonsBean buttonsBean) {
            if (buttonsBean != null) {
                textView.setText(buttonsBean.getName());
                textView.setTextSize(buttonsBean.getFontSize());
                // An empty color leaves the TextView's default text color.
                if (!TextUtils.isEmpty(buttonsBean.getColor())){
                    textView.setTextColor(Color.parseColor(buttonsBean.getColor()));
                }
                setTextBold(textView, buttonsBean.isBold(),"");
            }
        }


        /**
         * Weight first, then gravity; comparing from the literal lets a null gravity fall through
         * to centre like any other unknown value.
         */
        public void setTextBold(TextView textView, boolean isBold, String gravity) {
            if (isBold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));   // 加粗
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if ("left".equals(gravity)) {
                textView.setGravity(Gravity.LEFT);
            } else if ("right".equals(gravity)) {
                textView.setGravity(Gravity.RIGHT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }

        }

        /**
         * Converts dp to pixels with the screen density and truncates; 10 dp at density 2.0 gives
         * 20.
         */
        public int dp2px(Context context, float dpValue) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        }

        public ABuilder setContext(Context context) {
            contextRef = new WeakReference<>(context);
            return this;
        }

        public ABuilder setBean(DialogBean bean) {
            this.bean = bean;
            return this;
        }

        /**
         * Neither back nor an outside touch closes the dialog, so a button tap is the way this
         * class closes it.
         */
        public AlertDialog createDialog() {
            dlg = new AlertDialog.Builder(contextRef.get()).create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            return dlg;
        }

        public void setDialogConfig() {
            Window window = dlg.getWindow();
            window.setContentView(viewLayout);
            window.setGravity(Gravity.CENTER);
            // A transparent background lets the custom layout draw its own shape.
            window.setBackgroundDrawableResource(R.color.transparent_bg);
        }

        public ABuilder showDialog() {
            dlg.show();
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismisses first, then reports; a view without a tag reports nothing.
            dlg.dismiss();
            DialogBean.ButtonsBean bean = (DialogBean.ButtonsBean) view.getTag();
            if (bean != null) {
                callBack.btnClick(bean.getKey(), bean.getPosition());
            }
        }

    }
}
