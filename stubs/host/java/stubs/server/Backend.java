// Stands in for the app's backend server (the AppApi/* and Menu/* endpoints that the Retrofit
// interfaces call, and the images its promotion, menu and inbox URLs point at): members,
// passwords, sessions, OTP codes sent by SMS, bean points and their batches, rewards and vouchers,
// counter scans, transactions, bean history, inbox and profiles, all held in memory in
// StandIns.data(), seeded from standins.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend implements HttpHandler {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE_DAY = Pattern.compile("@today(?:([+-])(\\d+))?");
    private static final Pattern TRAILING_DIGITS = Pattern.compile("(\\d+)$");
    private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    private static final int PAGE_SIZE = 10;
    private static final int VOUCHER_DAYS = 30;
    // The keys of the app's UserInfoData, in the order GetInfo sends them.
    private static final String[] PROFILE_KEYS = {"FullName", "CountryCode", "PhoneNumber", "Email",
            "Gender", "Occupation", "Address", "DOB", "IdentityCard", "IsHandle", "CustomerID", "ShopID",
            "SmsSub", "EmailSub", "IsEmployee", "Bean"};

    private final StandIns s;
    // All state lives here (shared with tests through s.data()).
    private final JsonObject d;
    private final SecureRandom random = new SecureRandom();

    public Backend(StandIns s) {
        this.s = s;
        this.d = s.data();
        synchronized (d) {
            resolveDates(d);
            for (String list : new String[]{"members", "rewards", "vouchers", "transactions", "inbox",
                    "scanCodes", "promotions", "menu", "devices"}) {
                array(list);
            }
            for (String map : new String[]{"images", "sessions", "otps", "verified"}) {
                object(map);
            }
        }
    }

    /** Whether a session token made by Login is still open (Logout ends it). */
    public boolean sessionActive(String token) {
        synchronized (d) {
            return token != null && object("sessions").has(token);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.startsWith("/images/")) {
            image(ex, path.substring("/images/".length()));
            return;
        }
        String name;
        boolean menu = path.startsWith("/Menu/");
        if (menu) {
            name = path.substring("/Menu/".length());
        } else if (path.startsWith("/AppApi/")) {
            name = path.substring("/AppApi/".length());
        } else {
            StandIns.reply(ex, 404, result(false, "Not found"));
            return;
        }
        boolean get = isGet(name, menu);
        boolean post = !menu && isPost(name);
        if (!get && !post) {
            StandIns.reply(ex, 404, result(false, "Not found"));
            return;
        }
        if (!method.equals(get ? "GET" : "POST")) {
            StandIns.reply(ex, 405, result(false, "Method not allowed"));
            return;
        }
        Map<String, String> q = get ? StandIns.query(ex) : null;
        JsonObject b = post ? StandIns.body(ex) : null;
        Reply r;
        synchronized (d) {
            r = get ? doGet(name, q) : doPost(name, b);
        }
        StandIns.reply(ex, r.code, r.body);
    }

    // ---- routing ----

    private static boolean isGet(String name, boolean menu) {
        if (menu) {
            return name.equals("GetMenuItem");
        }
        return Set.of("GetInfo", "GetPromotions", "GetBeanRewards", "RewardLogs", "GetTransaction",
                "GetTransactionDetail", "GetBeanDetails", "GetExpiredBeans", "BeanHistory").contains(name);
    }

    private static boolean isPost(String name) {
        return Set.of("CheckVersion", "DeviceInfo", "CheckPhonePassword", "Login", "ForgetPassword",
                "RequestOTP", "VerifyOTP", "RegisterV2", "CheckPassword", "NewPassword", "UpdatePassword",
                "CheckPhone", "UpdateProfile", "FirebaseToken", "ScanInfo", "ScanCode", "ClaimVoucher",
                "Inbox", "InboxDetail", "Logout").contains(name);
    }

    private Reply doGet(String name, Map<String, String> q) {
        switch (name) {
            case "GetInfo": return getInfo(q.get("cardID"));
            case "GetPromotions": return ok(promotions());
            case "GetBeanRewards": return ok(beanRewards());
            case "RewardLogs": return ok(rewardLogs(q.get("cardID")));
            case "GetTransaction": return ok(transactions(q.get("cardID"), q.get("count")));
            case "GetTransactionDetail": return ok(transactionDetail(q.get("docNo")));
            case "GetBeanDetails": return beanDetails(q.get("logNo"));
            case "GetExpiredBeans": return expiredBeans(q.get("logNo"));
            case "BeanHistory": return ok(beanHistory(q.get("CustomerCardID")));
            case "GetMenuItem": return ok(menu());
            default: throw new IllegalStateException(name);
        }
    }

    private Reply doPost(String name, JsonObject b) {
        switch (name) {
            case "CheckVersion": return ok(checkVersion(b));
            case "DeviceInfo": return ok(deviceInfo(b));
            case "CheckPhonePassword": return ok(checkPhonePassword(b));
            case "Login": return ok(login(b));
            case "ForgetPassword": return ok(forgetPassword(b));
            case "RequestOTP": return ok(requestOtp(b));
            case "VerifyOTP": return ok(verifyOtp(b));
            case "RegisterV2": return ok(register(b));
            case "CheckPassword": return ok(checkPassword(b));
            case "NewPassword": return ok(newPassword(b));
            case "UpdatePassword": return ok(updatePassword(b));
            case "CheckPhone": return ok(checkPhone(b));
            case "UpdateProfile": return ok(updateProfile(b));
            case "FirebaseToken": return ok(firebaseToken(b));
            case "ScanInfo": return ok(scanInfo(b));
            case "ScanCode": return ok(scanCode(b));
            case "ClaimVoucher": return ok(claimVoucher(b));
            case "Inbox": return ok(inbox(b));
            case "InboxDetail": return inboxDetail(b);
            case "Logout": return ok(logout(b));
            default: throw new IllegalStateException(name);
        }
    }

    // ---- start: version and device ----

    private JsonObject checkVersion(JsonObject b) {
        String min = str(d, "minVersion");
        String version = str(b, "version");
        if (min != null && compareVersions(version, min) < 0) {
            return result(false, "This version of the app is no longer supported. Please update to version "
                    + min + " or later to continue.");
        }
        return result(true, "Version is up to date");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int r = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != r) {
                return Integer.compare(p, r);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        Matcher m = Pattern.compile("^\\d+").matcher(part.trim());
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    private JsonObject deviceInfo(JsonObject b) {
        JsonObject device = b.deepCopy();
        device.addProperty("received", LocalDateTime.now().format(STAMP));
        array("devices").add(device);
        JsonObject r = result(true, "Device info saved");
        for (String key : new String[]{"app_version", "cbcrmid", "device_name", "device_manufacturer",
                "android_version"}) {
            r.add(key, b.has(key) ? b.get(key) : JsonNull.INSTANCE);
        }
        return r;
    }

    // ---- membership, log in, passwords ----

    private JsonObject checkPhonePassword(JsonObject b) {
        String phone = str(b, "Phone");
        if (phone == null || phone.length() != 7) {
            return result("false", "Invalid Phone No. Length");
        }
        if (!phone.matches("\\d{7}")) {
            return result("false", "Invalid Phone No.");
        }
        JsonObject m = memberByPhone(phone);
        if (m == null) {
            return result("false", "Member not found");
        }
        if (!hasPassword(m)) {
            return result("false", "Blank");
        }
        return result("true", "Member found");
    }

    private JsonObject login(JsonObject b) {
        JsonObject m = memberByPhone(str(b, "Phone"));
        String password = str(b, "Password");
        if (m == null || !hasPassword(m) || !str(m, "Password").equals(password)) {
            if (m != null && !hasPassword(m)) {
                return result(false, "No password has been set for this number. Please set your password first.");
            }
            return result(false, "Invalid phone number or password.");
        }
        String token = newToken();
        object("sessions").addProperty(token, str(m, "CardID"));
        JsonObject r = result(true, "Login successful");
        JsonObject data = new JsonObject();
        data.addProperty("CardID", str(m, "CardID"));
        data.addProperty("Token", token);
        r.add("data", data);
        return r;
    }

    private JsonObject logout(JsonObject b) {
        String token = str(b, "token");
        String card = str(b, "crmid");
        JsonObject sessions = object("sessions");
        if (token != null && sessions.has(token) && str(sessions, token).equals(card)) {
            sessions.remove(token);
            return result("true", "You have been logged out.");
        }
        return result("false", "No active session was found.");
    }

    private JsonObject forgetPassword(JsonObject b) {
        String phone = str(b, "Phone");
        JsonObject m = memberByPhone(phone);
        if (m == null) {
            return result(false, "Member not found");
        }
        // No run of 4 digits, so the SMS is never taken for a verification code.
        StringBuilder temp = new StringBuilder();
        while (temp.length() == 0 || Pattern.compile("\\d{4}").matcher(temp).find()) {
            temp.setLength(0);
            for (int i = 0; i < 8; i++) {
                temp.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
            }
        }
        m.addProperty("Password", temp.toString());
        s.sms(phone, "Your temporary password is " + temp);
        return result(true, "Temporary password have been sent.");
    }

    private JsonObject checkPassword(JsonObject b) {
        JsonObject m = memberByCard(str(b, "CardID"));
        if (m == null) {
            return result("error", "Member not found");
        }
        return hasPassword(m) ? result("true", "Password already set") : result("false", "Password not set");
    }

    private JsonObject newPassword(JsonObject b) {
        JsonObject m = memberByPhone(str(b, "Phone"));
        String password = str(b, "NewPassword");
        if (m == null) {
            return result("false", "Member not found");
        }
        if (hasPassword(m)) {
            return result("false", "A password has already been set for this member.");
        }
        if (password == null || password.isEmpty()) {
            return result("false", "Password is empty");
        }
        m.addProperty("Password", password);
        JsonObject r = result("true", "Password has been set.");
        r.addProperty("data", str(m, "CardID"));
        return r;
    }

    private JsonObject updatePassword(JsonObject b) {
        JsonObject m = memberByCard(str(b, "CardID"));
        String oldPassword = str(b, "OldPassword");
        String newPassword = str(b, "NewPassword");
        if (m == null) {
            return result("false", "Member not found");
        }
        if (!hasPassword(m) || !str(m, "Password").equals(oldPassword)) {
            return result("false", "Your old password is incorrect.");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return result("false", "Password is empty");
        }
        m.addProperty("Password", newPassword);
        return result("true", "Password has been updated.");
    }

    // ---- OTP codes and sign-up ----

    private JsonObject requestOtp(JsonObject b) {
        String type = str(b, "Type");
        String phone = str(b, "Phone");
        if (phone == null || phone.isEmpty()) {
            return result(false, "Phone number is required.");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return result(false, "Invalid verification type.");
        }
        String code = String.format("%04d", random.nextInt(10000));
        object("otps").addProperty(phone + "|" + type, code);
        s.sms(phone, "Your verification code is " + code);
        return result(true, "Verification code sent");
    }

    private JsonObject verifyOtp(JsonObject b) {
        String type = str(b, "Type");
        String phone = str(b, "Phone");
        String code = str(b, "Code");
        JsonObject otps = object("otps");
        if (!"1".equals(type) && !"2".equals(type)) {
            return result(false, "Invalid verification type.");
        }
        String key = phone + "|" + type;
        if (phone != null && code != null && otps.has(key) && str(otps, key).equals(code)) {
            otps.remove(key);
            object("verified").addProperty(key, true);
            return result(true, "Phone number verified");
        }
        return result(false, "Your pin is incorrect.");
    }

    /** Uses up a verification of this phone for this OTP type; false if there was none. */
    private boolean takeVerified(String phone, String type) {
        return object("verified").remove(phone + "|" + type) != null;
    }

    private JsonObject register(JsonObject b) {
        String ic = blankToNull(str(b, "IdentityCard"));
        String phone = str(b, "PhoneNumber");
        String email = str(b, "Email");
        for (JsonObject m : members()) {
            if (ic != null && ic.equalsIgnoreCase(str(m, "IdentityCard"))) {
                return result("false", "Identity card has been used");
            }
        }
        if (phone != null && memberByPhone(phone) != null) {
            return result("false", "Phone has been used");
        }
        if (email != null && !email.isEmpty() && memberByEmail(email) != null) {
            return result("false", "Email has been used");
        }
        for (String key : new String[]{"FullName", "PhoneNumber", "Email", "Password", "DOB", "Gender"}) {
            if (blankToNull(str(b, key)) == null) {
                return result("false", "Reg failed");
            }
        }
        if (!phone.matches("\\d{7}") || !takeVerified(phone, "1")) {
            return result("false", "Reg failed");
        }
        JsonObject m = new JsonObject();
        m.addProperty("CardID", nextCardId());
        m.addProperty("CustomerID", nextNumber(array("members"), "CustomerID", 1000));
        m.addProperty("ShopID", intOr(str(b, "ShopID"), 1));
        m.addProperty("FullName", str(b, "FullName").trim());
        m.addProperty("CountryCode", orDefault(str(b, "CountryCode"), "673"));
        m.addProperty("PhoneNumber", phone);
        m.addProperty("Email", email.trim());
        m.addProperty("Gender", genderCode(str(b, "Gender")));
        m.addProperty("Occupation", orDefault(str(b, "Occupation"), ""));
        m.addProperty("Address", orDefault(str(b, "Address"), ""));
        m.addProperty("DOB", str(b, "DOB"));
        m.addProperty("IdentityCard", ic);
        m.addProperty("IsHandle", String.valueOf(Boolean.parseBoolean(str(b, "IsHandle"))));
        m.addProperty("SmsSub", "1".equals(str(b, "SmsSub")) ? 1 : 0);
        m.addProperty("EmailSub", "1".equals(str(b, "EmailSub")) ? 1 : 0);
        m.addProperty("IsEmployee", false);
        m.addProperty("Bean", 0);
        m.addProperty("Password", str(b, "Password"));
        m.add("batches", new JsonArray());
        m.add("redeems", new JsonArray());
        array("members").add(m);
        return result("true", "Ok");
    }

    private static String genderCode(String gender) {
        String g = gender.trim().toUpperCase();
        if (g.equals("M") || g.startsWith("MALE")) {
            return "M";
        }
        if (g.equals("F") || g.startsWith("FEMALE")) {
            return "F";
        }
        return "R";
    }

    private String nextCardId() {
        int max = 0;
        for (JsonObject m : members()) {
            String card = str(m, "CardID");
            if (card != null && card.startsWith("CB100")) {
                max = Math.max(max, intOr(card.substring(5), 0));
            }
        }
        return "CB100" + String.format("%05d", max + 1);
    }

    // ---- profile ----

    private Reply getInfo(String card) {
        JsonObject m = memberByCard(card);
        if (m == null) {
            return new Reply(404, result(false, "Member not found"));
        }
        JsonObject r = result(true, "OK");
        JsonObject data = new JsonObject();
        for (String key : PROFILE_KEYS) {
            data.add(key, m.has(key) ? m.get(key) : JsonNull.INSTANCE);
        }
        r.add("data", data);
        return ok(r);
    }

    private JsonObject checkPhone(JsonObject b) {
        String phone = str(b, "Phone");
        int customer = intOr(str(b, "CustomerID"), -1);
        if (phone == null || !phone.matches("\\d{7}")) {
            return result(false, "Invalid Phone No.");
        }
        JsonObject holder = memberByPhone(phone);
        if (holder != null && intOr(str(holder, "CustomerID"), -2) != customer) {
            return result(false, "This phone number is already used by another member.");
        }
        return result(true, "Phone number can be used");
    }

    private JsonObject updateProfile(JsonObject b) {
        JsonObject m = memberByCustomerId(intOr(str(b, "CustomerID"), -1));
        if (m == null) {
            return result("false", "Member not found");
        }
        String phone = str(b, "PhoneNumber");
        String email = blankToNull(str(b, "Email"));
        String ic = blankToNull(str(b, "IdentityCard"));
        if (phone == null || !phone.matches("\\d{7}")) {
            return result("false", "Invalid Phone No.");
        }
        JsonObject phoneHolder = memberByPhone(phone);
        if (phoneHolder != null && phoneHolder != m) {
            return result("false", "Phone has been used");
        }
        JsonObject emailHolder = email == null ? null : memberByEmail(email);
        if (emailHolder != null && emailHolder != m) {
            return result("false", "Email has been used");
        }
        for (JsonObject other : members()) {
            if (other != m && ic != null && ic.equalsIgnoreCase(str(other, "IdentityCard"))) {
                return result("false", "Identity card has been used");
            }
        }
        if (blankToNull(str(b, "FullName")) == null) {
            return result("false", "Please enter your name.");
        }
        if (!takeVerified(phone, "2")) {
            return result("false", "Please verify your phone number with the PIN sent to it.");
        }
        m.addProperty("PhoneNumber", phone);
        m.addProperty("Email", email == null ? "" : email);
        m.addProperty("FullName", str(b, "FullName").trim());
        m.addProperty("DOB", orDefault(blankToNull(str(b, "DOB")), str(m, "DOB")));
        m.addProperty("IdentityCard", ic);
        m.addProperty("IsHandle", String.valueOf(Boolean.parseBoolean(str(b, "IsHandle"))));
        m.addProperty("Address", orDefault(blankToNull(str(b, "Address")), ""));
        m.addProperty("Gender", genderCode(orDefault(str(b, "Gender"), "R")));
        m.addProperty("Occupation", orDefault(blankToNull(str(b, "Occupation")), ""));
        m.addProperty("CountryCode", orDefault(blankToNull(str(b, "CountryCode")), "673"));
        m.addProperty("SmsSub", intOr(str(b, "SmsSub"), 0) == 1 ? 1 : 0);
        m.addProperty("EmailSub", intOr(str(b, "EmailSub"), 0) == 1 ? 1 : 0);
        return result("true", "Profile has been updated successfully.");
    }

    private JsonObject firebaseToken(JsonObject b) {
        JsonObject m = memberByCard(str(b, "CardID"));
        String token = str(b, "FirebaseToken");
        if (m == null) {
            return result("false", "Member not found");
        }
        if (token == null || token.isEmpty()) {
            return result("false", "Token is empty");
        }
        m.addProperty("FirebaseToken", token);
        return result("true", "Token saved");
    }

    // ---- home: promotions, rewards, vouchers ----

    private JsonObject promotions() {
        JsonArray data = new JsonArray();
        for (JsonElement e : array("promotions")) {
            JsonObject p = new JsonObject();
            p.addProperty("PromotionImg", absolute(str(e.getAsJsonObject(), "PromotionImg")));
            data.add(p);
        }
        return list(data, "Promotions", "No promotions");
    }

    private JsonObject beanRewards() {
        JsonArray data = new JsonArray();
        for (JsonElement e : array("rewards")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("RewardID", r.get("RewardID").getAsInt());
            out.add("RewardName", r.get("RewardName"));
            out.add("RewardValue", r.get("RewardValue"));
            out.addProperty("Condition", str(r, "Condition"));
            data.add(out);
        }
        return list(data, "Rewards", "No rewards available");
    }

    private JsonObject claimVoucher(JsonObject b) {
        JsonObject m = memberByCard(str(b, "cardID"));
        int id = intOr(str(b, "ID"), -1);
        if (m == null) {
            return result("false", "Member not found");
        }
        JsonObject reward = null;
        for (JsonElement e : array("rewards")) {
            if (e.getAsJsonObject().get("RewardID").getAsInt() == id) {
                reward = e.getAsJsonObject();
            }
        }
        if (reward == null) {
            return result("false", "Reward not found");
        }
        int cost = (int) Double.parseDouble(str(reward, "Condition"));
        if (bean(m) < cost) {
            return result("false", "You do not have enough points to claim this reward.");
        }
        spend(m, cost);
        LocalDateTime now = LocalDateTime.now();
        JsonObject v = new JsonObject();
        v.addProperty("ID", nextNumber(array("vouchers"), "ID", 5000));
        v.addProperty("CardID", str(m, "CardID"));
        v.addProperty("RewardID", id);
        v.add("RewardName", reward.get("RewardName"));
        v.add("RewardValue", reward.get("RewardValue"));
        v.addProperty("ExpireDate", now.toLocalDate().plusDays(VOUCHER_DAYS).format(DAY));
        v.addProperty("Status", 1);
        v.addProperty("Result", "Created at " + now.format(STAMP));
        array("vouchers").add(v);
        return result("true", "You have claimed " + str(reward, "RewardName") + ".");
    }

    private JsonObject rewardLogs(String card) {
        JsonObject m = memberByCard(card);
        JsonArray data = new JsonArray();
        if (m != null) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : array("vouchers")) {
                if (card.equals(str(e.getAsJsonObject(), "CardID"))) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort(Comparator.comparingInt((JsonObject v) -> v.get("ID").getAsInt()).reversed());
            for (JsonObject v : mine) {
                JsonObject out = new JsonObject();
                for (String key : new String[]{"ID", "RewardName", "RewardValue", "ExpireDate", "Status", "Result"}) {
                    out.add(key, v.get(key));
                }
                data.add(out);
            }
        }
        JsonObject r = list(data, "Vouchers", m == null ? "Member not found" : "No vouchers");
        r.addProperty("Status", data.size() > 0);
        return r;
    }

    // ---- scanning at the counter ----

    private JsonObject scanInfo(JsonObject b) {
        JsonObject m = memberByCard(str(b, "CardID"));
        JsonObject item = scanCode(str(b, "Code"));
        JsonObject r;
        if (m == null) {
            r = result(false, "Member not found");
            r.addProperty("name", "Unknown member");
        } else if (item == null) {
            r = result(false, "This code is not valid. Please ask the counter for a new code.");
            r.addProperty("name", "Unknown code");
        } else {
            int required = item.get("requiredPoints").getAsInt();
            boolean enough = bean(m) >= required;
            r = result(true, enough ? "Confirm to use your points" : "You do not have enough points");
            r.addProperty("name", str(item, "name"));
            r.addProperty("requiredPoints", String.valueOf(required));
            r.addProperty("customerPoints", String.valueOf(bean(m)));
            r.addProperty("eligibility", enough);
        }
        return r;
    }

    private JsonObject scanCode(JsonObject b) {
        JsonObject m = memberByCard(str(b, "CardID"));
        JsonObject item = scanCode(str(b, "Code"));
        if (m == null) {
            return result(false, "Member not found");
        }
        if (item == null) {
            return result(false, "This code is not valid.");
        }
        int required = item.get("requiredPoints").getAsInt();
        if (bean(m) < required) {
            return result(false, "You do not have enough points for " + str(item, "name") + ".");
        }
        spend(m, required);
        double price = item.has("price") ? item.get("price").getAsDouble() : 0;
        JsonObject t = new JsonObject();
        String docNo = nextDocNo("RDM");
        t.addProperty("DocNo", docNo);
        t.addProperty("CardID", str(m, "CardID"));
        t.addProperty("DocType", "Redeem");
        t.addProperty("DocDate", LocalDate.now().format(DAY));
        t.addProperty("Amount", price);
        t.addProperty("NetAmount", price);
        t.addProperty("Bean", -required);
        JsonArray items = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("ItemCode", orDefault(str(item, "ItemCode"), str(item, "Code")));
        line.addProperty("ItemDesc", str(item, "name"));
        line.addProperty("QuantityWhole", 1);
        line.addProperty("WholeSellingPrice", price);
        items.add(line);
        t.add("items", items);
        array("transactions").add(t);
        JsonObject r = result(true, str(item, "name") + " redeemed with " + required + " points.");
        r.addProperty("data", docNo);
        return r;
    }

    private JsonObject scanCode(String code) {
        if (code == null) {
            return null;
        }
        for (JsonElement e : array("scanCodes")) {
            if (code.trim().equals(str(e.getAsJsonObject(), "Code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- transactions ----

    private JsonObject transactions(String card, String count) {
        JsonObject m = memberByCard(card);
        List<JsonObject> mine = m == null ? new ArrayList<>() : transactionsOf(card);
        if (count != null) {
            int page = intOr(count, 1);
            int from = Math.max(0, (page - 1) * PAGE_SIZE);
            mine = from >= mine.size() || page < 1 ? new ArrayList<>()
                    : mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE));
        }
        if (mine.isEmpty()) {
            JsonObject r = result(false, m == null ? "Member not found" : "No transactions found");
            r.add("data", JsonNull.INSTANCE);
            return r;
        }
        JsonArray data = new JsonArray();
        for (JsonObject t : mine) {
            JsonObject out = new JsonObject();
            for (String key : new String[]{"DocNo", "DocType", "DocDate", "Amount", "NetAmount", "Bean"}) {
                out.add(key, t.get(key));
            }
            data.add(out);
        }
        JsonObject r = result(true, "Transactions");
        r.add("data", data);
        return r;
    }

    /** The member's transactions, newest first. */
    private List<JsonObject> transactionsOf(String card) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : array("transactions")) {
            if (card.equals(str(e.getAsJsonObject(), "CardID"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort(Comparator.comparing((JsonObject t) -> str(t, "DocDate"))
                .thenComparingLong(t -> trailingNumber(str(t, "DocNo"))).reversed());
        return mine;
    }

    private JsonObject transactionDetail(String docNo) {
        JsonObject t = transaction(docNo);
        JsonArray data = new JsonArray();
        if (t != null && t.has("items")) {
            for (JsonElement e : t.getAsJsonArray("items")) {
                JsonObject out = e.getAsJsonObject().deepCopy();
                out.addProperty("DocNo", docNo);
                data.add(out);
            }
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.addProperty("message", t == null ? "Transaction not found" : "Transaction items");
        return r;
    }

    private Reply beanDetails(String logNo) {
        JsonObject t = transaction(logNo);
        if (t == null || !"Beans".equals(str(t, "DocType"))) {
            return new Reply(404, result(false, "Bean adjustment not found"));
        }
        int amount = t.get("Bean").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("Operation", amount >= 0 ? "plus" : "minus");
        data.addProperty("Remark", orDefault(str(t, "Remark"), "Bean adjustment"));
        data.addProperty("BeanAmount", String.valueOf(Math.abs(amount)));
        data.addProperty("CreatedDate", orDefault(str(t, "CreatedDate"), str(t, "DocDate")));
        JsonObject r = result(true, "Bean adjustment");
        r.add("data", data);
        return ok(r);
    }

    private Reply expiredBeans(String logNo) {
        JsonObject t = transaction(logNo);
        if (t == null || !"Expire".equals(str(t, "DocType"))) {
            return new Reply(404, result(false, "Expired beans not found"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("BeanAmount", String.valueOf(Math.abs(t.get("Bean").getAsInt())));
        data.addProperty("Remark", orDefault(str(t, "Remark"), "Beans expired"));
        JsonObject r = result(true, "Expired beans");
        r.add("data", data);
        return ok(r);
    }

    private JsonObject transaction(String docNo) {
        for (JsonElement e : array("transactions")) {
            if (e.getAsJsonObject().get("DocNo").getAsString().equals(docNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- bean history ----

    private JsonObject beanHistory(String card) {
        JsonObject m = memberByCard(card);
        JsonObject r = new JsonObject();
        if (m == null) {
            r.addProperty("Status", false);
            r.addProperty("message", "Member not found");
            return r;
        }
        List<JsonObject> txs = transactionsOf(card);
        JsonArray batches = m.getAsJsonArray("batches");
        JsonArray redeems = m.getAsJsonArray("redeems");
        if (txs.isEmpty() && batches.size() == 0 && redeems.size() == 0) {
            r.addProperty("Status", false);
            r.addProperty("message", "No bean history");
            return r;
        }
        int accumulated = 0;
        int adjustments = 0;
        for (JsonObject t : txs) {
            int bean = t.get("Bean").getAsInt();
            String type = str(t, "DocType");
            if ("Beans".equals(type)) {
                adjustments += bean;
            } else if (!"Expire".equals(type) && bean > 0) {
                accumulated += bean;
            }
        }
        int redeemed = 0;
        JsonArray redeemHistory = new JsonArray();
        List<JsonObject> redeemList = objects(redeems);
        Collections.reverse(redeemList);
        redeemList.sort(Comparator.comparing((JsonObject x) -> str(x, "Date")).reversed());
        for (JsonObject x : redeemList) {
            redeemed += x.get("Beans").getAsInt();
            redeemHistory.add(x.deepCopy());
        }
        List<JsonObject> batchList = objects(batches);
        batchList.sort(Comparator.comparing(x -> str(x, "ExpiryDate")));
        JsonArray beansHistory = new JsonArray();
        int toBeRemoved = 0;
        String soon = LocalDate.now().plusDays(30).format(DAY);
        for (JsonObject x : batchList) {
            beansHistory.add(x.deepCopy());
            if (str(x, "ExpiryDate").compareTo(soon) <= 0) {
                toBeRemoved += x.get("Beans").getAsInt();
            }
        }
        r.addProperty("Status", true);
        r.addProperty("message", "Bean history");
        r.addProperty("current_points", bean(m));
        r.addProperty("bonus_adjustments", adjustments);
        r.add("beans_history", beansHistory.size() > 0 ? beansHistory : JsonNull.INSTANCE);
        r.addProperty("total_accumulated", accumulated);
        if (batchList.size() > 0) {
            r.add("first_expiry", expiry(batchList.get(0)));
        }
        if (batchList.size() > 1) {
            r.add("second_expiry", expiry(batchList.get(1)));
        }
        r.add("redeem_history", redeemHistory);
        r.addProperty("total_redeemed", redeemed);
        r.addProperty("to_be_removed", toBeRemoved);
        return r;
    }

    private static JsonObject expiry(JsonObject batch) {
        JsonObject e = new JsonObject();
        e.add("Batch", batch.get("Batch"));
        e.add("Beans", batch.get("Beans"));
        return e;
    }

    // ---- inbox ----

    private JsonObject inbox(JsonObject b) {
        String card = cardOfInboxId(str(b, "cardID"));
        JsonArray out = new JsonArray();
        if (card != null) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : array("inbox")) {
                if (card.equals(str(e.getAsJsonObject(), "CardID"))) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort(Comparator.comparing((JsonObject n) -> str(n, "date_added")).reversed());
            for (JsonObject n : mine) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "title", "msg", "date_added", "date_read", "type"}) {
                    row.addProperty(key, orDefault(str(n, key), ""));
                }
                out.add(row);
            }
        }
        JsonObject r = result(card != null, card == null ? "Member not found" : "Inbox");
        r.add("inbox", out);
        return r;
    }

    private Reply inboxDetail(JsonObject b) {
        String card = cardOfInboxId(str(b, "cardID"));
        String id = str(b, "notifID");
        String type = str(b, "type");
        JsonObject found = null;
        if (card != null) {
            for (JsonElement e : array("inbox")) {
                JsonObject n = e.getAsJsonObject();
                if (card.equals(str(n, "CardID")) && str(n, "id").equals(id)
                        && (type == null || type.equals(str(n, "type")))) {
                    found = n;
                }
            }
        }
        if (found == null) {
            JsonObject r = result(false, "Message not found");
            return new Reply(404, r);
        }
        if (orDefault(str(found, "date_read"), "").isEmpty()) {
            found.addProperty("date_read", LocalDateTime.now().format(STAMP));
        }
        JsonObject notif = new JsonObject();
        notif.addProperty("title", str(found, "title"));
        notif.addProperty("msg", str(found, "msg"));
        String img = str(found, "img");
        notif.addProperty("img", img == null || img.isEmpty() ? "" : absolute(img));
        notif.addProperty("date_created", str(found, "date_added"));
        notif.addProperty("date_updated", orDefault(str(found, "date_updated"), str(found, "date_added")));
        notif.addProperty("date_read", str(found, "date_read"));
        JsonObject r = result(true, "Message");
        r.add("notif", notif);
        return ok(r);
    }

    /** The card whose id, less its first 5 characters, is the one the inbox calls send. */
    private String cardOfInboxId(String shortId) {
        if (shortId == null) {
            return null;
        }
        for (JsonObject m : members()) {
            String card = str(m, "CardID");
            if (card.length() >= 5 && card.substring(5).equals(shortId)) {
                return card;
            }
        }
        return null;
    }

    // ---- menu and images ----

    private JsonObject menu() {
        JsonArray data = new JsonArray();
        for (JsonElement e : array("menu")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("Category", str(c, "Category"));
            JsonArray products = new JsonArray();
            if (c.has("Products")) {
                for (JsonElement p : c.getAsJsonArray("Products")) {
                    JsonObject product = p.getAsJsonObject();
                    JsonObject po = new JsonObject();
                    po.addProperty("Name", str(product, "Name"));
                    po.addProperty("Descript", str(product, "Descript"));
                    po.addProperty("Img", absolute(str(product, "Img")));
                    products.add(po);
                }
            }
            out.add("Products", products);
            data.add(out);
        }
        JsonObject r = list(data, "Menu", "No menu items");
        r.addProperty("Status", data.size() > 0);
        return r;
    }

    private void image(HttpExchange ex, String name) throws IOException {
        JsonObject spec;
        synchronized (d) {
            JsonObject images = object("images");
            spec = images.has(name) ? images.getAsJsonObject(name).deepCopy() : null;
        }
        if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
            StandIns.reply(ex, 405, result(false, "Method not allowed"));
            return;
        }
        if (spec == null) {
            StandIns.reply(ex, 404, result(false, "Image not found"));
            return;
        }
        int rgb = Integer.parseInt(str(spec, "color").replace("#", ""), 16);
        int w = spec.has("width") ? spec.get("width").getAsInt() : 64;
        int h = spec.has("height") ? spec.get("height").getAsInt() : 64;
        byte[] png = solidPng(w, h, rgb);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    /** A PNG of one colour (8-bit RGB). */
    static byte[] solidPng(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0; y < height; y++) {
            int row = y * (1 + width * 3);
            raw[row] = 0;
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- points ----

    private static int bean(JsonObject m) {
        return m.get("Bean").getAsInt();
    }

    /** Spends points from the member's batches, soonest expiry first, and records the redemption. */
    private static void spend(JsonObject m, int points) {
        m.addProperty("Bean", bean(m) - points);
        List<JsonObject> batches = objects(m.getAsJsonArray("batches"));
        batches.sort(Comparator.comparing(x -> str(x, "ExpiryDate")));
        int left = points;
        JsonArray kept = new JsonArray();
        for (JsonObject batch : batches) {
            int beans = batch.get("Beans").getAsInt();
            int used = Math.min(beans, left);
            left -= used;
            if (beans - used > 0) {
                batch.addProperty("Beans", beans - used);
                kept.add(batch);
            }
        }
        m.add("batches", kept);
        JsonObject redeem = new JsonObject();
        redeem.addProperty("Date", LocalDate.now().format(DAY));
        redeem.addProperty("Beans", points);
        m.getAsJsonArray("redeems").add(redeem);
    }

    /** Removes the member's batches whose expiry date has passed, recording an "Expire" transaction each. */
    private void expireDue(JsonObject m) {
        JsonArray batches = m.getAsJsonArray("batches");
        String today = LocalDate.now().format(DAY);
        JsonArray kept = new JsonArray();
        for (JsonObject batch : objects(batches)) {
            if (str(batch, "ExpiryDate").compareTo(today) >= 0) {
                kept.add(batch);
                continue;
            }
            int beans = batch.get("Beans").getAsInt();
            m.addProperty("Bean", bean(m) - beans);
            JsonObject t = new JsonObject();
            t.addProperty("DocNo", nextDocNo("EXP"));
            t.addProperty("CardID", str(m, "CardID"));
            t.addProperty("DocType", "Expire");
            t.addProperty("DocDate", str(batch, "ExpiryDate"));
            t.addProperty("Amount", 0.0);
            t.addProperty("NetAmount", 0.0);
            t.addProperty("Bean", -beans);
            t.addProperty("Remark", "Beans of batch " + str(batch, "Batch") + " expired");
            t.add("items", new JsonArray());
            array("transactions").add(t);
        }
        if (kept.size() != batches.size()) {
            m.add("batches", kept);
        }
    }

    private String nextDocNo(String prefix) {
        long max = 0;
        for (JsonElement e : array("transactions")) {
            max = Math.max(max, trailingNumber(str(e.getAsJsonObject(), "DocNo")));
        }
        return prefix + String.format("%06d", max + 1);
    }

    private static long trailingNumber(String text) {
        Matcher m = TRAILING_DIGITS.matcher(text == null ? "" : text);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    // ---- lookups ----

    private List<JsonObject> members() {
        return objects(array("members"));
    }

    private JsonObject memberByCard(String card) {
        if (card == null) {
            return null;
        }
        for (JsonObject m : members()) {
            if (card.equals(str(m, "CardID"))) {
                expireDue(m);
                return m;
            }
        }
        return null;
    }

    private JsonObject memberByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (JsonObject m : members()) {
            if (phone.trim().equals(str(m, "PhoneNumber"))) {
                return m;
            }
        }
        return null;
    }

    private JsonObject memberByEmail(String email) {
        for (JsonObject m : members()) {
            if (email.trim().equalsIgnoreCase(str(m, "Email"))) {
                return m;
            }
        }
        return null;
    }

    private JsonObject memberByCustomerId(int id) {
        for (JsonObject m : members()) {
            if (m.get("CustomerID").getAsInt() == id) {
                return m;
            }
        }
        return null;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte x : bytes) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    private static boolean hasPassword(JsonObject m) {
        String p = str(m, "Password");
        return p != null && !p.isEmpty();
    }

    // ---- JSON helpers ----

    private JsonArray array(String key) {
        if (!d.has(key) || !d.get(key).isJsonArray()) {
            d.add(key, new JsonArray());
        }
        return d.getAsJsonArray(key);
    }

    private JsonObject object(String key) {
        if (!d.has(key) || !d.get(key).isJsonObject()) {
            d.add(key, new JsonObject());
        }
        return d.getAsJsonObject(key);
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOr(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int nextNumber(JsonArray a, String key, int floor) {
        int max = floor;
        for (JsonElement e : a) {
            max = Math.max(max, intOr(str(e.getAsJsonObject(), key), 0));
        }
        return max + 1;
    }

    private static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /** Empty text and the app's "----" placeholder for an empty field count as no value. */
    private static String blankToNull(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        return v.isEmpty() || v.equals("----") ? null : v;
    }

    private String absolute(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return s.url() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static JsonObject result(boolean status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", status);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject result(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", status);
        r.addProperty("message", message);
        return r;
    }

    /** {"data": [...] or null when empty, "message": ...}. */
    private static JsonObject list(JsonArray data, String message, String emptyMessage) {
        JsonObject r = new JsonObject();
        r.add("data", data.size() > 0 ? data : JsonNull.INSTANCE);
        r.addProperty("message", data.size() > 0 ? message : emptyMessage);
        return r;
    }

    /** Replaces "@today", "@today-40", "@today+20" in every string value with that day (yyyy-MM-dd). */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    entry.setValue(new JsonPrimitive(resolveDate(v.getAsString())));
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    a.set(i, new JsonPrimitive(resolveDate(v.getAsString())));
                } else {
                    resolveDates(v);
                }
            }
        }
    }

    private static String resolveDate(String text) {
        if (!text.contains("@today")) {
            return text;
        }
        Matcher m = RELATIVE_DAY.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            long days = m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
            m.appendReplacement(out, LocalDate.now().plusDays(days).format(DAY));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    private static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }
}
