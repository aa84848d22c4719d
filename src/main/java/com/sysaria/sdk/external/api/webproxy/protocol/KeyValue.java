package com.sysaria.sdk.external.api.webproxy.protocol;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

public class KeyValue extends ProxyMessage {
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean encode(PacketBuffer buffer) {
        putString(buffer, name);
        putString(buffer, value);
        return true;
    }
}
