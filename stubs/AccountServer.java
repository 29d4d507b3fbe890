// Stand-in for the account server, which can't be had here: a small HTTP server on a loopback
// port that serves the two endpoints the app calls, signin and identifyConnection. It is not the
// real server. Start: java stubs/AccountServer.java PORT EMAIL:PASSWORD [EMAIL:PASSWORD ...]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountServer {
    private final HttpServer server;
    private final Map<String, String> accounts;
    /** Sessions handed out by signin: enc to key. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public AccountServer(int port, Map<String, String> accounts) throws IOException {
        this.accounts = accounts;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/signin/", this::signin);
        server.createContext("/api/identifyConnection/", this::identifyConnection);
        server.start();
    }

    /** The address the app's ServerRequest.SERVER_ADDRESS setting takes. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void signin(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String email = field(body, "email");
        String password = email == null ? null : accounts.get(email);
        if (password == null || !password.equals(field(body, "password"))) {
            reply(exchange, 200, "{\"successfull\":false}");
            return;
        }
        String enc = UUID.randomUUID().toString();
        String key = UUID.randomUUID().toString();
        sessions.put(enc, key);
        reply(exchange, 200, "{\"successfull\":true,\"auth\":{\"enc\":\"" + enc + "\",\"key\":\"" + key + "\"}}");
    }

    /** Accepts a known session, the bearer enc with its key as "token", with a key and connectionId. */
    private void identifyConnection(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String bearer = exchange.getRequestHeaders().getFirst("Authorization");
        String key = bearer != null && bearer.startsWith("Bearer ") ? sessions.get(bearer.substring(7)) : null;
        if (key == null || !key.equals(field(body, "token")) || field(body, "key") == null
                || field(body, "connectionId") == null) {
            reply(exchange, 401, "{\"successfull\":false}");
            return;
        }
        System.out.println("connection " + field(body, "connectionId") + " identified");
        reply(exchange, 200, "{\"successfull\":true}");
    }

    /** A string or number member of a flat JSON object, unescaped, or null. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))").matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> accounts = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] account = args[i].split(":", 2);
            accounts.put(account[0], account[1]);
        }
        AccountServer server = new AccountServer(Integer.parseInt(args[0]), accounts);
        System.out.println("account server at " + server.address());
    }
}
