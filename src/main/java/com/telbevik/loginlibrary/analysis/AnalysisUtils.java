/*
 * Reports login-flow analytics events through MCAnalysis. Each public method builds a parameter
 * builder, usually stamped with the current time, and passes a fixed page id, an AnalysisConfig
 * URL and an event type to analysisPage. analysisPage is the single place that honours
 * enableAnalysis and temporarily switches the stored app ID before submitting. The singleton keeps
 * mutable state: analysisEnterSDKPage must run before analysisLeaveSDKPage for the reported stay
 * time to make sense. Entering the login or tel-auth page stores "enter_time" in shared
 * preferences, and analysisResultPage later reads it to report time spent.
 */
package com.telbevik.loginlibrary.analysis;

import android.text.TextUtils;

import com.telbevik.android.sdk.analysis.MCAnalysis;
import com.telbevik.android.sdk.analysis.MCAnalysisEventBuilder;
import com.telbevik.android.sdk.analysis.MCAnalysisParamBuilder;
import com.telbevik.android.sdk.analysis.MCAnalysisParamNecessary;
import com.telbevik.android.sdk.analysis.Util;
import com.telbevik.loginlibrary.bean.LoginResultBean;
import com.telbevik.loginlibrary.global.AnalysisConfig;
import com.telbevik.loginlibrary.global.Global;
import com.telbevik.loginlibrary.network.BaseResponse;
import com.telbevik.loginlibrary.utils.MCLogUtils;
import com.telbevik.loginlibrary.utils.MCSharedPreferencesUtil;

import java.util.Map;

public class AnalysisUtils {
    /**
     * Passed to the event builder's type(): TRACE for page views (always with a null spm), CLICK
     * for taps with an spm, EXPOSURE for the dialog shown at bindPhonePageWxBindDialog.
     */
    private static final int TYPE_CLICK = 2;
    private static final int TYPE_EXPOSURE = 8;
    private static final int TYPE_TRACE = 1;

    private static final String TAG = AnalysisUtils.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static AnalysisUtils sInstance;

    /**
     * Written by analysisEnterSDKPage and read by analysisLeaveSDKPage; if enter was never called
     * it stays 0 and the reported stay equals the current epoch milliseconds.
     */
    private long enterTimestamp;
    private long leaveTimestamp;

    /**
     * When false, analysisPage returns at once, so every public reporting method becomes a no-op.
     */
    private boolean enableAnalysis = true;

    public static AnalysisUtils getInstance() {
        if (sInstance == null) {
            synchronized (AnalysisUtils.class) {
                if (sInstance == null) {
                    sInstance = new AnalysisUtils();
                }
            }
        }
        return sInstance;
    }

    public void setEnableAnalysis(boolean enableAnalysis) {
        this.enableAnalysis = enableAnalysis;
    }

    private void analysisLoginPage(int type, String spm, MCAnalysisParamBuilder paramBuilder) {
        analysisPage(3672, AnalysisConfig.URL_LOGIN_PAGE, type, spm, paramBuilder);
    }

    /** 电话登录 */
    public void loginPageTelLogin(int enterSource) {
        MCAnalysisParamBuilder builder = obtainParamBuilder();
        builder.param("enter_source", enterSource);
        analysisLoginPage(TYPE_CLICK, "n.3672.6845", builder);
    }

    /** 支付宝登录 */
    public void loginPageZfbLogin(int enterSource) {
        MCAnalysisParamBuilder builder = obtainParamBuilder();
        builder.param("enter_source", enterSource);
        analysisLoginPage(TYPE_CLICK, "n.3672.6846", builder);
    }

    /** 微信登录 */
    public void loginPageWxLogin(int enterSource) {
        MCAnalysisParamBuilder builder = obtainParamBuilder();
        builder.param("enter_source", enterSource);
        analysisLoginPage(TYPE_CLICK, "n.3672.6847", builder);
    }

    /** 点击登录按钮 */
    public void loginPageLogin(int enterSource) {
        loginPageLogin(enterSource, -1);
    }
    public void loginPageLogin(int enterSource, int isChoice) {
        MCAnalysisParamBuilder builder = obtainParamBuilder();
        builder.param("enter_source", enterSource);
        // The sentinel -1, which the one-argument overload supplies, is sent as a null is_choice
        // rather than as -1.
        builder.param("is_choice", isChoice == -1 ? null : Integer.valueOf(isChoice));
        analysisLoginPage(TYPE_CLICK, "n.3672.6848", builder);
    }

