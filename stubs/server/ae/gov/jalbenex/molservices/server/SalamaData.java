/*
 * Stand-in for the data behind the app's remote services (part of the replacement server, see
 * SalamaServer): loads the made-up data set in stubs/server/data, answers the queries the app sends
 * (filters, counts, dashboards, paging) and keeps what is posted in memory.
 * Keys starting with "_" are the server's own links between records and never leave it.
 */
package ae.gov.jalbenex.molservices.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class SalamaData {
    final JsonArray users, establishments, employers, employees, injuries, statuses, documents;
    final JsonObject severities, content, notifications, lookups, media;
    // The loaded records by their keys (the data set is only read; what is posted is kept apart below).
    private final Map<String, JsonObject> usersByName, establishmentsByCode, employersByCode, employeesByKey, statusesById, nationalitiesById;

    // What is posted, kept in memory.
    final List<JsonObject> inquiries = new ArrayList<>();
    final List<JsonObject> notificationChanges = new ArrayList<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final List<JsonObject> reportedInjuries = new ArrayList<>();
    final Set<Long> deletedNotifications = new LinkedHashSet<>();
    final Map<Long, String> notificationStatus = new HashMap<>();

    SalamaData() {
        users = load("users.json").getAsJsonArray();
        establishments = load("establishments.json").getAsJsonArray();
        JsonObject people = load("people.json").getAsJsonObject();
        employers = people.getAsJsonArray("Employers");
        employees = people.getAsJsonArray("Employees");
        JsonObject inj = load("injuries.json").getAsJsonObject();
        statuses = inj.getAsJsonArray("RequestStatuses");
        severities = inj.getAsJsonObject("Severities");
        injuries = inj.getAsJsonArray("Injuries");
        documents = load("documents.json").getAsJsonArray();
        content = load("content.json").getAsJsonObject();
        notifications = load("notifications.json").getAsJsonObject();
        lookups = load("lookups.json").getAsJsonObject();
        media = load("media.json").getAsJsonObject();
        usersByName = index(users, u -> str(u, "UserName").toLowerCase(Locale.ROOT));
        establishmentsByCode = index(establishments, e -> str(e, "EstablishmentCode"));
        employersByCode = index(employers, e -> str(e, "PersonCode"));
        // labour card numbers match ignoring case; ids and person codes are digits
        employeesByKey = index(employees, e -> str(e, "EmployeeLabourCardNumber").toLowerCase(Locale.ROOT), e -> str(e, "Id"), e -> str(e, "PersonCode"));
        statusesById = index(statuses, s -> str(s, "Id"));
        nationalitiesById = index(lookups.getAsJsonObject("Lookups").getAsJsonArray("CountryMOL"), n -> str(n, "Id"));
    }

    /** The records of an array by each of the given keys; the first record with a key keeps it. */
    @SafeVarargs
    private static Map<String, JsonObject> index(JsonArray a, Function<JsonObject, String>... keys) {
        Map<String, JsonObject> out = new HashMap<>();
        for (JsonElement e : a)
            for (Function<JsonObject, String> key : keys) out.putIfAbsent(key.apply(e.getAsJsonObject()), e.getAsJsonObject());
        return out;
    }

    /** Reads a data file from the class path (serverdata/), else from stubs/server/data. */
    private static JsonElement load(String name) {
        try (InputStream in = SalamaData.class.getClassLoader().getResourceAsStream("serverdata/" + name)) {
            if (in != null)
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            Path file = Paths.get("stubs", "server", "data", name);
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read server data " + name, e);
        }
    }

    // ---- small helpers ----

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean contains(String value, String query) {
        return query.isEmpty() || value.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    /** True when the query is empty or one of the fields contains it (ignoring case). */
    static boolean matches(JsonObject o, String query, String... fields) {
        if (query.isEmpty()) return true;
        for (String f : fields)
            if (contains(str(o, f), query)) return true;
        return false;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static List<JsonObject> where(JsonArray a, Predicate<JsonObject> p) {
        return where(a, p, o -> o);
    }

    /** The records that pass the test, each as the view gives it. */
    static List<JsonObject> where(JsonArray a, Predicate<JsonObject> p, Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a)
            if (p.test(e.getAsJsonObject())) out.add(view.apply(e.getAsJsonObject()));
        return out;
    }

    /** Orders records by a date field (epoch seconds), newest first. */
    static Comparator<JsonObject> newestFirst(String dateField) {
        return Comparator.comparingLong((JsonObject o) -> o.get(dateField).getAsLong()).reversed();
    }

    JsonObject user(String name) {
        return name == null ? null : usersByName.get(name.toLowerCase(Locale.ROOT));
    }

    JsonObject establishment(String code) {
        return establishmentsByCode.get(code);
    }

    JsonObject employer(String personCode) {
        return employersByCode.get(personCode);
    }

    /** An employee by labour card number, id or person code. */
    JsonObject employee(String key) {
        return key == null ? null : employeesByKey.get(key.toLowerCase(Locale.ROOT));
    }

    String nationality(String id) {
        JsonObject n = nationalitiesById.get(id);
        return n == null ? null : str(n, "Description");
    }

    /** The codes of an employer's establishments (none for no employer). */
    static Set<String> establishmentsOf(JsonObject employer) {
        Set<String> codes = new LinkedHashSet<>();
        if (employer != null)
            for (JsonElement c : employer.getAsJsonArray("_Establishments")) codes.add(c.getAsString());
        return codes;
    }

    // ---- who sees what ----

    /** Codes of the establishments the user may see: all for G2G, the own ones for an Employer, the employer of an Employee. */
    Set<String> visibleEstablishments(JsonObject user) {
        String type = str(user, "UserType"), code = str(user, "PersonCode");
        if (type.equals("Employer")) return establishmentsOf(employer(code));
        Set<String> codes = new LinkedHashSet<>();
        if (type.equals("G2G")) {
            for (JsonElement e : establishments) codes.add(str(e.getAsJsonObject(), "EstablishmentCode"));
        } else if (type.equals("Employee")) {
            JsonObject me = employee(code);
            if (me != null) codes.add(str(me, "_Establishment"));
        }
        return codes;
    }

    /** An Employee sees only himself; others see the employees of the establishments they see (visible, as visibleEstablishments gives). */
    static boolean canSeeEmployee(JsonObject user, Set<String> visible, JsonObject emp) {
        if (str(user, "UserType").equals("Employee")) return str(emp, "PersonCode").equals(str(user, "PersonCode"));
        return visible.contains(str(emp, "_Establishment"));
    }

    // ---- injuries ----

    List<JsonObject> allInjuries() {
        List<JsonObject> all = list(injuries);
        all.addAll(reportedInjuries);
        return all;
    }

    JsonObject injury(long id) {
        for (JsonObject i : allInjuries())
            if (i.get("Id").getAsLong() == id) return i;
        return null;
    }

    static boolean inStatus(JsonObject injury, int status) {
        return status == 0 || injury.get("_Status").getAsInt() == status;
    }

    List<JsonObject> injuriesOfEmployee(JsonObject emp, int status) {
        long id = emp.get("Id").getAsLong();
        return allInjuries().stream().filter(i -> i.get("_Employee").getAsLong() == id && inStatus(i, status)).collect(Collectors.toList());
    }

    List<JsonObject> injuriesOfEstablishments(Set<String> codes, int status) {
        return allInjuries().stream().filter(i -> inStatus(i, status)
                && codes.contains(str(employee(str(i, "_Employee")), "_Establishment"))).collect(Collectors.toList());
    }

    JsonObject status(int id) {
        return statusesById.get(String.valueOf(id));
    }

    /** One dashboard tile per request status, with the number of the given injuries in it. */
    JsonArray dashboard(List<JsonObject> injuries) {
        JsonArray tiles = new JsonArray();
        for (JsonObject s : list(statuses)) {
            int id = s.get("Id").getAsInt();
            JsonObject tile = new JsonObject();
            tile.addProperty("Id", id);
            tile.addProperty("Title", str(s, "Value"));
            tile.addProperty("Count", (int) injuries.stream().filter(i -> inStatus(i, id)).count());
            tile.addProperty("BgColor", str(s, "Color"));
            tile.addProperty("Enable", true);
            tiles.add(tile);
        }
        return tiles;
    }

    // ---- views of records as the app reads them ----

    JsonObject establishmentView(JsonObject est, int status, boolean dashboard) {
        JsonObject o = est.deepCopy();
        String code = str(est, "EstablishmentCode");
        Set<String> one = new LinkedHashSet<>();
        one.add(code);
        List<JsonObject> inj = injuriesOfEstablishments(one, status);
        o.addProperty("PersonCode", str(est, "OwnerCode"));
        o.addProperty("EmployeesCount", where(employees, e -> str(e, "_Establishment").equals(code)).size());
        o.addProperty("TotalInjuries", inj.size());
        o.addProperty("TotalInjuredEmployee", inj.stream().map(i -> str(i, "_Employee")).distinct().count());
        if (dashboard) o.add("Dashboard", dashboard(status == 0 ? inj : injuriesOfEstablishments(one, 0)));
        return o;
    }

    JsonObject employeeView(JsonObject emp, boolean dashboard) {
        JsonObject o = emp.deepCopy();
        o.add("Establishment", establishmentView(establishment(str(emp, "_Establishment")), 0, false));
        List<JsonObject> inj = injuriesOfEmployee(emp, 0);
        o.addProperty("TotalInjuriesCount", inj.size());
        if (dashboard) o.add("Dashboard", dashboard(inj));
        return o;
    }

    JsonObject employerView(JsonObject emp, boolean dashboard) {
        JsonObject o = emp.deepCopy();
        Set<String> codes = establishmentsOf(emp);
        o.addProperty("EstablishmentsCount", codes.size());
        o.addProperty("EmployeesCount", where(employees, e -> codes.contains(str(e, "_Establishment"))).size());
        if (dashboard) o.add("Dashboard", dashboard(injuriesOfEstablishments(codes, 0)));
        return o;
    }

    JsonObject injuryView(JsonObject inj) {
        JsonObject o = inj.deepCopy();
        JsonObject emp = employee(str(inj, "_Employee"));
        JsonObject est = establishment(str(emp, "_Establishment"));
        String severity = str(inj, "_Severity");
        o.add("InjurySeverity", keyValue(severity, severities.has(severity) ? str(severities, severity) : "828282"));
        o.add("InjuryReason", keyValue(str(inj, "_Reason"), "4F4F4F"));
        JsonObject s = status(inj.get("_Status").getAsInt());
        o.add("InjuryRequest", keyValue(str(s, "Value"), str(s, "Color")));
        o.addProperty("Emirate", est.get("Emirate").getAsInt());
        if (!o.has("Location")) o.add("Location", est.get("Location").deepCopy());
        o.addProperty("UserType", "Employer");
        o.add("Establishment", establishmentView(est, 0, false));
        JsonObject e = new JsonObject();
        for (String k : new String[]{"Id", "Name", "PersonCode", "Gender", "Nationality", "Profession", "EmployeeLabourCardNumber", "Photo"})
            e.add(k, emp.get(k));
        o.add("Employee", e);
        return o;
    }

    static JsonObject keyValue(String value, String color) {
        JsonObject kv = new JsonObject();
        kv.addProperty("Value", value);
        kv.addProperty("Color", color);
        return kv;
    }

    // ---- notifications ----

    List<JsonObject> publicNotifications(String app) {
        List<JsonObject> out = where(notifications.getAsJsonArray("Public"), n -> str(n, "_Application").equals(app));
        out.sort(newestFirst("Date"));
        return out.stream().map(n -> { JsonObject c = n.deepCopy(); c.addProperty("NotificationStatusId", "2"); return c; })
                .collect(Collectors.toList());
    }

    /** The user's private notifications that are not deleted, newest first, with their current status. */
    List<JsonObject> privateNotifications(String app, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list(notifications.getAsJsonArray("Private"))) {
            long id = n.get("Id").getAsLong();
            if (!str(n, "_Application").equals(app) || !str(n, "_User").equals(str(user, "UserName")) || deletedNotifications.contains(id))
                continue;
            JsonObject c = n.deepCopy();
            if (notificationStatus.containsKey(id)) c.addProperty("NotificationStatusId", notificationStatus.get(id));
            out.add(c);
        }
        out.sort(newestFirst("Date"));
        return out;
    }

    static long unread(List<JsonObject> notifications) {
        return notifications.stream().filter(n -> str(n, "NotificationStatusId").equals("2")).count();   // 1 read, 2 unread
    }

    /**
     * Applies status changes ({"Id", "RowStatusId": 2 deletes, "NotificationStatusId": 1 read, 2 unread}) to
     * the user's private notifications. Returns the ids not found for the user (nothing is changed then).
     */
    List<Long> changeNotifications(JsonArray changes, JsonObject user, long time) {
        Set<Long> own = new LinkedHashSet<>();
        for (JsonObject n : list(notifications.getAsJsonArray("Private")))
            if (str(n, "_User").equals(str(user, "UserName")) && !deletedNotifications.contains(n.get("Id").getAsLong()))
                own.add(n.get("Id").getAsLong());
        List<Long> missing = new ArrayList<>();
        for (JsonObject c : list(changes))
            if (!c.has("Id") || !own.contains(c.get("Id").getAsLong())) missing.add(c.has("Id") ? c.get("Id").getAsLong() : 0);
        if (!missing.isEmpty()) return missing;
        for (JsonObject c : list(changes)) {
            long id = c.get("Id").getAsLong();
            if (str(c, "RowStatusId").equals("2")) deletedNotifications.add(id);
            if (!str(c, "NotificationStatusId").isEmpty()) notificationStatus.put(id, str(c, "NotificationStatusId"));
            JsonObject kept = c.deepCopy();
            kept.addProperty("User", str(user, "UserName"));
            kept.addProperty("Time", time);
            notificationChanges.add(kept);
        }
        return missing;
    }
}
