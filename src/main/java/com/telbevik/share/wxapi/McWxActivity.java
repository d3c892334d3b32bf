/*
 * Receives WeChat's callback intents and turns a share response into the result of the pending
 * JavaScript promise. Each intent, whether it starts the activity or arrives later, is handed to
 * the shared API object with this activity as handler, which then calls onReq or onResp. The
 * activity finishes after any response. Only send-message responses touch the promise.
 */
package com.telbevik.share.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.telbevik.share.R;
import com.telbevik.share.WeixinModule;
import com.telbevik.share.wxshare.Weixin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class McWxActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wxentry);

        // Relies on Weixin's API object already existing, since the intent is dispatched through
        // it.
        Weixin.getWxapi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent for this reused instance.
        setIntent(intent);
        Weixin.getWxapi().handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Other response types finish without touching pendingPromise, so it keeps waiting.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            emitCallBackCode(baseResp.errCode);
        }
        finish();
    }

    /**
     * send code to js
     *
     * @param code the code
     */
    public void emitCallBackCode(int code) {
        WritableMap shareResult = new WritableNativeMap();
        // A code outside the four checked below gets only "code" and no "msg".
        shareResult.putInt("code", code);

        if (code == BaseResp.ErrCode.ERR_SENT_FAILED)
            shareResult.putString("msg", "分享失败");
        if (code == BaseResp.ErrCode.ERR_USER_CANCEL)
            shareResult.putString("msg", "分享取消");
        if (code == BaseResp.ErrCode.ERR_AUTH_DENIED)
            shareResult.putString("msg", "分享拒绝");
        if (code == BaseResp.ErrCode.ERR_OK)
            shareResult.putString("msg", "分享成功");

        // None waits when the app was started again while the user was in WeChat.
        if (WeixinModule.pendingPromise != null) {
            WeixinModule.pendingPromise.resolve(shareResult);
        }
        // Cleared after resolving, so a later response finds nothing to resolve.
        WeixinModule.pendingPromise = null;
    }
}
