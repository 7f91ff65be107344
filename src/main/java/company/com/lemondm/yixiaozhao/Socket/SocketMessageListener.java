/*
 * Callbacks WebSocketHelper uses to report connect results, incoming text, failed connects and
 * disconnects.
 */
package company.com.lemondm.yixiaozhao.Socket;

public interface SocketMessageListener {
    void onConnect(boolean isConnect);

    void onMessage(String text);

    void onConnectFailed();

    void onDisConnect();

}
