/*
 * Receives the WeChat SDK's result intent: onCreate has the SDK dispatch it to this activity's
 * onReq or onResp and then finishes at once. Only an auth response is forwarded, as its error code
 * and code, to WeiXinLoginUtils.
 */
package com.prineto.hudiegu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.utils.WeiXinLoginUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument turns on the SDK's signature check of the calling app.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WeiXinLoginUtils.onAuthResp(resp.errCode, ((SendAuth.Resp) resp).code);
        }
    }
}
