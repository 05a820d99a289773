/*
 * Receives the WeChat SDK's pay result intent: onCreate has the SDK dispatch it to this activity's
 * handlers and then finishes at once, and onResp passes the error code on to OpenWXPayUtils.
 */
package com.prineto.hudiegu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prineto.hudiegu.data.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // There is no type check here, so the error code of any response is forwarded.
        OpenWXPayUtils.onPayResp(resp.errCode);
    }
}
