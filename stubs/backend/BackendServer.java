package backend;

import com.garronia.utilities.Encrypt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend service (the server behind com.garronia.json.IMobileCashAPI),
 * which can't be had here. It serves every path of that interface under any path prefix, as form,
 * query-only or parameterless posts, decrypts the fields the app passes through Encrypt, and keeps
 * users, sessions, balances and offer progress in memory. Reference data (countries, cities,
 * operators, offers) comes from the JSON files of stubs/backend/data. SMS and mails it "sends" are
 * printed on stdout and kept for tests (smsCode, mailLink).
 *
 * Start: java -cp ... backend.BackendServer PORT [MIN_APP_VERSION] [DATA_DIR]
 */
public class BackendServer {

    public static final String DATA_DIR = "stubs/backend/data";

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** A refused request: answered with status "400" and this message. */
    static class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    /** A reply that is not JSON: a page, a picture or a redirect. */
    static class Page {
        final int code;
        final String type, location;
        final byte[] body;

        Page(int code, String type, byte[] body, String location) {
            this.code = code;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        static Page text(String text) {
            return new Page(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** One request: its parameters, the URL prefix it came under, and its session if any. */
    static class Req {
        final Map<String, String> p;
        final String base;
        String token;
        Account a;

        Req(Map<String, String> p, String base) {
            this.p = p;
            this.base = base;
        }

        /** An encrypted field, decrypted; null when absent. */
        String enc(String key) throws Fail {
            String v = p.get(key);
            if (v == null) {
                return null;
            }
            try {
                byte[] all = Base64.getDecoder().decode(v.trim());
                Cipher cipher = Cipher.getInstance(Encrypt.TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Encrypt.KEY, "AES"),
                        new IvParameterSpec(all, 0, Encrypt.IV_LENGTH));
                return new String(cipher.doFinal(all, Encrypt.IV_LENGTH, all.length - Encrypt.IV_LENGTH),
                        StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new Fail("The field " + key + " could not be read.");
            }
        }

        /** An encrypted field that must be there and not blank, trimmed. */
        String need(String key) throws Fail {
            String v = enc(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail("Please enter the " + key.replace('_', ' ') + ".");
            }
            return v.trim();
        }
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final JsonArray countries, offers, offerwalls;
    private final JsonObject operators;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), resetCodes = new HashMap<>(),
            lastCode = new HashMap<>(), lastSms = new HashMap<>(), lastMailLink = new HashMap<>();
    private final Map<String, Object[]> mailCodes = new HashMap<>();
    private final Set<String> resetVerified = new HashSet<>();
    private final Random random = new Random();
    private int nextId = 1001, minAppVersion;
    private long dayOffset;

    /** Amounts and odds the server works with; tests may change them. */
    public volatile int minimumRecharge = 10, checkInAmount = 2, inviteBonus = 5;
    public volatile double lotteryWinChance = 0.5;
    /** Whether the banner is offered (once a day) at all. */
    public volatile boolean showBanner = true;

    public BackendServer(int port) throws IOException {
        this(port, 0, new File(DATA_DIR));
    }

    /** Listens on 127.0.0.1:port (0 takes a free port); an app below minAppVersion is outdated. */
    public BackendServer(int port, int minAppVersion, File dataDir) throws IOException {
        this.minAppVersion = minAppVersion;
        countries = read(new File(dataDir, "countries.json")).getAsJsonArray();
        operators = read(new File(dataDir, "operators.json")).getAsJsonObject();
        JsonObject o = read(new File(dataDir, "offers.json")).getAsJsonObject();
        offers = o.getAsJsonArray("campaigns");
        offerwalls = o.getAsJsonArray("offerwalls");
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 0, new File(args.length > 2 ? args[2] : DATA_DIR));
        server.start();
        System.out.println("Backend stand-in listening; the app's base URL is " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the garronia.api.url property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/rest/v1.2";
    }

    // ------------------------------------------------------------------ for tests and the log

    /** The last code sent by SMS to this number (as the app sent it, without ISD code), or null. */
    public synchronized String smsCode(String number) {
        return lastCode.get(number);
    }

    /** The text of the last SMS sent to this number, or null. */
    public synchronized String lastSms(String number) {
        return lastSms.get(number);
    }

    /** The verification link of the last mail sent to this address, or null. */
    public synchronized String mailLink(String address) {
        return lastMailLink.get(address);
    }

    /** Makes the next /forcedlogout/ of this user answer "true" (until the user logs in again). */
    public synchronized void setForcedLogout(String mobile, boolean forced) {
        account(mobile).forcedLogout = forced;
    }

    /** Apps whose version code is below this are told they are outdated. */
    public synchronized void setMinAppVersion(int version) {
        minAppVersion = version;
    }

    /**
     * An offer wall's server-to-server reward for this user, as the wall would post it; a repeated
     * offerId of the same wall is refused with IllegalStateException.
     */
    public synchronized void offerWallReward(String mobile, String wall, String offerId, int amount) {
        try {
            reward(account(mobile), wall, offerId, amount);
        } catch (Fail f) {
            throw new IllegalStateException(f.getMessage());
        }
    }

    public synchronized int balance(String mobile) {
        return account(mobile).balance;
    }

    /** Moves the server's clock on by whole days (daily check-in, keep and play count days). */
    public synchronized void advanceDays(int days) {
        dayOffset += days;
    }

    // ------------------------------------------------------------------ transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            int image = path.indexOf("/image/");
            if (image >= 0) {
                send(ex, new Page(200, "image/png", png(path.substring(image + 7)), null));
                return;
            }
            String route = null;
            for (String r : routes.keySet()) {
                if (path.endsWith(r) && (route == null || r.length() > route.length())) {
                    route = r;
                }
            }
            if (route == null) {
                System.out.println("[backend] " + path + " -> 404");
                send(ex, new Page(404, "text/plain", "No such path".getBytes(StandardCharsets.UTF_8), null));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(ex), StandardCharsets.UTF_8), params);
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(params, "http://" + (host != null ? host : "127.0.0.1:" + port())
                    + path.substring(0, path.length() - route.length()));
            Object out;
            synchronized (this) {
                out = call(route, req);
            }
            if (out instanceof Page) {
                System.out.println("[backend] " + route + " -> " + ((Page) out).code);
                send(ex, (Page) out);
            } else {
                Map<?, ?> m = (Map<?, ?>) out;
                System.out.println("[backend] " + route + " -> " + m.get("status_code") + " " + m.get("message"));
                send(ex, new Page(200, "application/json; charset=utf-8",
                        gson.toJson(out).getBytes(StandardCharsets.UTF_8), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Page(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null));
        } finally {
            ex.close();
        }
    }

    private Object call(String route, Req r) {
        if (!open.contains(route)) {
            r.token = first(r.p, "oauth", "user_id", "userId", "UserId", "child_id");
            r.a = r.token == null ? null : sessions.get(r.token);
            if (r.a == null) {
                return reply("429", "Your session has ended. Please log in again.");
            }
        }
        Object out;
        try {
            out = routes.get(route).handle(r);
        } catch (Fail f) {
            out = reply("400", f.getMessage());
        } catch (RuntimeException e) {
            out = reply("400", "The request could not be read: " + e);
        }
        if (out instanceof Map && r.token != null && sessions.containsKey(r.token)) {
            ((Map<String, Object>) out).put("oauth", r.token);
        }
        return out;
    }

    private static void send(HttpExchange ex, Page page) throws IOException {
        if (page.location != null) {
            ex.getResponseHeaders().set("Location", page.location);
        }
        ex.getResponseHeaders().set("Content-Type", page.type);
        ex.sendResponseHeaders(page.code, page.body.length == 0 ? -1 : page.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page.body);
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null) {
                return p.get(k);
            }
        }
        return null;
    }

