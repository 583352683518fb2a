// Local replacement for the app's backend: config, playlist, verify, like/view counters, content zips and pages,
// all computed from the files in its data folder. Run: java stubs/server/BackendServer.java [port] [dataDir]
// In a package so that packaged launcher/test code can import it (add stubs/server as a test source root).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All requests share one root context and go through handle. Like and view counts exist only in
 * memory, start at zero on every start and are read back by likes and views.
 */
public class BackendServer {
    /**
     * Takes the value of the first "contentURL" field in a one-line JSON item.
     */
    protected static final Pattern CONTENT_URL = Pattern.compile("\"contentURL\"\\s*:\\s*\"([^\"]*)\"");
    /**
     * matches() must cover the whole path. Only one folder among cards, pages and postlike passes,
     * with one name of letters, digits, underscores or hyphens and a png or html extension. Group
     * 3 picks the content type.
     */
    protected static final Pattern FILE = Pattern.compile("/(cards|pages|postlike)/([\\w-]+\\.(png|html))");
    /**
     * /content/intro.zip maps to the folder content/intro under the data folder, which is zipped
     * again on each request.
     */
    protected static final Pattern ZIP = Pattern.compile("/content/([\\w-]+)\\.zip");

    protected HttpServer m_server;
    protected File m_dataDir;
    /**
     * Set from the bound port, so it is right even when port 0 lets the system choose. read()
     * substitutes it for ${BASE}.
     */
    protected String m_base;
    /**
     * Every /api/ request must send this value in the X-Auth-Key header.
     */
    protected String m_authKey;
    /**
     * ConcurrentHashMap lets merge increment atomically while likes and views read from another
     * thread.
     */
    protected Map<String, Integer> m_likes = new ConcurrentHashMap<String, Integer>();
    protected Map<String, Integer> m_views = new ConcurrentHashMap<String, Integer>();

    public static void main(String[] p_args) throws IOException {
        // Port 8765 and the stubs/server/data folder are the defaults when the arguments are left
        // out.
        int port = p_args.length > 0 ? Integer.parseInt(p_args[0]) : 8765;
        BackendServer server = start(port, new File(p_args.length > 1 ? p_args[1] : "stubs/server/data"));
        System.out.println("Backend replacement on " + server.m_base);
    }

    /** Starts serving p_dataDir on localhost:p_port. */
    public static BackendServer start(int p_port, File p_dataDir) throws IOException {
        BackendServer server = new BackendServer();
        server.m_dataDir = p_dataDir;
        Properties props = new Properties();
        // A missing server.properties throws here, before any socket is bound.
        try (FileInputStream in = new FileInputStream(new File(p_dataDir, "server.properties"))) {
            props.load(in);
        }
        server.m_authKey = props.getProperty("authKey");
        // Binds to localhost only; a backlog of 0 means the system default.
        server.m_server = HttpServer.create(new InetSocketAddress("localhost", p_port), 0);
        server.m_base = "http://localhost:" + server.m_server.getAddress().getPort();
        // Set before start, so no request arrives without a handler.
        server.m_server.createContext("/", server::handle);
        server.m_server.start();
        return server;
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        m_server.stop(0);
    }

    public int likes(String p_id) {
        // An id never counted gives 0 rather than null.
        return m_likes.getOrDefault(p_id, 0);
    }

    public int views(String p_id) {
        return m_views.getOrDefault(p_id, 0);
    }

