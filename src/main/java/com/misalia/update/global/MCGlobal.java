/*
 * Shared constants for the upgrade flow: the request endpoints, the app upgrade types, the upgrade
 * modes, a minimum space threshold and the download result flags.
 */
package com.misalia.update.global;

/**
 * 常量
 */

public class MCGlobal {

//     升级请求地址
    public static final String UPDATE_URL = "https://ampapi.example/ampapi/upgrade/upgrade";



    public static final String  BASE_URL = "https://ampapi.example";



    // App升级类型 1弹窗升级 0强制升级 2角标提示 -1没有升级
    public static int MCAmpUpgradeTypeAlert   = 1;
    /**
     * It has no initializer, so it defaults to 0, the forced-upgrade value listed above.
     */
    public static int MCAmpUpgradeTypeForce;
    public static int MCAmpUpgradeTypeBadge   = 2 ;
    public static int MCAmpUpgradeTypeNone    = -1;

    //静默升级 参数
    public static final int TYPE_APP_UPDATE   = 1 ;
    public static final int TYPE_HOTFIX_UPDATE= 2 ;

    // 升级模式 1hotfix升级模式 0整包升级模式 -1没有升级
    public static int MCRNAmpUpgradeModeTypeHotfix = 1;
    /**
     * It also defaults to 0, which is the full-package mode.
     */
    public static int MCRNAmpUpgradeModeTypeUpgrade;
    public static int MCRNAmpUpgradeModeTypeNone = -1;


    // 保证更新的bundle包所需的空间
    public static final long MIN_AVAILABLE_MEMORY   = 1024;


    //    下载成功或失败时的标识
    public static final int DOWNLOADFAILE           = -1;
    /**
     * Paired with DOWNLOADFAILE: -1 marks a failed download and 1 a successful one.
     */
    public static final int DOWNLOADOK              = 1;



}
