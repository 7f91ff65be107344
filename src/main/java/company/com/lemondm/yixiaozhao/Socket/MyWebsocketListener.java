/*
 * Base OkHttp WebSocketListener that logs each lifecycle callback after passing it to the
 * superclass. The callbacks covered are open, text and binary messages, closing, closed and
 * failure. WebSocketHelper subclasses it anonymously and layers its connection-state handling over
 * these calls.
 */
package company.com.lemondm.yixiaozhao.Socket;

import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class MyWebsocketListener extends WebSocketListener {
    private String TAG = "websocket";
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        // response is the HTTP upgrade reply, so its string form shows the protocol, status code
        // and URL.
        MyLogUtils.e(TAG,"onOpen:%"+response);


    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        // Binary frames are appended using ByteString's own toString form.
        MyLogUtils.e(TAG,"onMessage:%"+bytes);

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        MyLogUtils.e(TAG,"onMessage:%"+text);

    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        MyLogUtils.e(TAG,"onClosed:code:%d, reason:%s"+code+reason);

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        MyLogUtils.e(TAG,"onClosing:code:%d, reason:%s"+code+reason);

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        // If t.getMessage() is null, string concatenation prints the word null instead of
        // throwing.
        MyLogUtils.e(TAG,"onFailure:Throwable:%s, Response:%s"+t.getMessage()+response);

    }
}
