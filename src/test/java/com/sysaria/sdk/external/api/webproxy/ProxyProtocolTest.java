package com.sysaria.sdk.external.api.webproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;
import com.sysaria.sdk.external.api.webproxy.client.RequestBuilder;
import com.sysaria.sdk.external.api.webproxy.client.ResponseDecoder;
import com.sysaria.sdk.external.api.webproxy.node.NodeMessage;
import com.sysaria.sdk.external.api.webproxy.protocol.ProxyRequest;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyProtocolTest {

    /** A request built by RequestBuilder, framed as SocketProxyClient sends it, decodes back whole. */
    @Test
    public void requestFrameRoundTrip() throws Exception {
        JSONObject headers = new JSONObject();
        headers.put("xf-os", "android");
        byte[] body = RequestBuilder.buildRequest("http://127.0.0.1:18765/login?gameid=1001&channel=1&foo=bar",
                headers, Collections.singletonMap("k", "v"), "{\"a\":1}", null);

        NodeMessage msg = new NodeMessage();
        msg.setCmdId(101);
        msg.setSeq(7);
        msg.setData(body);
        PacketBuffer frame = msg.writeBuffer(PacketBuffer.allocate(16).setAutoExpand(true)).flip();

        assertEquals(16 + body.length, frame.getInt());
        assertEquals(7, frame.getInt());
        assertEquals(0, frame.getInt());
        assertEquals(101, frame.getInt());
        byte[] data = new byte[frame.remaining()];
        frame.getBytes(data);
        assertArrayEquals(body, data);

        ProxyRequest request = (ProxyRequest) ResponseDecoder.decode(data, ProxyRequest.class);
        assertEquals("127.0.0.1", request.getHost());
        assertEquals(18765, request.getPort());
        assertEquals("/login", request.getPath());
        assertEquals("xf-os", request.getParams().get(0).getName());
        assertEquals("android", request.getParams().get(0).getValue());
        assertEquals("1001", request.getCommonParams().getValues().get("gameid"));
        assertEquals("1", request.getCommonParams().getValues().get("channel"));
        assertEquals("foo", request.getCommonParams().getExtraParams().get(0).getName());
        assertEquals("bar", request.getCommonParams().getExtraParams().get(0).getValue());
        assertEquals("{\"a\":1}", request.getPayload().getBodyString());
        assertEquals("k", request.getPayload().getHeaders().get(0).getName());
        assertEquals("v", request.getPayload().getHeaders().get(0).getValue());
    }
}
