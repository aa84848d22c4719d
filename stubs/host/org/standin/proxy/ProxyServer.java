// Stand-in for the socket proxy that SocketProxyClient talks to: not the real proxy, just enough to run the SDK
// on this machine. It reads the client's frames (16-byte head, then the body) and the ProxyRequest of a request
// (command 101) as RequestBuilder writes it, makes that HTTP request and answers with a ProxyResponse holding the
// reply body under the same seq; it answers heartbeats (command 100). The request's params carry what
// ProxyNetworkManager passes as headers, and the payload's string the body.
package org.standin.proxy;

import com.sysaria.sdk.external.api.webproxy.node.NodeMessage;

import java.io.ByteArrayInputStream;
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
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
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
                int len = in.readInt();
                int seq = in.readInt();
                in.readInt(); // option: the client does not compress
                int cmdId = in.readInt();
                byte[] body = new byte[len - NodeMessage.PACKAGE_HEAD_LEN];
                in.readFully(body);

                ByteBuffer reply = ByteBuffer.allocate(0);
                if (cmdId == 101) {
                    // a ProxyResponse: the reply body as a string
                    byte[] response = forward(body).getBytes(StandardCharsets.UTF_8);
                    reply = ByteBuffer.allocate(4 + response.length).putInt(response.length).put(response);
                } else if (cmdId != 100) {
                    continue;
                }
                // in one write, as the client reads a frame at a time
                ByteBuffer frame = ByteBuffer.allocate(NodeMessage.PACKAGE_HEAD_LEN + reply.capacity());
                frame.putInt(frame.capacity()).putInt(seq).putInt(0).putInt(cmdId).put(reply.array());
                out.write(frame.array());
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
     * Makes the HTTP request that the ProxyRequest in a request's body names, read as RequestBuilder writes it, and
     * returns the reply body ("" when it fails).
     */
    private String forward(byte[] body) {
        try {
            DataInputStream request = new DataInputStream(new ByteArrayInputStream(body));
            request.readInt(); // host id: the app's hosts go by name
            String host = readString(request);
            String path = readString(request);
            int port = request.readInt();
            System.out.println("[ProxyServer] " + path);
            Map<String, String> headers = readPairs(request);
            request.readInt(); // the common params are always there
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : readPairs(request).entrySet()) {
                // values come as they stood in the client's query, still encoded
                query.append(query.length() > 0 ? '&' : '?').append(entry.getKey()).append('=')
                        .append(entry.getValue());
            }
            URL url = new URL("http", host, port, path + query);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            request.readInt(); // the extra params: the app's query has none
            if (request.readInt() != 0) {
                request.readInt(); // the raw bytes: the app sends none
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(readString(request).getBytes(StandardCharsets.UTF_8));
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

    private static String readString(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Map<String, String> readPairs(DataInputStream in) throws IOException {
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        for (int count = in.readInt(); count > 0; count--) {
            pairs.put(readString(in), readString(in));
        }
        return pairs;
    }
}
