/*
 * Collects one tracking event through chained setters, each returning the same builder. start()
 * stamps the AppID and then queues the builder itself in MCAnalysis. Fields that are never set
 * stay 0 or null.
 */
package com.telbevik.android.sdk.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个埋点事件: 页面 id, 页面地址, 类型, spm 和参数; start() 把它交给 MCAnalysis 的上报队列
 */
public class MCAnalysisEventBuilder {

    private int pageId;
    private String url;
    private int type;
    private String spm;
    private final Map<String, Object> params = new LinkedHashMap<>();
    // start() 时存储的 AppID
    private int appId;

    MCAnalysisEventBuilder() {
    }

    public MCAnalysisEventBuilder pageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    public MCAnalysisEventBuilder url(String url) {
        this.url = url;
        return this;
    }

    public MCAnalysisEventBuilder type(int type) {
        this.type = type;
        return this;
    }

    public MCAnalysisEventBuilder spm(String spm) {
        this.spm = spm;
        return this;
    }

    public MCAnalysisEventBuilder params(MCAnalysisParamBuilder paramBuilder) {
        // Copies the param builder's entries at the moment of the call; later changes to that
        // builder are not seen, and a repeated key takes the newer value.
        params.putAll(paramBuilder.getParams());
        return this;
    }

    /** 提交到上报队列 */
    public void start() {
        // The AppID is read at start(), not at construction, so a setSpAppID call affects only
        // events started after it.
        appId = Util.getSpAppID();
        // The builder object itself is queued, so setters called after start() still change the
        // queued event.
        MCAnalysis.report(this);
    }

    public int getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getSpm() {
        return spm;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public int getAppId() {
        return appId;
    }
}
