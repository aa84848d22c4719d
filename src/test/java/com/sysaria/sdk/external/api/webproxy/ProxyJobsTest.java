package com.sysaria.sdk.external.api.webproxy;

import static com.sysaria.sdk.TestSupport.register;
import static com.sysaria.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.TestSupport;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.api.HttpExecutor;
import com.sysaria.sdk.external.api.webproxy.client.RequestBuilder;
import com.sysaria.sdk.external.api.webproxy.node.NodeMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.standin.proxy.ProxyServer;

/**
 * Login and register through the socket proxy while it answers, over HTTP once it is gone; the requests
 * RequestBuilder makes, and SocketProxyClient's frames, writes and heartbeat check against a proxy the test plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyJobsTest {
    @Rule public final TestSupport.Server server = new TestSupport.Server();

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private final TestSupport.Recorder rec = new TestSupport.Recorder();
    private ProxyServer proxy;

    @After
    public void tearDown() {
        System.setOut(stdout);
        if (proxy != null) proxy.stop();
    }

    private static boolean proxyConnected() {
        try {
            Class<?> c = Class.forName("com.sysaria.sdk.external.api.ProxyNetworkManager");
            Method getInstance = c.getDeclaredMethod("getInstance");
            Method isConnected = c.getDeclaredMethod("isConnected");
            getInstance.setAccessible(true);
            isConnected.setAccessible(true);
            return (Boolean) isConnected.invoke(getInstance.invoke(null));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private long forwarded(String path) {
        return Arrays.stream(log.toString().split("\\R")).filter(("[ProxyServer] " + path)::equals).count();
    }

    @Test
    public void loginAndRegisterGoThroughTheProxyWhileItRuns() throws Exception {
        proxy = ProxyServer.start(18766);
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                stdout.write(b);
                synchronized (log) { log.write(b); }
            }
        }, true));
        Activity activity = TestSupport.initSdk(rec);
        SysaRiaSDK sdk = SysaRiaSDK.getInstance();
        waitFor(ProxyJobsTest::proxyConnected);
        assertTrue(proxyConnected());

        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> rec.loggedIn != null || rec.loginFail != null);
        assertNotNull("login failed: " + rec.loginFail, rec.loggedIn);
        assertEquals(rec.loggedIn.getUid(), server.lastRequest("/login").get("login_account"));
        assertEquals(1, forwarded("/guest_register"));
        assertEquals(1, forwarded("/login"));

        String result = register(activity, "carol01", "secret1");
        assertTrue(result, result.matches("form:carol01/secret1/\\d+"));
        assertEquals(1, forwarded("/register"));

        proxy.stop();
        waitFor(() -> !proxyConnected());
        assertFalse(proxyConnected());
        assertEquals("hint:account already exists", register(activity, "carol01", "other"));
        assertEquals(1, forwarded("/register"));
        Thread.sleep(1100); // logins within a second of each other are dropped
        rec.loggedIn = null;
        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> rec.loggedIn != null || rec.loginFail != null);
        assertNotNull("login failed: " + rec.loginFail, rec.loggedIn);
        assertEquals(1, forwarded("/login"));
    }

    @Test
    public void requestWithoutQueryIsBuilt() {
        assertNotNull(RequestBuilder.buildRequest("http://127.0.0.1/p", null, null, null, null));
    }

    @Test
    public void queryWithoutValueIsBuiltAndBadNumberFails() {
        assertNotNull(RequestBuilder.buildRequest("http://127.0.0.1/p?channel=&appid", null, null, null, null));
        assertNull(RequestBuilder.buildRequest("http://127.0.0.1/p?gameid=x", null, null, null, null));
    }

    @Test
    public void postBytesAreKeptBesideThePostString() {
        byte[] request = RequestBuilder.buildRequest("http://127.0.0.1/p?gameid=1", null, null, "text", "RAW".getBytes());
        assertTrue(new String(request, StandardCharsets.ISO_8859_1).contains("RAW"));
    }

    private Socket socket;

    /** A client connected to a proxy that the test plays, with the SDK's network set up as init does it. */
    private SocketProxyClient connected(ServerSocket proxy) throws Exception {
        HttpExecutor.getInstance().init(RuntimeEnvironment.getApplication());
        SocketProxyClient client = new SocketProxyClient(new InetSocketAddress("127.0.0.1", proxy.getLocalPort()));
        client.connect();
        socket = proxy.accept();
        socket.setSoTimeout(5000);
        waitFor(() -> client.getState() == SocketProxyClient.STATE_CONNECT_SUCCESS);
        return client;
    }

    @Test
    public void heartbeatCheckDoesNotReportAConnectionNotMade() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        HttpExecutor.getInstance().init(RuntimeEnvironment.getApplication());
        SocketProxyClient client = new SocketProxyClient(new InetSocketAddress("127.0.0.1", port));
        client.heartbeatCheck();
        assertNotEquals(SocketProxyClient.STATE_CONNECT_SUCCESS, client.getState());
    }

    @Test
    public void repliesSplitOrMergedInReadsAllArrive() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0)) {
            SocketProxyClient client = connected(proxy);
            List<Integer> bodies = Collections.synchronizedList(new ArrayList<Integer>());
            client.sendData(101, new byte[0], (ret, msg) -> bodies.add(((NodeMessage) msg).getData().length));
            client.sendData(101, new byte[0], (ret, msg) -> bodies.add(((NodeMessage) msg).getData().length));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            ByteBuffer replies = ByteBuffer.allocate(2 * 16 + 10000 + 3);
            for (int body : new int[] {10000, 3}) {
                in.readInt();
                replies.putInt(16 + body).putInt(in.readInt()).putInt(0).putInt(101).put(new byte[body]);
                in.skipBytes(8);
            }
            socket.getOutputStream().write(replies.array()); // both in one write, the first larger than a read
            waitFor(() -> bodies.size() == 2);
            assertEquals(Arrays.asList(10000, 3), bodies);
            client.close();
        }
    }

    @Test
    public void requestLargerThanTheSocketBufferIsSentWhole() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0)) {
            SocketProxyClient client = connected(proxy);
            int size = 8 << 20;
            client.sendData(101, new byte[size], null);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            assertEquals(16 + size, in.readInt());
            in.readFully(new byte[12 + size]);
            client.close();
        }
    }

    @Test
    public void losingTheNetworkClosesTheConnection() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0)) {
            SocketProxyClient client = connected(proxy);
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            client.heartbeatCheck();
            assertEquals(-1, socket.getInputStream().read());
        }
    }
}
