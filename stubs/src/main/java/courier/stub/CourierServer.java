// Stand-in for the courier app's server: answers the paths the app calls, from the data file
// stubs/data/courier.json (system property courier.data to change it), keeping state in memory.
package courier.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CourierServer {
    private static final Map<Integer, CourierServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";

    private final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private volatile Store store;

    private CourierServer(int port) throws IOException {
        this.port = port;
        store = new Store(dataPath());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "courier-stub-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    private static String dataPath() {
        return System.getProperty("courier.data", "stubs/data/courier.json");
    }

    /** Starts a server on localhost at that port, or returns the one already running there. */
    public static synchronized CourierServer start(int port) {
        CourierServer s = RUNNING.get(port);
        if (s == null) {
            try {
                s = new CourierServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            RUNNING.put(port, s);
        }
        return s;
    }

    public void stop() {
        synchronized (CourierServer.class) {
            RUNNING.remove(port, this);
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the data file and forgets every change (statuses, new DRS, locks, tokens, files). */
    public void reset() {
        try {
            store = new Store(dataPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A file kept from an image upload, by its file name; null when none came. */
    public byte[] uploadedFile(String name) {
        return store.file(name);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        start(port);
        System.out.println("Courier stand-in server listening on http://localhost:" + port);
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = JSON, body, location = null;
        Map<String, String> h = new HashMap<>();
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            ex.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            Object out = route(ex.getRequestURI().getPath(), q, h, raw);
            if (out == null) {
                code = 404;
                out = Store.msg("0", "No such path: " + ex.getRequestURI().getPath());
            }
            if (out instanceof String page) {
                type = HTML;
                body = page;
                if (page.startsWith("redirect:")) {
                    code = 302;
                    location = page.substring(9);
                    if (h.containsKey("host")) location = "http://" + h.get("host") + location;
                    body = Pages.page("Redirect", "<p><a href=\"" + location + "\">Continue</a></p>");
                }
            } else {
                body = GSON.toJson((JsonElement) out);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = GSON.toJson(Store.msg("0", "Server error: " + e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(String path, Map<String, String> q, Map<String, String> h, byte[] raw) {
        Store st = store;
        String text = new String(raw, StandardCharsets.UTF_8);
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        switch (path) {
            case "/Login": return st.login(json(text));
            case "/getDownloading": return st.download(q);
            case "/getDrsLock": return st.lock(q);
            case "/StatusList": return st.codes("statuses", "Status list");
            case "/ReasonList": return st.codes("reasons", "Reason list");
            case "/UpdateStatus": {
                String js = params(text).get("jsonstring");
                return st.updateStatus(js != null ? js : text);
            }
            case "/UpdateBulkStatus": return st.updateBulk(json(text));
            case "/api/checknew/singlefileuploadaync":
            case "/api/checknew/bulkfileuploadaync":
                return st.saveFiles(files(h.getOrDefault("content-type", ""), raw));
            case "/api/checknew/drsGenerating": return st.generateDrs(json(text));
            case "/Service.svc/GetNetworkListAllJSONP": return st.network(q.get("name"));
            case "/Service.svc/GetCenterInformationJSON": return st.center(q.get("id"));
            case "/Service.svc/GetPincodeJSON": return st.pincode(q.get("pincode"));
            case "/Service.svc/GetClientDetailsJSON": return st.pickups(q);
            case "/tracking/tracking_client": return Pages.tracking(st, h);
            case Pages.EBOOKING: return Pages.ebooking(st, h, q);
            case "/travelfree": return Pages.travelFree(st, h, q);
            default: return null;
        }
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Query string or form body: a=1&b=2, URL-decoded; the first value of a name wins. */
    private static Map<String, String> params(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                m.putIfAbsent(k, v);
            }
        }
        return m;
    }

    // ---- multipart/form-data: the file parts named "filename" --------------------------------

    private static Map<String, byte[]> files(String contentType, byte[] body) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return out;
        byte[] delim = ("--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if ("filename".equals(name) && file != null && !file.isEmpty())
                out.put(file, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            pos = next;
        }
        return out;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
