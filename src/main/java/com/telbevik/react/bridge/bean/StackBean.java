/*
 * Router entry for one stack page that also keeps that page's Activity and a pending result
 * string. onReceiveResult stores a non-null result, and a later performReceiveResult delivers it.
 * When the Activity is an MCReactActivity, the result goes to the page's own component. Otherwise
 * it goes to each subview component, and to the Activity if it implements IMCOnActivityResult.
 * finish closes the Activity with its exit animation, and destroy drops the Activity reference.
 */
package com.telbevik.react.bridge.bean;

import android.app.Activity;

import com.telbevik.react.bridge.activity.MCReactActivity;
import com.telbevik.react.bridge.inter.IMCOnActivityResult;
import com.telbevik.react.bridge.utils.LogUtils;
import com.telbevik.react.bridge.utils.MCEventEmitter;
import com.telbevik.react.bridge.utils.PageAnimationUtils;

public class StackBean extends MCRouterBean {
    private Activity mActivity;
    public int recreateFlag = 0;
    private String receiveResult = null;

    public void finish() {
        if(mActivity!=null && !mActivity.isFinishing()){
            mActivity.finish();
            // The exit animation runs after finish() and only when the Activity was not already
            // finishing, so repeated calls do not animate twice.
            PageAnimationUtils.INSTANCE.showExitAnimation(mActivity,getNativeConfig());
        }
    }

    public void onReceiveResult(String receiveResult) {
        // A null result is ignored, so it never overwrites a result that is already stored.
        if (receiveResult == null) return;
        LogUtils.e("暂存的回传数据：  "+receiveResult);
        this.receiveResult = receiveResult;
    }

    /**
     * 将暂存的回传数据通知给页面
     */
    public void performReceiveResult() {
        if (receiveResult != null){
            if(!(mActivity instanceof MCReactActivity)) {
                LogUtils.e("当前 Activity 不是 RN 页面");
                for (int i = 0;i < getSubviews().size(); i++){
                    MCBaseRouterBean bean = getSubviews().get(i);
                    MCEventEmitter.getInstance().emitComponentReceiveResult(bean.getViewId(),bean.getComponentName(),receiveResult);
                }
                if (mActivity instanceof IMCOnActivityResult) {
                    ((IMCOnActivityResult) mActivity).didReceiveDataFromRN(receiveResult);
                }
                return;
            }
            MCEventEmitter.getInstance().emitComponentReceiveResult(getViewId(),getComponentName(),receiveResult);
            // Clearing the result after emitting makes the RN delivery happen once per stored
            // result.
            receiveResult = null;
        }
    }

    public void destroy() {
        if(mActivity!=null) {
            // 释放持有的Activity，避免内存泄漏
            mActivity = null;
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
