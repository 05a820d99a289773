// Stand-in for the app's WebSocket server: answers each group name with a socket.BaseDataBean-shaped JSON.
package com.prineto.hudiegu.stub;

import com.google.gson.Gson;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WsServer extends WebSocketServer {

    public WsServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String group) {
        Map<String, Object> request = new HashMap<>();
        request.put("group", group);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "ok");
        reply.put("group", group);
        reply.put("request", request);
        reply.put("datas", new ArrayList<>());
        reply.put("response", new HashMap<>());
        conn.send(new Gson().toJson(reply));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
