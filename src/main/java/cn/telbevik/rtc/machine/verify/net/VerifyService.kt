package cn.telbevik.rtc.machine.verify.net

/**
 * Retrofit interface of the verify server at VerifyConfig.curHost. NetUtils.verifyService creates
 * it; the first commit calls no endpoint of it.
 */
interface VerifyService
