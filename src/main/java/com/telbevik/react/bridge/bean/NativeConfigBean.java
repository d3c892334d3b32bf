package com.telbevik.react.bridge.bean;

/**
 * push 时 JS 传入的页面配置 nativeConfig，例如
 * {"fullScreen":true,"isTextBlack":true,"enterAnimation":3,"leaveAnimation":10}
 */
public class NativeConfigBean {
    /**
     * 沉浸式状态栏
     */
    public boolean fullScreen;
    /**
     * 状态栏文字为黑色
     */
    public boolean isTextBlack;
    /**
     * 进入动画，取值为 MCRNRouter 常量 ENTER_*，为空时使用系统默认动画
     */
    public Integer enterAnimation;
    /**
     * 离开动画，取值为 MCRNRouter 常量 LEAVE_*，为空时使用系统默认动画
     */
    public Integer leaveAnimation;
}
