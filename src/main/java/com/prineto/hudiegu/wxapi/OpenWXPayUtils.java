/*
 * Runs a WeChat payment in two legs. pay posts the order fields to the server's wx_prepay URL,
 * builds a PayReq from the returned map and hands it to the WeChat app. The result comes back
 * later through the static onPayResp, which gets no reference to the caller. For that reason the
 * waiting instance is parked in a static field, and only the latest request to reach sendReq can
 * receive a result. complete turns the error code into a toast and forwards it to the optional
 * listener.
 */
package com.prineto.hudiegu.wxapi;

import android.content.Context;

import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付：服务器预支付 -> 调起微信 -> WXPayEntryActivity 回传结果
 */
public class OpenWXPayUtils {
    //等待支付结果
    private static OpenWXPayUtils mWaitingPay;
    private Context mContext;
    private String mOrderId, mGoodsName, mGoodsDetail;
    private float mPrice;
    private IWXAPI api;
    private OnPayCompleteListener mListener;

    public OpenWXPayUtils(Context context, String orderid, String goodsname, String goodsdetail, float price) {
        mContext = context;
        mOrderId = orderid;
        mGoodsName = goodsname;
        mGoodsDetail = goodsdetail;
        mPrice = price;
        // The third argument asks the SDK to check the app's signature.
        api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, true);
        api.registerApp(Constants.WX_APP_ID);
    }

    public OpenWXPayUtils setOnPayCompleteListener(OnPayCompleteListener listener) {
        mListener = listener;
        return this;
    }

    public void pay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", mOrderId);
        params.put("goodsname", mGoodsName);
        params.put("goodsdetail", mGoodsDetail);
        // The price is sent as the float's decimal text; for example, 9.9f goes out as "9.9".
        params.put("price", String.valueOf(mPrice));
        MyBasePresenter.getInstance(mContext).addRequestParams(params).fetchWeiXinPrepayID(DataUrl.getUrl("wx_prepay"), new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response has to be a string map that carries the signed fields read below. A
                // missing key leaves that PayReq field null.
                Map<String, String> data = (Map<String, String>) baseDataBean.response;
                PayReq req = new PayReq();
                req.appId = data.get("appid");
                req.partnerId = data.get("partnerid");
                req.prepayId = data.get("prepayid");
                req.packageValue = data.get("package");
                req.nonceStr = data.get("noncestr");
                req.timeStamp = data.get("timestamp");
                req.sign = data.get("sign");
                // Parked before sendReq, so onPayResp can find this instance even if the result
                // returns quickly.
                mWaitingPay = OpenWXPayUtils.this;
                // When sendReq returns false, WeChat could not be opened. The wait is then cleared
                // and the payment is reported as failed with -1.
                if (!api.sendReq(req)) {
                    //微信未安装或版本过低
                    mWaitingPay = null;
                    complete(-1);
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // A server refusal and a network error are both reported as -1, the same code as a
                // failed launch.
                complete(-1);
            }

            @Override
            public void onError(String error) {
                complete(-1);
            }
        });
    }

    /**
     * WXPayEntryActivity 收到支付结果
     */
    public static void onPayResp(int errCode) {
        // The static field is cleared before completing, so a repeated or late result finds null
        // and is dropped.
        OpenWXPayUtils utils = mWaitingPay;
        mWaitingPay = null;
        if (utils != null) {
            utils.complete(errCode);
        }
    }

    private void complete(int errCode) {
        // 0 means success and -2 means the user cancelled. Any other code, including the -1 used
        // above, gets the failure toast.
        if (errCode == 0) {
            Global.showToast("支付成功", mContext);
        } else if (errCode == -2) {
            Global.showToast("支付取消", mContext);
        } else {
            Global.showToast("支付失败", mContext);
        }
        // The listener is optional; the toast appears whether or not one is set.
        if (mListener != null) {
            mListener.onPayComplete(errCode);
        }
    }

    public interface OnPayCompleteListener {
        void onPayComplete(int errCode);
    }
}
