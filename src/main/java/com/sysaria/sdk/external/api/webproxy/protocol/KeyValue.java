package com.sysaria.sdk.external.api.webproxy.protocol;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

public class KeyValue extends ProxyMessage {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean encode(PacketBuffer buffer) {
        putString(buffer, name);
        putString(buffer, value);
        return true;
    }

    @Override
    public void decode(PacketBuffer buffer) {
        name = getString(buffer);
        value = getString(buffer);
    }
}
