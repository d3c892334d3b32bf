/*
 * Keeps every event handed over by MCAnalysisEventBuilder.start() in one process-wide queue.
 * report appends to it, and getReportQueue returns the live queue itself, not a copy.
 */
package com.telbevik.android.sdk.analysis;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 埋点入口: 事件由 newEventBuilder() 构建, start() 后进入上报队列
 * (上报服务不在本工程内, 队列中的事件只保存不上传)
 */
public class MCAnalysis {

    /**
     * A concurrent queue lets start() be called from any thread without locking.
     */
    private static final Queue<MCAnalysisEventBuilder> reportQueue = new ConcurrentLinkedQueue<>();

    public static MCAnalysisEventBuilder newEventBuilder() {
        return new MCAnalysisEventBuilder();
    }

    /** 上报队列, 按 start() 的顺序 */
    public static Queue<MCAnalysisEventBuilder> getReportQueue() {
        return reportQueue;
    }

    static void report(MCAnalysisEventBuilder event) {
        reportQueue.add(event);
    }
}
