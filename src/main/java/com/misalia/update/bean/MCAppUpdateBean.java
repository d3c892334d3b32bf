package com.misalia.update.bean;

/**
 * 整包升级信息
 */
@SuppressWarnings("WeakerAccess")
public class MCAppUpdateBean {

    // 最新安装包的 build_id, 请求的 build_id 比它小时下发
    public long build_id;
    public String version_name;
    // 升级类型, 取 MCGlobal 的值: 1弹窗升级 0强制升级 2角标提示
    public int upgrade_type;
    public String build_env;
    public String title;
    public String description;
    // 安装包下载地址及校验值
    public String url;
    public String app_md5;
    public String app_sha1;
}
