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

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<KeyValue> getParams() {
        return params;
    }

    public void setParams(List<KeyValue> params) {
        this.params = params;
    }

    public CommonParams getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    public RequestPayload getPayload() {
        return payload;
    }

    public void setPayload(RequestPayload payload) {
        this.payload = payload;
    }

    @Override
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

    @Override
    public void decode(PacketBuffer buffer) {
        hostId = buffer.getInt();
        host = getString(buffer);
        path = getString(buffer);
        port = buffer.getInt();
        params = getList(buffer);
        commonParams = null;
        if (buffer.getInt() != 0) {
            commonParams = new CommonParams();
            commonParams.decode(buffer);
        }
        payload = null;
        if (buffer.getInt() != 0) {
            payload = new RequestPayload();
            payload.decode(buffer);
        }
    }
}
