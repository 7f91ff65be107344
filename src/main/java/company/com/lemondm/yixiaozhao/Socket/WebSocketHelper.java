/*
 * Lazily created singleton that owns one OkHttp WebSocket and reports its life cycle to a single
 * SocketMessageListener. init must run first: it builds the client and the token-bearing request,
 * stores the listener and connects. Each connection gets a fresh listener from createListener,
 * whose callbacks update isConnect and mWebSocket and reset the retry counter on success. On
 * failure they call reconnect, which sleeps five seconds on the callback thread before connecting
 * again. close marks the shutdown as manual so later failures do not retry.
 */
package company.com.lemondm.yixiaozhao.Socket;

import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * websocket辅助类
 */
public class WebSocketHelper {
    private static final String TAG = "WebSocketHelper";
    private static final int MILLIS = 5 * 1000;
    private static final int MAX_NUM = 5;
    private int connectNum;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile WebSocketHelper manager;
    private OkHttpClient client;
    private Request request;
    /**
     * Assigned only in onOpen and cleared in onClosing and onClosed. isConnect() reports false
     * whenever it is null, whatever the flag says.
     */
    private WebSocket mWebSocket;
    private boolean isConnect = false;//设置websocket是否连接状态

    private SocketMessageListener receiveMessage;
    private boolean isClosed = false;//手动关闭为true，其他为false
    //使用单例模式，保证只能有一个实例存在
    private WebSocketHelper() {
        isConnect = false;
        connectNum = 0;
        isClosed = false;
    }

    public static WebSocketHelper getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // racing threads from both constructing one.
        if (manager == null) {
            synchronized (WebSocketHelper.class) {
                if (manager == null) {
                    manager = new WebSocketHelper();
                }
            }
        }
        return manager;
    }

    public void init(SocketMessageListener receiveMessage) {
        // A new client is built on every init call. The 10 s ping interval lets OkHttp notice a
        // dead connection and report it through onFailure.
        client = new OkHttpClient.Builder()
                .writeTimeout(5, TimeUnit.SECONDS)//设置写数据超时时间
                .readTimeout(5, TimeUnit.SECONDS)//设置读取数据超时时间
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .pingInterval(10,TimeUnit.SECONDS)//设置ping
                .build();

        // MyApplication.mToken is read once here, so a later token change takes effect only after
        // another init.
        request = new Request.Builder().url("wss://app.example/schoolappserver/api/auth/socket?token="+MyApplication.mToken).build();
        this.receiveMessage = receiveMessage;
        // The listener is stored before connecting because callbacks can fire on OkHttp's threads
        // as soon as the socket opens.
        connect();
    }

    /**
     * 连接
     */
    public void connect() {
       // Only a socket that opened with status 101 and has not since closed counts here. An
       // attempt still in progress leaves mWebSocket null and is not detected.
       if (isConnect()){
           MyLogUtils.e(TAG, "web socket connected");
           return;
       }
        //建立连接
        client.newWebSocket(request, createListener());
    }

    public void reconnect() {
        // Allows up to six attempts (connectNum 0 through 5), each after a 5 s wait. connectNum is
        // reset after a successful open, so the limit covers each run of failed attempts.
        if (connectNum <= MAX_NUM) {
            //设置5s
            try {
                // The sleep blocks whichever thread called reconnect. From the listener, that is
                // an OkHttp callback thread.
                Thread.sleep(MILLIS);
                connect();
                // The counter is raised after connect returns, which only starts an asynchronous
                // attempt. onOpen resets it to 0 on success.
                connectNum++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            MyLogUtils.e(TAG, "reconnect over 5,please check url or network");
        }
    }

    public boolean isConnect() {
        // Both a non-null socket and the flag are required. onClosing and onClosed clear both,
        // while onFailure clears only the flag.
        if (mWebSocket != null) {
            return isConnect;
        } else {
            return false;
        }

    }

    /**
     * Returns false without queueing when not connected. Otherwise it returns OkHttp's send
     * result, which is false if the socket is closing or its outgoing queue is full.
     */
    public boolean sendMessage(String msg) {
        if (!isConnect()) {
            return false;
        }
        return mWebSocket.send(msg);
    }

    public boolean sendMessage(ByteString msg) {
        if (!isConnect()) {
            return false;
        }
        return mWebSocket.send(msg);
    }

    /**
     * 关闭连接
     */
    public void close() {
        MyLogUtils.e(TAG, "close===");
        if (isConnect()) {
            MyLogUtils.e(TAG, "close===true");
            // Close code 1001 (going away) starts the close handshake. onClosing then clears the
            // socket reference and the flag.
            boolean close = mWebSocket.close(1001, "客户端主动关闭连接");
            // Set once the close is requested, so a failure raised during shutdown skips
            // reconnect.
            isClosed = true;

        } else {
            MyLogUtils.e(TAG, "close===false");
        }
    }

    private MyWebsocketListener createListener() {
        return new MyWebsocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                MyLogUtils.e(TAG, "open:" + response.toString());
                mWebSocket = webSocket;
                // 101 Switching Protocols is the successful upgrade status. Any other code is
                // treated as a failed connect and retried.
                isConnect = response.code() == 101;
                if (!isConnect) {
                    reconnect();
                } else {
                    MyLogUtils.e(TAG, "connect success.");
                    // Reset here so each new run of failures gets the full retry budget.
                    connectNum = 0;
                    if (receiveMessage != null) {
                        receiveMessage.onConnect(true);
                    }
                    // Clearing the manual-close flag re-enables automatic reconnect after a
                    // close() followed by a fresh connect.
                    isClosed = false;
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                MyLogUtils.e(TAG, "onMessage string");
                if (receiveMessage != null) {
                    receiveMessage.onMessage(text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                MyLogUtils.e(TAG, "onMessage byte");
                if (receiveMessage != null) {
                    // Binary frames are passed on as a Base64 string, since the listener interface
                    // accepts only text.
                    receiveMessage.onMessage(bytes.base64());
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                MyLogUtils.e(TAG, "onclosing");
                // The reference is dropped as soon as closing starts, so isConnect() and
                // sendMessage report disconnected from here on. The listener can hear onDisConnect
                // twice, once here and once from onClosed.
                mWebSocket = null;
                isConnect = false;
                if (receiveMessage != null) {
                    receiveMessage.onDisConnect();
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                MyLogUtils.e(TAG, "onclosed");
                mWebSocket = null;
                isConnect = false;
                if (receiveMessage != null) {
                    receiveMessage.onDisConnect();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // response is null when the failure happened before any HTTP reply arrived, such
                // as a network error.
                if (response!=null){
                    MyLogUtils.e(TAG, "connect failed："+response.message());
                }

                MyLogUtils.e(TAG, "connect failed throwable："+t.getMessage());
                // mWebSocket keeps its value here, but clearing the flag is enough for isConnect()
                // to report false.
                isConnect = false;
                if (receiveMessage != null) {
                    receiveMessage.onConnectFailed();
                }
                //手动关闭后不再重连
                if (!isClosed){
                    reconnect();
                }
            }
        };
    }

}
