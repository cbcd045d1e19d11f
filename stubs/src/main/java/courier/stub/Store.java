// Stand-in for the courier server: the records of the data file plus the state the app's calls
// change (DRS sheets, delivery statuses, locks, pick-up tokens, uploaded files), all in memory.
package courier.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** One delivery run sheet. */
    static final class Drs {
        String no, did;
        LocalDate issued;
        boolean locked;
        final List<Entry> entries = new ArrayList<>();
    }

    /** One shipment on one DRS, with its delivery state; SRNO identifies it. */
    static final class Entry {
        Drs drs;
        JsonObject ship;
        String sr, process = "1", reason = "", rName = "", rPhone = "", rMobile = "", time = "", remarks = "",
                sign = "", bulk = "0", token = "";
    }

    private final JsonObject d;
    private final LocalDate today = LocalDate.now();
    private final Map<String, JsonObject> ships = new LinkedHashMap<>();
    private final List<Drs> sheets = new ArrayList<>();
    private final Map<String, Entry> bySr = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private int nextSr = 101;

    Store(String path) throws IOException {
        d = JsonParser.parseString(Files.readString(Path.of(path))).getAsJsonObject();
        for (JsonElement e : list("shipments")) ships.put(s(e, "doc"), e.getAsJsonObject());
        for (JsonElement e : list("drs")) {
            JsonObject o = e.getAsJsonObject();
            Drs sheet = addDrs(s(o, "drsno"), s(o, "did"), today.minusDays(o.get("issueDaysAgo").getAsInt()));
            for (JsonElement de : o.getAsJsonArray("docs")) {
                JsonObject ship = ships.get(s(de, "doc"));
                if (ship == null) throw new IOException("DRS " + sheet.no + " names unknown shipment " + s(de, "doc"));
                Entry en = addEntry(sheet, ship);
                en.process = or(s(de, "process"), "1");
                en.reason = s(de, "reason");
                en.rName = s(de, "receivedBy");
                en.rPhone = s(de, "receiverPhone");
                if (!s(de, "time").isEmpty()) en.time = sheet.issued.format(DMY) + " " + s(de, "time");
            }
        }
    }

    // ---- small helpers -------------------------------------------------------------------

    static String s(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static String or(String v, String dflt) {
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** A reply with success (a string, or a number when given an Integer) and its message. */
    static JsonObject msg(Object success, String text) {
        JsonObject o = new JsonObject();
        if (success instanceof Integer) o.addProperty("success", (Integer) success);
        else o.addProperty("success", String.valueOf(success));
        o.addProperty("SuccessMessage", text);
        o.addProperty("message", text);
        return o;
    }

    private static void put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
    }

    JsonArray list(String key) {
        JsonArray a = d.getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }

    JsonObject find(String listKey, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : list(listKey)) if (value.equals(s(e, key))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject deliveryUser(String did, String userId) {
        JsonObject u = find("deliveryUsers", "did", did);
        return u != null ? u : find("deliveryUsers", "UserID", userId);
    }

    private Drs addDrs(String no, String did, LocalDate issued) {
        Drs sheet = new Drs();
        sheet.no = no;
        sheet.did = did;
        sheet.issued = issued;
        sheets.add(sheet);
        return sheet;
    }

    private Entry addEntry(Drs sheet, JsonObject ship) {
        Entry en = new Entry();
        en.drs = sheet;
        en.ship = ship;
        en.sr = String.valueOf(nextSr++);
        sheet.entries.add(en);
        bySr.put(en.sr, en);
        return en;
    }

    private Drs drs(String no) {
        for (Drs sheet : sheets) if (sheet.no.equals(no)) return sheet;
        return null;
    }

    private static int count(Drs sheet, String... processes) {
        int n = 0;
        for (Entry en : sheet.entries) for (String p : processes) if (p.equals(en.process)) n++;
        return n;
    }

    String statusName(String id) {
        return or(s(find("statuses", "StatusID", id), "StatusName"), "Status " + id);
    }

    String reasonName(String id) {
        return or(s(find("reasons", "ReasonID", id), "ReasonName"), id);
    }

    String branchName(String id) {
        return s(find("branches", "ID", id), "NN");
    }

    LocalDate booked(JsonObject ship) {
        return today.minusDays(ship.get("bookedDaysAgo").getAsInt());
    }

    JsonObject shipment(String doc) {
        return ships.get(doc);
    }

    // ---- login -------------------------------------------------------------------------------

    /** Customer body {"data":{username,password,EuserID}}; delivery body flat. */
    synchronized JsonObject login(JsonObject body) {
        if (body == null) return msg("0", "Invalid login request");
        boolean customer = body.has("data") && body.get("data").isJsonObject();
        JsonObject c = customer ? body.getAsJsonObject("data") : body;
        JsonObject user = find(customer ? "customers" : "deliveryUsers", customer ? "username" : "UserName", s(c, "username"));
        if (user == null || !s(user, "password").equals(s(c, "password")))
            return msg("0", "Invalid username or password");
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.remove("username");
        if (customer) {
            JsonObject r = msg("1", "Welcome " + s(user, "FirstName") + " " + s(user, "LastName"));
            r.add("data", data);
            return r;
        }
        JsonObject r = msg("1", "Login Successfull, welcome " + s(user, "DeliveryBoyName"));
        JsonObject row = new JsonObject();
        row.add("data", data);
        JsonArray rows = new JsonArray();
        rows.add(row);
        r.add("Data", rows);
        return r;
    }

    // ---- delivery: download, lock, statuses --------------------------------------------------

    /** The delivery user's DRS sheets of the day (and older ones still pending), with documents. */
    synchronized JsonObject download(Map<String, String> q) {
        JsonObject user = deliveryUser(q.get("deliveryboyid"), q.get("UserID"));
        if (user == null) return msg(0, "Unknown delivery user");
        LocalDate day;
        try {
            day = LocalDate.parse(q.getOrDefault("currentdate", ""), DMY);
        } catch (RuntimeException e) {
            return msg(0, "Invalid currentdate, expected dd/MM/yyyy");
        }
        JsonArray out = new JsonArray();
        for (Drs sheet : sheets) {
            if (!sheet.did.equals(s(user, "did")) || sheet.issued.isAfter(day)) continue;
            if (!sheet.issued.equals(day) && count(sheet, "1") == 0) continue;
            JsonObject o = new JsonObject();
            put(o, "Drsno", sheet.no, "TotalDocno", String.valueOf(sheet.entries.size()),
                    "PendingDocCount", String.valueOf(count(sheet, "1")),
                    "DeliveredDocCount", String.valueOf(count(sheet, "2")),
                    "UndeliveredDocCount", String.valueOf(count(sheet, "3", "4")));
            JsonArray docs = new JsonArray();
            for (Entry en : sheet.entries) docs.add(document(en, user));
            o.add("DObject", docs);
            out.add(o);
        }
        if (out.size() == 0) return msg(0, "No Data Available");
        JsonObject r = msg(1, "Data Download Successfull: " + out.size() + " DRS");
        r.add("Data", out);
        return r;
    }

    private JsonObject document(Entry en, JsonObject user) {
        JsonObject sh = en.ship, o = new JsonObject();
        LocalDate is = en.drs.issued;
        String fy = is.getMonthValue() >= 4 ? is.getYear() + "-" + (is.getYear() + 1) % 100
                : (is.getYear() - 1) + "-" + is.getYear() % 100;
        put(o, "DocumentNo", s(sh, "doc"), "LoadNo", en.drs.no, "IssueDate", is.format(DMY),
                "Receiver", s(sh, "receiver"), "Remarks", en.remarks, "SDate", booked(sh).format(DMY),
                "DeliveryBoyID", en.drs.did, "Deliveryboyid", en.drs.did, "DeliveryBoyName", s(user, "DeliveryBoyName"),
                "TypeID", s(sh, "typeId"), "TypeName", s(sh, "typeName"),
                "RMobile", or(en.rMobile, s(sh, "receiverMobile")), "SMobile", s(sh, "senderMobile"),
                "SignatureImagePath", en.sign, "PhotoImagePath", "", "CenterName", branchName(s(sh, "centerId")),
                "CenterID", s(sh, "centerId"), "Area", s(sh, "area"), "ReceiverName", en.rName,
                "ReceiverPhone", en.rPhone, "Reason", en.reason, "Process", en.process,
                "DeliveryTime", en.time, "DTime", en.time, "accessToken", en.token, "FinancialYear", fy,
                "SRNO", en.sr, "MobileStatus", en.drs.locked ? "1" : "0", "IsBulk", en.bulk,
                "FinalizeStatus", "1".equals(en.process) ? "0" : "1", "UnderProcess", "0");
        return o;
    }

    synchronized JsonObject lock(Map<String, String> q) {
        Set<String> nos = new LinkedHashSet<>();
        for (String no : q.getOrDefault("drsNo", "").split(",")) if (!no.trim().isEmpty()) nos.add(no.trim());
        if (nos.isEmpty()) return msg("0", "No DRS number given");
        for (String no : nos) if (drs(no) == null) return msg("0", "Unknown DRS " + no);
        for (String no : nos) drs(no).locked = true;
        return msg("1", "DRS locked: " + String.join(",", nos));
    }

    /** StatusList / ReasonList: {"Data":[{"data":{...}}]}. */
    synchronized JsonObject codes(String key, String title) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : list(key)) {
            JsonObject row = new JsonObject();
            row.add("data", e.deepCopy());
            rows.add(row);
        }
        JsonObject r = msg("1", title + ": " + rows.size());
        r.add("Data", rows);
        return r;
    }

    /** Form field jsonstring: {"data":{"drsdata":[{SRNO,process,...}]}}. */
    synchronized JsonObject updateStatus(String jsonstring) {
        List<JsonObject> rows = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(jsonstring).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("drsdata")) rows.add(e.getAsJsonObject());
        } catch (RuntimeException e) {
            return msg("0", "Invalid jsonstring: expected {\"data\":{\"drsdata\":[...]}}");
        }
        return apply(rows, false);
    }

    /** JSON body {"Data":[{"DRSObject":[{"Drsno","DocumentObject":[{SRNO,Process,...}]}]}]}. */
    synchronized JsonObject updateBulk(JsonObject body) {
        List<JsonObject> rows = new ArrayList<>();
        try {
            for (JsonElement item : body.getAsJsonArray("Data"))
                for (JsonElement drsObj : item.getAsJsonObject().getAsJsonArray("DRSObject"))
                    for (JsonElement doc : drsObj.getAsJsonObject().getAsJsonArray("DocumentObject"))
                        rows.add(doc.getAsJsonObject());
        } catch (RuntimeException e) {
            return msg("0", "Invalid bulk status: expected {\"Data\":[{\"DRSObject\":[...]}]}");
        }
        return apply(rows, true);
    }

    /** Checks every row first, then applies them all (nothing changes when one is wrong). */
    private JsonObject apply(List<JsonObject> rows, boolean bulk) {
        if (rows.isEmpty()) return msg("0", "No documents to update");
        String pk = bulk ? "Process" : "process";
        for (JsonObject row : rows) {
            if (!bySr.containsKey(s(row, "SRNO"))) return msg("0", "Unknown SRNO " + s(row, "SRNO"));
            if (find("statuses", "StatusID", s(row, pk)) == null) return msg("0", "Unknown status " + s(row, pk));
        }
        for (JsonObject row : rows) {
            Entry en = bySr.get(s(row, "SRNO"));
            en.process = s(row, pk);
            en.rName = s(row, "ReceiverName");
            en.rPhone = s(row, "ReceiverPhone");
            en.rMobile = s(row, bulk ? "RMobile" : "ReceiverMobile");
            en.time = s(row, "DeliveryTime");
            en.reason = s(row, "Reason");
            en.remarks = s(row, "Remarks");
            en.sign = bulk ? en.sign : s(row, "signatureImage");
            en.bulk = bulk || "1".equals(s(row, "isBulk")) ? "1" : "0";
            en.token = bulk ? s(row, "accessToken") : en.token;
        }
        return msg("1", "Status updated for " + rows.size() + " document(s)");
    }

    synchronized JsonObject saveFiles(Map<String, byte[]> uploaded) {
        if (uploaded.isEmpty()) return msg(0, "No file part named filename");
        files.putAll(uploaded);
        return msg(1, "Uploaded " + String.join(", ", uploaded.keySet()));
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** {"did","userid","docnos":"A,B"} makes a new DRS of the day for that delivery user. */
    synchronized JsonObject generateDrs(JsonObject body) {
        if (body == null) return msg(0, "Invalid request");
        JsonObject user = deliveryUser(s(body, "did"), s(body, "userid"));
        if (user == null) return msg(0, "Unknown delivery user");
        Set<String> docs = new LinkedHashSet<>();
        for (String doc : s(body, "docnos").split(",")) if (!doc.trim().isEmpty()) docs.add(doc.trim());
        if (docs.isEmpty()) return msg(0, "No shipment numbers given");
        List<String> unknown = new ArrayList<>();
        for (String doc : docs) if (!ships.containsKey(doc)) unknown.add(doc);
        if (!unknown.isEmpty()) return msg(0, "Unknown shipment number(s): " + String.join(",", unknown));
        String no;
        int n = 1001 + sheets.size();
        while (drs(no = "DRS" + n) != null) n++;
        Drs sheet = addDrs(no, s(user, "did"), LocalDate.now());
        for (String doc : docs) addEntry(sheet, ships.get(doc));
        return msg(1, "DRS " + no + " generated with " + docs.size() + " shipment(s)");
    }

    // ---- shipment history (tracking page, pick-ups) -------------------------------------------

    /** Events {date, status, detail}: booking, the data's history, then each DRS it was on. */
    synchronized List<String[]> events(JsonObject ship) {
        List<String[]> ev = new ArrayList<>();
        ev.add(new String[]{booked(ship).format(DMY), "Booked", "at " + s(ship, "origin") + " by " + s(ship, "sender")});
        for (JsonElement h : ship.getAsJsonArray("history"))
            ev.add(new String[]{today.minusDays(h.getAsJsonObject().get("daysAgo").getAsInt()).format(DMY),
                    s(h, "status"), s(h, "place")});
        for (Drs sheet : sheets)
            for (Entry en : sheet.entries) {
                if (en.ship != ship) continue;
                JsonObject boy = find("deliveryUsers", "did", sheet.did);
                ev.add(new String[]{sheet.issued.format(DMY), "Out for delivery",
                        "DRS " + sheet.no + " with " + s(boy, "DeliveryBoyName")});
                if ("1".equals(en.process)) continue;
                String detail = "2".equals(en.process)
                        ? "Received by " + or(en.rName, "(not given)") + (en.rPhone.isEmpty() ? "" : ", phone " + en.rPhone)
                        : "Reason: " + or(reasonName(en.reason), "(not given)");
                if (!en.remarks.isEmpty()) detail += ", remarks: " + en.remarks;
                ev.add(new String[]{or(en.time, sheet.issued.format(DMY)), statusName(en.process), detail});
            }
        return ev;
    }

    // ---- customer: pick-ups with token -------------------------------------------------------

    /** [{"ULD":[{TST,TKN,...}],"CD":[{DCN,TOC,REC,ST (status initial: D delivered)}]}]; a token not current gets TST -1 and a new one. */
    synchronized JsonArray pickups(Map<String, String> q) {
        JsonObject cust = find("customers", "UserID", q.get("uName"));
        JsonObject uld = new JsonObject(), top = new JsonObject();
        JsonArray cd = new JsonArray();
        if (cust == null) {
            put(uld, "TST", "0", "TKN", "", "MSG", "Unknown user " + q.getOrDefault("uName", ""));
        } else if (!q.getOrDefault("tid", "").equals(tokens.get(s(cust, "UserID")))) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(s(cust, "UserID"), token);
            put(uld, "TST", "-1", "TKN", token, "UN", s(cust, "UserID"), "CNM", s(cust, "ClientName"));
        } else {
            LocalDate from, to;
            try {
                from = ymd(q.getOrDefault("frd", ""));
                to = ymd(q.getOrDefault("tod", ""));
            } catch (RuntimeException e) {
                from = to = null;
            }
            if (from == null) {
                put(uld, "TST", "0", "TKN", q.get("tid"), "MSG", "Invalid dates, expected yyyy-MM-dd");
            } else {
                put(uld, "TST", "1", "TKN", q.get("tid"), "UN", s(cust, "UserID"), "CNM", s(cust, "ClientName"));
                for (JsonObject sh : ships.values()) {
                    LocalDate b = booked(sh);
                    if (!s(sh, "clientId").equals(s(cust, "ClientID")) || b.isBefore(from) || b.isAfter(to)) continue;
                    List<String[]> ev = events(sh);
                    JsonObject row = new JsonObject();
                    put(row, "DCN", s(sh, "doc"), "TOC", branchName(s(sh, "centerId")), "REC", s(sh, "receiver"),
                            "ST", ev.get(ev.size() - 1)[1].substring(0, 1), "BDT", b.format(DMY));
                    cd.add(row);
                }
            }
        }
        JsonArray uldList = new JsonArray();
        uldList.add(uld);
        top.add("ULD", uldList);
        if (!"-1".equals(s(uld, "TST"))) top.add("CD", cd);
        JsonArray r = new JsonArray();
        r.add(top);
        return r;
    }

    /** The app sends yyyy-MM-dd from its date picker (and yyyyMMdd on first load). */
    static LocalDate ymd(String v) {
        v = v.trim();
        if (v.contains("-")) {
            String[] p = v.split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        }
        return LocalDate.of(Integer.parseInt(v.substring(0, 4)), Integer.parseInt(v.substring(4, 6)),
                Integer.parseInt(v.substring(6)));
    }

    // ---- branches and pincodes ---------------------------------------------------------------

    /** A bare array of {AT,ID,NN,CN,SN,ST}; with a name, only branches whose name contains it. */
    synchronized JsonArray network(String name) {
        String needle = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement b : list("branches")) {
            if (!s(b, "NN").toLowerCase(Locale.ROOT).contains(needle)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"AT", "ID", "NN", "CN", "SN", "ST"}) o.addProperty(k, s(b, k));
            out.add(o);
        }
        return out;
    }

    synchronized JsonObject center(String id) {
        JsonObject b = find("branches", "ID", id);
        if (b == null) return msg("0", "No centre found with id " + (id == null ? "" : id));
        JsonObject r = msg("1", "Centre details of " + s(b, "NN")), cd = new JsonObject(), ct = new JsonObject(),
                ro = new JsonObject();
        put(cd, "CenterName", s(b, "NN"), "CenterAddress",
                s(b, "address") + ", " + s(b, "area") + ", " + s(b, "CN") + " - " + s(b, "pincode"));
        put(ct, "Name", s(b, "NN"), "OfficeLandLine", s(b, "landline"), "OfficeLandline", s(b, "landline"),
                "OfficeLandLine_2", s(b, "landline2"), "OfficeMobile", s(b, "mobile"),
                "ManagerMobile", s(b, "managerMobile"), "Manager_Mobile", s(b, "managerMobile"),
                "ContactPerson", s(b, "contact"), "E_mail", s(b, "email"), "Mail", s(b, "email"),
                "OwnerName", s(b, "owner"), "OwnerMobile", s(b, "ownerMobile"), "Landmark", s(b, "landmark"),
                "Area", s(b, "area"), "City", s(b, "CN"), "State", s(b, "SN"), "Pincode", s(b, "pincode"));
        JsonElement office = d.getAsJsonObject("regionalOffices").get(s(b, "ro"));
        put(ro, "Ro_Name", s(office, "Ro_Name"), "Address", s(office, "Address"));
        r.add("Center_Detail", cd);
        r.add("Contact_Detail", ct);
        r.add("Regional_Office_Details", ro);
        JsonArray sat = new JsonArray(), child = new JsonArray(), main = new JsonArray();
        for (JsonElement o : list("branches")) {
            if (s(o, "ID").equals(s(b, "parent"))) main.add(brief(o));
            if (s(o, "parent").equals(id)) ("1".equals(s(o, "ST")) ? sat : child).add(brief(o));
        }
        r.add("Sattelite_Center", sat);
        r.add("Child_Center", child);
        r.add("Main_Center", main);
        return r;
    }

    private static JsonObject brief(JsonElement b) {
        JsonObject o = new JsonObject();
        put(o, "CenterID", s(b, "ID"), "CenterName", s(b, "NN"), "City", s(b, "CN"));
        return o;
    }

    synchronized JsonObject pincode(String p) {
        p = p == null ? "" : p.trim();
        if (p.isEmpty()) return msg("0", "Please enter a pincode");
        JsonObject pin = find("pincodes", "pncd", p);
        if (pin == null) return msg("0", "No service available for pincode " + p);
        JsonArray out = new JsonArray();
        for (JsonElement a : pin.getAsJsonArray("areas")) {
            JsonObject o = a.getAsJsonObject().deepCopy();
            put(o, "pncd", p, "sp_name", branchName(s(pin, "branch")));
            out.add(o);
        }
        JsonObject r = msg("1", out.size() + " area(s) served for pincode " + p);
        r.add("data", out);
        return r;
    }
}
