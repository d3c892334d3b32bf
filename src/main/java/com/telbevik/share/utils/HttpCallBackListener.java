/*
 * Receives the result of an image download: the decoded bitmap or the exception.
 */
package com.telbevik.share.utils;

import android.graphics.Bitmap;

/**
 * 网络图片下载的回调，在下载线程中调用
 */
public interface HttpCallBackListener {

    void onFinish(Bitmap response);

    void onError(Exception e);
}