    private static JsonElement read(File file) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    /** A plain placeholder picture: one solid shape, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        boolean banner = name.startsWith("banner");
        BufferedImage img = new BufferedImage(banner ? 320 : 96, banner ? 160 : 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.8f));
        if (banner) {
            g.fillRect(8, 8, 304, 144);
        } else {
            g.fillOval(8, 8, 80, 80);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ replies

    static Map<String, Object> reply(String status, String message, Object... keysAndValues) {
        Map<String, Object> m = map("status_code", status, "message", message);
        m.putAll(map(keysAndValues));
        return m;
    }

    static Map<String, Object> ok(String message, Object... keysAndValues) {
        return reply("200", message, keysAndValues);
    }

    /** A JSON object; null values are left out. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                m.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return m;
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void open(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    // ------------------------------------------------------------------ the paths of IMobileCashAPI

    private void routes() {
        open("/register/", this::register);
        open("/login/", this::login);
        open("/getcountrycode/", r -> {
            List<Object> data = new ArrayList<>();
            for (JsonElement c : countries) {
                JsonObject o = c.getAsJsonObject();
                data.add(map("country_code", s(o, "country_code"), "country_name", s(o, "country_name"), "isd_code", s(o, "isd_code")));
            }
            return ok("", "data", data);
        });
        open("/getcities/", r -> ok("", "cities", map("cityname", country(r.enc("country_code")).get("cities"))));
        open("/checkappversion/", r -> {
            String v = r.enc("app_version");
            int version = v == null ? 0 : Integer.parseInt(v.trim());
            return ok("", "outdated", String.valueOf(version < minAppVersion));
        });
        open("/networkoperators", r -> {
            Map<String, Object> m = ok("", "code", "200");
            for (Map.Entry<String, JsonElement> e : operators.entrySet()) {
                m.put(e.getKey(), e.getValue());
            }
            return m;
        });
        open("/resetpassword/sendotp/", r -> {
            String mobile = r.need("mobile");
            if (!accounts.containsKey(mobile)) {
                throw new Fail("No account has this number.");
            }
            sendCode(resetCodes, mobile);
            return ok("A code has been sent to " + mobile + ".");
        });
        open("/resetpassword/verifyotp/", r -> {
            String mobile = r.need("mobile");
            if (!r.need("userotp").equals(resetCodes.get(mobile))) {
                throw new Fail("The code is not right.");
            }
            resetCodes.remove(mobile);
            resetVerified.add(mobile);
            return ok("Code verified. Please choose a new password.");
        });
        open("/resetpassword/updatepassword/", this::updatePassword);
        open("/resetPassword/", this::updatePassword);

        on("/getprimarymobile/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Account.Phone> e : r.a.phones.entrySet()) {
                list.add(map("secondary_mobile", e.getKey(), "secondary_mobile_verification_status", yn(e.getValue().verified)));
            }
            return ok("", "primary_mobile", r.a.mobile, "primary_mobile_verification_status", yn(r.a.verified), "secondary_mobile", list);
        });
        on("/savemultiplemobilenumber/savemultiplemobilenumber/", r -> {
            String mobile = number(r.need("mobile"));
            if (owner(mobile) != null) {
                throw new Fail("This number is already registered.");
            }
            Account.Phone phone = new Account.Phone();
            phone.country = r.enc("country");
            phone.countryCode = r.enc("countrycode");
            phone.circle = r.enc("circle");
            phone.operator = r.enc("operator");
            r.a.phones.put(mobile, phone);
            return ok("Number added. Tap it to verify it.");
        });
        on("/savemultiplemobilenumber/sendverificationcode/", this::sendNumberCode);
        on("/savemultiplemobilenumber/verifymobilenumber/", this::verifyNumber);
        on("/smsverf/", r -> r.p.containsKey("otp") ? verifyNumber(r) : sendNumberCode(r));
        on("/missedcallverification/", r -> {
            r.a.setVerified(ownNumber(r));
            return ok("Your number is verified.");
        });
        on("/getprimaryemail/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Boolean> e : r.a.mails.entrySet()) {
                list.add(map("secondary_email", e.getKey(), "secondary_email_verification_status", yn(e.getValue())));
            }
            return ok("", "primary_email", r.a.email == null ? "" : r.a.email,
                    "primary_email_verification_status", yn(r.a.emailVerified), "secondary_email", list);
        });
        on("/savemultipleemail/savemultipleemail/", r -> {
            String mail = r.need("email");
            if (!mail.contains("@")) {
                throw new Fail("Please enter a valid email address.");
            }
            if (mail.equals(r.a.email) || r.a.mails.containsKey(mail)) {
                throw new Fail("This email is already on your account.");
            }
            r.a.mails.put(mail, false);
            return ok("Email added. Tap it to verify it.");
        });
        on("/savemultipleemail/sendverificationemail/", r -> {
            String mail = r.need("email");
            if (!mail.equals(r.a.email) && !r.a.mails.containsKey(mail)) {
                throw new Fail("This email is not on your account.");
            }
            String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            mailCodes.put(code, new Object[]{r.a, mail});
            String link = r.base + "/verifyemail/?code=" + code;
            lastMailLink.put(mail, link);
            System.out.println("Mail to " + mail + ": open " + link + " to verify your email address.");
            return ok("We have sent a verification link to " + mail + ".");
        });
        open("/verifyemail/", r -> {
            Object[] pending = mailCodes.remove(String.valueOf(r.p.get("code")));
            if (pending == null) {
                return Page.text("This link is not valid any more.");
            }
            ((Account) pending[0]).verifyMail((String) pending[1]);
            return Page.text("Your email address " + pending[1] + " is verified.");
        });

        on("/getuserinfo/", r -> ok("", "user", map("mobile_num", r.a.mobile, "email", r.a.email == null ? "" : r.a.email,
                "lang_name", r.a.langName, "country_code", "+" + r.a.isd, "currency", s(country(r.a.isd), "currency_name"))));
        on("/getcurrency/", r -> ok("", "currency", s(country(r.enc("country_code")), "currency")));
        on("/userprofile/get/", r -> {
            Account a = r.a;
            return ok("", "user", map("name", a.name, "email", a.email, "gender", a.gender, "city", a.city,
                    "dob", a.dobYear > 0 ? a.dobYear + "-" + a.dobMonth + "-" + a.dobDay : null,
                    "dobday", a.dobDay, "dobmonth", a.dobMonth, "dobyear", a.dobYear));
        });
        on("/userprofile/set/", this::setProfile);
        on("/smsnotification/set", r -> {
            r.a.smsNotify = "1".equals(r.need("status"));
            return ok("Your SMS notification setting is saved.");
        });
        on("/smsnotification/get", r -> ok("", "sms_notification_status", r.a.smsNotify));
        on("/emailnotification/set", r -> {
            r.a.emailNotify = "1".equals(r.need("status"));
            return ok("Your email notification setting is saved.");
        });
        on("/emailnotification/get", r -> ok("", "email_notification_status", r.a.emailNotify));
        on("/getgcmid/", r -> {
            r.a.gcmId = r.need("registration_id");
            return ok("Push registration saved.");
        });
        on("/notificationstatus/", r -> {
            r.a.notifications.add(r.need("notification_id"));
            return ok("Notification status saved.");
        });
        on("/phonebook/", r -> {
            JsonElement contacts = JsonParser.parseString(r.need("contacts"));
            if (!contacts.isJsonArray()) {
                throw new Fail("The contacts could not be read.");
            }
            r.a.contacts = contacts.getAsJsonArray().size();
            return ok(r.a.contacts + " contacts saved.");
        });
        on("/updateDevicePackages/", r -> {
            r.a.packages.clear();
            for (String pkg : r.need("packages").split(",")) {
                r.a.packages.add(pkg.trim());
            }
            return ok("Installed apps saved.");
        });
        on("/referer/", r -> {
            String referrer = r.p.get("transactionId");
            if (r.a.parentId == 0 && referrer != null) {
                setParent(r.a, referrer);
            }
            return ok("Referrer saved.");
        });
        on("/logout/", r -> {
            sessions.remove(r.token);
            return ok("You are logged out.");
        });
        on("/forcedlogout/", r -> {
            boolean forced = r.a.forcedLogout;
            if (forced) {
                sessions.remove(r.token);
            }
            return ok("", "forcelogout", String.valueOf(forced));
        });

        on("/myaccount/userbalance/", r -> {
            int tried = 0, friends = 0, earned = 0;
            for (Account.Progress p : r.a.offers.values()) {
                tried += p.installed ? 1 : 0;
            }
            for (Account a : accounts.values()) {
                friends += a.parentId == r.a.id ? 1 : 0;
            }
            for (Account.Credit c : r.a.credits) {
                earned += c.amount;
            }
            return ok("", "total_balance", String.valueOf(r.a.balance), "total_apps_tried", String.valueOf(tried),
                    "total_amount_earned", String.valueOf(earned), "total_recharge_count", "0", "total_friend_referred", friends);
        });
        on("/myaccount/transactionhistory/", r -> {
            Map<String, Object> m = ok("");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = r.a.credits.size() - 1; i >= 0; i--) {
                Account.Credit c = r.a.credits.get(i);
                m.put(String.valueOf(i + 1), map("campaign_name", c.name, "campaign_description", c.description,
                        "campaign_amount", c.amount, "campaign_date", format.format(new Date(c.time)), "campaign_milliseconds", c.time));
            }
            return m;
        });
        on("/rewardapi/", r -> ok("", "total_earning", String.valueOf(r.a.balance), "minimum_recharge", minimumRecharge,
                "recharge_allowed", r.a.balance >= minimumRecharge));
        on("/invite", r -> {
            int count = 0;
            for (Account a : accounts.values()) {
                count += a.parentId == r.a.id ? 1 : 0;
            }
            return ok("", "user_network_count", String.valueOf(count), "user_network_earning", String.valueOf(r.a.inviteEarning));
        });
        on("/checkdailycheckin/", r -> {
            boolean allowed = r.a.lastCheckIn != today();
            return ok("", "daily_check_in_status", allowed, "daily_check_in_dialog", allowed,
                    "dialog_message", "Check in every day and earn " + money(r.a, checkInAmount) + ".",
                    "dialog_button_label", "Check in");
        });
        on("/dailycheckin/", r -> {
            // "400" is the normal answer here (BaseApi reads it as the check-in result).
            if (r.a.lastCheckIn == today()) {
                return reply("400", "You have already checked in today. Come back tomorrow.",
                        "daily_check_in_earning_status", false, "daily_check_in_locked", true);
            }
            r.a.lastCheckIn = today();
            r.a.credit("Daily check-in", "Checked in", checkInAmount, now());
            return reply("400", "You earned " + money(r.a, checkInAmount) + " for checking in today.",
                    "daily_check_in_earning_status", true, "daily_check_in_locked", false);
        });
        on("/checklottery/", r -> ok("You have " + r.a.lotteryDraws + " lottery draws left."));
        on("/lottery/", r -> {
            if (r.a.lotteryDraws <= 0) {
                throw new Fail("You have no lottery draw left. Try an app to get one.");
            }
            r.a.lotteryDraws--;
            if (random.nextDouble() >= lotteryWinChance) {
                return ok("Not this time. Try another app for one more draw.");
            }
            int[] prizes = {1, 2, 5, 10};
            int prize = prizes[random.nextInt(prizes.length)];
            r.a.credit("Lottery", "Lottery win", prize, now());
            return ok("Congrats! You won " + money(r.a, prize) + " in the lottery.");
        });
        on("/banner/", r -> {
            boolean show = showBanner && r.a.lastBanner != today();
            r.a.lastBanner = today();
            return ok("", "banner_display", show, "banner_image_path", r.base + "/image/banner.png");
        });

        on("/campaigns/", this::campaigns);
        on("/appinstall/", r -> step(r, "install"));
        on("/appopen/", r -> step(r, "open"));
        on("/trackuninstallapp/", r -> step(r, "uninstall"));
        on("/dailykeep/", r -> step(r, "keep"));
        on("/dailyplay/", r -> step(r, "play"));
        open("/track/", r -> {
            Account a = byTransaction(r.p.get("tran"));
            JsonObject o = offer(r.p.get("tran").substring(r.p.get("tran").indexOf('-') + 1));
            a.progress(s(o, "campaignId")).clicked = true;
            return new Page(302, "text/plain", new byte[0],
                    "https://play.google.com/store/apps/details?id=" + s(o, "package_name") + "&referrer=" + r.p.get("tran"));
        });
        open("/subcampaign/", r -> {
            String tran = r.p.get("tran");
            Account a = byTransaction(tran);
            JsonObject o = offer(tran.substring(tran.indexOf('-') + 1));
            Account.Progress p = a.progress(s(o, "campaignId"));
            int sub = Integer.parseInt(r.p.get("sub"));
            JsonObject task = o.getAsJsonArray("sub_campaign").get(sub).getAsJsonObject();
            if (!p.installed) {
                return Page.text("Please install " + s(o, "title") + " first.");
            }
            if (p.subsDone.add(sub)) {
                a.credit(s(o, "title"), s(task, "title"), num(task, "amount"), now());
            }
            return Page.text("Task \"" + s(task, "title") + "\" of " + s(o, "title") + " is done.");
        });
        on("/thirdpartyofferwall/", r -> {
            List<Object> walls = new ArrayList<>();
            for (JsonElement w : offerwalls) {
                String name = s(w.getAsJsonObject(), "name");
                walls.add(map("name", name, "image", r.base + "/image/" + name + ".png", "price", s(w.getAsJsonObject(), "price")));
            }
            return ok("", "offerwall", walls);
        });
        on("/thirdpartycallback/", r -> {
            double price = Double.parseDouble(r.need("price"));
            reward(r.a, r.need("appname"), r.enc("offerid"), (int) Math.round(price));
            return ok("Reward credited.");
        });
    }

    // ------------------------------------------------------------------ users and sessions

    private Object register(Req r) throws Fail {
        String mobile = number(r.need("mobile")), password = r.need("password");
        JsonObject country = country(r.need("countrycode"));
        if (owner(mobile) != null) {
            throw new Fail("This number is already registered. Please log in.");
        }
        Account a = new Account(nextId++, mobile, s(country, "isd_code"));
        a.password = password;
        a.country = r.enc("country") != null ? r.enc("country") : s(country, "country_name");
        a.langCode = r.enc("lang_code");
        a.langName = r.enc("lang_name");
        a.deviceId = r.enc("device_id");
        accounts.put(mobile, a);
        String parent = r.enc("parent_id");
        if (parent != null && !parent.trim().isEmpty()) {
            setParent(a, parent.trim());
        }
        return ok("You are registered.", "oauth", session(a), "id", a.id, "referrer_url", referrerUrl(a),
                "verification_via", s(country, "verification") != null ? s(country, "verification") : "sms",
                "user", map("invite_message", inviteMessage(a)));
    }

    private Object login(Req r) throws Fail {
        Account a = accounts.get(r.need("mobile"));
        if (a == null || !a.password.equals(r.need("password"))) {
            throw new Fail("The number or the password is not right.");
        }
        a.forcedLogout = false;
        String token = session(a);
        return ok("You are logged in.", "oauth", token, "oauth_token", token, "user", map("id", a.id,
                "country_code", "+" + a.isd, "invite_message", inviteMessage(a), "referrer_url", referrerUrl(a)));
    }

    private Object updatePassword(Req r) throws Fail {
        String mobile = r.need("mobile"), password = r.need("newpassword");
        if (!resetVerified.contains(mobile)) {
            throw new Fail("Please verify your number with the code first.");
        }
        if (!password.equals(r.need("verifynewpassword"))) {
            throw new Fail("The passwords do not match.");
        }
        accounts.get(mobile).password = password;
        resetVerified.remove(mobile);
        return ok("Your password is changed. Please log in.");
    }

    private Object setProfile(Req r) throws Fail {
        Account a = r.a;
        String gender = r.enc("gender");
        if (gender != null && !gender.isEmpty() && !gender.equals("M") && !gender.equals("F")) {
            throw new Fail("Please choose a gender.");
        }
        a.name = keep(r.enc("name"), a.name);
        a.gender = keep(gender, a.gender);
        a.city = keep(r.enc("city"), a.city);
        String mail = keep(r.enc("email"), a.email);
        if (mail != null && !mail.equals(a.email)) {
            a.email = mail;
            a.emailVerified = Boolean.TRUE.equals(a.mails.get(mail));
        }
        try {
            int d = Integer.parseInt(r.need("dobday")), m = Integer.parseInt(r.need("dobmonth")), y = Integer.parseInt(r.need("dobyear"));
            if (d > 0 && m > 0 && y > 0) {
                a.dobDay = d;
                a.dobMonth = m;
                a.dobYear = y;
            }
        } catch (NumberFormatException | Fail e) {
            // no date of birth given
        }
        return ok("Your profile is saved.");
    }

    private Object sendNumberCode(Req r) throws Fail {
        String mobile = ownNumber(r);
        if (r.a.isVerified(mobile)) {
            throw new Fail("This number is already verified.");
        }
        sendCode(codes, mobile);
        return ok("A verification code has been sent to " + mobile + ".");
    }

    private Object verifyNumber(Req r) throws Fail {
        String mobile = ownNumber(r);
        String code = r.p.containsKey("verify_code") ? r.enc("verify_code") : r.enc("otp");
        if (code == null || !code.trim().equals(codes.get(mobile))) {
            throw new Fail("The code is not right. Please check the SMS and try again.");
        }
        codes.remove(mobile);
        r.a.setVerified(mobile);
        return ok("Your number is verified.");
    }

    private String ownNumber(Req r) throws Fail {
        String mobile = r.need("mobile");
        if (!r.a.owns(mobile)) {
            throw new Fail("This number is not on your account.");
        }
        return mobile;
    }

    private void sendCode(Map<String, String> pending, String number) {
        String code = String.format("%04d", random.nextInt(10000));
        String text = "Your verification code is " + code + " .";
        pending.put(number, code);
        lastCode.put(number, code);
        lastSms.put(number, text);
        System.out.println("SMS to " + number + ": " + text);
    }

    private String session(Account a) {
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        sessions.put(token, a);
        return token;
    }

    private Account account(String mobile) {
        if (!accounts.containsKey(mobile)) {
            throw new IllegalArgumentException("No user has the number " + mobile);
        }
        return accounts.get(mobile);
    }

    private Account owner(String number) {
        for (Account a : accounts.values()) {
            if (a.owns(number)) {
                return a;
            }
        }
        return null;
    }

    /** The inviting user's referrer code is their id (see referrerUrl); unknown codes are ignored. */
    private void setParent(Account child, String referrer) {
        for (Account parent : accounts.values()) {
            if (String.valueOf(parent.id).equals(referrer) && parent != child) {
                child.parentId = parent.id;
                parent.inviteEarning += inviteBonus;
                parent.credit("Invite", "A friend joined", inviteBonus, now());
            }
        }
    }

