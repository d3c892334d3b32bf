/*
 * Generic response wrapper: ret is the status code, and data is the typed payload, left null when
 * absent.
 */
package com.telbevik.loginlibrary.network;

/**
 * 接口应答: ret 0 成功
 */
public class BaseResponse<T> {

    private int ret;
    private T data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
