/*
 * Fetches data over a WebSocket and passes the outcome to a BaseListener. The constructor builds
 * one connection from SocketUrl. Each pullDataByServer call sets a fresh BaseDataBean, the request
 * name and a callback on it, then connects. Code 100 delivers the bean to onSuccess, 101 calls
 * onFailure with null, and any other code is ignored.
 */
package com.netease.nim.avchatkit.socket;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.drafts.Draft_17;

/***
 * 异步获取网络V层（Socket）
 */

public class SocketRequestPresenter implements MySocketInterface {
    Context mContext;
    WebSocketConnection mWebSocket;

    public SocketRequestPresenter(Context context) {
        this.mContext = context;

        try {
            // If the URI cannot be parsed, mWebSocket stays null; a later pull then throws inside
            // its try block and ends in onError.
            mWebSocket = new WebSocketConnection(mContext, new URI(SocketUrl.SOCKET_BASE_URL + SocketUrl.SOCKET_PORT), new Draft_17());
            Log.e("日志", "socket链接地址：" + SocketUrl.SOCKET_BASE_URL + SocketUrl.SOCKET_PORT);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pullDataByServer(String groupName, final BaseListener listener) {

        try {
            mWebSocket.setModeData(new BaseDataBean()).addParam(groupName)
                    .setOnSocketReturnListener(new WebSocketConnection.OnSocketListener() {
                        @Override
                        public void socketReturn(int code, Object o) {
                            switch (code) {
                                case 100:
                                    listener.onSuccess((BaseDataBean) o);
                                    break;
                                case 101:
                                    listener.onFailure(null);
                                    break;
                            }
                        }
                    });
            // Blocks the calling thread until the connect attempt finishes, so callers should stay
            // off the UI thread. Any exception is reported through onError.
            mWebSocket.connectBlocking();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.toString());
        }
    }

    public void closeSocket() {
        if (mWebSocket != null) {
            mWebSocket.close();
        }
    }

    /**
     * A connection that was never created counts as closed.
     */
    public boolean isClose() {
        if (mWebSocket == null) {
            return true;
        } else {
            return mWebSocket.isClosed();
        }
    }
}
