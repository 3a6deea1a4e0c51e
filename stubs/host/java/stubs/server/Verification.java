// Stands in for the phone verification service that the bundled SDK
// (com.twilio.verification.internal.api.VerificationApi) calls: start checks the token from the
// token server and sends a 4-digit code to its phone (printed, and readable through
// StandIns.lastCode), check compares the code and answers a signed verification token.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Verification implements HttpHandler {

    // Error codes as the SDK's VerificationApiManager maps them.
    static final int INVALID_TOKEN = 60101;
    static final int EXPIRED_TOKEN = 60086;
    static final int INVALID_PHONE = 60033;
    static final int INVALID_CODE = 60022;

    private static final Pattern CHECK = Pattern.compile("/json/sdk/verification/([^/]+)/check");
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{7,15}");

    private final StandIns s;
    private final SecureRandom random = new SecureRandom();
    // uuid -> the verification started under it
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();

    private static class Pending {
        final String phone;
        final String code;

        Pending(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    Verification(StandIns s) {
        this.s = s;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher check = CHECK.matcher(path);
        if (path.equals("/json/sdk/verification/start")) {
            if (!"POST".equals(method)) {
                StandIns.reply(exchange, 405, message("Method not allowed"));
                return;
            }
            start(exchange);
        } else if (check.matches()) {
            if (!"GET".equals(method)) {
                StandIns.reply(exchange, 405, message("Method not allowed"));
                return;
            }
            check(exchange, check.group(1));
        } else {
            StandIns.reply(exchange, 404, message("Not found"));
        }
    }

    private void start(HttpExchange exchange) throws IOException {
        JsonObject form = StandIns.body(exchange);
        String token = form.has("authentication_token") ? form.get("authentication_token").getAsString() : null;
        JsonObject claims = claims(exchange, token);
        if (claims == null) {
            return;
        }
        String phone = claims.has("phone_number") ? claims.get("phone_number").getAsString() : "";
        if (!PHONE.matcher(phone).matches()) {
            StandIns.reply(exchange, 400, error(INVALID_PHONE, "Invalid phone number"));
            return;
        }
        String via = form.has("via") ? form.get("via").getAsString() : "";
        if (!via.equals("sms") && !via.equals("call")) {
            // no error_code: the SDK reports the message as a generic error
            StandIns.reply(exchange, 400, message("Invalid via: " + via));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        String uuid = UUID.randomUUID().toString();
        pending.put(uuid, new Pending(phone, code));
        if (via.equals("sms")) {
            s.sms(phone, "Your verification code is " + code);
        } else {
            s.deliver("CALL", phone, "Your verification code is " + code);
        }
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid);
        body.addProperty("message", "Verification code sent via " + via + ".");
        body.addProperty("success", true);
        StandIns.reply(exchange, 200, body);
    }

    private void check(HttpExchange exchange, String uuid) throws IOException {
        Map<String, String> q = StandIns.query(exchange);
        JsonObject claims = claims(exchange, q.get("authentication_token"));
        if (claims == null) {
            return;
        }
        Pending p = pending.get(uuid);
        if (p == null) {
            StandIns.reply(exchange, 404, error(INVALID_TOKEN, "No verification started with this token"));
            return;
        }
        String phone = claims.has("phone_number") ? claims.get("phone_number").getAsString() : "";
        if (!p.phone.equals(phone)) {
            StandIns.reply(exchange, 401, error(INVALID_TOKEN, "The token is not for this verification"));
            return;
        }
        if (!p.code.equals(q.get("verification_code"))) {
            StandIns.reply(exchange, 401, error(INVALID_CODE, "Verification code is incorrect"));
            return;
        }
        // a code is good for one successful check
        pending.remove(uuid);
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("phone_number", p.phone);
        payload.addProperty("uuid", uuid);
        payload.addProperty("verified", true);
        payload.addProperty("iat", now);
        JsonObject body = new JsonObject();
        body.addProperty("verification_token", TokenServer.sign(s.secret(), payload));
        body.addProperty("success", true);
        StandIns.reply(exchange, 200, body);
    }

    /**
     * The claims of a valid, unexpired token from the token server; otherwise replies with the
     * matching error and returns null.
     */
    private JsonObject claims(HttpExchange exchange, String token) throws IOException {
        JsonObject claims = TokenServer.verify(s.secret(), token);
        if (claims == null || !claims.has("app_id")
                || !TokenServer.APP_ID.equals(claims.get("app_id").getAsString())
                || !claims.has("exp")) {
            StandIns.reply(exchange, 401, error(INVALID_TOKEN, "Invalid authentication token"));
            return null;
        }
        if (claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            StandIns.reply(exchange, 401, error(EXPIRED_TOKEN, "Authentication token expired"));
            return null;
        }
        return claims;
    }

    private static JsonObject error(int code, String text) {
        JsonObject body = message(text);
        body.addProperty("error_code", code);
        return body;
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        body.addProperty("success", false);
        return body;
    }
}
