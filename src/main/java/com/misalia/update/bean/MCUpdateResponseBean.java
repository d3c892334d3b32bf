/*
 * Holds the upgrade reply: a status code, a message, an error code, and data carrying an app
 * update and a hotfix.
 */
package com.misalia.update.bean;

/**
 * 应答的bean
 */
@SuppressWarnings("FieldCanBeLocal")
public class MCUpdateResponseBean {

    public int ret;
    public String msg;
    public int errCode;
    public DataBean data;

    public static class DataBean {
        public MCAppUpdateBean update;
        public MCAppHotFixBean hotfix;
    }
}
