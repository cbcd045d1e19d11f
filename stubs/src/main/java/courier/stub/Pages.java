// Stand-in for the courier server's web pages (tracking, e-booking, travel-free booking) that the
// app opens in a WebView with its headers; plain HTML built from the data and the request.
package courier.stub;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class Pages {
    private Pages() {
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body><h1>"
                + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    /** Headers tracktoken and docno (and CUID/WUID/ClientID, not needed to answer). */
    static String tracking(Store st, Map<String, String> h) {
        String doc = h.getOrDefault("docno", "").trim();
        if (h.getOrDefault("tracktoken", "").isEmpty())
            return page("Tracking", "<p>Tracking token missing: the request needs a tracktoken header.</p>");
        JsonObject sh = st.shipment(doc);
        if (sh == null) return page("Tracking", "<p>Shipment " + esc(doc) + " not found.</p>");
        StringBuilder b = new StringBuilder("<table id=\"booking\">");
        String[][] rows = {{"Shipment", doc}, {"Booking date", st.booked(sh).format(Store.DMY)},
                {"Type", Store.s(sh, "typeName")}, {"Origin", Store.s(sh, "origin")},
                {"Sender", Store.s(sh, "sender")}, {"Receiver", Store.s(sh, "receiver")},
                {"Receiver mobile", Store.s(sh, "receiverMobile")}, {"Area", Store.s(sh, "area")},
                {"Destination centre", st.branchName(Store.s(sh, "centerId"))}};
        for (String[] r : rows) b.append("<tr><th>").append(esc(r[0])).append("</th><td>").append(esc(r[1])).append("</td></tr>");
        b.append("</table>\n<h2>History</h2><table id=\"history\"><tr><th>Date</th><th>Status</th><th>Details</th></tr>");
        List<String[]> ev = st.events(sh);
        for (String[] e : ev)
            b.append("<tr><td>").append(esc(e[0])).append("</td><td>").append(esc(e[1])).append("</td><td>")
                    .append(esc(e[2])).append("</td></tr>");
        b.append("</table>\n<p>Current status: <b>").append(esc(ev.get(ev.size() - 1)[1])).append("</b></p>");
        return page("Tracking " + doc, b.toString());
    }

    /** The user the headers (or the query's wuid) name: a customer by CUID, a web user by WUID. */
    private static String identity(Store st, Map<String, String> h, Map<String, String> q) {
        JsonObject c = st.find("customers", "UserID", h.get("cuid"));
        if (c != null) return Store.s(c, "FirstName") + " " + Store.s(c, "LastName") + " (" + Store.s(c, "ClientName") + ")";
        JsonObject w = st.find("webUsers", "wuid", Store.or(h.get("wuid"), q.get("wuid")));
        return w == null ? null : Store.s(w, "name") + " (web user " + Store.s(w, "wuid") + ")";
    }

    private static String form(String action, String... fields) {
        StringBuilder b = new StringBuilder("<form method=\"get\" action=\"" + action + "\">");
        for (String f : fields)
            b.append("<p><label>").append(f).append(" <input name=\"").append(f.toLowerCase().replace(' ', '_'))
                    .append(f.equals("Password") ? "\" type=\"password" : "").append("\"></label></p>");
        return b.append("<p><button type=\"submit\">Submit</button></p></form>\n").toString();
    }

    static final String EBOOKING = "/booking/ebookingprocess";

    /** Returns the page, or "redirect:" + location after a good web login (?login=..&password=..). */
    static String ebooking(Store st, Map<String, String> h, Map<String, String> q) {
        if (q.containsKey("login")) {
            JsonObject w = st.find("webUsers", "username", q.get("login"));
            if (w != null && Store.s(w, "password").equals(q.getOrDefault("password", "")))
                return "redirect:" + EBOOKING + "?wuid=" + Store.s(w, "wuid");
            return page("E-booking", "<p>Invalid username or password.</p>" + form(EBOOKING, "Login", "Password"));
        }
        if (h.getOrDefault("bookingtoken", "").isEmpty())
            return page("E-booking", "<p>Booking token missing: the request needs a BOOKINGTOKEN header.</p>");
        String who = identity(st, h, q);
        if (who == null) return page("E-booking", "<p>Please log in to book a shipment.</p>" + form(EBOOKING, "Login", "Password"));
        return page("E-booking", "<p id=\"user\">Booking as " + esc(who) + "</p>"
                + form(EBOOKING, "Sender", "Receiver", "Pincode", "Weight"));
    }

    static String travelFree(Store st, Map<String, String> h, Map<String, String> q) {
        if (h.getOrDefault("bookingtoken", "").isEmpty())
            return page("Travel free booking", "<p>Booking token missing: the request needs a BOOKINGTOKEN header.</p>");
        String who = identity(st, h, q);
        if (who == null)
            return page("Travel free booking", "<p>Please <a href=\"" + EBOOKING + "\">log in</a> to book.</p>");
        return page("Travel free booking", "<p id=\"user\">Booking as " + esc(who) + "</p>"
                + form("/travelfree", "Traveller", "From", "To", "Date"));
    }
}