    private static String referrerUrl(Account a) {
        return "https://play.google.com/store/apps/details?id=com.mobilecash&referrer=" + a.id;
    }

    private String inviteMessage(Account a) {
        return "Invite your friends and earn " + money(a, inviteBonus) + " for each friend who joins.";
    }

    // ------------------------------------------------------------------ offers

    private Object campaigns(Req r) throws Fail {
        String type = r.enc("campaign_type") == null ? "new" : r.enc("campaign_type");
        String id = r.enc("campaign_id");
        Account a = r.a;
        if (id != null) {
            return ok("", "data", offerData(a, offer(id), r.base));
        }
        List<Object> data = new ArrayList<>();
        if (type.equals("completed")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = a.credits.size() - 1; i >= 0; i--) {
                Account.Credit c = a.credits.get(i);
                data.add(map("message", c.name + ": " + c.description, "type", "CREDIT", "amount", String.valueOf(c.amount),
                        "adddate", format.format(new Date(c.time))));
            }
            // The app shows the message in place of the list for a status other than "200".
            return data.isEmpty() ? reply("400", "Nothing earned yet. Try an offer!") : ok("", "user", data);
        }
        if (type.equals("offerwall")) {
            for (JsonElement w : offerwalls) {
                String name = s(w.getAsJsonObject(), "name");
                data.add(map("type", "other", "title", name, "logo", r.base + "/image/" + name + ".png",
                        "total_value", Double.parseDouble(s(w.getAsJsonObject(), "price"))));
            }
            return ok("", "data", data);
        }
        for (JsonElement e : offers) {
            JsonObject o = e.getAsJsonObject();
            Account.Progress p = a.offers.get(s(o, "campaignId"));
            boolean started = p != null && p.installed;
            if (type.equals("new") ? !started && !a.packages.contains(s(o, "package_name"))
                    : type.equals("inprogress") && started && !done(o, p)) {
                data.add(offerData(a, o, r.base));
            }
        }
        return ok(data.isEmpty() ? "No offers here yet." : "", "data", data);
    }

