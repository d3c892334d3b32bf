/*
 * Login result that holds only the new-user flag, with a getter and a setter named after the
 * field.
 */
package com.telbevik.loginlibrary.bean;

/**
 * 登录结果
 */
public class LoginResultBean {

    // 0 老用户, 其他 新用户
    private int is_new;

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }
}
