package com.misalia.update.bean;

/**
 * hotfix 升级信息
 */
@SuppressWarnings("WeakerAccess")
public class MCAppHotFixBean {

    // 补丁所属安装包的 build_id
    public long build_id;
    // 最新补丁的 hotfix_build_id, 请求的 hotfix_build_id 比它小时下发
    public int hotfix_build_id;
    // 升级类型, 取 MCGlobal 的值: 1弹窗升级 0强制升级 2角标提示
    public int upgrade_type;
    public String build_env;
    public String title;
    public String description;
    // 补丁包下载地址及校验值
    public String url;
    public String hotfix_md5;
}
