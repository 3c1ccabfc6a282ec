/*
 * Stand-in for the web pages of the app's remote server that its WebViews open (part of the
 * replacement server, see SalamaServer): the injury report form and report page, the service cards,
 * the service pages (for the establishment given, with its injury reports for the accident records)
 * and the SSO account pages, as plain HTML built from the server's data.
 */
package ae.gov.jalbenex.molservices.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class SalamaPages {
    private static final List<String> PLAIN = Arrays.asList("home", "virtualjobmarket", "disabilitycalc", "facebook", "twitter",
            "instagram", "googleplus", "register");

    private SalamaPages() {
    }

    /** The page for a path (lower-cased pieces), or null when there is none. */
    static String page(SalamaServer.Req r, List<String> path, SalamaData d) {
        String last = path.isEmpty() ? "" : path.get(path.size() - 1), prev = path.size() > 1 ? path.get(path.size() - 2) : "";
        if (prev.equals("reportinjury") && last.equals("create"))
            return r.method.equals("POST") ? saveReport(SalamaServer.form(r.body), d) : reportForm(r);
        if (prev.equals("reportinjury") && last.equals("index")) {
            long id;
            try { id = Long.parseLong(r.p("id")); } catch (NumberFormatException e) { id = -1; }
            JsonObject injury = d.injury(id), user = r.user();
            if (user == null) return html("Sign in", "<p>Sign in to see this injury report.</p>");
            if (injury == null || !SalamaData.canSeeEmployee(user, d.visibleEstablishments(user), d.employee(SalamaData.str(injury, "_Employee")))) return html("Injury report", "<p>No injury report " + esc(r.p("id")) + ".</p>");
            JsonObject v = d.injuryView(injury);
            return html("Injury report " + id, "<dl>" + row("Employee", SalamaData.str(v.getAsJsonObject("Employee"), "Name"))
                    + row("Establishment", SalamaData.str(v.getAsJsonObject("Establishment"), "Name"))
                    + row("Status", SalamaData.str(v.getAsJsonObject("InjuryRequest"), "Value"))
                    + row("Severity", SalamaData.str(v.getAsJsonObject("InjurySeverity"), "Value"))
                    + row("Cause", SalamaData.str(v.getAsJsonObject("InjuryReason"), "Value"))
                    + row("Remarks", SalamaData.str(v, "Remarks")) + "</dl>");
        }
        if (last.equals("services")) {
            for (JsonObject card : SalamaData.list(d.lookups.getAsJsonArray("ServiceCards")))
                if (SalamaData.str(card, "Id").equals(r.p("id")))
                    return html(SalamaData.str(card, "Title"), "<p>" + esc(SalamaData.str(card, "Text")) + "</p>");
            return html("Services", "<p>No service card " + esc(r.p("id")) + ".</p>");
        }
        if (last.equals("servicecard") || last.equals("transactionentry")) {
            for (JsonObject group : SalamaData.list(d.lookups.getAsJsonArray("ServiceGroups")))
                for (JsonObject s : SalamaData.list(group.getAsJsonArray("Services")))
                    if (SalamaData.str(s, "Code").equals(r.p("serviceCode")))
                        return html(SalamaData.str(s, "Name"), "<p>" + esc(SalamaData.str(group, "Caption")) + "</p><p>Service code "
                                + esc(SalamaData.str(s, "Code")) + (SalamaData.str(s, "IsActive").equals("true") ? ", open" : ", closed")
                                + (r.p("lang").isEmpty() ? "" : ", language " + esc(r.p("lang"))) + ".</p>" + forEstablishment(r, d, SalamaData.str(s, "Code")));
            return html("E-services", "<p>Choose a service from the list in the app.</p>");
        }
        if (prev.equals("account") && last.equals("resetpassword"))
            return html("Change password", "<form method='post'><label>Current password <input type='password' name='current'></label>"
                    + "<label>New password <input type='password' name='password'></label><button>Save</button></form>");
        if (prev.equals("account") && last.equals("securityquestions"))
            return html("Security question", "<form method='post'><label>Question <input name='question'></label>"
                    + "<label>Answer <input name='answer'></label><button>Save</button></form>");
        if (prev.equals("account") && last.equals("forgotpassword"))
            return html("Forgot password", "<form method='post'><label>User name <input name='username'></label><button>Send</button></form>");
        if (PLAIN.contains(last))
            return html(last, "<p>This page stands in for the " + esc(last) + " page.</p>");
        return null;
    }

    /** The establishment that establishmentid names, if the user may see it, with its injury reports for the accident records (210). */
    private static String forEstablishment(SalamaServer.Req r, SalamaData d, String code) {
        String id = r.p("establishmentid");
        if (id.isEmpty()) return "";
        JsonObject user = r.user(), est = d.establishment(id);
        if (user == null) return "<p>Sign in to use this service for an establishment.</p>";
        Set<String> visible = d.visibleEstablishments(user);
        if (est == null || !visible.contains(id)) return "<p>No establishment " + esc(id) + ".</p>";
        StringBuilder b = new StringBuilder("<p>Establishment: " + esc(SalamaData.str(est, "Name")) + " (" + esc(id) + ")</p>");
        if (!code.equals("210")) return b.toString();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        b.append("<table><tr><th>Date</th><th>Cause</th><th>Status</th></tr>");
        for (JsonObject i : d.injuriesOfEstablishments(Collections.singleton(id), 0))
            if (SalamaData.canSeeEmployee(user, visible, d.employee(SalamaData.str(i, "_Employee"))))
                b.append("<tr><td>").append(day.format(new Date(i.get("InjuryDate").getAsLong() * 1000))).append("</td><td>")
                        .append(esc(SalamaData.str(i, "_Reason"))).append("</td><td>")
                        .append(esc(SalamaData.str(d.status(i.get("_Status").getAsInt()), "Value"))).append("</td></tr>");
        return b.append("</table>").toString();
    }

    private static String reportForm(SalamaServer.Req r) {
        StringBuilder f = new StringBuilder("<form method='post'>");
        for (String k : new String[]{"employeeid", "establishmentid", "latitude", "longitude"})
            f.append("<input type='hidden' name='").append(k).append("' value='").append(esc(r.p(k))).append("'>");
        f.append("<p>Employee: ").append(esc(r.p("employeename"))).append("</p>")
                .append("<label>Cause <input name='reason'></label>")
                .append("<label>Severity <select name='severity'><option>Minor</option><option>Moderate</option><option>Severe</option></select></label>")
                .append("<label>Remarks <textarea name='remarks'></textarea></label>")
                .append("<label>Photo <input type='file' name='photo' accept='image/*'></label>")
                .append("<button>Send report</button></form>");
        return html("Report an injury", f.toString());
    }

    /** Keeps a report sent from the form as a new injury in status 1 (New). */
    private static String saveReport(Map<String, String> f, SalamaData d) {
        JsonObject emp = d.employee(f.getOrDefault("employeeid", ""));
        String reason = f.getOrDefault("reason", "").trim(), severity = f.getOrDefault("severity", "");
        if (emp == null || !SalamaData.str(emp, "_Establishment").equals(f.getOrDefault("establishmentid", "")))
            return html("Report not sent", "<p>The employee does not work for this establishment.</p>");
        if (reason.isEmpty() || !d.severities.has(severity))
            return html("Report not sent", "<p>Give the cause and the severity of the injury.</p>");
        long id = d.allInjuries().stream().mapToLong(i -> i.get("Id").getAsLong()).max().orElse(700) + 1;
        JsonObject injury = new JsonObject();
        injury.addProperty("Id", id);
        injury.addProperty("Injuryid", id);
        injury.addProperty("_Employee", emp.get("Id").getAsLong());
        injury.addProperty("_Status", 1);
        injury.addProperty("InjuryDate", System.currentTimeMillis() / 1000);
        injury.addProperty("_Severity", severity);
        injury.addProperty("_Reason", reason);
        injury.addProperty("Remarks", f.getOrDefault("remarks", "").trim());
        injury.addProperty("Disablity", false);
        try {
            JsonObject loc = new JsonObject();
            loc.addProperty("Latitude", Double.parseDouble(f.get("latitude")));
            loc.addProperty("Longitude", Double.parseDouble(f.get("longitude")));
            injury.add("Location", loc);
        } catch (RuntimeException ignored) {
            // no position sent: the establishment's is used
        }
        d.reportedInjuries.add(injury);
        return html("Report sent", "<p>Injury report " + id + " was received.</p>");
    }

    private static String row(String label, String value) {
        return "<dt>" + esc(label) + "</dt><dd>" + esc(value) + "</dd>";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
