package com.sysaria.sdk.external.api.webproxy.model;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;
import com.sysaria.sdk.external.api.webproxy.protocol.ProxyMessage;

/**
 * The proxy's answer to a request (command 101): the body of the reply it got.
 */
public class ProxyResponse extends ProxyMessage {
    private String body;

    public String getBody() {
        return body;
    }

    @Override
    public void decode(PacketBuffer buffer) {
        body = getString(buffer);
    }
}
