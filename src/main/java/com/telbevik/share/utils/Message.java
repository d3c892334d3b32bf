/*
 * Holds the fields of one share message, with plain getters and setters and no checks. shareType
 * is a string code, while miniprogramType is an int.
 */
package com.telbevik.share.utils;

/**
 * 分享消息，由 ParseJson 从 JS 传来的 map 解析得到
 */
public class Message {

    private String title;
    private String description;
    private String url;
    private String image;
    /**
     * 分享类型 "0" 网页, "1" 文本, "2" 图片, "3" 音乐, "4" 视频, "5" 小程序
     */
    private String shareType;
    private String path;
    /**
     * 小程序原始id
     */
    private String userName;
    /**
     * 小程序类型 正式版:0，测试版:1，体验版:2；-1 未传
     */
    private int miniprogramType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShareType() {
        return shareType;
    }

    /**
     * Stored as given; nothing checks that the value is one of the six listed codes.
     */
    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * As an int field it defaults to 0, which means release, when never set. The -1 "not passed"
     * value appears only if the parser sets it explicitly.
     */
    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }
}
