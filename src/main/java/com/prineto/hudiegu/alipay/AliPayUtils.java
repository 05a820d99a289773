/*
 * Starts an Alipay app payment. payV2 builds the order string from the order id, name, detail and
 * price. It then runs the SDK's blocking PayTask on a new thread and posts the result to the main
 * looper to show a toast. The context given to the constructor must be an Activity, because it is
 * cast for PayTask.
 */
package com.prineto.hudiegu.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.prineto.hudiegu.data.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付宝支付
 */
public class AliPayUtils {
    private Context mContext;

    public AliPayUtils(Context context) {
        mContext = context;
    }

    public void payV2(String orderid, String goodsname, String goodsdetail, float price) {
        // LinkedHashMap keeps the keys in the JSON in insertion order.
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", orderid);
        biz.put("subject", goodsname);
        biz.put("body", goodsdetail);
        // String.valueOf turns the price into text, so 10f is sent as "10.0" and 9.9f as "9.9".
        biz.put("total_amount", String.valueOf(price));
        final String orderInfo;
        try {
            orderInfo = "biz_content=" + URLEncoder.encode(new Gson().toJson(biz), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0";
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
        new Thread(() -> {
            final Map<String, String> result = new PayTask((Activity) mContext).payV2(orderInfo, true);
            // Toasts have to be shown on the main thread, hence the Handler on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                String resultStatus = result.get("resultStatus");
                // Per the toasts, 9000 means success and 6001 means cancelled. Every other status,
                // including a missing one, shows failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Global.showToast("支付成功", mContext);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Global.showToast("支付取消", mContext);
                } else {
                    Global.showToast("支付失败", mContext);
                }
            });
        }).start();
    }
}
