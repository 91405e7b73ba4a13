/*
 * Stand-in for the app's backend, for local runs and tests only (not the real service).
 * StubBackend: a loopback-only HTTP server (JDK com.sun.net.httpserver) serving the /api/v1/
 * endpoints the app calls, plus hero icons under /icons/<id>.png, with in-memory accounts,
 * e-mail codes, tokens and per-device trials. Nothing is ever premium.
 *
 * Status codes, chosen with the client's OkHttp stack in mind:
 *   401 only for a missing/invalid/expired bearer on a protected endpoint, and for a bad refresh
 *       token on auth/refresh (TokenAuthenticator reacts to 401 and never retries auth/refresh);
 *   400 for bad input, including a wrong code or a bad Google id_token on auth/* (a 401 there
 *       would send the client's authenticator into a refresh loop);
 *   403 for a missing X-API-Key or a wrong X-Device-Token; 402 for "no trials left" and for
 *       subscription/activate; 404 unknown hero/device/path or wrong method; 410 expired code;
 *   429 for e-mail code resend within 60 s (with Retry-After) and after 5 wrong codes (without).
 *
 * App updates: app/update answers "no update" until offerUpdate(...) is called; from then on it
 * offers that release, whose APK is served over HTTPS on loopback (a second, TLS listener with the
 * self-signed certificate in stub-tls.p12, for 127.0.0.1). The JVM that runs the app trusts it
 * through trustTlsCertificate() (or -Djavax.net.ssl.trustStore=<stub-trust.p12>, password stub-tls).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubBackend {

    /** One request as received: lower-cased header names, repeated headers joined with ", ". */
    public record Recorded(String method, String path, String query, Map<String, String> headers, String body) {
        public String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }
    }

    public static final long CODE_TTL_MS = 10 * 60_000L;
    public static final long RESEND_MS = 60_000L;
    public static final int MAX_WRONG_CODES = 5;
    public static final long ACCESS_TTL_MS = 60 * 60_000L;
    public static final long REFRESH_TTL_MS = 30L * 24 * 3600_000L;
    public static final long GOOGLE_TOKEN_TTL_MS = 60 * 60_000L;

    private static final String V1 = "/api/v1/";
    private static final Pattern HERO_MATCHUPS = Pattern.compile("meta/hero/(\\d+)/matchups");
    private static final Pattern DEVICE_PATH = Pattern.compile("devices/([^/]+)");
    private static final Pattern ICON_PATH = Pattern.compile("/icons/(\\d+)\\.png");
    private static final Pattern APK_PATH = Pattern.compile("/app-updates/(\\d+)\\.apk");
    /** Password of stub-tls.p12 (the server's key) and stub-trust.p12 (its certificate, for clients). */
    public static final String TLS_PASSWORD = "stub-tls";
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9.\\-]+(:\\d{1,5})?|\\[[0-9A-Fa-f:.]+](:\\d{1,5})?");

    private record Failure(String suffix, int status, Map<String, String> headers) {}

    private record Reply(int status, Map<String, String> headers, String contentType, byte[] body) {}

    /** Thrown by route handlers to answer with an error body {"status":"error","message":...}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Map<String, String> headers;

        Fail(int status, String message, Map<String, String> headers) {
            super(message, null, false, false);
            this.status = status;
            this.headers = headers;
        }

        Fail(int status, String message) { this(status, message, Map.of()); }
    }

    private static final class User { String id, email, provider; long createdAt, lastLogin; }

    private record Session(String userId, long expiresAt) {}

    private record GoogleToken(String email, long expiresAt) {}

    private static final class PendingCode { String code; long sentAt; int wrong; }

    private static final class Device {
        String uuid, token, name, platform, userId;
        long createdAt, lastOnline, lastActivity;
        int remaining;
        final Map<String, Integer> usedKeys = new HashMap<>();   // idempotency_key -> remaining after it
    }

    private final StubData data = StubData.load();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private final List<Recorded> recorded = new ArrayList<>();
    private final List<Failure> failures = new ArrayList<>();
    private String failedSlice;   // reported by the next matrix answer, then cleared
    // all state below is guarded by lock
    private final Map<String, User> users = new LinkedHashMap<>();           // by user id
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, PendingCode> codes = new HashMap<>();          // by lower-case e-mail
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, GoogleToken> googleTokens = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private long clockOffsetMs;
    private int trialsPerDevice = 3;
    private int userSeq;
    private volatile boolean logCodes;

    private final HttpServer server;
    /** The TLS listener for update APKs; started by the first offerUpdate. */
    private HttpsServer tls;
    private Offer offer;
    private final ExecutorService executor;
    private final String cachedAt;

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        cachedAt = iso(now());
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubBackend start(int port) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub backend on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + V1; }

    public void stop() {
        server.stop(0);
        synchronized (lock) { if (tls != null) tls.stop(0); }
        executor.shutdownNow();
    }

    // ================================================================ test hooks

    /** Latest e-mail sign-in code sent to this address, or null. */
    public String lastCodeFor(String email) {
        synchronized (lock) { return lastCodes.get(norm(email)); }
    }

    /** The next request whose path ends with pathSuffix gets this status (once) and headers. */
    public void failNext(String pathSuffix, int status, Map<String, String> headers) {
        synchronized (lock) { failures.add(new Failure(pathSuffix, status, headers == null ? Map.of() : Map.copyOf(headers))); }
    }

    /** The next matrix answer reports this data slice as failed (slices_ok one short of requested). */
    public void failMatrixSliceNext(String slice) {
        synchronized (lock) { failedSlice = slice; }
    }

    /** Every request served so far, in arrival order. */
    public List<Recorded> requests() {
        synchronized (lock) { return List.copyOf(recorded); }
    }

    /** An id_token that auth/login with provider "google" accepts for this e-mail (valid 1 h). */
    public String issueGoogleIdToken(String email) {
        synchronized (lock) {
            String token = "gid." + hex(24);
            googleTokens.put(token, new GoogleToken(norm(email), now() + GOOGLE_TOKEN_TTL_MS));
            return token;
        }
    }

    /** Moves the server clock forward (code expiry, resend window, token lifetimes). */
    public void advanceClock(long millis) {
        synchronized (lock) { clockOffsetMs += millis; }
    }

    /** Makes every issued access token invalid (refresh tokens stay valid). */
    public void expireAccessTokens() {
        synchronized (lock) { accessTokens.clear(); }
    }

    /** Free trials given to devices registered from now on (default 3). */
    public void setTrialsPerDevice(int trials) {
        synchronized (lock) { trialsPerDevice = trials; }
    }

    /** A release app/update offers: its APK bytes and the SHA-256 announced for them. */
    private record Offer(int versionCode, String versionName, String notes, byte[] apk, String sha256) {}

    /**
     * From now on app/update offers this release; its APK is served at tlsBaseUrl() +
     * "app-updates/<versionCode>.apk". sha256 null announces the APK's real digest.
     */
    public void offerUpdate(int versionCode, String versionName, String notes, byte[] apk, String sha256) {
        synchronized (lock) {
            startTls();
            offer = new Offer(versionCode, versionName, notes, apk.clone(), sha256 != null ? sha256 : sha256Hex(apk));
        }
    }

    /** app/update answers "no update" again. */
    public void withdrawUpdate() {
        synchronized (lock) { offer = null; }
    }

    /** https://127.0.0.1:<port>/ of the TLS listener (after offerUpdate). */
    public String tlsBaseUrl() {
        synchronized (lock) { return "https://127.0.0.1:" + tls.getAddress().getPort() + "/"; }
    }

    /** Makes this JVM's default trust (which the app's OkHttp clients use) the stub's certificate. */
    public static synchronized void trustTlsCertificate() {
        try (InputStream in = StubBackend.class.getResourceAsStream("stub-trust.p12")) {
            Path store = Files.createTempFile("stub-trust", ".p12");
            store.toFile().deleteOnExit();
            Files.copy(in, store, StandardCopyOption.REPLACE_EXISTING);
            System.setProperty("javax.net.ssl.trustStore", store.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", TLS_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (IOException e) {
            throw new IllegalStateException("cannot install the stub's trust store", e);
        }
    }

    private void startTls() {
        if (tls != null) return;
        try (InputStream in = StubBackend.class.getResourceAsStream("stub-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, TLS_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, TLS_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(context));
            tls.setExecutor(executor);
            tls.createContext("/", this::handle);
            tls.start();
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("cannot start the stub's TLS listener", e);
        }
    }

    private static String sha256Hex(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stub on 127.0.0.1:args[0] (default 8080) and prints sign-in codes to stdout. */
    public static void main(String[] args) throws InterruptedException {
        StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        b.logCodes = true;
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("[stub-backend] listening on " + b.baseUrl() + " (" + b.data.heroes.size() + " heroes)");
        // -Dstub.offerUpdate=<apk file>: app/update offers it as version 5 ("1.0.4"), served over HTTPS
        String apkFile = System.getProperty("stub.offerUpdate");
        if (apkFile != null) {
            try {
                b.offerUpdate(5, "1.0.4", "Stub release", Files.readAllBytes(Path.of(apkFile)), null);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + apkFile, e);
            }
            System.out.println("[stub-backend] offering " + apkFile + " from " + b.tlsBaseUrl()
                    + " (the app's JVM trusts it with -Djavax.net.ssl.trustStore=<stubs/host/stubs/backend/stub-trust.p12>"
                    + " -Djavax.net.ssl.trustStorePassword=" + TLS_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12)");
        }
        Thread.currentThread().join();
    }

    // ================================================================ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(", ", v)));
            Recorded req = new Recorded(method, path, query, Map.copyOf(headers), body);
            synchronized (lock) {
                recorded.add(req);
                Failure f = failures.stream().filter(x -> path.endsWith(x.suffix)).findFirst().orElse(null);
                if (f != null) {
                    failures.remove(f);
                    reply = error(f.status, "injected failure", f.headers);
                } else {
                    try {
                        reply = route(req);
                    } catch (Fail e) {
                        reply = error(e.status, e.getMessage(), e.headers);
                    }
                }
            }
        } catch (RuntimeException e) {
            reply = error(500, "stub error: " + e, Map.of());
        }
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (reply.contentType != null) ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = reply.body.length == 0 || reply.status == 304 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        }
        ex.close();
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, Map.of(), "application/json; charset=utf-8",
                Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(JsonElement body) { return json(200, body); }

    private static Reply error(int status, String message, Map<String, String> headers) {
        Reply r = json(status, Json.obj("status", "error", "message", message));
        return new Reply(status, headers, r.contentType, r.body);
    }

    private static JsonObject jsonBody(Recorded req) {
        try {
            JsonElement e = JsonParser.parseString(req.body.isBlank() ? "{}" : req.body);
            if (!e.isJsonObject()) throw new Fail(400, "JSON object expected");
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new Fail(400, "malformed JSON");
        }
    }

    private static String queryParam(Recorded req, String name) {
        if (req.query == null) return null;
        for (String part : req.query.split("&")) {
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** scheme://host[:port] the client used (Host header), so icon URLs work through 10.0.2.2 or adb reverse. */
    private String origin(Recorded req) {
        String host = req.header("host");
        return "http://" + (host != null && HOST.matcher(host).matches() ? host : "127.0.0.1:" + port());
    }

    // ================================================================ routing

    private Reply route(Recorded req) {
        Matcher icon = ICON_PATH.matcher(req.path), apk = APK_PATH.matcher(req.path);
        if (icon.matches()) return icon(req, Integer.parseInt(icon.group(1)));
        if (apk.matches()) {
            if (offer == null || offer.versionCode != Integer.parseInt(apk.group(1))) throw new Fail(404, "no such update");
            return new Reply(200, Map.of(), "application/vnd.android.package-archive", offer.apk);
        }
        if (!req.path.startsWith(V1)) throw new Fail(404, "not found");
        if (req.header("x-api-key") == null) throw new Fail(403, "missing X-API-Key");
        String p = req.path.substring(V1.length());
        Matcher hero = HERO_MATCHUPS.matcher(p), device = DEVICE_PATH.matcher(p);
        if (req.method.equals("GET") && hero.matches()) {
            StubData.Hero h = data.byId.get(Integer.parseInt(hero.group(1)));
            if (h == null) throw new Fail(404, "unknown hero");
            return ok(data.heroMatchups(h, origin(req)));
        }
        if (req.method.equals("DELETE") && device.matches()) return deleteDevice(req, device.group(1));
        return switch (req.method + " " + p) {
            case "GET heroes/all" -> ok(data.heroList(origin(req)));
            case "GET meta/all" -> ok(data.section(StubData.Hero::meta));
            case "GET ratings/all" -> ok(data.section(StubData.Hero::rating));
            case "GET attributes/all" -> ok(data.section(StubData.Hero::attributes));
            case "GET meta/matchups/matrix" -> matrix(req);
            case "GET meta/matchups/classes" -> ok(data.classMatchups(cachedAt));
            case "GET engine/tuning" -> ok(StubData.tuning());
            // "no update": version_code is not above the app's 4, and apk_url is not https
            case "GET app/update" -> offer == null ? ok(Json.obj("version_code", 4, "version_name", "1.0.3",
                    "apk_url", "", "sha256", "", "notes", null))
                    : ok(Json.obj("version_code", offer.versionCode, "version_name", offer.versionName,
                            "apk_url", tlsBaseUrl() + "app-updates/" + offer.versionCode + ".apk",
                            "sha256", offer.sha256, "notes", offer.notes));
            case "POST device/register" -> registerDevice(req);
            case "GET device/trial" -> deviceTrial(req);
            case "POST device/useTrial" -> useTrial(req);
            case "POST auth/login" -> login(req);
            case "POST auth/verify" -> verify(req);
            case "POST auth/refresh" -> refresh(req);
            case "GET subscription/status" -> {
                requireUser(req);
                yield ok(Json.obj("status", "FREE", "expires_at", null, "premium_status", false));
            }
            case "POST subscription/activate" -> {
                requireUser(req);
                throw new Fail(402, "purchases are not supported; subscriptions cannot be activated");
            }
            case "PATCH user/profile" -> updateProfile(req);
            case "GET devices" -> listDevices(req);
            case "DELETE account" -> deleteAccount(req);
            default -> throw new Fail(404, "not found: " + req.method + " " + req.path);
        };
    }

    // ================================================================ hero data

    private Reply matrix(Recorded req) {
        String axis = queryParam(req, "axis");
        if (!"counters".equals(axis) && !"synergy".equals(axis)) throw new Fail(400, "axis must be counters or synergy");
        String depth = queryParam(req, "depth");   // the app asks for 200
        if (depth != null && !depth.matches("\\d{1,6}")) throw new Fail(400, "depth must be an integer");
        JsonObject m = data.matrix(axis, depth == null ? 200 : Integer.parseInt(depth), origin(req), cachedAt);
        if (failedSlice != null) {
            m.addProperty("slices_ok", StubData.SLICES - 1);
            JsonArray failed = new JsonArray();
            failed.add(failedSlice);
            m.add("failed_slices", failed);
            failedSlice = null;
        }
        return ok(m);
    }

    private Reply icon(Recorded req, int id) {
        if (!req.method.equals("GET") && !req.method.equals("HEAD")) throw new Fail(404, "not found");
        byte[] png = data.icon(id);
        if (png == null) throw new Fail(404, "no icon");
        String etag = data.etag(id);
        Map<String, String> headers = Map.of("ETag", etag, "Cache-Control", "no-cache");
        String inm = req.header("if-none-match");
        if (inm != null) {
            for (String t : inm.split(",")) {
                String tag = t.trim().startsWith("W/") ? t.trim().substring(2) : t.trim();
                if (tag.equals(etag) || tag.equals("*")) return new Reply(304, headers, null, new byte[0]);
            }
        }
        return new Reply(200, headers, "image/png", png);
    }

    // ================================================================ auth

    private Reply login(Recorded req) {
        JsonObject in = jsonBody(req);
        String provider = Json.str(in, "provider") == null ? "email" : Json.str(in, "provider");
        if (provider.equals("google")) {
            String idToken = Json.str(in, "id_token");
            // Only id_tokens minted by issueGoogleIdToken are known here, so a genuine Google
            // id_token, a signed JWT, is never verified and always fails with 400.
            GoogleToken g = idToken == null ? null : googleTokens.get(idToken);
            if (g == null || g.expiresAt < now()) throw new Fail(400, "invalid id_token");
            return ok(signIn(g.email, "google", Json.obj("status", "ok", "message", "signed in")));
        }
        if (!provider.equals("email")) throw new Fail(400, "unknown provider");
        String email = norm(Json.str(in, "email"));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "invalid email");
        PendingCode pending = codes.get(email);
        long now = now();
        if (pending != null && now - pending.sentAt < RESEND_MS) {
            long wait = (RESEND_MS - (now - pending.sentAt) + 999) / 1000;
            throw new Fail(429, "code already sent; retry later", Map.of("Retry-After", String.valueOf(wait)));
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        PendingCode fresh = new PendingCode();
        fresh.code = code;
        fresh.sentAt = now;
        codes.put(email, fresh);
        lastCodes.put(email, code);
        // No e-mail is sent, although the reply says one was; the code reaches a tester only
        // through lastCodeFor or, when main has set logCodes, stdout.
        if (logCodes) System.out.println("[stub-backend] sign-in code for " + email + ": " + code);
        return ok(Json.obj("status", "code_sent", "message", "A 6-digit code was sent to " + email));
    }

    private Reply verify(Recorded req) {
        JsonObject in = jsonBody(req);
        String email = norm(Json.str(in, "email"));
        String code = Json.str(in, "code");
        if (email == null || code == null) throw new Fail(400, "email and code are required");
        PendingCode pending = codes.get(email);
        if (pending == null) throw new Fail(400, "no code was requested for this email");
        if (pending.wrong >= MAX_WRONG_CODES) throw new Fail(429, "too many wrong codes; request a new one");
        if (now() - pending.sentAt > CODE_TTL_MS) {
            codes.remove(email);
            throw new Fail(410, "code expired");
        }
        if (!pending.code.equals(code.trim())) {
            pending.wrong++;
            if (pending.wrong >= MAX_WRONG_CODES) throw new Fail(429, "too many wrong codes; request a new one");
            throw new Fail(400, "wrong code; " + (MAX_WRONG_CODES - pending.wrong) + " attempts left");
        }
        codes.remove(email);
        return ok(signIn(email, "email", new JsonObject()));
    }

    private Reply refresh(Recorded req) {
        String token = Json.str(jsonBody(req), "refresh_token");
        if (token == null) throw new Fail(400, "refresh_token is required");
        Session s = refreshTokens.remove(token);   // single use: the old refresh token dies here
        if (s == null || s.expiresAt < now() || !users.containsKey(s.userId)) throw new Fail(401, "invalid refresh token");
        return ok(addTokens(new JsonObject(), users.get(s.userId)));
    }

    /** Finds or creates the user, records the login and adds tokens + profile to out. */
    private JsonObject signIn(String email, String provider, JsonObject out) {
        User u = users.values().stream().filter(x -> x.email.equals(email)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = "user-" + (++userSeq);
            u.email = email;
            u.createdAt = now();
            users.put(u.id, u);
        }
        u.provider = provider;
        u.lastLogin = now();
        return addTokens(out, u);
    }

    private JsonObject addTokens(JsonObject out, User u) {
        String access = "at." + hex(24), refresh = "rt." + hex(24);
        accessTokens.put(access, new Session(u.id, now() + ACCESS_TTL_MS));
        refreshTokens.put(refresh, new Session(u.id, now() + REFRESH_TTL_MS));
        out.addProperty("access_token", access);
        out.addProperty("refresh_token", refresh);
        out.add("user", profile(u));
        return out;
    }

    /** The signed-in user of a valid bearer, or null (no header, unknown or expired token). */
    private User bearerUser(Recorded req) {
        String auth = req.header("authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        Session s = accessTokens.get(auth.substring(7).trim());
        return s == null || s.expiresAt < now() ? null : users.get(s.userId);
    }

    private User requireUser(Recorded req) {
        User u = bearerUser(req);
        if (u == null) {
            String why = req.header("authorization") == null ? "missing bearer token" : "invalid or expired token";
            throw new Fail(401, why, Map.of("WWW-Authenticate", "Bearer error=\"invalid_token\""));
        }
        return u;
    }

    private JsonObject profile(User u) {
        long linked = devices.values().stream().filter(d -> u.id.equals(d.userId)).count();
        return Json.obj("user_id", u.id, "email", u.email, "provider", u.provider,
                "created_at", iso(u.createdAt), "last_login", iso(u.lastLogin), "premium_status", false,
                "subscription_expiration", null, "linked_devices_count", linked, "is_premium", false);
    }

    // ================================================================ account

    private Reply updateProfile(Recorded req) {
        User u = requireUser(req);
        String email = norm(Json.str(jsonBody(req), "email"));
        if (email != null && !email.equals(u.email)) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "invalid email");
            if (users.values().stream().anyMatch(x -> x.email.equals(email))) throw new Fail(409, "email already in use");
            u.email = email;
        }
        return ok(profile(u));
    }

    private Reply listDevices(Recorded req) {
        User u = requireUser(req);
        JsonArray list = new JsonArray();
        devices.values().stream().filter(d -> u.id.equals(d.userId)).forEach(d -> list.add(deviceJson(d, false)));
        return ok(list);
    }

    private Reply deleteAccount(Recorded req) {
        User u = requireUser(req);
        users.remove(u.id);
        accessTokens.values().removeIf(s -> s.userId.equals(u.id));
        refreshTokens.values().removeIf(s -> s.userId.equals(u.id));
        devices.values().stream().filter(d -> u.id.equals(d.userId)).forEach(d -> d.userId = null);
        return ok(Json.obj("status", "ok", "message", "account deleted"));
    }

    private Reply deleteDevice(Recorded req, String uuid) {
        User u = requireUser(req);
        Device d = devices.get(uuid);
        if (d == null || !u.id.equals(d.userId)) throw new Fail(404, "device not linked to this account");
        d.userId = null;   // unlinked; its trial count is kept
        return ok(Json.obj("status", "ok", "message", "device removed"));
    }

    // ================================================================ devices and trials

    private Reply registerDevice(Recorded req) {
        JsonObject in = jsonBody(req);
        String uuid = Json.str(in, "device_uuid");
        if (uuid == null || uuid.isBlank()) throw new Fail(400, "device_uuid is required");
        Device d = devices.get(uuid);
        if (d == null) {
            d = new Device();
            d.uuid = uuid;
            d.token = "dt." + hex(24);
            d.createdAt = now();
            d.remaining = trialsPerDevice;
            devices.put(uuid, d);
        }
        if (Json.str(in, "device_name") != null) d.name = Json.str(in, "device_name");
        if (Json.str(in, "platform") != null) d.platform = Json.str(in, "platform");
        User u = bearerUser(req);
        if (u != null) d.userId = u.id;
        d.lastOnline = d.lastActivity = now();
        return ok(deviceJson(d, true));
    }

    private Reply deviceTrial(Recorded req) {
        String uuid = queryParam(req, "device_uuid");
        if (uuid == null || uuid.isBlank()) throw new Fail(400, "device_uuid is required");
        Device d = devices.get(uuid);
        if (d == null) return ok(Json.obj("device_uuid", uuid, "remaining_trials", 0, "registered", false));
        checkDeviceToken(req, d);
        d.lastOnline = now();
        return ok(trialJson(d, d.remaining));
    }

    private Reply useTrial(Recorded req) {
        JsonObject in = jsonBody(req);
        String uuid = Json.str(in, "device_uuid");
        if (uuid == null || uuid.isBlank()) throw new Fail(400, "device_uuid is required");
        Device d = devices.get(uuid);
        if (d == null) throw new Fail(404, "device not registered");
        checkDeviceToken(req, d);
        String key = Json.str(in, "idempotency_key");
        if (key != null && d.usedKeys.containsKey(key)) return ok(trialJson(d, d.usedKeys.get(key)));
        if (d.remaining <= 0) throw new Fail(402, "no trials left");
        d.remaining--;
        d.lastActivity = now();
        if (key != null) d.usedKeys.put(key, d.remaining);
        return ok(trialJson(d, d.remaining));
    }

    /** X-Device-Token is optional, but when sent it must be the one register issued. */
    private static void checkDeviceToken(Recorded req, Device d) {
        String token = req.header("x-device-token");
        if (token != null && !token.equals(d.token)) throw new Fail(403, "device token invalid; register again");
    }

    private static JsonObject trialJson(Device d, int remaining) {
        return Json.obj("device_uuid", d.uuid, "remaining_trials", remaining, "registered", true);
    }

    private static JsonObject deviceJson(Device d, boolean withToken) {
        JsonObject o = Json.obj("device_uuid", d.uuid, "user_id", d.userId, "device_name", d.name,
                "platform", d.platform, "last_online", iso(d.lastOnline), "created_at", iso(d.createdAt),
                "remaining_trials", d.remaining, "last_activity", iso(d.lastActivity));
        if (withToken) o.addProperty("device_token", d.token);
        return o;
    }

    // ================================================================ small helpers

    private long now() { return System.currentTimeMillis() + clockOffsetMs; }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String norm(String email) {
        return email == null || email.isBlank() ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