    /** 短信登录 */
    public void loginPageSmsLogin() {
        analysisLoginPage(TYPE_CLICK, "n.3672.6849", obtainParamBuilder());
    }

    /** 忘记密码 */
    public void loginPageForgetPsd() {
        analysisLoginPage(TYPE_CLICK, "n.3672.6850", obtainParamBuilder());
    }

    /** 密码登录 */
    public void loginPagePsdLogin() {
        analysisLoginPage(TYPE_CLICK, "n.3672.6851", obtainParamBuilder());
    }

    /** 获取验证码 */
    public void loginPageGetVerifyCode(int enterSource) {
        MCAnalysisParamBuilder builder = obtainParamBuilder();
        builder.param("enter_source", enterSource);
        analysisLoginPage(TYPE_CLICK, "n.3672.6852", builder);
    }

    /** 获取语音验证码 */
    public void loginPageGetSoundVerifyCode(int enterSource) {
        MCAnalysisParamBuilder builder = obtainParamBuilder();
        builder.param("enter_source", enterSource);
        analysisLoginPage(TYPE_CLICK, "n.3672.6853", builder);
    }

    /** 问答 */
    public void loginPageQA() {
        analysisLoginPage(TYPE_CLICK, "n.3672.7227", obtainParamBuilder());
    }

    private void analysisTelAuthPage(int type, String spm, MCAnalysisParamBuilder paramBuilder) {
        analysisPage(3673, AnalysisConfig.URL_TEL_AUTH_PAGE, type, spm, paramBuilder);
    }

    /** 切换账号 */
    public void telAuthPageChangeTelNum(int enterSource) {
        // param returns the builder, so the chained call hands the filled builder straight on.
        analysisTelAuthPage(TYPE_CLICK, "n.3673.6854",
                obtainParamBuilder().param("enter_source", enterSource));
    }

    /** 问题 */
    public void telAuthPageQA() {
        analysisTelAuthPage(TYPE_CLICK, "n.3673.7227", obtainParamBuilder());
    }

    private void analysisBindPhonePage(int type, String spm, MCAnalysisParamBuilder paramBuilder) {
        analysisPage(3674, AnalysisConfig.URL_BIND_TEL_PAGE, type, spm, paramBuilder);
    }

    /** wx登录时的弹窗 */
    public void bindPhonePageWxBindDialog() {
        analysisBindPhonePage(TYPE_EXPOSURE, "n.3674.6855", obtainParamBuilder());
    }

    /** 绑定支付宝 */
    public void bindPhonePageBindZFB() {
        analysisBindPhonePage(TYPE_CLICK, "n.3674.6856", obtainParamBuilder());
    }

    /** 绑定微信 */
    public void bindPhonePageBindWX() {
        analysisBindPhonePage(TYPE_CLICK, "n.3674.6858", obtainParamBuilder());
    }

    /** 关闭按钮 */
    public void bindPhonePageClose() {
        analysisBindPhonePage(TYPE_CLICK, "n.3674.6857", obtainParamBuilder());
    }

    private void analysisSetPsdPage(int type, String spm, MCAnalysisParamBuilder paramBuilder) {
        analysisPage(3675, AnalysisConfig.URL_SET_PSD_PAGE, type, spm, paramBuilder);
    }

    /** 暂不设置 */
    public void setPsdPageIgnore() {
        analysisSetPsdPage(TYPE_CLICK, "n.3675.6859", obtainParamBuilder());
    }

    /** 确定, 发送验证码 */
    public void setPsdPageConfirm(int code_source, int source) {
        analysisSetPsdPage(TYPE_CLICK, "n.3675.6860",
                obtainParamBuilder()
                        .param("code_source", code_source)
                        .param("source", source <= 0 ? -1 : source));
    }

    /** 登录页面 */
    public void loginPageScan(int enterSource) {
        //进入时间
        long enterTime = System.currentTimeMillis();
        // Saved for analysisResultPage, which subtracts it from the time of the login result.
        MCSharedPreferencesUtil.putLong(Global.getContext(), "enter_time", enterTime);
        analysisLoginPage(TYPE_TRACE, null, obtainParamBuilder().param("enter_source", enterSource));
    }

