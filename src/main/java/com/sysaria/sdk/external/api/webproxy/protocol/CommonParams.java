package com.sysaria.sdk.external.api.webproxy.protocol;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The common parameters of a request's query, kept under their query names; the others go in the extra params.
 */
public class CommonParams extends ProxyMessage {
    private Map<String, String> values = new LinkedHashMap<String, String>();
    private List<KeyValue> extraParams = new ArrayList<KeyValue>();

    public void setAppId(String value) {
        values.put("appid", value);
    }

    public void setGameId(int value) {
        values.put("gameid", String.valueOf(value));
    }

    public void setChannel(String value) {
        values.put("channel", value);
    }

    public void setUserId(int value) {
        values.put("userid", String.valueOf(value));
    }

    public void setVersion(String value) {
        values.put("version", value);
    }

    public void setSdkVersion(String value) {
        values.put("sdkversion", value);
    }

    public void setGameVersion(String value) {
        values.put("gameversion", value);
    }

    public void setImei(String value) {
        values.put("imei", value);
    }

    public void setImsi(String value) {
        values.put("imsi", value);
    }

    public void setIccid(String value) {
        values.put("iccid", value);
    }

    public void setCarrier(String value) {
        values.put("carrier", value);
    }

    public void setNetwork(String value) {
        values.put("network", value);
    }

    public void setNetworkSubtype(String value) {
        values.put("networksubtype", value);
    }

    public void setDevice(String value) {
        values.put("device", value);
    }

    public void setOsInfo(String value) {
        values.put("osinfo", value);
    }

    public void setMfr(String value) {
        values.put("mfr", value);
    }

    public void setDpi(String value) {
        values.put("dpi", value);
    }

    public void setAddr(String value) {
        values.put("addr", value);
    }

    public void setRadius(String value) {
        values.put("radius", value);
    }

    public void setLatitude(String value) {
        values.put("latitude", value);
    }

    public void setLongitude(String value) {
        values.put("lontitude", value);
    }

    public void setMcc(String value) {
        values.put("mcc", value);
    }

    public void setMnc(String value) {
        values.put("mnc", value);
    }

    public void setCid(String value) {
        values.put("cid", value);
    }

    public void setLac(String value) {
        values.put("lac", value);
    }

    public void setDeviceToken(String value) {
        values.put("devicetoken", value);
    }

    public void setKey(String value) {
        values.put("key", value);
    }

    public void setTime(int value) {
        values.put("time", String.valueOf(value));
    }

    public void setEmbedGameId(int value) {
        values.put("embedgameid", String.valueOf(value));
    }

    public void setSupportType(String value) {
        values.put("supporttype", value);
    }

    public List<KeyValue> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(List<KeyValue> extraParams) {
        this.extraParams = extraParams;
    }

    public boolean encode(PacketBuffer buffer) {
        buffer.putInt(values.size());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            putString(buffer, entry.getKey());
            putString(buffer, entry.getValue());
        }
        return putList(buffer, extraParams);
    }
}
