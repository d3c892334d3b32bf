package com.telbevik.react.bridge.global;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 全局配置，保存 initApplication 传入的映射表（path -> 原生 Activity）
 */
public class Global {
    private static Map<String, Class> sMappingTable = new HashMap<>();

    public static void setMappingTable(Map<String, Class> mappingTable) {
        sMappingTable = mappingTable;
    }

    /**
     * push 的 path 在此表中时打开对应的原生 Activity，否则打开 RN 页面
     */
    public static Map<String, Class> getMappingTable() {
        return sMappingTable;
    }
}
