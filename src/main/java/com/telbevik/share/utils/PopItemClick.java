package com.telbevik.share.utils;

/**
 * 分享弹窗的点击回调
 */
public interface PopItemClick {

    /**
     * @param id 被点击的 view id（R.id.ll_wx 或 R.id.ll_pyq）
     */
    void itemClick(int id);
}