    /**
     * Checks run in this order: the exact /config.json, any /api/ path, a zip whose folder exists,
     * then a png or html file that exists. Anything else gets 404, including a path that matches a
     * pattern but has no file behind it. For /pages/a.html with data/pages/a.html present, the
     * reply is that file as text/html.
     */
    protected void handle(HttpExchange p_ex) throws IOException {
        try {
            String path = p_ex.getRequestURI().getPath();
            Matcher file = FILE.matcher(path);
            Matcher zip = ZIP.matcher(path);
            if (path.equals("/config.json")) {
                reply(p_ex, 200, "application/json", read("config.json").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                api(p_ex, path);
            } else if (zip.matches() && new File(m_dataDir, "content/" + zip.group(1)).isDirectory()) {
                reply(p_ex, 200, "application/zip", zip(new File(m_dataDir, "content/" + zip.group(1))));
            } else if (file.matches() && new File(m_dataDir, path).isFile()) {
                String type = file.group(3).equals("png") ? "image/png" : "text/html; charset=utf-8";
                reply(p_ex, 200, type, Files.readAllBytes(new File(m_dataDir, path).toPath()));
            } else {
                text(p_ex, 404, "not found");
            }
        } finally {
            // Closing in finally ends the exchange even when a branch throws.
            p_ex.close();
        }
    }

    /**
     * The key check comes before the body is read, so a wrong or missing key gets 401 and nothing
     * else runs. Params and the catalogue are read fresh on every call, so edits to the data files
     * take effect without a restart.
     */
    protected void api(HttpExchange p_ex, String p_path) throws IOException {
        if (!m_authKey.equals(p_ex.getRequestHeaders().getFirst("X-Auth-Key"))) {
            text(p_ex, 401, "unauthorized");
            return;
        }
        Map<String, String> params = params(p_ex);
        List<String> catalogue = catalogue();
        String json;
        if (p_path.equals("/api/playlist")) {
            // A missing offset means 0; a non-numeric one throws NumberFormatException out of
            // handle.
            int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
            List<String> items = new ArrayList<String>();
            // Always five items, wrapping with floorMod. With three catalogue items and offset 2
            // the indices are 2, 0, 1, 2, 0, and offset -1 gives 2, 0, 1, 2, 0 as well. An empty
            // catalogue makes floorMod divide by zero and throw.
            for (int i = 0; i < 5; i++) {
                items.add(catalogue.get(Math.floorMod(offset + i, catalogue.size())));
            }
            json = "{\"playlistID\":\"main\",\"items\":[" + String.join(",", items) + "]}";
        } else if (p_path.equals("/api/verify")) {
            List<String> served = new ArrayList<String>();
            for (String item : catalogue) {
                Matcher m = CONTENT_URL.matcher(item);
                // An item's id is the decimal String hashCode of its contentURL; items without
                // that field have no id.
                if (m.find()) served.add("" + m.group(1).hashCode());
            }
            List<String> ids = new ArrayList<String>();
            // Returns only ids the catalogue serves, in request order, with duplicates kept. With
            // no ids parameter, the single empty string matches nothing and the list is empty.
            for (String id : params.getOrDefault("ids", "").split(",")) {
                if (served.contains(id)) ids.add(quote(id));
            }
            json = "{\"ids\":[" + String.join(",", ids) + "]}";
        } else if (p_path.equals("/api/like") || p_path.equals("/api/view")) {
            String id = params.getOrDefault("id", "");
            // merge stores 1 for a new id or adds 1, then returns the new total, so the first like
            // of an id answers count 1. A missing id is counted under the empty string.
            int count = (p_path.equals("/api/like") ? m_likes : m_views).merge(id, 1, Integer::sum);
            json = "{\"id\":" + quote(id) + ",\"count\":" + count + "}";
        } else {
            text(p_ex, 404, "not found");
            return;
        }
        reply(p_ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The catalogue's contents, one JSON object per line of contents.json. */
    protected List<String> catalogue() throws IOException {
        List<String> items = new ArrayList<String>();
        for (String line : read("contents.json").split("\n")) {
            line = line.trim();
            // Only lines starting with { count, so a wrapping [ and ] are skipped. A trailing
            // comma is cut so items can be rejoined with commas. Each object must sit on one line.
            if (line.startsWith("{")) items.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
        }
        return items;
    }

    protected String read(String p_name) throws IOException {
        String text = new String(Files.readAllBytes(new File(m_dataDir, p_name).toPath()), StandardCharsets.UTF_8);
        // Every ${BASE} becomes this server's address, so URLs in served JSON point back here.
        return text.replace("${BASE}", m_base);
    }

    /** Query and url-encoded form fields together. */
    protected Map<String, String> params(HttpExchange p_ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = p_ex.getRequestURI().getRawQuery();
        String body = new String(p_ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Query pairs come first, so a key given in both the query and the body takes the body's
        // value. A null query adds only an empty pair.
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            // Limit 2 keeps any later = in the value. Pieces without = are dropped, so "a=1&b"
            // yields only a.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    protected byte[] zip(File p_dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = p_dir.listFiles();
            // Sorted so entries come in name order. Entry names are bare file names, making the
            // archive flat.
            Arrays.sort(files);
            // every content page gets the shared page script beside its index.html
            ArrayList<File> entries = new ArrayList<>(Arrays.asList(files));
            // page.js is added last, after the folder's own files.
            entries.add(new File(m_dataDir, "content/page.js"));
            for (File f : entries) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    protected String quote(String p_value) {
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again: a"b becomes "a\"b".
        return "\"" + p_value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    protected void text(HttpExchange p_ex, int p_code, String p_text) throws IOException {
        reply(p_ex, p_code, "text/plain", p_text.getBytes(StandardCharsets.UTF_8));
    }

    protected void reply(HttpExchange p_ex, int p_code, String p_type, byte[] p_body) throws IOException {
        p_ex.getResponseHeaders().set("Content-Type", p_type);
        // The exact length goes in Content-Length. HttpServer treats 0 as chunked, so an empty
        // body is still sent correctly.
        p_ex.sendResponseHeaders(p_code, p_body.length);
        // Closing the body stream completes the response before handle closes the exchange.
        try (OutputStream out = p_ex.getResponseBody()) {
            out.write(p_body);
        }
    }
}
