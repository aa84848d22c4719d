package com.sysaria.sdk.external.api;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 一次请求的参数, 由 HttpParamBuilder 构造
 */
public class HttpParam {
    String uri;
    int methodType;
    Map<String, Object> headers;
    String strBody;
    Map<String, Object> bodyParams;
    byte[] byteBody;
    INetworkListener listener;

    public int getMethodType() {
        return methodType;
    }

    public String getFullUrlByUri() {
        return uri;
    }

    public Map<String, String> getHeadersWithStrMap() {
        Map<String, String> ret = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                ret.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return ret;
    }

    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }

    public String getStrBody() {
        return strBody;
    }

    public byte[] getByteBody() {
        return byteBody;
    }

    public INetworkListener getListener() {
        return listener;
    }
}
