/*
 * Turns a URL plus optional JSON params, headers and bodies into the encoded bytes of a
 * ProxyRequest, or returns null if any step fails. A host known to ServerAddressTable is sent as a
 * small numeric id instead of its name. The path and any explicit port are copied from the URL,
 * and each query pair becomes either a typed CommonParams field or an extra param. Post bytes,
 * post string and headers share one RequestPayload, and the finished request is encoded into an
 * auto-expanding PacketBuffer.
 */
package com.sysaria.sdk.external.api.webproxy.client;

import android.text.TextUtils;

import com.sysaria.sdk.external.api.webproxy.protocol.CommonParams;
import com.sysaria.sdk.external.api.webproxy.protocol.KeyValue;
import com.sysaria.sdk.external.api.webproxy.protocol.ProxyRequest;
import com.sysaria.sdk.external.api.webproxy.protocol.RequestPayload;
import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    /**
     * jsobj, headers, postString and postBytes may each be null. The result is null on a malformed
     * URL, an unreadable JSON value, a non-integer numeric query field, or a failed encode.
     */
    public static byte[] buildRequest(String url, JSONObject jsobj, Map<String, String> headers, String postString,
                                      byte[] postBytes) {
        byte[] ret = null;
        ProxyRequest request = null;
        try {
            request = new ProxyRequest();
            URL parsedUrl = new URL(url);
            // Only a registered host with a non-negative id is replaced by that id. For example, a
            // host registered as 4 sets hostId 4 and sends no host string, while an unknown host
            // is sent by name.
            Integer hostId = ServerAddressTable.getHostId(parsedUrl.getHost());
            if (hostId != null && hostId >= 0) {
                request.setHostId(hostId);
            } else {
                request.setHost(parsedUrl.getHost());
            }
            request.setPath(parsedUrl.getPath());
            if (parsedUrl.getPort() != -1) {
                request.setPort(parsedUrl.getPort());
            }
            if (jsobj != null) {
                List<KeyValue> paramList = new ArrayList<KeyValue>();
                try {
                    // Each JSON key becomes one name/value pair using the value's toString form.
                    // Nested objects and arrays therefore travel as JSON text, and numbers as
                    // decimal text.
                    for (Iterator<String> keys = jsobj.keys(); keys.hasNext(); ) {
                        KeyValue v = new KeyValue();
                        String key = keys.next();
                        v.setName(key);
                        v.setValue(jsobj.get(key).toString());
                        paramList.add(v);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A JSONException aborts the whole build with null rather than sending partial
                    // params.
                    return ret;
                }
                request.setParams(paramList);
            }
            CommonParams params = new CommonParams();
            // A URL without a query gives an empty array, so the loop is skipped. Values are used
            // as they appear in the raw query text.
            String[] paramPairs = parsedUrl.getQuery() == null ? new String[0] : parsedUrl.getQuery().split("&");
            for (String paramPair : paramPairs) {
                // split drops trailing empty strings, so "k=" gives ["k"] and "flag" gives
                // ["flag"]; both are padded to a pair with an empty value. "a=b=c" keeps only "b",
                // and "=v" yields an empty name that falls through to the extra params.
                String[] splitParams = paramPair.split("=");
                if (splitParams.length < 2) {
                    splitParams = new String[] {paramPair.replace("=", ""), ""};
                }
                // Names match case-insensitively, so "AppId" and "appid" set the same field. For a
                // repeated name, the later pair wins.
                if ("appid".equals(splitParams[0].toLowerCase())) {
                    params.setAppId(splitParams[1]);
                } else if ("gameid".equals(splitParams[0].toLowerCase())) {
                    // gameid, userid, time and embedgameid go through Integer.valueOf. A
                    // non-numeric or empty value such as "gameid=" throws NumberFormatException,
                    // which is caught below and makes the method return null.
                    params.setGameId(Integer.valueOf(splitParams[1]));
                } else if ("channel".equals(splitParams[0].toLowerCase())) {
                    params.setChannel(splitParams[1]);
                } else if ("userid".equals(splitParams[0].toLowerCase())) {
                    params.setUserId(Integer.valueOf(splitParams[1]));
                } else if ("apkversion".equals(splitParams[0].toLowerCase())
                        || "version".equals(splitParams[0].toLowerCase())) {
                    // apkversion and version fill the same field, so whichever comes later in the
                    // query is kept.
                    params.setVersion(splitParams[1]);
                } else if ("sdkversion".equals(splitParams[0].toLowerCase())) {
                    params.setSdkVersion(splitParams[1]);
                } else if ("gameversion".equals(splitParams[0].toLowerCase())) {
                    params.setGameVersion(splitParams[1]);
                } else if ("imei".equals(splitParams[0].toLowerCase())) {
                    params.setImei(splitParams[1]);
                } else if ("imsi".equals(splitParams[0].toLowerCase())) {
                    params.setImsi(splitParams[1]);
                } else if ("iccid".equals(splitParams[0].toLowerCase())) {
                    params.setIccid(splitParams[1]);
                } else if ("carrier".equals(splitParams[0].toLowerCase())) {
                    params.setCarrier(splitParams[1]);
                } else if ("network".equals(splitParams[0].toLowerCase())) {
                    params.setNetwork(splitParams[1]);
                } else if ("networksubtype".equals(splitParams[0].toLowerCase())) {
                    params.setNetworkSubtype(splitParams[1]);
                } else if ("device".equals(splitParams[0].toLowerCase())) {
                    params.setDevice(splitParams[1]);
                } else if ("osinfo".equals(splitParams[0].toLowerCase())) {
                    params.setOsInfo(splitParams[1]);
                } else if ("mfr".equals(splitParams[0].toLowerCase())) {
                    params.setMfr(splitParams[1]);
                } else if ("dpi".equals(splitParams[0].toLowerCase())) {
                    params.setDpi(splitParams[1]);
                } else if ("addr".equals(splitParams[0].toLowerCase())) {
                    params.setAddr(splitParams[1]);
                } else if ("radius".equals(splitParams[0].toLowerCase())) {
                    params.setRadius(splitParams[1]);
                } else if ("latitude".equals(splitParams[0].toLowerCase())) {
                    params.setLatitude(splitParams[1]);
                } else if ("lontitude".equals(splitParams[0].toLowerCase())) {
                    params.setLongitude(splitParams[1]);
                } else if ("mcc".equals(splitParams[0].toLowerCase())) {
                    params.setMcc(splitParams[1]);
                } else if ("mnc".equals(splitParams[0].toLowerCase())) {
                    params.setMnc(splitParams[1]);
                } else if ("cid".equals(splitParams[0].toLowerCase())) {
                    params.setCid(splitParams[1]);
                } else if ("lac".equals(splitParams[0].toLowerCase())) {
                    params.setLac(splitParams[1]);
                } else if ("devicetoken".equals(splitParams[0].toLowerCase())) {
                    params.setDeviceToken(splitParams[1]);
                } else if ("key".equals(splitParams[0].toLowerCase())) {
                    params.setKey(splitParams[1]);
                } else if ("time".equals(splitParams[0].toLowerCase())) {
                    params.setTime(Integer.valueOf(splitParams[1]));
                } else if ("embedgameid".equals(splitParams[0].toLowerCase())) {
                    params.setEmbedGameId(Integer.valueOf(splitParams[1]));
                } else if ("supporttype".equals(splitParams[0].toLowerCase())) {
                    params.setSupportType(splitParams[1]);
                } else {
                    // Any unmatched name keeps its original case. It is appended to the list from
                    // getExtraParams, and the list is then set back.
                    KeyValue kv = new KeyValue();
                    kv.setName(splitParams[0]);
                    kv.setValue(splitParams.length > 1 ? splitParams[1] : "");
                    List<KeyValue> extraParams = params.getExtraParams();
                    extraParams.add(kv);
                    params.setExtraParams(extraParams);
                }
            }
            request.setCommonParams(params);
            RequestPayload reqBytePayload = null;
            // Any non-null postBytes creates a payload, even an empty array.
            if (postBytes != null) {
                reqBytePayload = new RequestPayload();
                reqBytePayload.setBody(postBytes);
            }
            if (reqBytePayload != null) {
                request.setPayload(reqBytePayload);
            }
            // Reusing the byte payload lets the string body and headers sit beside the bytes in
            // one payload. Without bytes, a fresh payload is used, and it is attached only if a
            // string body or headers are added below.
            RequestPayload reqPayload = reqBytePayload != null ? reqBytePayload : new RequestPayload();
            // TextUtils.isEmpty treats null and "" alike, so either adds no string body.
            if (!TextUtils.isEmpty(postString)) {
                reqPayload.setBodyString(postString);
                request.setPayload(reqPayload);
            }
            if (headers != null && !headers.isEmpty()) {
                // Each header is appended to the payload's header list, creating the list if it is
                // still null. Setting the list back keeps the change whether or not getHeaders
                // returns the stored list.
                for (String k : headers.keySet()) {
                    KeyValue v = new KeyValue();
                    v.setName(k);
                    v.setValue(headers.get(k));
                    List<KeyValue> vList = reqPayload.getHeaders();
                    if (vList == null) {
                        vList = new ArrayList<KeyValue>();
                    }
                    vList.add(v);
                    reqPayload.setHeaders(vList);
                }
                request.setPayload(reqPayload);
            }
        } catch (MalformedURLException | NumberFormatException e) {
            e.printStackTrace();
            return ret;
        }
        // The buffer starts at 8 bytes and relies on auto-expansion to reach the encoded size.
        PacketBuffer buf = PacketBuffer.allocate(8);
        buf.setAutoExpand(true);
        // ret stays null when encode reports failure.
        if (request.encode(buf)) {
            ret = buf.toBytes();
        }
        return ret;
    }
}
