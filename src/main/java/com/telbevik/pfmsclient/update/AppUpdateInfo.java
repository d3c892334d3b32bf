/*
 * Plain data holder for one update record: a download url, two hash strings for the package, a
 * display title and description, and build, hotfix and update-type values. The getters and setters
 * only read and write their fields, with no checks, and the public fields can also be set
 * directly. Serializable lets an instance travel in an Intent or Bundle.
 */
package com.telbevik.pfmsclient.update;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable {

    /**
     * Boxed, so it reads as null when unset.
     */
    public Integer type;
    public String app_md5;
    public String url;
    public String app_sha1;
    public String description;
    public String title;

    private String build_env;
    /**
     * These int fields read as 0 when unset, so an unset value cannot be told apart from a real 0.
     */
    private int hotfix_build_id;
    private int build_id;
    private String hotfix_md5;
    private int update_type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getApp_md5() {
        return app_md5;
    }

    public void setApp_md5(String app_md5) {
        this.app_md5 = app_md5;
    }

    public String getApp_sha1() {
        return app_sha1;
    }

    public void setApp_sha1(String app_sha1) {
        this.app_sha1 = app_sha1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBuild_env() {
        return build_env;
    }

    public void setBuild_env(String build_env) {
        this.build_env = build_env;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    public int getHotfix_build_id() {
        return hotfix_build_id;
    }

    public void setHotfix_build_id(int hotfix_build_id) {
        this.hotfix_build_id = hotfix_build_id;
    }

    public int getBuild_id() {
        return build_id;
    }

    public void setBuild_id(int build_id) {
        this.build_id = build_id;
    }

    public String getHotfix_md5() {
        return hotfix_md5;
    }

    public void setHotfix_md5(String hotfix_md5) {
        this.hotfix_md5 = hotfix_md5;
    }

    /**
     * Lists every field except update_type. The string values up to description are quoted, and
     * the later ones are printed bare; a null prints as null either way.
     */
    @Override
    public String toString() {
        return "AppUpdateInfo{" +
                "type=" + type +
                ", app_md5='" + app_md5 + '\'' +
                ", url='" + url + '\'' +
                ", app_sha1='" + app_sha1 + '\'' +
                ", description='" + description + '\'' +
                ", title=" + title +
                ", build_env=" + build_env +
                ", hotfix_build_id=" + hotfix_build_id +
                ", build_id=" + build_id +
                ", hotfix_md5=" + hotfix_md5 +
                '}';
    }
}
