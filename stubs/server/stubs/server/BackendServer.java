/*
 * Backend stand-in: a small local HTTP server (JDK com.sun.net.httpserver) that stands in for every
 * host the app talks to (API, playlist, EPG, banner, tech lookup, films catalogue, assets, logos and
 * HLS media). The app's requests reach it with path and query kept, so it routes by path only.
 * Answers are computed from the data files beside this class (tv.json, films.json, logo.png,
 * offer.pdf) and from the state kept here (users, tokens, favourites, promo codes, ratings, search
 * history). Test hooks are the public setters below.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String[] VARIANTS = {"low", "mid", "high"};
    private static final String[] RESOLUTIONS = {"426x240", "854x480", "1280x720"};
    private static final int[] BANDWIDTHS = {400000, 1200000, 3000000};
    private static final int LIVE_SEGMENT = 6;
    private static final int VOD_SEGMENT = 60;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject tv = readJson("tv.json");
    private final JsonObject films = readJson("films.json");
    private final byte[] png = readBytes("logo.png");
    private final byte[] pdf = readBytes("offer.pdf");

    private HttpServer http;
    private ExecutorService pool;

    // State
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Set<String> purchaseTokens = new HashSet<>();
    private final Map<String, LinkedList<String>> searchHistory = new HashMap<>();
    private final List<Map<String, String>> ratings = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Integer> failureStatus = new HashMap<>();
    private final Map<String, Map<String, String>> lastForms = new HashMap<>();
    private final Set<String> heldBodies = new HashSet<>();

    // Settings a test can change
    private volatile boolean down;
    private int minVersion = 100;
    private boolean vodAvailable = true;
    private int bannerType;
    private long bannerPackId;
    private Integer bannerDelay;
    private String country = str(tv.getAsJsonObject("tech"), "COUNTRY");
    /** Films per page of /film/playlist and /film/search. */
    public int filmsPageSize = 10;
    /** Web address ("href") that the playlist gives a channel, by channel id; "" when absent. */
    public final Map<Long, String> hrefs = new HashMap<>();

    private static class User {
        final String email;
        String password;
        final LinkedHashSet<Long> favs = new LinkedHashSet<>();
        final List<long[]> promos = new ArrayList<>(); // {packId, activeFrom, activeTo}
        final List<String> promoNames = new ArrayList<>();

        User(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    /** Ends a request early with this status and JSON body. */
    private static class Answer extends RuntimeException {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static class Req {
        String method, path, token, userAgent, base, remote, body = "";
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();

        String q(String key) {
            String v = query.get(key);
            if (v == null) throw new Answer(400, message("missing parameter " + key));
            return v;
        }

        long qLong(String key) {
            try {
                return Long.parseLong(q(key));
            } catch (NumberFormatException e) {
                throw new Answer(400, message("bad parameter " + key));
            }
        }

        void need(String m) {
            if (!method.equals(m)) throw new Answer(405, message(method + " not allowed"));
        }

        String purchases() {
            return form.containsKey("subs_packs") ? form.get("subs_packs") : form.get("h_subs_packs");
        }
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private BackendServer() {
        for (JsonElement u : tv.getAsJsonArray("users")) {
            String email = str(u.getAsJsonObject(), "email");
            users.put(email.toLowerCase(Locale.ROOT), new User(email, str(u.getAsJsonObject(), "password")));
        }
    }

    /** Starts the server on 127.0.0.1 and the given port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    // ---- test hooks ----

    public synchronized void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public synchronized void setVodAvailable(boolean vodAvailable) {
        this.vodAvailable = vodAvailable;
    }

    /** type 0 = no banner (default), 10 = link banner, 20 = pack banner for packId, other = skipped type. */
    public synchronized void setBanner(int type, long packId) {
        this.bannerType = type;
        this.bannerPackId = packId;
    }

    /** Seconds the banner stays up (tv.json's value until set). */
    public synchronized void setBannerDelay(int seconds) {
        this.bannerDelay = seconds;
    }

    public synchronized void setCountry(String country) {
        this.country = country;
    }

    /** The next `times` requests to this exact path get HTTP 500. */
    public synchronized void failPath(String path, int times) {
        failPath(path, times, 500);
    }

    /** The next `times` requests to this exact path get this HTTP status (an expired stream: 403 or 410). */
    public synchronized void failPath(String path, int times, int status) {
        failures.put(path, times);
        failureStatus.put(path, status);
    }

    /** Answers to this request ("POST /film/search?page=1&force=false") send their headers, then hold their body until released (at most 10 s). */
    public synchronized void holdBody(String request) {
        heldBodies.add(request);
    }

    public synchronized void releaseBodies() {
        heldBodies.clear();
        notifyAll();
    }

    /** While down, every connection is closed without an answer (a transport failure). */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** A store purchase token that the playlist, stream and payload requests will accept as paid. */
    public synchronized void acceptPurchaseToken(String token) {
        purchaseTokens.add(token);
    }

    /** The form fields of the last request to this exact path (empty if none came). */
    public synchronized Map<String, String> lastForm(String path) {
        return new HashMap<>(lastForms.getOrDefault(path, Collections.emptyMap()));
    }

    /** Every request so far, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Ratings received: value, comment, email, dvid, user. */
    public synchronized List<Map<String, String>> ratings() {
        return new ArrayList<>(ratings);
    }

    /** The favourite channel ids stored for the user with that email (empty if there is no such user). */
    public synchronized List<Long> favourites(String email) {
        User u = users.get(email.toLowerCase(Locale.ROOT));
        return u == null ? new ArrayList<>() : new ArrayList<>(u.favs);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        String request = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            synchronized (this) {
                requests.add(request);
            }
            if (down) return; // closed below without headers: the client sees a dropped connection
            Req req = read(ex);
            Reply reply;
            synchronized (this) {
                lastForms.put(req.path, req.form);
                Integer left = failures.get(req.path);
                if (left != null && left > 0) {
                    failures.put(req.path, left - 1);
                    reply = json(failureStatus.getOrDefault(req.path, 500), message("stand-in failure"));
                } else {
                    try {
                        reply = route(req);
                    } catch (Answer a) {
                        reply = json(a.status, a.body);
                    }
                }
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            holdWhileAsked(request);
            if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] b = ("{\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private synchronized void holdWhileAsked(String request) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (heldBodies.contains(request) && System.currentTimeMillis() < end) wait(100);
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        r.token = ex.getRequestHeaders().getFirst("X-Token");
        r.userAgent = ex.getRequestHeaders().getFirst("User-Agent");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host != null ? "http://" + host : url();
        r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(r.body, r.form);
        return r;
    }

    private Reply route(Req r) {
        String p = r.path;
        switch (p) {
            case "/tech.php": r.need("GET"); return json(200, tech(r));
            case "/api/v1/packs": r.need("GET"); return json(200, packs(r));
            case "/api/v1/client-settings": r.need("GET"); return json(200, clientSettings(r));
            case "/api/premium/playlist": r.need("POST"); return json(200, playlist(r));
            case "/api/v1/favorite": r.need("POST"); return json(200, favorite(r));
            case "/api/v1/register": r.need("POST"); return json(200, register(r));
            case "/api/v1/login": r.need("POST"); return json(200, login(r));
            case "/api/v1/reset-password": r.need("POST"); return json(200, resetPassword(r));
            case "/api/v1/logout": r.need("GET"); return json(200, logout(r));
            case "/api/v1/check-promo": return json(200, checkPromo(r));
            case "/api/v1/activate-promo": r.need("POST"); return json(200, activatePromo(r));
            case "/api/v1/rating": r.need("POST"); return json(200, rating(r));
            case "/api/v1/mediascope": r.need("GET"); return json(200, map());
            case "/api/v1/vod-payload": r.need("POST"); return json(200, payload(r));
            case "/api/v1/all": r.need("GET"); return json(200, epgAll(r));
            case "/api/v1/get-epg": r.need("GET"); return json(200, epgChannel(r));
            case "/api/v1/get-epg-description": r.need("GET"); return json(200, epgDescription(r));
            case "/v1/banners/recommended/next": r.need("GET"); return json(200, banner(r));
            case "/film/config": r.need("GET"); return json(200, map("data", films.get("config")));
            case "/film/playlist": r.need("GET"); return json(200, filmPlaylist(r));
            case "/film/search": r.need("POST"); return json(200, filmSearch(r));
            case "/film/search-history": r.need("GET"); return json(200, searchHistory(r));
            case "/film/video": r.need("GET"); return json(200, filmDescription(r));
            case "/film/episodes": r.need("GET"); return json(200, episodes(r));
            case "/film/stream": r.need("POST"); return json(200, stream(r));
            case "/uploads/asset_file/6/oferta.pdf": r.need("GET"); return new Reply(200, "application/pdf", pdf);
            default:
        }
        // Every .png under /images/ gets the same logo.png bytes, whatever the path names: a
        // channel logo, pack, banner, poster, thumbnail, screenshot or episode image. A real image
        // host returns a different picture for each path.
        if (p.startsWith("/images/") && p.endsWith(".png")) return new Reply(200, "image/png", png);
        if (p.startsWith("/hls/")) return hls(r);
        throw new Answer(404, message("no such path " + p));
    }

    // ---- TV side ----

    private Object tech(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        JsonObject t = tv.getAsJsonObject("tech");
        out.put("REMOTE_IP", r.remote);
        out.put("SERVER_NAME", str(t, "SERVER_NAME"));
        out.put("SERVER_DATETIME", format("yyyy-MM-dd HH:mm:ss", now()));
        out.put("USER_AGENT", r.userAgent == null ? "" : r.userAgent);
        out.put("ORG", str(t, "ORG"));
        out.put("REGION", str(t, "REGION"));
        out.put("CITY", str(t, "CITY"));
        out.put("COUNTRY", country);
        return out;
    }

    private Object packs(Req r) {
        Set<Long> paid = paidPacks(user(r), null);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : tv.getAsJsonArray("packs")) {
            JsonObject pack = e.getAsJsonObject().deepCopy();
            pack.addProperty("paid", paid.contains(pack.get("id").getAsLong()));
            pack.addProperty("image", r.base + "/images/pack/" + pack.get("id").getAsLong() + ".png");
            out.add(pack);
        }
        return out;
    }

    private String hashSum(User u) {
        return Integer.toHexString((tv.toString() + (u == null ? "" : u.email) + paidPacks(u, null)).hashCode());
    }

    private Object clientSettings(Req r) {
        User u = user(r);
        String hash = hashSum(u);
        Map<String, Object> time = map("time", now());
        if (hash.equals(r.query.get("hash"))) return map("hash", hash, "current_time", time);
        JsonObject settings = tv.getAsJsonObject("settings");
        Map<String, Object> out = map("current_time", time, "regions", tv.get("regions"),
                "rate_timeout", settings.get("rate_timeout"), "security", map("token", "1", "time", now() + 86400),
                "quality", settings.get("quality"), "logged", u != null);
        if (u != null) out.put("email", u.email);
        out.put("min_version", minVersion);
        out.put("upgrade", minVersion > 139);
        out.put("hashsum", hash);
        out.put("vod_available", vodAvailable);
        return out;
    }

    private Object playlist(Req r) {
        User u = user(r);
        Set<Long> paid = paidPacks(u, r.purchases());
        List<Object> channels = new ArrayList<>();
        for (JsonElement e : tv.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            long id = c.get("id").getAsLong();
            int days = c.get("day_archive").getAsInt();
            List<Long> packs = packsOf(id);
            boolean open = packs.isEmpty();
            for (Long pack : packs) open |= paid.contains(pack);
            String hls = r.base + "/hls/";
            Map<String, Object> ch = map("id", id, "aspectRatio", "16/9", "pack", packs,
                    "fav", u != null && u.favs.contains(id), "day_archive", days, "public", open ? 1 : 0,
                    "name_ru", str(c, "name_ru"), "address", "", "url", hls + "live/" + id + "/index.m3u8",
                    "cdn", hls + "cdn/" + id + "/index.m3u8", "href", hrefs.getOrDefault(id, ""),
                    "url_sound", c.get("sound").getAsBoolean() ? hls + "sound/" + id + "/index.m3u8" : "",
                    "url_archive", days > 0 ? hls + "archive/" + id + "/" : "", "with_archive", days > 0,
                    "is_foreign", false, "image", r.base + "/images/logo/" + id + ".png");
            ch.putAll(map("region_code", c.get("region_code"), "promo", false, "categories", c.get("categories"),
                    "quality", new int[]{1, 2, 3}, "hasEpg", true, "tz", 3));
            channels.add(ch);
        }
        return map("categories", tv.get("categories"), "channels", channels, "paid_packs", paid,
                "valid", now() + 3 * 3600);
    }

    private Object favorite(Req r) {
        User u = user(r);
        if (u == null) throw new Answer(401, map("success", false, "fav", new int[0]));
        for (JsonElement e : JsonParser.parseString(r.body).getAsJsonArray()) {
            JsonObject act = e.getAsJsonObject();
            if (!act.has("act")) continue; // [{}] only asks for the list
            long id = act.get("id").getAsLong();
            if ("add".equals(str(act, "act")) && channel(id) != null) u.favs.add(id);
            if ("remove".equals(str(act, "act"))) u.favs.remove(id);
        }
        return map("success", true, "fav", u.favs);
    }

    // ---- EPG ----

    /** Start (epoch s) of the day containing now, in the zone the request asks for. */
    private long dayStart(Req r) {
        long offset = ("1".equals(r.query.get("msk")) ? 3 : parseInt(r.query.get("tz"), 3)) * 3600L;
        return Math.floorDiv(now() + offset, 86400L) * 86400L - offset;
    }

    private List<Object> programmes(JsonObject c, long from, long to) {
        long id = c.get("id").getAsLong();
        JsonArray titles = c.getAsJsonArray("programmes");
        List<Object> out = new ArrayList<>();
        for (long begin = from; begin < to; begin += 3600) {
            long hour = begin / 3600;
            out.add(map("epgid", id * 10_000_000L + hour, "ch", id,
                    "title", titles.get((int) (hour % titles.size())).getAsString(), "begin", begin, "end", begin + 3600));
        }
        return out;
    }

    private Object epgAll(Req r) {
        long today = dayStart(r);
        Map<String, Object> out = new LinkedHashMap<>();
        for (JsonElement e : tv.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            out.put(c.get("id").getAsString(), programmes(c, today - 86400, today + 3 * 86400));
        }
        return out;
    }

    private Object epgChannel(Req r) {
        JsonObject c = channel(r.qLong("id"));
        if (c == null) throw new Answer(404, message("no such channel"));
        int archive = c.get("day_archive").getAsInt();
        long today = dayStart(r);
        return programmes(c, today - (archive <= 1 ? 5 : archive) * 86400L, today + 4 * 86400L);
    }

    private Object epgDescription(Req r) {
        long epgId = r.qLong("id");
        JsonObject c = channel(epgId / 10_000_000L);
        if (c == null) throw new Answer(404, message("no such programme"));
        long begin = epgId % 10_000_000L * 3600;
        JsonArray titles = c.getAsJsonArray("programmes");
        String title = titles.get((int) (epgId % 10_000_000L % titles.size())).getAsString();
        return map("description", title + ". " + str(c, "name_ru") + ", "
                + format("dd.MM.yyyy HH:mm", begin) + "–" + format("HH:mm", begin + 3600) + " (МСК)");
    }

    private Object banner(Req r) {
        if (bannerType == 0) throw new Answer(404, message("no banner"));
        JsonObject b = tv.getAsJsonObject("banner");
        return map("id", b.get("id"), "image_url", r.base + "/images/banner/" + b.get("id").getAsLong() + ".png",
                "title", b.get("title"), "description", b.get("description"), "is_skipable", b.get("is_skipable"),
                "type", bannerType, "pack_id", bannerType == 20 ? String.valueOf(bannerPackId) : "null",
                "detail_url", bannerType == 10 ? r.base + "/uploads/asset_file/6/oferta.pdf" : "null",
                "delay", bannerDelay != null ? bannerDelay : b.get("delay"), "button_text", b.get("button_text"));
    }

    // ---- accounts, promo codes, rating, payload ----

    private Object register(Req r) {
        String email = r.form.get("email"), password = r.form.get("password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return failure("Укажите корректный e-mail");
        if (password == null || password.length() < 4) return failure("Пароль должен быть не короче 4 символов");
        if (!"1".equals(r.form.get("confirmRules"))) return failure("Примите условия оферты");
        String key = email.toLowerCase(Locale.ROOT);
        if (users.containsKey(key)) return failure("Этот e-mail уже зарегистрирован");
        User u = new User(email, password);
        users.put(key, u);
        return map("success", true, "token", newToken(u));
    }

    private Object login(Req r) {
        String email = r.form.get("email"), password = r.form.get("password");
        User u = email == null ? null : users.get(email.toLowerCase(Locale.ROOT));
        if (u == null || !u.password.equals(password)) return failure("Неверный e-mail или пароль");
        return map("success", true, "token", newToken(u));
    }

    private Object resetPassword(Req r) {
        String email = r.form.get("email");
        if (email == null || !users.containsKey(email.toLowerCase(Locale.ROOT))) {
            return failure("Пользователь с таким e-mail не найден");
        }
        return map("success", true);
    }

    private Object logout(Req r) {
        return map("success", r.token != null && tokens.remove(r.token) != null);
    }

    private Object checkPromo(Req r) {
        User u = user(r);
        if (u == null) throw new Answer(401, message("Войдите в аккаунт"));
        List<Object> active = new ArrayList<>();
        for (int i = 0; i < u.promos.size(); i++) {
            long[] p = u.promos.get(i);
            if (p[2] > now()) active.add(map("name", u.promoNames.get(i), "active_from", p[1], "active_to", p[2]));
        }
        return map("active_promocode", active);
    }

    private Object activatePromo(Req r) {
        String email = r.form.get("email"), code = r.form.get("code");
        User u = email == null ? null : users.get(email.toLowerCase(Locale.ROOT));
        if (u == null) return failure("Войдите в аккаунт, чтобы активировать промокод");
        code = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        JsonObject found = null;
        for (JsonElement e : tv.getAsJsonArray("promo_codes")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) found = e.getAsJsonObject();
        }
        if (found == null) return failure("Промокод не найден");
        if (usedCodes.contains(code)) return failure("Промокод уже использован");
        usedCodes.add(code);
        long packId = found.get("pack_id").getAsLong();
        int days = found.get("days").getAsInt();
        u.promos.add(new long[]{packId, now(), now() + days * 86400L});
        u.promoNames.add(code);
        return map("success", true, "message", "Промокод активирован: пакет «" + str(pack(packId), "name_ru")
                + "» на " + days + " дн.");
    }

    private Object rating(Req r) {
        User u = user(r);
        Map<String, String> entry = new LinkedHashMap<>(r.form);
        entry.put("user", u == null ? null : u.email);
        ratings.add(entry);
        return map("success", true);
    }

    private Object payload(Req r) {
        User u = user(r);
        String text = gson.toJson(map("user", u == null ? null : u.email,
                "packs", paidPacks(u, r.purchases()), "time", now()));
        return map("payload", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- films ----

    private Object filmItem(JsonObject f, String base) {
        long id = f.get("id").getAsLong();
        boolean serial = f.has("seasons");
        long duration = 0;
        if (!serial) duration = f.get("duration").getAsLong();
        String poster = base + "/images/poster/" + id + ".png";
        return map("foreign_id", id, "film_id", id, "service_id", films.get("service_id"), "title", f.get("title"),
                "year", f.get("year"), "duration_sec", duration, "age_limit", f.get("age_limit"), "poster", poster,
                "poster_mid", poster, "poster_thumb", base + "/images/poster/" + id + "-thumb.png",
                "categories", f.get("categories"), "genres", titles(f, "genres", "genres"),
                "countries", titles(f, "countries", "video_country_filters"), "serial", serial,
                "ext_attribute", serial ? 2 : 1, "type", serial ? "SERIAL" : "FILM");
    }

    private Object page(List<JsonObject> found, int page, String base) {
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * filmsPageSize; i >= 0 && i < found.size() && i < page * filmsPageSize; i++) {
            items.add(filmItem(found.get(i), base));
        }
        return map("playlist", items, "total", found.size());
    }

    private Object filmPlaylist(Req r) {
        long category = r.qLong("category");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : films.getAsJsonArray("films")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                if (c.getAsLong() == category) found.add(e.getAsJsonObject());
            }
        }
        return page(found, (int) r.qLong("page"), r.base);
    }

    private Object filmSearch(Req r) {
        String text = r.form.containsKey("text") ? r.form.get("text").trim() : "";
        int page = (int) r.qLong("page");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : films.getAsJsonArray("films")) {
            String title = str(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT);
            if (!text.isEmpty() && title.contains(text.toLowerCase(Locale.ROOT))) found.add(e.getAsJsonObject());
        }
        if (page == 1 && !found.isEmpty()) {
            LinkedList<String> history = searchHistory.computeIfAbsent(deviceId(r), k -> new LinkedList<>());
            history.remove(text);
            history.addFirst(text);
            if (history.size() > 10) history.removeLast();
        }
        return page(found, page, r.base);
    }

    private Object searchHistory(Req r) {
        List<String> history = searchHistory.get(deviceId(r));
        return map("data", history == null ? new ArrayList<>() : history); // gson cannot build Collections.emptyList on Java 17
    }

    private Object filmDescription(Req r) {
        JsonObject f = film(r.qLong("foreign_id"));
        if (f == null) throw new Answer(404, message("Фильм не найден"));
        long id = f.get("id").getAsLong();
        List<Object> people = new ArrayList<>();
        for (JsonElement p : films.getAsJsonArray("people")) {
            for (JsonElement pid : f.getAsJsonArray("people")) {
                if (pid.getAsLong() == p.getAsJsonObject().get("id").getAsLong()) people.add(p);
            }
        }
        Map<String, Object> data = map("id", id, "title", f.get("title"),
                "country", String.join(", ", titles(f, "countries", "video_country_filters")),
                "countries", f.get("countries"), "year", f.get("year"), "age_limit", f.get("age_limit"),
                "description", f.get("description"), "genres", f.get("genres"), "people", people);
        if (f.has("seasons")) {
            List<Object> seasons = new ArrayList<>();
            for (JsonElement s : f.getAsJsonArray("seasons")) {
                // Only the first season comes with its episodes; the others are fetched by /film/episodes.
                List<Object> episodes = seasons.isEmpty() ? episodeList(s.getAsJsonObject(), r.base) : new ArrayList<>();
                seasons.add(map("id", s.getAsJsonObject().get("id"), "title", s.getAsJsonObject().get("title"),
                        "episode_list", episodes));
            }
            data.put("season_list", seasons);
        } else {
            data.put("duration", f.get("duration"));
            data.put("screenshots", Collections.singletonList(map("big", r.base + "/images/shot/" + id + ".png",
                    "small", r.base + "/images/shot/" + id + "-small.png")));
        }
        return map("data", data);
    }

    private List<Object> episodeList(JsonObject season, String base) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : season.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            out.add(map("id", ep.get("id"), "duration", ep.get("duration"), "title", ep.get("title"),
                    "image", base + "/images/episode/" + ep.get("id").getAsLong() + ".png"));
        }
        return out;
    }

    private Object episodes(Req r) {
        long seasonId = r.qLong("season_id");
        for (JsonElement f : films.getAsJsonArray("films")) {
            if (!f.getAsJsonObject().has("seasons")) continue;
            for (JsonElement s : f.getAsJsonObject().getAsJsonArray("seasons")) {
                if (s.getAsJsonObject().get("id").getAsLong() == seasonId) {
                    return map("data", episodeList(s.getAsJsonObject(), r.base));
                }
            }
        }
        throw new Answer(404, message("Сезон не найден"));
    }

    private Object stream(Req r) {
        long id = r.qLong("foreign_id");
        Object[] found = playable(id);
        if (found == null) throw new Answer(404, message("Видео не найдено"));
        boolean filmsPaid = false;
        for (Long pack : paidPacks(user(r), r.purchases())) {
            filmsPaid |= pack(pack).get("pack_type").getAsInt() == 30;
        }
        if (!filmsPaid) throw new Answer(403, message("Нужна подписка на пакет фильмов"));
        return map("data", map("title", found[0], "src", r.base + "/hls/film/" + id + "/index.m3u8",
                "hierarchy_titles", found[2]));
    }

    /** {title, duration (s), hierarchy titles} of a film or an episode, or null. */
    private Object[] playable(long id) {
        for (JsonElement e : films.getAsJsonArray("films")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("id").getAsLong() == id && !f.has("seasons")) {
                return new Object[]{str(f, "title"), f.get("duration").getAsLong(), new HashMap<>()};
            }
            if (!f.has("seasons")) continue;
            for (JsonElement s : f.getAsJsonArray("seasons")) {
                for (JsonElement ep : s.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (ep.getAsJsonObject().get("id").getAsLong() != id) continue;
                    return new Object[]{str(ep.getAsJsonObject(), "title"), ep.getAsJsonObject().get("duration").getAsLong(),
                            map("SERIES", str(f, "title"), "SEASON", str(s.getAsJsonObject(), "title"),
                                    "EPISODE", str(ep.getAsJsonObject(), "title"))};
                }
            }
        }
        return null;
    }

    private String deviceId(Req r) {
        try {
            return JsonParser.parseString(r.userAgent).getAsJsonObject().get("device_id").getAsString();
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    // ---- HLS ----

    private Reply hls(Req r) {
        String[] part = r.path.split("/"); // "", "hls", kind, id, file
        if (part.length == 4 && part[2].equals("seg") && part[3].endsWith(".ts")) {
            // Every segment of every stream, variant, channel, film and archive programme is this
            // same one 188-byte packet, with no picture or sound. The master playlists still
            // advertise H.264 and AAC at three resolutions and bandwidths, and a real HLS segment
            // would carry that encoded media.
            byte[] ts = new byte[188]; // one MPEG-TS null packet
            java.util.Arrays.fill(ts, (byte) 0xFF);
            ts[0] = 0x47;
            ts[1] = 0x1F;
            ts[3] = 0x10;
            return new Reply(200, "video/mp2t", ts);
        }
        if (part.length != 5 || !part[4].endsWith(".m3u8")) throw new Answer(404, message("no such stream"));
        String kind = part[2], file = part[4].substring(0, part[4].length() - 5);
        long id = parseLong(part[3]);
        String dir = r.base + "/hls/" + kind + "/" + id + "/";
        String segs = r.base + "/hls/seg/" + kind + "-" + id + "-";
        if (kind.equals("film")) {
            Object[] item = playable(id);
            if (item == null) throw new Answer(404, message("no such video"));
            if (file.equals("index")) return m3u8(master(dir, ""));
            return m3u8(vod(segs + variant(file) + "-", (Long) item[1], true));
        }
        JsonObject c = channel(id);
        if (c == null) throw new Answer(404, message("no such channel"));
        if (kind.equals("live") || kind.equals("cdn")) {
            return m3u8(file.equals("index") ? master(dir, "") : live(segs + variant(file) + "-"));
        }
        if (kind.equals("sound") && c.get("sound").getAsBoolean() && file.equals("index")) {
            return m3u8(live(segs + "audio-"));
        }
        String[] f = file.split("-");
        if (kind.equals("archive") && c.get("day_archive").getAsInt() > 0 && f.length == 3) {
            // index-<begin>-<duration> as the app builds it; <begin>-<duration>-<variant> for the variants
            boolean index = f[0].equals("index");
            long begin = parseLong(f[index ? 1 : 0]), duration = parseLong(f[index ? 2 : 1]);
            if (begin < now() - c.get("day_archive").getAsInt() * 86400L || begin > now()) {
                throw new Answer(410, message("programme not in the archive"));
            }
            if (index) return m3u8(master(dir, begin + "-" + duration + "-"));
            // A programme still on air is an open playlist up to now.
            long recorded = Math.min(duration, now() - begin);
            return m3u8(vod(segs + begin + "-" + variant(f[2]) + "-", recorded, recorded == duration));
        }
        throw new Answer(404, message("no such stream"));
    }

    private static String variant(String name) {
        for (String v : VARIANTS) if (v.equals(name)) return v;
        throw new Answer(404, message("no such variant " + name));
    }

    private static String master(String dir, String prefix) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        for (int i = 0; i < VARIANTS.length; i++) {
            sb.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(BANDWIDTHS[i]).append(",RESOLUTION=")
                    .append(RESOLUTIONS[i]).append(",CODECS=\"avc1.42e01e,mp4a.40.2\"\n")
                    .append(dir).append(prefix).append(VARIANTS[i]).append(".m3u8\n");
        }
        return sb.toString();
    }

    private String live(String segs) {
        long seq = now() / LIVE_SEGMENT;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + LIVE_SEGMENT
                + "\n#EXT-X-MEDIA-SEQUENCE:" + (seq - 2) + "\n");
        for (long n = seq - 2; n <= seq; n++) {
            sb.append("#EXTINF:").append(LIVE_SEGMENT).append(".0,\n").append(segs).append(n).append(".ts\n");
        }
        return sb.toString();
    }

    private static String vod(String segs, long duration, boolean complete) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:"
                + (complete ? "VOD" : "EVENT") + "\n#EXT-X-TARGETDURATION:" + VOD_SEGMENT + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (long t = 0, n = 0; t < duration; t += VOD_SEGMENT, n++) {
            sb.append("#EXTINF:").append(Math.min(VOD_SEGMENT, duration - t)).append(".0,\n")
                    .append(segs).append(n).append(".ts\n");
        }
        return complete ? sb.append("#EXT-X-ENDLIST\n").toString() : sb.toString();
    }

    // ---- helpers ----

    private User user(Req r) {
        return r.token == null ? null : tokens.get(r.token);
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    /** Packs paid for: the user's active promo codes plus store purchases whose token was accepted. */
    private Set<Long> paidPacks(User u, String purchases) {
        Set<Long> out = new TreeSet<>();
        if (u != null) {
            for (long[] p : u.promos) if (p[2] > now()) out.add(p[0]);
        }
        if (purchases != null && purchases.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(purchases).getAsJsonArray()) {
                JsonObject purchase = e.getAsJsonObject();
                if (!purchase.has("token") || !purchaseTokens.contains(str(purchase, "token"))) continue;
                for (JsonElement pack : tv.getAsJsonArray("packs")) {
                    if (str(pack.getAsJsonObject(), "android_identifier").equals(str(purchase, "sku"))) {
                        out.add(pack.getAsJsonObject().get("id").getAsLong());
                    }
                }
            }
        }
        return out;
    }

    private List<Long> packsOf(long channelId) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : tv.getAsJsonArray("packs")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("channels")) {
                if (c.getAsLong() == channelId) out.add(e.getAsJsonObject().get("id").getAsLong());
            }
        }
        return out;
    }

    private JsonObject find(JsonArray list, long id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject channel(long id) {
        return find(tv.getAsJsonArray("channels"), id);
    }

    private JsonObject pack(long id) {
        return find(tv.getAsJsonArray("packs"), id);
    }

    private JsonObject film(long id) {
        return find(films.getAsJsonArray("films"), id);
    }

    /** Titles from the config list `configKey` for the ids in the film's `key`. */
    private List<String> titles(JsonObject film, String key, String configKey) {
        List<String> out = new ArrayList<>();
        for (JsonElement id : film.getAsJsonArray(key)) {
            out.add(str(find(films.getAsJsonObject("config").getAsJsonArray(configKey), id.getAsLong()), "title"));
        }
        return out;
    }

    private static Map<String, Object> failure(String message) {
        return map("success", false, "message", message);
    }

    private static Map<String, Object> message(String message) {
        return map("message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    private Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply m3u8(String text) {
        return new Reply(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Formats epoch seconds in Moscow time (UTC+3). */
    private static String format(String pattern, long seconds) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        return f.format(new Date(seconds * 1000));
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Answer(404, message("bad id " + s));
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] readBytes(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("data file missing from the class path: " + name);
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject readJson(String name) {
        return JsonParser.parseReader(new InputStreamReader(new java.io.ByteArrayInputStream(readBytes(name)),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
