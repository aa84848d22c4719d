/*
 * Carries HTTP requests over one persistent proxy socket. The singleton lazily creates a
 * SocketProxyClient for HostConfig.PROXY_HOST and PROXY_PORT, and send encodes an HttpParam with
 * RequestBuilder and sends it as command 101. Results arrive on socket-side threads and are moved
 * to the main thread. There the ProxyResponse body is parsed as JSON and routed to onFinished or
 * onError, and a timeout marks HttpExecutor unavailable and closes the socket.
 */
package com.sysaria.sdk.external.api;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.webproxy.ResponseCallback;
import com.sysaria.sdk.external.api.webproxy.SocketProxyClient;
import com.sysaria.sdk.external.api.webproxy.model.ProxyResponse;
import com.sysaria.sdk.external.api.webproxy.client.RequestBuilder;
import com.sysaria.sdk.external.api.webproxy.client.ResponseDecoder;
import com.sysaria.sdk.external.api.webproxy.node.NodeMessage;
import com.sysaria.sdk.util.AppInfoUtil;
import com.sysaria.sdk.util.RequestEncoder;

import java.net.InetSocketAddress;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 代理连接管理类
 */
class ProxyNetworkManager {
    /**
     * Built on the first connect and reused; sendRequest uses it without a null check, so connect
     * must run before any send.
     */
    private SocketProxyClient socket;
    private static ProxyNetworkManager instance;

    private ProxyNetworkManager() {
    }

    public static synchronized ProxyNetworkManager getInstance() {
        if(instance == null) {
            instance = new ProxyNetworkManager();
        }
        return instance;
    }

    /**
     * Repeated calls start nothing new while the client is connecting or connected, because
     * SocketProxyClient.connect acts only in its initial state.
     */
    void connect() {
        if (socket == null) {
            socket = new SocketProxyClient(new InetSocketAddress(HostConfig.PROXY_HOST, HostConfig.PROXY_PORT));
        }
        socket.connect();
    }

    /**
     * True only after the handshake has completed; a client that is still connecting reports
     * false.
     */
    boolean isConnected() {
        return socket != null && socket.getState() == SocketProxyClient.STATE_CONNECT_SUCCESS;
    }

    /**
     * Method type 0 sends only the URL and headers. Any other type also forwards the body
     * parameters converted to strings, the string body and the byte body.
     */
    void send( HttpParam httpParam) {
        if(httpParam.getMethodType() == 0) {
            sendRequest(httpParam.getFullUrlByUri(), httpParam.getListener(),
                    new JSONObject(httpParam.getHeadersWithStrMap()), null, null, null);
        } else {
            sendRequest(httpParam.getFullUrlByUri(), httpParam.getListener(),
                    new JSONObject(httpParam.getHeadersWithStrMap()), RequestEncoder.toStringMap(httpParam.getBodyParams()),
                    httpParam.getStrBody(), httpParam.getByteBody());
        }
    }

    private void sendRequest(final String url, final INetworkListener listener, JSONObject headers, Map<String, String> bodyParams, String strBody, byte[] byteBody) {
        SGameLog.i("NETWORK_SOCKET", "NetworkSocket sendRequest: "+url);
        byte[] requestBytes = RequestBuilder.buildRequest(url, headers, bodyParams, strBody, byteBody);
        // When the request cannot be encoded, the listener receives onError at once on the calling
        // thread, not through the main thread as socket results do.
        if (requestBytes == null) {
            SGameLog.i("SDK_NETWORK", "NetworkSocket bs error");
            if (listener != null) {
                logResult(url, "NetworkSocket ProxyHttpUtil.UrlToPB exception", 0);
                listener.onError("NetworkSocket ProxyHttpUtil.UrlToPB exception");
            }
            return;
        }

        // 这个是毫秒
        final long startTime = System.currentTimeMillis();
        // Elapsed time is measured from just before queueing. The callback can run on the caller's
        // thread (-1 when not connected), on the connect thread (replies) or on the heartbeat
        // thread (-2 on expiry), which is why handleResponse hops to the main thread.
        this.socket.sendData(101, requestBytes, new ResponseCallback() {            //101是http请求
            @Override
            public void onResult(int retCode, Object data) {
                handleResponse(url, retCode, data, listener, System.currentTimeMillis() - startTime);
            }
        });
    }


    /**
     * The success paths return from run before logResult. Only errors, and a code 0 arriving
     * without a listener or without data, reach the logging and onError steps.
     */
    private void handleResponse(final String url, final int ret, final Object data, final INetworkListener listener, final long elapsedMillis) {
        AppInfoUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String errorMsg = null;
                switch (ret) {
                    case 0:
                        // 解析返回的数据
                        if (listener != null && data != null) {
                            NodeMessage message = (NodeMessage) data;
                            try {
                                ProxyResponse proxyResponse = (ProxyResponse) ResponseDecoder.decode(message.getData(), ProxyResponse.class);
                                if (proxyResponse == null) {
                                    listener.onFinished(null);
                                } else {
                                    String msgStr = proxyResponse.getBody();
                                    SGameLog.i("NETWORK_SOCKET", "response:-->"+msgStr);
                                    // Example: a body {"ret":1} goes to onFinished, and {"ret":0}
                                    // becomes onError with "socket return ret = 0". An object
                                    // without ret goes to onFinished unchanged, and text that is
                                    // not JSON fails here and ends as onError with the exception
                                    // text.
                                    JSONObject jsonObject = new JSONObject(msgStr);
                                    try {
                                        int ret = jsonObject.getInt("ret");
                                        if (ret == 1) { //和程序交互返回的正确结果
                                            listener.onFinished(jsonObject);
                                            return;
                                        }
                                        errorMsg = "socket return ret = " + ret;
                                    } catch (JSONException e) { //有可能服务器不按套路返回,不需要判断ret
                                        listener.onFinished(jsonObject);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                errorMsg = "send request getdata JSONException: " + e.toString();
                                e.printStackTrace();
                            }

                        }
                        break;
                    case -1:
                        errorMsg = "send request failed";
                        break;
                    // On timeout, HttpExecutor is flagged unavailable and close() resets the
                    // client to its initial state, so a later connect starts over.
                    case -2:
                        errorMsg = "send request timeout";
                        SGameLog.i("NETWORK_SOCKET", "send request timeout");
                        HttpExecutor.getInstance().setAvailable(false);
                        socket.close();
                        break;
                    case -3:
                        errorMsg = "callback expired";
                        break;
                    default:
                        errorMsg = "unknown ret value";
                }

                logResult(url, errorMsg, elapsedMillis);
                if (errorMsg != null && listener != null) {
                    listener.onError(errorMsg);
                }
            }
        });
    }

    private void logResult(String url, String errInfo, long elapsedMillis) {
    }

}