    /** 闪验页面 */
    public void analysisTelAuthPage(int enterSource) {
        //进入时间
        long enterTime = System.currentTimeMillis();
        MCSharedPreferencesUtil.putLong(Global.getContext(), "enter_time", enterTime);
        analysisTelAuthPage(TYPE_TRACE, null, obtainParamBuilder().param("enter_source", enterSource));
    }

    /** 绑定手机页面 */
    public void analysisBindPhonePage() {
        // Unlike the login and tel-auth pages, this one does not update enter_time, so a later
        // result still measures from the last login or tel-auth entry.
        analysisBindPhonePage(TYPE_TRACE, null, obtainParamBuilder());
    }

    /** 设置密码页面 */
    public void analysisSetPsdPage(int code_source, int source) {
        analysisSetPsdPage(TYPE_TRACE, null, obtainParamBuilder()
                .param("code_source", code_source)
                .param("source", source <= 0 ? -1 : source));
    }

    /** 闪验轻量级界面唤起 */
    public void analysisShanYanPage() {
        // Also leaves enter_time untouched.
        analysisPage(3676, AnalysisConfig.URL_SHANYAN_PAGE, TYPE_TRACE, null, obtainParamBuilder());
    }

    /** 进入SDK */
    public void analysisEnterSDKPage() {
        // Kept in the field for analysisLeaveSDKPage, and also sent as this event's time_stamp.
        enterTimestamp = System.currentTimeMillis();
        analysisPage(3677, AnalysisConfig.URL_ENTER_SDK_PAGE, TYPE_TRACE, null, new MCAnalysisParamBuilder()
                .param("time_stamp", enterTimestamp));
    }

    /** 离开SDK */
    public void analysisLeaveSDKPage(int source) {
        leaveTimestamp = System.currentTimeMillis();
        // Stay time in milliseconds: entering at 1000 and leaving at 4500 reports time 3500.
        long time = leaveTimestamp - enterTimestamp;
        analysisPage(3678, AnalysisConfig.URL_LEAVE_SDK_PAGE, TYPE_TRACE, null, new MCAnalysisParamBuilder()
                .param("time_stamp", leaveTimestamp)
                .param("time", time)
                .param("leave_source", source)
        );
    }

    /** 二次验证 */
    public void analysisConfirmAccountFailPage() {
        analysisPage(3679, AnalysisConfig.URL_CONFIRM_ACCOUNT_FAIL_PAGE, TYPE_TRACE, null, obtainParamBuilder());
    }

    /**
     * The enter_time variable is reused to hold the elapsed milliseconds; with no stored value the
     * default 0 makes elapsed equal to the current epoch time.
     */
    private void analysisResultPage(int type, String message, int source, int resultType, Map<String, ?> params) {
        MCAnalysisParamBuilder builder = obtainParamBuilder();
        //进入时间
        long enterTime = MCSharedPreferencesUtil.getLong(Global.getContext(), "enter_time", 0L);
        //此页面时间
        enterTime = System.currentTimeMillis() - enterTime;

        // enter_time is sent as a string, a null or empty message as "", and a non-positive type
        // as -1.
        builder.param("source", source)
                .param("enter_time", "" + enterTime)
                .param("result_type", resultType)
                .param("message", TextUtils.isEmpty(message) ? "" : message)
                .param("type", type <= 0 ? -1 : type);
        // Caller-supplied params are added after the fixed ones.
        if(params != null) builder.params(params);
        analysisPage(3741, AnalysisConfig.URL_RESULT_PAGE, TYPE_TRACE, null, builder);
    }

    public void analysisResultPageLoginRequest(BaseResponse base, int source) {
        analysisResultPageLoginRequest(base, source, false, null);
    }

    public void analysisResultPageLoginRequest(BaseResponse base, int source, Map<String, ?> params) {
        analysisResultPageLoginRequest(base, source, false, params);
    }

