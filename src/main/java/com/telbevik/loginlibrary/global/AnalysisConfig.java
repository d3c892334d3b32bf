package com.telbevik.loginlibrary.global;

/**
 * 埋点页面地址
 */
public class AnalysisConfig {

    /**
     * Each value is a plain string, so changing a path changes every event that uses that
     * constant.
     */
    public static final String URL_LOGIN_PAGE = "loginlibrary://login";
    public static final String URL_TEL_AUTH_PAGE = "loginlibrary://tel_auth";
    public static final String URL_BIND_TEL_PAGE = "loginlibrary://bind_tel";
    public static final String URL_SET_PSD_PAGE = "loginlibrary://set_psd";
    public static final String URL_SHANYAN_PAGE = "loginlibrary://shanyan";
    public static final String URL_ENTER_SDK_PAGE = "loginlibrary://enter_sdk";
    public static final String URL_LEAVE_SDK_PAGE = "loginlibrary://leave_sdk";
    public static final String URL_CONFIRM_ACCOUNT_FAIL_PAGE = "loginlibrary://confirm_account_fail";
    public static final String URL_RESULT_PAGE = "loginlibrary://result";
    public static final String URL_SMS_VERIFY_PAGE = "loginlibrary://sms_verify";
}