    /** The offer as the app reads it (new_campaign_api.Data), with this user's progress. */
    private JsonObject offerData(Account a, JsonObject o, String base) {
        JsonObject d = o.deepCopy();
        String id = s(o, "campaignId"), tran = a.id + "-" + id;
        Account.Progress p = a.offers.containsKey(id) ? a.offers.get(id) : new Account.Progress();
        d.addProperty("type", "campaign");
        d.addProperty("tranId", tran);
        d.addProperty("tranUrl", base + "/track/?tran=" + tran);
        d.addProperty("logo", base + "/" + s(o, "logo"));
        d.addProperty("install_percentage", p.installed ? 100 : 0);
        d.addProperty("keep_percentage", percent(p.keepDays.size(), num(o, "daily_keep_days")));
        d.addProperty("play_percentage", percent(p.playDays.size(), playDays(o)));
        d.addProperty("install_message_action", p.installed ? "Installed" : "Install now");
        d.addProperty("daily_keep_message_action", p.keepDays.size() + " of " + num(o, "daily_keep_days") + " days");
        d.addProperty("daily_play_message_action", p.playDays.size() + " of " + playDays(o) + " days");
        JsonArray subs = d.getAsJsonArray("sub_campaign");
        for (int i = 0; i < subs.size(); i++) {
            subs.get(i).getAsJsonObject().addProperty("complete_percentage", p.subsDone.contains(i) ? 100 : 0);
            subs.get(i).getAsJsonObject().addProperty("subtransurl", base + "/subcampaign/?tran=" + tran + "&sub=" + i);
        }
        d.addProperty("total_value", (double) total(o));
        return d;
    }

