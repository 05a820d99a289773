/*
 * Runs a request-and-reply exchange over a WebSocket: once the connection opens it sends the
 * stored parameter string, and each text reply is parsed with Gson into the runtime class of the
 * model object. Results go to the listener as code 100 with the parsed object, or as 101 with null
 * when the reply is empty or does not parse. An error or close before any reply also reports 101,
 * at most once, through returnFailure. The builder-style setters have to be called before
 * connecting, because onOpen and onMessage read their values.
 */
package com.netease.nim.avchatkit.socket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

/***
 * Socket连接：连上后发送参数，返回数据按模型解析
 */
public class WebSocketConnection extends WebSocketClient {

    private Object mModel;
    private String mParam;
    private OnSocketListener mListener;
    //是否已回调过结果
    private boolean mReturned;

    public WebSocketConnection(Context context, URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    public WebSocketConnection setModeData(Object model) {
        mModel = model;
        return this;
    }

    public WebSocketConnection addParam(String param) {
        mParam = param;
        return this;
    }

    public void setOnSocketReturnListener(OnSocketListener listener) {
        mListener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        send(mParam);
    }

    @Override
    public void onMessage(String message) {
        // Set before parsing, so a close that follows the reply does not also report a failure.
        mReturned = true;
        Object result = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                // Only the model's runtime class is used here; the model's contents are ignored.
                result = new Gson().fromJson(message, mModel.getClass());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            mListener.socketReturn(101, null);
        } else {
            mListener.socketReturn(100, result);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("日志", "socket关闭：" + code + " " + reason);
        returnFailure();
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
        returnFailure();
    }

    //未收到数据就出错或关闭时，回调失败
    private void returnFailure() {
        if (!mReturned && mListener != null) {
            mReturned = true;
            mListener.socketReturn(101, null);
        }
    }

    public interface OnSocketListener {
        void socketReturn(int code, Object o);
    }
}
