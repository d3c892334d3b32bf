/*
 * Accumulates tracking parameters through chained calls into one insertion-ordered map, which
 * MCAnalysisEventBuilder.params copies from.
 */
package com.telbevik.android.sdk.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点参数, 按加入的顺序保存; 同名参数后加的覆盖先加的
 */
public class MCAnalysisParamBuilder {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public MCAnalysisParamBuilder param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Merges every entry of the given map; a null map throws.
     */
    public MCAnalysisParamBuilder params(Map<String, ?> params) {
        this.params.putAll(params);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