    private Object step(Req r, String step) throws Fail {
        Account a = r.a;
        String pkg = r.need("app_id"), id = r.enc("campaign_id"), tran = r.enc("transaction_id");
        JsonObject o = null;
        for (JsonElement e : offers) {
            JsonObject x = e.getAsJsonObject();
            if (pkg.equals(s(x, "package_name")) && (id == null || id.equals(s(x, "campaignId")))) {
                o = x;
            }
        }
        if (o == null) {
            throw new Fail("No offer is tracked for " + pkg + ".");
        }
        if (tran != null && !tran.equals(a.id + "-" + s(o, "campaignId"))) {
            throw new Fail("Unknown transaction.");
        }
        Account.Progress p = a.progress(s(o, "campaignId"));
        String title = s(o, "title");
        if (step.equals("install")) {
            if (p.installed && !p.uninstalled) {
                throw new Fail("The install of " + title + " is already recorded.");
            }
            boolean first = !p.installed;
            p.installed = true;
            p.uninstalled = false;
            if (first) {
                a.credit(title, "App installed", num(o, "price_per_install"), now());
                a.lotteryDraws++;
            }
            return ok("Install of " + title + " recorded.");
        }
        if (!p.installed || p.uninstalled) {
            throw new Fail(title + " is not installed.");
        }
        if (step.equals("open")) {
            p.opened = true;
            return ok("Open of " + title + " recorded.");
        }
        if (step.equals("uninstall")) {
            p.uninstalled = true;
            return ok("Uninstall of " + title + " recorded.");
        }
        boolean keep = step.equals("keep");
        if (!"Y".equals(s(o, keep ? "daily_keep_status" : "daily_play_status"))) {
            throw new Fail(title + " has no daily " + step + " step.");
        }
        if (!keep && Long.parseLong(r.need("data_usage").trim()) <= 0) {
            throw new Fail("No use of " + title + " today.");
        }
        Set<Long> days = keep ? p.keepDays : p.playDays;
        int needed = keep ? num(o, "daily_keep_days") : playDays(o);
        if (days.size() >= needed || !days.add(today())) {
            throw new Fail("The daily " + step + " of " + title + " is already recorded.");
        }
        a.credit(title, (keep ? "Kept the app, day " : "Played the app, day ") + days.size(),
                num(o, keep ? "price_per_daily_keep" : "price_per_daily_play"), now());
        return ok("Daily " + step + " of " + title + " recorded.");
    }

