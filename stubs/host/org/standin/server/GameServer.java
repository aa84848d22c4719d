/*
 * Stand-in for the game's account, log and pay server, which is not rebuilt here. It listens on
 * this machine only (127.0.0.1) and answers the paths that the SDK's AccountApiImpl, LogApiImpl and
 * PayApiImpl post, with JSON replies carrying "code" (0 is success) and "message" plus the fields the
 * SDK reads. Accounts and channel logins live in memory and are gone when it stops. No payment is
 * ever made: an order only gets an id and the order's fields to hand to a pay client. It prints one
 * line per request so a user can see what reached it.
 */
package org.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer implements HttpHandler {

    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(10001);
    /** login account -> account */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** channel label + "/" + open id (or code when there is no open id) -> login account */
    private final Map<String, String> channelAccounts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> lastRequests = new ConcurrentHashMap<>();

    private static class Account {
        String loginAccount;
        String password;
        String accountId;
    }

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
    }

    public static GameServer start(int port) {
        try {
            GameServer gameServer = new GameServer(port);
            gameServer.server.start();
            System.out.println("[GameServer] listening on 127.0.0.1:" + port);
            return gameServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The parameters of the last request posted to a path, or null when none came. */
    public Map<String, Object> lastRequest(String path) {
        return lastRequests.get(path);
    }


    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> reply;
        try {
            String body = readAll(exchange.getRequestBody());
            Map<String, Object> params = toMap(new JSONObject(body.trim().isEmpty() ? "{}" : body));
            lastRequests.put(path, params);
            System.out.println("[GameServer] " + exchange.getRequestMethod() + " " + path + " " + describe(params));
            reply = answer(path, params);
        } catch (JSONException e) {
            System.out.println("[GameServer] " + exchange.getRequestMethod() + " " + path + " (body is not a JSON object)");
            reply = error(1000, "bad request: " + e.getMessage());
        }
        System.out.println("[GameServer]   -> code=" + reply.get("code") + " " + reply.get("message"));
        byte[] out = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(Integer.valueOf(404).equals(reply.get("code")) ? 404 : 200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private Map<String, Object> answer(String path, Map<String, Object> p) {
        switch (path) {
            case "/guest_register":
                return guestRegister();
            case "/login":
                return login(str(p, "login_account"), str(p, "password"));
            case "/register":
                return register(str(p, "login_account"), str(p, "password"));
            case "/change_password":
                return changePassword(str(p, "login_account"), str(p, "password"), str(p, "new_password"));
            case "/other_login_v1":
                return otherLogin(str(p, "channel_label"), str(p, "open_id"), str(p, "code"));
            case "/api/logs/init":
                return log(p);
            case "/szSDK/get_order_id":
                return sdkOrder(p);
            case "/uc/get_order_id":
                return ucOrder(p);
            default:
                return error(404, "no such path: " + path);
        }
    }

    private Map<String, Object> guestRegister() {
        String id = String.valueOf(nextId.getAndIncrement());
        Account account = newAccount(id, "guest" + id, randomString(8));
        Map<String, Object> reply = loggedIn(account, "guest account created");
        reply.put("PASSWORD", account.password);
        return reply;
    }

    private Map<String, Object> login(String name, String password) {
        Account account = accounts.get(name);
        if (account == null) {
            return error(1002, "account does not exist");
        }
        if (!account.password.equals(password)) {
            return error(1003, "wrong password");
        }
        return loggedIn(account, "login success");
    }

    private Map<String, Object> register(String name, String password) {
        if (name.isEmpty() || password.isEmpty()) {
            return error(1001, "login_account and password are required");
        }
        synchronized (accounts) {
            if (accounts.containsKey(name)) {
                return error(1004, "account already exists");
            }
            return loggedIn(newAccount(String.valueOf(nextId.getAndIncrement()), name, password), "register success");
        }
    }

    private Map<String, Object> changePassword(String name, String oldPassword, String newPassword) {
        Account account = accounts.get(name);
        if (account == null) {
            return error(1002, "account does not exist");
        }
        if (!account.password.equals(oldPassword)) {
            return error(1003, "wrong password");
        }
        if (newPassword.isEmpty()) {
            return error(1001, "new_password is required");
        }
        account.password = newPassword;
        return ok("password changed");
    }

    private Map<String, Object> otherLogin(String channel, String openId, String code) {
        String channelUser = openId.isEmpty() ? code : openId;
        if (channel.isEmpty() || channelUser.isEmpty()) {
            return error(1001, "channel_label and open_id or code are required");
        }
        String key = channel + "/" + channelUser;
        synchronized (channelAccounts) {
            String name = channelAccounts.get(key);
            if (name == null) {
                String id = String.valueOf(nextId.getAndIncrement());
                name = channel.toLowerCase() + "_" + id;
                newAccount(id, name, randomString(8));
                channelAccounts.put(key, name);
            }
            return loggedIn(accounts.get(name), "login success");
        }
    }

    private Map<String, Object> log(Map<String, Object> p) {
        if (str(p, "logType").isEmpty()) {
            return error(1001, "logType is required");
        }
        return ok("log recorded");
    }

    private Map<String, Object> sdkOrder(Map<String, Object> p) {
        String orderId = newOrderId(p);
        if (orderId == null) {
            return orderError(p);
        }
        String orderStr = "order_id=" + orderId + "&total_fee=" + URLEncoder.encode(str(p, "total_fee"), StandardCharsets.UTF_8)
                + "&subject=" + URLEncoder.encode(str(p, "product_name"), StandardCharsets.UTF_8);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", orderId);
        data.put("sz_signstr", orderStr);
        Map<String, Object> reply = ok("order created");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> ucOrder(Map<String, Object> p) {
        String orderId = newOrderId(p);
        if (orderId == null) {
            return orderError(p);
        }
        Map<String, Object> signData = new LinkedHashMap<>();
        signData.put("accountId", accounts.get(str(p, "login_account")).accountId);
        signData.put("amount", str(p, "total_fee"));
        signData.put("callbackInfo", str(p, "cp_order_id"));
        signData.put("cpOrderId", orderId);
        signData.put("notifyUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/uc/notify");
        signData.put("sign", "");
        signData.put("signType", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", orderId);
        data.put("sign_data", signData);
        Map<String, Object> reply = ok("order created");
        reply.put("data", data);
        return reply;
    }

    /** The id of a new unpaid order, or null when its account or amount is missing. */
    private String newOrderId(Map<String, Object> p) {
        if (!accounts.containsKey(str(p, "login_account")) || str(p, "total_fee").isEmpty()) {
            return null;
        }
        return "SZ" + System.currentTimeMillis() + nextId.getAndIncrement();
    }

    private Map<String, Object> orderError(Map<String, Object> p) {
        if (!accounts.containsKey(str(p, "login_account"))) {
            return error(1002, "account does not exist");
        }
        return error(1001, "total_fee is required");
    }

    private Account newAccount(String accountId, String name, String password) {
        Account account = new Account();
        account.loginAccount = name;
        account.password = password;
        account.accountId = accountId;
        accounts.put(name, account);
        return account;
    }

    private Map<String, Object> loggedIn(Account account, String message) {
        Map<String, Object> reply = ok(message);
        reply.put("LOGIN_ACCOUNT", account.loginAccount);
        reply.put("SESSION_ID", randomString(24));
        reply.put("accountId", account.accountId);
        return reply;
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    private String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    private static String str(Map<String, Object> p, String key) {
        Object value = p.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String describe(Map<String, Object> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : p.entrySet()) {
            boolean secret = e.getKey().toLowerCase().contains("password");
            sb.append(e.getKey()).append('=').append(secret ? "***" : e.getValue()).append(' ');
        }
        return sb.toString().trim();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, Object> toMap(JSONObject o) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, o.opt(key));
        }
        return map;
    }
}
