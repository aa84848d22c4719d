package com.sysaria.sdk.external.api.webproxy.protocol;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

import java.util.List;

/**
 * Body of a proxied request: raw bytes, a string, and name/value pairs.
 */
public class RequestPayload extends ProxyMessage {
    private byte[] body;
    private String bodyString;
    private List<KeyValue> headers;

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public List<KeyValue> getHeaders() {
        return headers;
    }

    public void setHeaders(List<KeyValue> headers) {
        this.headers = headers;
    }

    public boolean encode(PacketBuffer buffer) {
        putBytes(buffer, body);
        putString(buffer, bodyString);
        return putList(buffer, headers);
    }
}