    private boolean done(JsonObject o, Account.Progress p) {
        return p.installed
                && (!"Y".equals(s(o, "daily_keep_status")) || p.keepDays.size() >= num(o, "daily_keep_days"))
                && (!"Y".equals(s(o, "daily_play_status")) || p.playDays.size() >= playDays(o))
                && (!"Y".equals(s(o, "sub_campaign_status")) || p.subsDone.size() >= o.getAsJsonArray("sub_campaign").size());
    }

    private int total(JsonObject o) {
        int total = num(o, "price_per_install");
        if ("Y".equals(s(o, "daily_keep_status"))) {
            total += num(o, "price_per_daily_keep") * num(o, "daily_keep_days");
        }
        if ("Y".equals(s(o, "daily_play_status"))) {
            total += num(o, "price_per_daily_play") * playDays(o);
        }
        if ("Y".equals(s(o, "sub_campaign_status"))) {
            for (JsonElement sub : o.getAsJsonArray("sub_campaign")) {
                total += num(sub.getAsJsonObject(), "amount");
            }
        }
        return total;
    }

    /** The number of play days: the last number of daily_play_times, as the app reads it. */
    private static int playDays(JsonObject o) {
        String times = s(o, "daily_play_times");
        return times == null || times.isEmpty() ? 0 : Integer.parseInt(times.substring(times.lastIndexOf(',') + 1).trim());
    }

