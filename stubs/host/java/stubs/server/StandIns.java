// Stands in for every server the app talks to (its backend, the weather service, the phone
// verification service and its token server): one JDK HttpServer on 127.0.0.1 that mounts each
// stand-in, holds their shared seed data, logs every request and "sends" SMS by printing them.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandIns {

    private static final Gson GSON = new Gson();
    private static final String BODY_ATTRIBUTE = "stubs.server.body";
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final byte[] secret = new byte[32];
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    // phone -> every message delivered to it, oldest first
    private final Map<String, List<String>> messages = new LinkedHashMap<>();
    // path -> the HTTP status it answers with instead of its stand-in, as a failing server would
    private final Map<String, Integer> outages = new ConcurrentHashMap<>();

    private StandIns(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        new SecureRandom().nextBytes(secret);
        this.executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
    }

    /** Starts every stand-in on 127.0.0.1:port (0 = a free port) with fresh state. */
    public static StandIns start(int port) {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StandIns s = new StandIns(server, loadSeed());
            HttpHandler backend = new Backend(s);
            s.mount("/AppApi/", backend);
            s.mount("/Menu/", backend);
            s.mount("/images/", backend);
            s.mount("/data/2.5/", new Weather(s));
            s.mount("/json/sdk/", new Verification(s));
            s.mount("/token", new TokenServer(s));
            s.mount("/", exchange -> reply(exchange, 404, "Not found"));
            server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = StandIns.class.getResourceAsStream("/standins.json")) {
            if (in == null) {
                throw new IllegalStateException("standins.json is not on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
    }

    private void mount(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            exchange.setAttribute(BODY_ATTRIBUTE, body);
            exchange.setStreams(new ByteArrayInputStream(raw), null);
            String line = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + (body.isEmpty() ? "" : " " + body);
            requests.add(line);
            System.out.println("-> " + line);
            try {
                Integer outage = outages.get(exchange.getRequestURI().getPath());
                if (outage != null) {
                    reply(exchange, outage, "Server error");
                    return;
                }
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                if (exchange.getResponseCode() == -1) {
                    JsonObject error = new JsonObject();
                    error.addProperty("message", "Stand-in error: " + e);
                    reply(exchange, 500, error);
                }
            } finally {
                exchange.close();
            }
        });
    }

    public JsonObject data() {
        return data;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The key the token server and the verification service sign their tokens with. */
    byte[] secret() {
        return secret;
    }

    /** "Sends" an SMS: prints it and records it for lastSms/lastCode. */
    public void sms(String phone, String text) {
        deliver("SMS", phone, text);
    }

    /** Prints a message delivered to a phone by some channel (SMS, call) and records it. */
    synchronized void deliver(String channel, String phone, String text) {
        System.out.println(channel + " to " + phone + ": " + text);
        messages.computeIfAbsent(phone, p -> new ArrayList<>()).add(text);
    }

    /** The last message sent to this phone, or null if none. */
    public synchronized String lastSms(String phone) {
        List<String> list = messages.get(phone);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The last 4-digit code sent to this phone, or null if none. */
    public synchronized String lastCode(String phone) {
        List<String> list = messages.get(phone);
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Matcher m = CODE.matcher(list.get(i));
            if (m.find()) {
                return m.group();
            }
        }
        return null;
    }

    /** Makes one path (such as "/AppApi/Login") answer with this status, or, given 0, work again. */
    public void outage(String path, int status) {
        if (status == 0) {
            outages.remove(path);
        } else {
            outages.put(path, status);
        }
    }

    /** Every request so far, as "METHOD /path?query body". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Points the app's base URLs (read from system properties) at these stand-ins. */
    public void useForApp() {
        System.setProperty("prisadex.baseUrl", url());
        System.setProperty("prisadex.weatherUrl", url() + "data/2.5/");
        System.setProperty("prisadex.verificationUrl", "http://127.0.0.1:" + port());
        System.setProperty("prisadex.tokenServerUrl", url());
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandIns s = start(port);
        System.out.println("Stand-ins running at " + s.url());
        new CountDownLatch(1).await();
    }

    // ---- helpers for the handlers ----

    /** The request body as JSON; a form-encoded body becomes an object of strings. */
    static JsonObject body(HttpExchange exchange) throws IOException {
        Object cached = exchange.getAttribute(BODY_ATTRIBUTE);
        String body = cached != null ? (String) cached
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            JsonObject form = new JsonObject();
            decode(body).forEach(form::addProperty);
            return form;
        }
        if (body.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement parsed = JsonParser.parseString(body);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The URL query, decoded. */
    static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * Sends a reply: a String is sent as it is (as JSON if it looks like JSON), anything else is
     * written as JSON with Gson.
     */
    static void reply(HttpExchange exchange, int status, Object jsonOrString) throws IOException {
        String text;
        String type;
        if (jsonOrString instanceof String) {
            text = (String) jsonOrString;
            String t = text.trim();
            type = t.startsWith("{") || t.startsWith("[") ? "application/json"
                    : t.startsWith("<") ? "text/html" : "text/plain";
        } else {
            text = GSON.toJson(jsonOrString);
            type = "application/json";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
