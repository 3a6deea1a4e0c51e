// Stands in for the app's token server (TokenServerApi: POST token, form field phone_number):
// answers {"token": <JWT>} with an HS256 JWT for that phone number, signed with the stand-ins'
// secret, which the verification stand-in checks. Also holds the JWT signing and checking code.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class TokenServer implements HttpHandler {

    /** The app id written into every token; the verification stand-in accepts only this one. */
    static final String APP_ID = "prisadex-stand-in";
    /** How long a token lives, in seconds. */
    static final long TOKEN_SECONDS = 10 * 60;

    private final StandIns s;

    TokenServer(StandIns s) {
        this.s = s;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/token")) {
            StandIns.reply(exchange, 404, error("Not found"));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandIns.reply(exchange, 405, error("Method not allowed"));
            return;
        }
        JsonObject form = StandIns.body(exchange);
        String phone = form.has("phone_number") ? form.get("phone_number").getAsString().trim() : "";
        if (phone.isEmpty()) {
            StandIns.reply(exchange, 400, error("phone_number is required"));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("app_id", APP_ID);
        payload.addProperty("phone_number", phone);
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + TOKEN_SECONDS);
        JsonObject body = new JsonObject();
        body.addProperty("token", sign(s.secret(), payload));
        StandIns.reply(exchange, 200, body);
    }

    /** An HS256 JWT (header.payload.signature, base64url without padding) of this payload. */
    static String sign(byte[] secret, JsonObject payload) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        String signingInput = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        return signingInput + "." + encode(hmac(secret, signingInput));
    }

    /**
     * The payload of a JWT whose HS256 signature checks out with this secret, or null if the
     * token is malformed or its signature does not match. Expiry is left to the caller.
     */
    static JsonObject verify(byte[] secret, String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            JsonObject header = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!header.has("alg") || !"HS256".equals(header.get("alg").getAsString())) {
                return null;
            }
            byte[] expected = hmac(secret, parts[0] + "." + parts[1]);
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            return JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            // bad base64 or not a JSON object
            return null;
        }
    }

    private static byte[] hmac(byte[] secret, String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        return body;
    }
}