    private static int percent(int done, int needed) {
        return needed <= 0 ? 0 : Math.min(100, done * 100 / needed);
    }

    private JsonObject offer(String id) throws Fail {
        for (JsonElement e : offers) {
            if (s(e.getAsJsonObject(), "campaignId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("This offer is not available.");
    }

    private Account byTransaction(String tran) throws Fail {
        for (Account a : accounts.values()) {
            if (tran != null && tran.startsWith(a.id + "-")) {
                return a;
            }
        }
        throw new Fail("Unknown transaction.");
    }

    private void reward(Account a, String wall, String offerId, int amount) throws Fail {
        if (amount <= 0) {
            throw new Fail("There is no reward to credit.");
        }
        if (offerId != null && !offerId.equals("0") && !a.rewards.add(wall + ":" + offerId)) {
            throw new Fail("This reward is already credited.");
        }
        a.credit(wall, "Offer wall reward", amount, now());
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject country(String isd) throws Fail {
        for (JsonElement c : countries) {
            if (isd != null && s(c.getAsJsonObject(), "isd_code").equals(isd.replace("+", "").trim())) {
                return c.getAsJsonObject();
            }
        }
        throw new Fail("This country is not served.");
    }

    private long today() {
        return LocalDate.now().toEpochDay() + dayOffset;
    }

    private long now() {
        return System.currentTimeMillis() + dayOffset * 86400000L;
    }

    /** The amount with the symbol of the user's currency (hex code points such as "U+20B9"). */
    private String money(Account a, int amount) {
        StringBuilder symbol = new StringBuilder();
        try {
            for (String cp : s(country(a.isd), "currency").replace("U+", "").split(",")) {
                symbol.appendCodePoint(Integer.parseInt(cp.trim(), 16));
            }
        } catch (Fail e) {
            // no symbol
        }
        return symbol + String.valueOf(amount);
    }

    private static String number(String mobile) throws Fail {
        if (!mobile.matches("\\d{8,15}")) {
            throw new Fail("Please enter a valid mobile number.");
        }
        return mobile;
    }

    private static String keep(String value, String old) {
        return value == null || value.trim().isEmpty() ? old : value.trim();
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String v = s(o, key);
        return v == null || v.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(v));
    }
}
