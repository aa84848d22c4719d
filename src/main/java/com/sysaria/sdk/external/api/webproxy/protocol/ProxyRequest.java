package com.sysaria.sdk.external.api.webproxy.protocol;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

import java.util.List;

/**
 * An HTTP request for the proxy to make (command 101): the host (or its id in ServerAddressTable), path and port,
 * the params, the common params of the query and the payload.
 */
public class ProxyRequest extends ProxyMessage {
    private int hostId = -1;
    private String host;
    private String path;
    private int port = -1;
    private List<KeyValue> params;
    private CommonParams commonParams;
    private RequestPayload payload;

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setParams(List<KeyValue> params) {
        this.params = params;
    }

    public void setCommonParams(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    public void setPayload(RequestPayload payload) {
        this.payload = payload;
    }

    /**
     * @return whether the message was written
     */
    public boolean encode(PacketBuffer buffer) {
        buffer.putInt(hostId);
        putString(buffer, host);
        putString(buffer, path);
        buffer.putInt(port);
        if (!putList(buffer, params)) {
            return false;
        }
        buffer.putInt(commonParams == null ? 0 : 1);
        if (commonParams != null && !commonParams.encode(buffer)) {
            return false;
        }
        buffer.putInt(payload == null ? 0 : 1);
        return payload == null || payload.encode(buffer);
    }
}
