// Starts the app server and WebSocket stand-ins: StubMain [httpPort=8080] [wsPort=8081].
package com.prineto.hudiegu.stub;

public class StubMain {
    public static void main(String[] args) throws Exception {
        AppServer app = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        WsServer ws = new WsServer(args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        app.mirrorNim = false;
        app.start();
        ws.start();
        System.out.println("AppServer at " + app.baseUrl() + ", WsServer at ws://127.0.0.1:" + ws.getPort());
        Thread.currentThread().join();
    }
}
