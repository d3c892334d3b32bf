/*
 * Holds the fields of an upgrade request, which callers fill in through setters. Field names keep
 * their underscores as they stand. Any field left unset keeps its Java default: 0 for the numbers
 * and null for the strings.
 */
package com.misalia.update.bean;

/**
 * 请求bean
 */

@SuppressWarnings("WeakerAccess")
public class MCUpdateReqBean {
    private String token;
    private String build_env;
    private String device_id;
    /**
     * build_id is a long, while the other ids are int, so it can hold values past the int range.
     */
    private long build_id;
    private int upgrade_type;
    private int hotfix_build_id;
    private int city_id;
    private int user_id;
    private int warehouse_id;
    private String version_name;

    public void setToken(String token) {
        this.token = token;
    }
    public void setBuild_env(String build_env) {
        this.build_env = build_env;
    }
    /**
     * This is the only getter, so device_id is the one field that can be read back from a request
     * object.
     */
    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setBuild_id(long build_id) {
        this.build_id = build_id;
    }
    public void setUpgrade_type(int upgrade_type) {
        this.upgrade_type = upgrade_type;
    }
    public void setHotfix_build_id(int hotfix_build_id) {
        this.hotfix_build_id = hotfix_build_id;
    }
    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    public void setWarehouse_id(int warehouse_id) {
        this.warehouse_id = warehouse_id;
    }
    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