    /**
     * type is 0 when data is absent, 2 when is_new is 0, otherwise 1; data must be a
     * LoginResultBean or the cast throws ClassCastException. ret 0 maps to result 5, ret 888 to 1,
     * and every other ret to 2.
     */
    public void analysisResultPageLoginRequest(BaseResponse base, int source, boolean ignoreSuccess, Map<String, ?> params) {

        if(base == null) {
            MCLogUtils.e("返回值为空！");
            return;
        }

        int type = base.getData() != null ? (((LoginResultBean) base.getData()).getIs_new() == 0 ? 2 : 1) : 0;
        int result;
        switch (base.getRet()) {
            case 0:
                result = 5;
                break;
            case 888:
                result = 1;
                break;
            default:
                result = 2;
                break;
        }

        // ignoreSuccess drops only ret 0 responses; failures are still reported.
        if(ignoreSuccess && result == 5) {
            return;
        }

        // The message is the raw ret code as text, for example "888", and a type of 0 is turned
        // into -1 by analysisResultPage.
        analysisResultPage(type, String.valueOf(base.getRet()), source, result, params);
    }

    /** 第三方授权登录 */
    public void analysisResultPageThirdPartyAuth(String message, int source, int result) {
        // Type 0 is reported as -1, since analysisResultPage normalises non-positive types.
        analysisResultPage(0, message, source, result, null);
    }

    /** 短信验证页面 */
    public void analysisSmsVerifyPage(int reason) {
        // The error code is converted by getReason; unknown codes are sent as reason -1.
        analysisPage(3922, AnalysisConfig.URL_SMS_VERIFY_PAGE, TYPE_TRACE, null, new MCAnalysisParamBuilder()
                .param("reason", getReason(reason))
        );
    }

    private void analysisPage(int analysisPageType, String targetUrl, int type, String spm, MCAnalysisParamBuilder paramBuilder) {

        if(!enableAnalysis) return;

        //设置AppID
        int curSpAppID = Util.getSpAppID(Global.getContext());
        // If the stored app ID differs from this library's (36, from IMCAnalysisParamNecessary),
        // it is overwritten for the submission.
        if (curSpAppID != IMCAnalysisParamNecessary.getInstance().appId()) {
            Util.setSpAppID(Global.getContext(), IMCAnalysisParamNecessary.getInstance().appId());
        }

        //注册 MCAnalysis 的事件构建器(MCAnalysisEventBuilder)
        MCAnalysisEventBuilder builder = MCAnalysis.newEventBuilder()
                .pageId(analysisPageType)
                .url(targetUrl)
                .type(type);

        // Only click and exposure events carry an spm; page views pass null.
        if(spm != null) builder.spm(spm);

        // A null builder submits the event with no extra params.
        if (paramBuilder != null) builder.params(paramBuilder);

        //提交事件到 Analysis 的上报队列
        builder.start();

        //恢复AppID
        if (curSpAppID != IMCAnalysisParamNecessary.getInstance().appId()) {
            // The same comparison as above, so the caller's app ID is restored exactly when it was
            // replaced, and only after start() has queued the event.
            Util.setSpAppID(Global.getContext(), curSpAppID);
        }
    }

    /**
     * Every builder from here starts with a time_stamp of the current epoch milliseconds.
     */
    private MCAnalysisParamBuilder obtainParamBuilder() {
        //默认生成时间戳
        return new MCAnalysisParamBuilder()
                .param("time_stamp", System.currentTimeMillis());
    }

    /**
     * Maps the three listed error codes to reasons 3, 1 and 2; any other code, including 0, gives
     * -1.
     */
    public int getReason(int errorCode) {
        switch (errorCode) {
            case 2048:
                return 3;
            case 10004:
                return 1;
            case 2052:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Supplies the constant context values the MCAnalysis library asks for; none read device or
     * user state.
     */
    public static class IMCAnalysisParamNecessary implements MCAnalysisParamNecessary {

        /**
         * Eagerly created, with a private constructor, so getInstance always returns this one
         * object.
         */
        private static final IMCAnalysisParamNecessary necessary = new IMCAnalysisParamNecessary();

        private IMCAnalysisParamNecessary() {
        }

        public static MCAnalysisParamNecessary getInstance() {
            return necessary;
        }

        @Override
        public int appId() {
            return 36;
        }

        @Override
        public String appVersion() {
            return "2.6.33";
        }

        @Override
        public int areaId() {
            return 0;
        }

        @Override
        public int cityId() {
            return 0;
        }

        @Override
        public String deviceId() {
            return "";
        }

        @Override
        public String latitude() {
            return null;
        }

        @Override
        public String longitude() {
            return "";
        }

        @Override
        public long uid() {
            return 0;
        }

        @Override
        public long passportId() {
            return 0;
        }

        @Override
        public String openId() {
            return "";
        }
    }
}
