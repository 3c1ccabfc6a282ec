/*
 * Stand-in for the app's remote server: the application-links service, the SSO token endpoint, the
 * Salama, MOL, G2G and common (news, notifications, contacts) REST services, and the HTML pages the
 * app's WebViews open. A small replacement that runs on loopback with the JDK's HTTP server and
 * answers from the made-up data in stubs/server/data (see SalamaData).
 * Start: SalamaServer <port>; from tests: SalamaServer.start() (free port, sets "salama.server").
 */
package ae.gov.jalbenex.molservices.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SalamaServer {
    static final int PAGE_SIZE = 10;
    static final int MAX_WRONG_ANSWERS = 3;
    static final long TOKEN_SECONDS = 3600;
    static final String UNAUTHORIZED = "UNAUTHORIZED";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static SalamaServer running;
    // The lowest versionCode the links reply lets in: 0, below the manifest's versionCode 1, lets every build in.
    private static String minimumVersion = System.getProperty("salama.server.minVersion", "0");

    private final HttpServer http;
    private final SalamaData data = new SalamaData();
    private final byte[] secret = new byte[32];
    private final Map<String, Integer> wrongAnswers = new HashMap<>();
    private final Set<String> locked = new LinkedHashSet<>();

    private SalamaServer(int port) throws IOException {
        new SecureRandom().nextBytes(secret);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "salama-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        SalamaServer server = new SalamaServer(port);
        System.out.println("Salama replacement server on http://127.0.0.1:" + server.http.getAddress().getPort()
                + " (links: /Mob_SSO/server/api/applications/2/links, kept posts: /debug)");
    }

    /** Starts the server once per JVM on a free loopback port and points the app at it. */
    public static synchronized String start() {
        try {
            if (running == null) running = new SalamaServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = "http://127.0.0.1:" + running.http.getAddress().getPort();
        System.setProperty("salama.server", url);
        return url;
    }

    // ---- accessors for tests ----

    /** Sets the minimum version the links reply sends (a higher one than the build's forces the update); returns the old one. */
    public static String setMinimumVersion(String version) {
        String old = minimumVersion;
        minimumVersion = version;
        return old;
    }

    public static List<JsonObject> inquiries() { synchronized (running.data) { return new ArrayList<>(running.data.inquiries); } }

    public static List<JsonObject> devices() { synchronized (running.data) { return new ArrayList<>(running.data.devices.values()); } }

    public static List<JsonObject> notificationChanges() { synchronized (running.data) { return new ArrayList<>(running.data.notificationChanges); } }

    /** Undoes the notifications read and deleted so far (the log of changes stays), for tests that change them. */
    public static void restoreNotifications() { synchronized (running.data) { running.data.deletedNotifications.clear(); running.data.notificationStatus.clear(); } }

    /** A valid access token for a user of the data set, as the token endpoint issues it. */
    public static String tokenFor(String userName) { return running.token(running.data.user(userName)); }

    // ---- request plumbing ----

    /** One request: its path pieces, decoded query/form parameters (names matched ignoring case), user and base URL. */
    final class Req {
        final HttpExchange ex;
        final String method, body, server;
        final List<String> segments;
        final Map<String, String> params;
        List<String> api;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            body = read(ex.getRequestBody());
            URI uri = ex.getRequestURI();   // a path starting "//" (the app's "<base>//api/") reads as an authority
            String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + (uri.getRawPath() == null ? "" : uri.getRawPath());
            segments = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty())
                    .map(s -> decode(s.replace("+", "%2B"))).collect(Collectors.toList());
            params = form(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            server = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        }

        String p(String name) {
            return clean(params.get(name.toLowerCase(Locale.ROOT)));
        }

        int intParam(String name) {
            try { return Integer.parseInt(p(name)); } catch (NumberFormatException e) { return 0; }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /**
         * The user the bearer token names (or, for the web pages, the "access_token" cookie), or null when it is
         * missing, forged, expired or names nobody.
         */
        JsonObject user() {
            String auth = header("Authorization"), token = null;
            if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) token = auth.substring(7).trim();
            for (String cookie : header("Cookie").split(";"))
                if (token == null && cookie.trim().startsWith("access_token=")) token = cookie.trim().substring(13);
            if (token == null) return null;
            JsonObject claims = verify(token);
            return claims == null ? null : data.user(SalamaData.str(claims, "sub"));
        }

        /** The body as JSON, or JsonNull when it is empty or not JSON. */
        JsonElement json() {
            try { return JsonParser.parseString(body); } catch (RuntimeException e) { return JsonNull.INSTANCE; }
        }

        /** Adds the signed-in user's name, if any, to a record kept from this request. */
        void stampUser(JsonObject kept) {
            JsonObject user = user();
            if (user != null) kept.addProperty("User", SalamaData.str(user, "UserName"));
        }

        boolean apiIs(String... names) {
            if (api == null || api.size() != names.length) return false;
            for (int i = 0; i < names.length; i++)
                if (!names[i].equals("*") && !names[i].equalsIgnoreCase(api.get(i))) return false;
            return true;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            int apiAt = -1;
            for (int i = 0; i < r.segments.size() && apiAt < 0; i++)
                if (r.segments.get(i).equalsIgnoreCase("api")) apiAt = i;
            List<String> lower = r.segments.stream().map(s -> s.toLowerCase(Locale.ROOT)).collect(Collectors.toList());
            if (apiAt >= 0) {
                r.api = r.segments.subList(apiAt + 1, r.segments.size());
                JsonObject reply;
                synchronized (data) { reply = api(r); }
                sendJson(ex, statusOf(reply), render(reply, r.server));
            } else if (lower.size() >= 2 && lower.get(lower.size() - 2).equals("connect") && lower.get(lower.size() - 1).equals("token")) {
                JsonObject reply = r.method.equals("POST") ? token(r) : tokenError("5");
                sendJson(ex, reply.has("access_token") ? 200 : 400, reply);
            } else if (lower.size() == 2 && lower.get(0).equals("media") && lower.get(1).endsWith(".png")
                    && data.media.has(lower.get(1).replace(".png", ""))) {
                send(ex, 200, "image/png", Base64.getDecoder().decode(SalamaData.str(data.media, lower.get(1).replace(".png", ""))));
            } else if (lower.equals(Arrays.asList("debug"))) {
                JsonObject kept = new JsonObject();
                synchronized (data) {
                    kept.add("Inquiries", SalamaData.array(data.inquiries));
                    kept.add("NotificationChanges", SalamaData.array(data.notificationChanges));
                    kept.add("Devices", SalamaData.array(new ArrayList<>(data.devices.values())));
                    kept.add("ReportedInjuries", SalamaData.array(data.reportedInjuries));
                    kept.add("LockedUsers", GSON.toJsonTree(locked));
                }
                sendJson(ex, 200, kept);
            } else {
                String page;
                synchronized (data) { page = SalamaPages.page(r, lower, data); }
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? SalamaPages.html("Not found", "<p>No page at " + SalamaPages.esc(ex.getRequestURI().getPath()) + ".</p>") : page)
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject reply = error("INTERNAL_SERVER_ERROR", 500);
            sendJson(ex, statusOf(reply), reply);
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Parses "a=1&b=2" (query or form body); names are lower-cased. */
    static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k).toLowerCase(Locale.ROOT), decode(v));
        }
        return out;
    }

    // ---- reply envelope ----

    static JsonObject envelope(List<JsonObject> items, long total, String error) {
        JsonObject meta = new JsonObject();
        meta.addProperty("TotalCount", total);
        JsonObject body = new JsonObject();
        body.add("Items", SalamaData.array(items));
        body.add("MetaData", meta);
        JsonObject env = new JsonObject();
        env.add("Body", body);
        JsonArray errors = new JsonArray();
        if (error != null) {
            JsonObject e = new JsonObject();
            e.addProperty("ErrorMessage", error);
            errors.add(e);
        }
        env.add("EntityErrors", errors);
        return env;
    }

    /** Takes the HTTP status an error reply carries off it (200 when it carries none). */
    static int statusOf(JsonObject reply) {
        return reply.has("_status") ? reply.remove("_status").getAsInt() : 200;
    }

    static JsonObject error(String message, int status) {
        JsonObject env = envelope(new ArrayList<>(), 0, message);
        env.addProperty("_status", status);
        return env;
    }

    /** All items in one reply, or one page of them when the request sends "page" (size "pagerange" or PAGE_SIZE). */
    static JsonObject paged(Req r, List<JsonObject> all) {
        if (r.p("page").isEmpty()) return envelope(all, all.size(), null);
        int page = Math.max(1, r.intParam("page")), size = r.intParam("pagerange") > 0 ? r.intParam("pagerange") : PAGE_SIZE;
        int from = Math.min(all.size(), (page - 1) * size);
        return envelope(all.subList(from, Math.min(all.size(), from + size)), all.size(), null);
    }

    /** Drops the server's own "_" keys, turns "media:NAME" into a Media object and "{server}" into this server's URL. */
    JsonElement render(JsonElement e, String server) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                if (!en.getKey().startsWith("_")) o.add(en.getKey(), render(en.getValue(), server));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(render(x, server)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("media:") && data.media.has(s.substring(6))) {
                JsonObject m = new JsonObject();
                m.addProperty("Content", server + "/media/" + s.substring(6) + ".png");
                m.addProperty("Bytes", SalamaData.str(data.media, s.substring(6)));
                return m;
            }
            return new JsonPrimitive(s.replace("{server}", server));
        }
        return e;
    }

    // ---- the REST services ----

    /** A handler of a REST route; user and visible (the establishments the user may see) are null on public routes. */
    private interface Handler {
        JsonObject answer(Req r, JsonObject user, Set<String> visible);
    }

    /** One REST route: its methods, its path ("*" matches any piece, case ignored) and whether it acts for the signed-in user. */
    private static final class Route {
        final List<String> methods;
        final String[] path;
        final boolean forUser;
        final Handler handler;

        Route(String methods, String path, boolean forUser, Handler handler) {
            this.methods = Arrays.asList(methods.split(","));
            this.path = path.split("/");
            this.forUser = forUser;
            this.handler = handler;
        }
    }

    private static Route open(String method, String path, Handler handler) { return new Route(method, path, false, handler); }

    private static Route signedIn(String methods, String path, Handler handler) { return new Route(methods, path, true, handler); }

    /** Lets only G2G users through to the handler. */
    private static Handler g2gOnly(Handler handler) {
        return (r, user, visible) -> SalamaData.str(user, "UserType").equals("G2G") ? handler.answer(r, user, visible) : error("ACCESS_DENIED", 403);
    }

    private final List<Route> routes = Arrays.asList(
            open("GET", "applications/*/links", (r, u, v) -> links(r)),
            open("GET", "news", (r, u, v) -> news(r)),
            open("GET", "news/*", (r, u, v) -> news(r)),
            open("GET", "healthcarevideos/search", (r, u, v) ->
                    paged(r, SalamaData.where(data.content.getAsJsonArray("AidMe"), x -> SalamaData.matches(x, r.p("q"), "Title", "Description")))),
            open("GET", "aboutus/*", (r, u, v) -> aboutUs(r)),
            open("GET", "contacts/*", (r, u, v) ->
                    paged(r, SalamaData.where(data.content.getAsJsonArray("Contacts"), c -> SalamaData.str(c, "_Application").equals(r.api.get(1))))),
            open("GET", "labourlaw", (r, u, v) -> paged(r, SalamaData.list(data.content.getAsJsonArray("LabourLaw")))),
            open("GET", "info/lookups", (r, u, v) -> lookups(r)),
            open("GET", "info/servicecenters", (r, u, v) ->
                    paged(r, SalamaData.where(data.lookups.getAsJsonArray("ServiceCentres"), c -> SalamaData.matches(c, r.p("q"), "Name")))),
            open("GET", "medicalcenters/search", (r, u, v) -> medicalCentres(r)),
            open("GET", "services/*", (r, u, v) ->
                    paged(r, SalamaData.where(data.lookups.getAsJsonArray("ServiceGroups"), g -> SalamaData.str(g, "_Audience").equals(r.api.get(1))))),
            open("GET", "applications/*", (r, u, v) -> paged(r, data.publicNotifications(r.api.get(1)))),
            open("GET", "notifications/notificationscount/*", (r, u, v) -> notificationCounts(r)),
            open("POST", "askus", (r, u, v) -> inquiry(r)),
            open("POST", "applicationdevices/register", (r, u, v) -> registerDevice(r)),
            signedIn("GET", "applications/*/user", (r, u, v) -> privateNotifications(r, u)),
            signedIn("GET,POST", "notifications", (r, u, v) -> changeNotifications(r, u)),
            signedIn("GET", "establishmentdashboard/search", this::establishmentDashboard),
            signedIn("GET", "employeedashboard/search", this::employeeDashboard),
            signedIn("GET", "searchestablishments/search", this::searchEstablishments),
            signedIn("GET", "establishments", this::molEstablishments),
            signedIn("GET", "establishments/search", this::molEstablishments),
            signedIn("GET", "establishments/*/employers", this::establishmentEmployers),
            signedIn("GET", "establishments/*/documents", this::establishmentDocuments),
            signedIn("GET", "employees/*/search", this::molEmployees),
            signedIn("GET", "employees/*/documents", this::employeeDocuments),
            signedIn("GET", "searchemployees/search", this::searchEmployees),
            signedIn("GET", "searchinjuries/search", this::searchInjuries),
            signedIn("GET", "g2g/establishments", g2gOnly(this::g2gEstablishments)),
            signedIn("GET", "g2g/employers", g2gOnly(this::g2gEmployers)),
            signedIn("GET", "g2g/employees", g2gOnly(this::g2gEmployees)));

    /**
     * Finds the route of the request: an unknown path, or a public route asked with another method, is NOT_FOUND;
     * a signed-in route asked with another method is METHOD_NOT_ALLOWED; then a signed-in route needs a valid token.
     */
    private JsonObject api(Req r) {
        boolean wrongMethod = false;
        for (Route route : routes) {
            if (!r.apiIs(route.path)) continue;
            if (!route.methods.contains(r.method)) {
                wrongMethod |= route.forUser;
                continue;
            }
            if (!route.forUser) return route.handler.answer(r, null, null);
            JsonObject user = r.user();
            if (user == null) return error(UNAUTHORIZED, 401);
            return route.handler.answer(r, user, data.visibleEstablishments(user));
        }
        return wrongMethod ? error("METHOD_NOT_ALLOWED", 405) : error("NOT_FOUND", 404);
    }

    // ---- public services ----

    private JsonObject links(Req r) {
        JsonObject init = new JsonObject();
        init.addProperty("MinimumAndroidSupportedVersion", minimumVersion);
        init.add("Links", data.lookups.getAsJsonArray("Links").deepCopy());
        return r.api.get(1).equals("2") ? one(init) : error("ENTITY_NOT_FOUND", 404);
    }

    private JsonObject news(Req r) {
        List<JsonObject> news = SalamaData.where(data.content.getAsJsonArray("News"),
                n -> r.api.size() == 1 || SalamaData.str(n, "_Application").equals(r.api.get(1)));
        news.sort(SalamaData.newestFirst("Date"));
        return paged(r, news);
    }

    private JsonObject aboutUs(Req r) {
        List<JsonObject> about = SalamaData.where(data.content.getAsJsonArray("AboutUs"), a -> SalamaData.str(a, "_Application").equals(r.api.get(1)));
        return about.isEmpty() ? error("ENTITY_NOT_FOUND", 404) : envelope(about, about.size(), null);
    }

    private JsonObject lookups(Req r) {
        JsonArray type = data.lookups.getAsJsonObject("Lookups").getAsJsonArray(r.p("type"));
        return paged(r, type == null ? new ArrayList<>() : SalamaData.where(type, n -> SalamaData.matches(n, r.p("text"), "Description")));
    }

    private JsonObject notificationCounts(Req r) {
        JsonObject user = r.user();
        JsonObject info = new JsonObject();
        info.addProperty("PublicNotifications", data.publicNotifications(r.api.get(2)).size());
        info.addProperty("privateUnreadNotifications", user == null ? 0 : SalamaData.unread(data.privateNotifications(r.api.get(2), user)));
        return one(info);
    }

    // ---- services that act for the signed-in user ----

    private JsonObject privateNotifications(Req r, JsonObject user) {
        List<JsonObject> mine = data.privateNotifications(r.api.get(1), user);
        JsonObject env = paged(r, mine);
        env.getAsJsonObject("Body").getAsJsonObject("MetaData").addProperty("TotalCount", SalamaData.unread(mine));
        return env;
    }

    private JsonObject changeNotifications(Req r, JsonObject user) {
        JsonElement body = r.json();
        JsonArray changes = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) changes.add(body);
        if (changes.size() == 0) return error("INVALID_REQUEST", 400);
        List<Long> missing = data.changeNotifications(changes, user, System.currentTimeMillis() / 1000);
        return missing.isEmpty() ? envelope(new ArrayList<>(), changes.size(), null) : error("ENTITY_NOT_FOUND", 404);
    }

    private JsonObject establishmentDashboard(Req r, JsonObject user, Set<String> visible) {
        SalamaData d = data;
        String type = SalamaData.str(user, "UserType");
        if (!r.p("userid").isEmpty()) {   // one establishment
            JsonObject est = d.establishment(r.p("userid"));
            if (est == null || !visible.contains(r.p("userid"))) return error("ENTITY_NOT_FOUND", 404);
            return one(d.establishmentView(est, 0, true));
        }
        // the employer: the user, or for G2G the person code sent in X-RequestParamInfo
        JsonObject employer = type.equals("Employer") ? d.employer(SalamaData.str(user, "PersonCode"))
                : type.equals("G2G") ? employerNamedIn(r.header("X-RequestParamInfo")) : null;
        if (employer == null) return error("ENTITY_NOT_FOUND", 404);
        return one(d.employerView(employer, !r.p("isprofileonly").equalsIgnoreCase("true")));
    }

    private JsonObject employeeDashboard(Req r, JsonObject user, Set<String> visible) {
        SalamaData d = data;
        String id = r.p("employeeid");
        JsonObject emp = id.isEmpty() ? (SalamaData.str(user, "UserType").equals("Employee") ? d.employee(SalamaData.str(user, "PersonCode")) : null) : d.employee(id);
        if (emp == null || !SalamaData.canSeeEmployee(user, visible, emp)) return error("ENTITY_NOT_FOUND", 404);
        return one(d.employeeView(emp, !r.p("isprofileonly").equalsIgnoreCase("true")));
    }

    private JsonObject searchEstablishments(Req r, JsonObject user, Set<String> visible) {
        SalamaData d = data;
        int status = r.intParam("InjuryRequestStatusId");
        Set<String> codes = new LinkedHashSet<>(visible);
        if (!r.p("personCode").isEmpty()) codes.retainAll(SalamaData.establishmentsOf(d.employer(r.p("personCode"))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject est : establishmentsMatching(codes, r.p("q"))) {
            JsonObject v = d.establishmentView(est, status, false);
            if (status != 0 && v.get("TotalInjuries").getAsInt() == 0) continue;
            if (!r.p("isinjuriesCount").equalsIgnoreCase("true")) v.addProperty("TotalInjuries", 0);
            if (!r.p("IsInjuredEmployeeCount").equalsIgnoreCase("true")) v.addProperty("TotalInjuredEmployee", 0);
            out.add(v);
        }
        return paged(r, out);
    }

    /** The MOL list of the user's establishments. */
    private JsonObject molEstablishments(Req r, JsonObject user, Set<String> visible) {
        return paged(r, establishmentsMatching(visible, r.p("q")).stream().map(e -> data.establishmentView(e, 0, false)).collect(Collectors.toList()));
    }

    /** The establishments of the codes whose name, code or licence number holds the query. */
    private List<JsonObject> establishmentsMatching(Set<String> codes, String query) {
        List<JsonObject> out = new ArrayList<>();
        for (String code : codes) {
            JsonObject est = data.establishment(code);
            if (SalamaData.matches(est, query, "Name", "EstablishmentCode", "LicenseNumber")) out.add(est);
        }
        return out;
    }

    private JsonObject establishmentEmployers(Req r, JsonObject user, Set<String> visible) {
        String code = r.api.get(1);
        if (!visible.contains(code)) return error("ENTITY_NOT_FOUND", 404);
        return paged(r, SalamaData.where(data.employers, e -> SalamaData.establishmentsOf(e).contains(code),
                e -> data.employerView(e, false)));
    }

    private JsonObject establishmentDocuments(Req r, JsonObject user, Set<String> visible) {
        String code = r.api.get(1);
        if (!visible.contains(code)) return error("ENTITY_NOT_FOUND", 404);
        return paged(r, SalamaData.where(data.documents, doc -> SalamaData.str(doc, "_Owner").equals(code)));
    }

    /** The MOL list of an establishment's employees. */
    private JsonObject molEmployees(Req r, JsonObject user, Set<String> visible) {
        String code = r.api.get(1);
        if (!visible.contains(code)) return error("ENTITY_NOT_FOUND", 404);
        return paged(r, SalamaData.where(data.employees, e -> SalamaData.str(e, "_Establishment").equals(code)
                && SalamaData.matches(e, r.p("q"), "Name", "EmployeeLabourCardNumber", "Profession"),
                e -> data.employeeView(e, false)));
    }

    private JsonObject employeeDocuments(Req r, JsonObject user, Set<String> visible) {
        JsonObject emp = data.employee(r.api.get(1));
        if (emp == null || !SalamaData.canSeeEmployee(user, visible, emp)) return error("ENTITY_NOT_FOUND", 404);
        String card = SalamaData.str(emp, "EmployeeLabourCardNumber");
        return paged(r, SalamaData.where(data.documents, doc -> SalamaData.str(doc, "_Owner").equals(card)));
    }

    private JsonObject searchEmployees(Req r, JsonObject user, Set<String> visible) {
        SalamaData d = data;
        int status = r.intParam("InjuryRequestStatusId");
        boolean injured = r.p("isininjuries").equalsIgnoreCase("true");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : SalamaData.list(d.employees)) {
            if (!SalamaData.canSeeEmployee(user, visible, e) || (!r.p("code").isEmpty() && !SalamaData.str(e, "_Establishment").equals(r.p("code")))
                    || !SalamaData.matches(e, r.p("q"), "Name", "EmployeeLabourCardNumber", "Profession", "Nationality")) continue;
            if ((injured || status != 0) && d.injuriesOfEmployee(e, status).isEmpty()) continue;
            out.add(d.employeeView(e, false));
        }
        return paged(r, out);
    }

    private JsonObject searchInjuries(Req r, JsonObject user, Set<String> visible) {
        SalamaData d = data;
        JsonObject emp = d.employee(r.p("employeeid"));
        if (emp == null || !SalamaData.canSeeEmployee(user, visible, emp)) return error("ENTITY_NOT_FOUND", 404);
        List<JsonObject> out = d.injuriesOfEmployee(emp, r.intParam("InjuryRequestStatusId")).stream().map(d::injuryView)
                .filter(i -> SalamaData.matches(i, r.p("q"), "Remarks", "_Reason", "_Severity", "Id")
                        || SalamaData.contains(SalamaData.str(i.getAsJsonObject("InjuryRequest"), "Value"), r.p("q")))
                .sorted(SalamaData.newestFirst("InjuryDate"))
                .collect(Collectors.toList());
        return paged(r, out);
    }

    // G2G searches

    private JsonObject g2gEstablishments(Req r, JsonObject user, Set<String> visible) {
        String emirate = anyIfZero(r.p("emirate"));
        return paged(r, SalamaData.where(data.establishments, e -> SalamaData.matches(e, r.p("companyname"), "Name")
                && SalamaData.matches(e, r.p("companycode"), "EstablishmentCode") && SalamaData.matches(e, r.p("licencenumber"), "LicenseNumber")
                && (emirate.isEmpty() || SalamaData.str(e, "Emirate").equals(emirate)),
                e -> data.establishmentView(e, 0, false)));
    }

    private JsonObject g2gEmployers(Req r, JsonObject user, Set<String> visible) {
        String nationality = nationalityParam(r);
        return paged(r, SalamaData.where(data.employers, e -> personMatches(r, e, "employername", nationality),
                e -> data.employerView(e, false)));
    }

    private JsonObject g2gEmployees(Req r, JsonObject user, Set<String> visible) {
        String emirate = anyIfZero(r.p("emirate"));
        String nationality = nationalityParam(r);
        return paged(r, SalamaData.where(data.employees, e -> personMatches(r, e, "employeename", nationality)
                && (emirate.isEmpty() || SalamaData.str(data.establishment(SalamaData.str(e, "_Establishment")), "Emirate").equals(emirate)),
                e -> data.employeeView(e, false)));
    }

    /** The name of the nationality the G2G search asks for ("null" for an unknown id), or null for any (no id or "0"). */
    private String nationalityParam(Req r) {
        String nat = anyIfZero(r.p("nationality"));
        return nat.isEmpty() ? null : String.valueOf(data.nationality(nat));
    }

    /** G2G person search: name, nationality (null = any), Emirates id (dashes ignored) and passport number. */
    private static boolean personMatches(Req r, JsonObject person, String nameParam, String nationality) {
        String eid = r.p("emiratesid").replace("-", "");
        return SalamaData.matches(person, r.p(nameParam), "Name")
                && (nationality == null || SalamaData.str(person, "Nationality").equalsIgnoreCase(nationality))
                && SalamaData.str(person, "_EmiratesId").replace("-", "").contains(eid)
                && (r.p("passportno").isEmpty() || SalamaData.str(person, "PassportNo").equalsIgnoreCase(r.p("passportno")));
    }

    /** The employer whose person code is the "PersonCode" of the X-RequestParamInfo JSON (as the app sends it) or the text itself. */
    private JsonObject employerNamedIn(String paramInfo) {
        String code = paramInfo.trim();
        try {
            JsonElement e = JsonParser.parseString(paramInfo);
            if (e.isJsonObject() && e.getAsJsonObject().has("PersonCode")) code = e.getAsJsonObject().get("PersonCode").getAsString();
        } catch (RuntimeException ignored) {
            // not JSON: the text itself is the code
        }
        return data.employer(code);
    }

    private static JsonObject one(JsonObject item) {
        return envelope(Collections.singletonList(item), 1, null);
    }

    private JsonObject medicalCentres(Req r) {
        double lat, lng, radius;
        try {
            lat = Double.parseDouble(r.p("latitude"));
            lng = Double.parseDouble(r.p("longitude"));
            radius = r.p("radius").isEmpty() ? 50 : Double.parseDouble(r.p("radius"));
        } catch (NumberFormatException e) {
            return error("INVALID_LOCATION", 400);
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject c : SalamaData.list(data.lookups.getAsJsonArray("MedicalCentres"))) {
            JsonObject loc = c.getAsJsonObject("Location");
            double km = distanceKm(lat, lng, loc.get("Latitude").getAsDouble(), loc.get("Longitude").getAsDouble());
            if (km <= radius) {
                JsonObject copy = c.deepCopy();
                copy.addProperty("_Km", km);
                near.add(copy);
            }
        }
        near.sort((a, b) -> Double.compare(a.get("_Km").getAsDouble(), b.get("_Km").getAsDouble()));
        return paged(r, near);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject inquiry(Req r) {
        JsonElement posted = r.json();
        if (!posted.isJsonObject()) return error("INVALID_REQUEST", 400);
        JsonObject kept = posted.getAsJsonObject();
        if (SalamaData.str(kept, "NameEn").isEmpty() || SalamaData.str(kept, "DetailEn").isEmpty() || !SalamaData.str(kept, "Email").contains("@"))
            return error("MISSING_REQUIRED_FIELDS", 400);
        kept.addProperty("EntityId", data.inquiries.size() + 1);
        kept.addProperty("Name", SalamaData.str(kept, "SubjectEn"));
        kept.addProperty("Time", System.currentTimeMillis() / 1000);
        r.stampUser(kept);
        data.inquiries.add(kept);
        return one(kept);
    }

    private JsonObject registerDevice(Req r) {
        JsonElement posted = r.json();
        if (!posted.isJsonObject()) return error("INVALID_REQUEST", 400);
        JsonObject kept = posted.getAsJsonObject();
        if (SalamaData.str(kept, "UniqueId").isEmpty()) return error("MISSING_REQUIRED_FIELDS", 400);
        r.stampUser(kept);
        data.devices.put(SalamaData.str(kept, "UniqueId"), kept);   // a device registers once; later posts replace it
        return envelope(new ArrayList<>(), data.devices.size(), null);
    }

    // ---- SSO token ----

    /** The password grant with a secret question: error codes as salama/entities/ErrorMessages. */
    private JsonObject token(Req r) {
        Map<String, String> f = form(r.body);
        String grant = clean(f.get("grant_type")), name = clean(f.get("username")), password = clean(f.get("password"));
        String questionId = clean(f.get("questionid")), answer = clean(f.get("answer"));
        if (!grant.equals("password")) return tokenError("5");
        if (name.isEmpty() || password.isEmpty()) return tokenError("1");
        JsonObject user;
        synchronized (data) { user = data.user(name); }
        if (user == null || !SalamaData.str(user, "Password").equals(password)) return tokenError("2");
        String key = SalamaData.str(user, "UserName");
        synchronized (this) {
            if (locked.contains(key)) return tokenError("4");
            if (answer.isEmpty() || !questionId.equals(SalamaData.str(user, "QuestionId"))) {
                JsonObject q = tokenError("6");
                q.addProperty("question", SalamaData.str(user, "Question"));
                q.addProperty("questionId", SalamaData.str(user, "QuestionId"));
                q.addProperty("userId", key);
                q.addProperty("userIdHashed", sha256(key));
                return q;
            }
            if (!answer.equalsIgnoreCase(SalamaData.str(user, "Answer"))) {
                int wrong = wrongAnswers.merge(key, 1, Integer::sum);
                if (wrong >= MAX_WRONG_ANSWERS) locked.add(key);
                return tokenError(wrong >= MAX_WRONG_ANSWERS ? "4" : "3");
            }
            wrongAnswers.remove(key);
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("access_token", token(user));
        ok.addProperty("token_type", "bearer");
        ok.addProperty("expires_in", TOKEN_SECONDS);
        return ok;
    }

    /** A sent value as the services read it: none or "null" is "", others are trimmed. */
    static String clean(String v) { return v == null || v.equals("null") ? "" : v.trim(); }

    /** "0" in a search field means any: "". */
    private static String anyIfZero(String v) { return v.equals("0") ? "" : v; }

    private static JsonObject tokenError(String code) {
        JsonObject e = new JsonObject();
        e.addProperty("error", "invalid_grant");
        e.addProperty("error_description", code);
        return e;
    }

    String token(JsonObject user) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", SalamaData.str(user, "UserName"));
        claims.addProperty("UserType", SalamaData.str(user, "UserType"));
        claims.addProperty("PersonCode", SalamaData.str(user, "PersonCode"));
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String signed = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return signed + "." + b64(hmac(signed));
    }

    /** The claims of a token this server signed and that has not expired, else null. */
    JsonObject verify(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        try {
            if (!MessageDigest.isEqual(hmac(parts[0] + "." + parts[1]), Base64.getUrlDecoder().decode(parts[2]))) return null;
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000 ? claims : null;
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
