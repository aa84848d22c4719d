package com.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VolleyQueueTest {

    /**
     * A JSON POST reaches the server; the reply, in the charset its Content-type names (header
     * names in any case), comes back parsed on the main thread. A failing status reaches the
     * error listener.
     */
    @Test
    public void postReplyAndErrorArriveOnMainThread() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] reply = ("{\"echo\":" + body + ",\"type\":\"" + type + "\"}").getBytes("GBK");
            exchange.getResponseHeaders().set("content-type", "application/json; charset=GBK");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
            final Object[] got = new Object[3];
            JSONObject body = new JSONObject().put("name", "\u4e2d\u6587");
            queue.add(new JsonObjectRequest(Request.Method.POST, base + "/ok", body,
                    r -> { got[0] = r; got[2] = Looper.myLooper(); }, e -> got[0] = e));
            queue.add(new JsonObjectRequest(Request.Method.POST, base + "/fail", body,
                    r -> got[1] = r, e -> got[1] = e));
            for (int i = 0; i < 250 && (got[0] == null || got[1] == null); i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Looper.getMainLooper(), got[2]);
            JSONObject ok = (JSONObject) got[0];
            assertEquals("\u4e2d\u6587", ok.getJSONObject("echo").getString("name"));
            assertEquals("application/json; charset=utf-8", ok.getString("type"));
            assertTrue(got[1] instanceof VolleyError);
        } finally {
            server.stop(0);
        }
    }
}
