// Stand-in for the socket proxy that SocketProxyClient talks to: not the real proxy, just enough to run the SDK
// on this machine. It reads the client's frames (16-byte head, then the body), makes the HTTP request that a
// ProxyRequest names (command 101) and answers with a ProxyResponse holding the reply body under the same seq;
// it answers heartbeats (command 100). The request's params carry what ProxyNetworkManager passes as headers,
// and the payload's name/value pairs what it passes as body params.
package org.standin.proxy;

import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;
import com.sysaria.sdk.external.api.webproxy.client.ResponseDecoder;
import com.sysaria.sdk.external.api.webproxy.model.ProxyResponse;
import com.sysaria.sdk.external.api.webproxy.node.NodeMessage;
import com.sysaria.sdk.external.api.webproxy.protocol.KeyValue;
import com.sysaria.sdk.external.api.webproxy.protocol.ProxyRequest;
import com.sysaria.sdk.external.api.webproxy.protocol.RequestPayload;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProxyServer {
    private final ServerSocket serverSocket;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private ProxyServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static ProxyServer start(int port) {
        try {
            final ProxyServer server = new ProxyServer(port);
            Thread acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.acceptLoop();
                }
            }, "proxy-accept");
            acceptThread.setDaemon(true);
            acceptThread.start();
            System.out.println("[ProxyServer] listening on 127.0.0.1:" + port);
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket client = serverSocket.accept();
                clients.add(client);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "proxy-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                NodeMessage msg = new NodeMessage();
                int len = in.readInt();
                msg.setLen(len);
                msg.setSeq(in.readInt());
                msg.setOption(in.readInt());
                msg.setCmdId(in.readInt());
                byte[] body = new byte[len - NodeMessage.PACKAGE_HEAD_LEN];
                in.readFully(body);
                msg.setDataOnDecoder(body);

                NodeMessage reply = new NodeMessage();
                reply.setSeq(msg.getSeq());
                reply.setCmdId(msg.getCmdId());
                if (msg.getCmdId() == 101) {
                    ProxyResponse response = new ProxyResponse();
                    response.setBody(forward((ProxyRequest) ResponseDecoder.decode(msg.getData(), ProxyRequest.class)));
                    PacketBuffer buffer = PacketBuffer.allocate(256).setAutoExpand(true);
                    response.encode(buffer);
                    reply.setData(buffer.toBytes());
                } else if (msg.getCmdId() != 100) {
                    continue;
                }
                PacketBuffer frame = PacketBuffer.allocate(64).setAutoExpand(true);
                reply.writeBuffer(frame);
                out.write(frame.toBytes());
                out.flush();
            }
        } catch (IOException e) {
            // the client went away or the proxy was stopped
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Makes the HTTP request that the ProxyRequest names and returns the reply body ("" when it fails).
     */
    private String forward(ProxyRequest request) {
        if (request == null || request.getHost() == null) {
            return "";
        }
        System.out.println("[ProxyServer] " + request.getPath());
        try {
            StringBuilder query = new StringBuilder();
            if (request.getCommonParams() != null) {
                for (Map.Entry<String, String> entry : request.getCommonParams().getValues().entrySet()) {
                    appendPair(query, entry.getKey(), entry.getValue());
                }
                if (request.getCommonParams().getExtraParams() != null) {
                    for (KeyValue kv : request.getCommonParams().getExtraParams()) {
                        appendPair(query, kv.getName(), kv.getValue());
                    }
                }
            }
            URL url = new URL("http", request.getHost(), request.getPort(),
                    request.getPath() + (query.length() > 0 ? "?" + query : ""));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (request.getParams() != null) {
                for (KeyValue kv : request.getParams()) {
                    conn.setRequestProperty(kv.getName(), kv.getValue());
                }
            }
            byte[] body = bodyOf(request.getPayload());
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = is.read(buf)) >= 0) {
                    bout.write(buf, 0, n);
                }
                is.close();
            }
            return new String(bout.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("[ProxyServer] request failed: " + e);
            return "";
        }
    }

    private static void appendPair(StringBuilder query, String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        // values come as they stood in the client's query, still encoded
        query.append(name).append('=').append(value == null ? "" : value);
    }

    private static byte[] bodyOf(RequestPayload payload) throws IOException {
        if (payload == null) {
            return null;
        }
        if (payload.getBodyString() != null) {
            return payload.getBodyString().getBytes(StandardCharsets.UTF_8);
        }
        if (payload.getBody() != null) {
            return payload.getBody();
        }
        List<KeyValue> pairs = payload.getHeaders();
        if (pairs == null) {
            return null;
        }
        StringBuilder form = new StringBuilder();
        for (KeyValue kv : pairs) {
            appendPair(form, URLEncoder.encode(kv.getName(), "UTF-8"), URLEncoder.encode(kv.getValue(), "UTF-8"));
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }
}
