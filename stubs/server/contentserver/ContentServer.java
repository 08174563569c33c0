/*
 * Stand-in for the app's content server, which can't be had here. It serves the
 * calls of IClawsHornsRequestService (/strategies, /strategies/{id}/, /vote-for-strategy,
 * /glossary) plus the router call of LFSmartUrlUtils (/router), all computed from the plain data
 * file (default stubs/server/content.txt, format described at its top) and the request. Votes
 * are kept in memory only. Any /images/ path answers one small placeholder PNG.
 * JDK only, Java 8 language level. Binds to 127.0.0.1.
 *
 *   java stubs/server/contentserver/ContentServer.java <port> [dataFile]
 *   ContentServer s = ContentServer.start(0); s.baseUrl(); ... s.stop();
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import javax.imageio.ImageIO;

public final class ContentServer {
    public static final String DEFAULT_DATA = "stubs/server/content.txt";
    static final int STRATEGIES_PER_PAGE = 15, GLOSSARY_PER_PAGE = 30;

    static final class Strategy {
        int id;
        String lang, created, title;
        double profit;
        final List<String> timeframes = new ArrayList<String>();
        final List<Double> votes = new ArrayList<Double>();
        final List<String> paragraphs = new ArrayList<String>(), items = new ArrayList<String>();
    }

    static final class Term {
        String lang, title, text;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private String domain = "";
    private final List<Strategy> strategies = new ArrayList<Strategy>();
    private final List<Term> glossary = new ArrayList<Term>();
    /** strategy id -> (device id -> vote), votes recorded while running. */
    private final ConcurrentHashMap<Integer, ConcurrentHashMap<String, Double>> deviceVotes = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, Double>>();
    private final byte[] png;

    private ContentServer(int port, Path data) throws IOException {
        load(data);
        png = placeholderPng();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "ContentServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static ContentServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    public static ContentServer start(int port, Path dataFile) throws IOException {
        ContentServer server = new ContentServer(port, dataFile);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        ContentServer server = start(port, data);
        System.out.println("ContentServer " + server.baseUrl() + " serving " + data.toAbsolutePath()
                + " (" + server.strategies.size() + " strategies, " + server.glossary.size() + " glossary terms)");
    }

    private void load(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        Strategy current = null;
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            String kind = f[0].trim();
            try {
                if (kind.equals("domain") && f.length == 2) {
                    domain = f[1].trim();
                } else if (kind.equals("S") && f.length == 8) {
                    current = new Strategy();
                    current.id = Integer.parseInt(f[1].trim());
                    current.lang = f[2].trim().toLowerCase(Locale.ROOT);
                    current.created = f[3].trim();
                    current.profit = Double.parseDouble(f[4].trim());
                    for (String tf : f[5].split(",")) if (!tf.trim().isEmpty()) current.timeframes.add(tf.trim());
                    for (String v : f[6].split(",")) if (!v.trim().isEmpty()) current.votes.add(Double.valueOf(v.trim()));
                    current.title = f[7].trim();
                    if (find(current.id) != null) throw new IllegalArgumentException("duplicate id " + current.id);
                    strategies.add(current);
                } else if ((kind.equals("P") || kind.equals("L")) && f.length == 2 && current != null) {
                    (kind.equals("P") ? current.paragraphs : current.items).add(f[1].trim());
                } else if (kind.equals("G") && f.length == 4) {
                    Term t = new Term();
                    t.lang = f[1].trim().toLowerCase(Locale.ROOT);
                    t.title = f[2].trim();
                    t.text = f[3].trim();
                    glossary.add(t);
                } else {
                    throw new IllegalArgumentException("unknown record");
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + (n + 1) + ": bad line (" + e.getMessage() + "): " + line, e);
            }
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2E7D5B));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                text(ex, 405, "method not allowed");
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png);
                return;
            }
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
            String json = null;
            if (path.equals("/strategies")) {
                json = strategies(q, base);
            } else if (path.startsWith("/strategies/")) {
                Strategy s = find(parseInt(path.substring("/strategies/".length()), -1));
                if (s != null) json = details(s, q, base);
            } else if (path.equals("/vote-for-strategy")) {
                text(ex, 200, vote(q));
                return;
            } else if (path.equals("/glossary")) {
                json = glossary(q);
            } else if (path.equals("/router")) {
                json = "{\"url_registration\":" + str("https://my." + domain + "/registration/") + "}";
            }
            if (json == null) text(ex, 404, "not found");
            else send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            text(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void text(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String param(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Empty lang means "en"; a lang with no entries in the data also falls back to "en". */
    private static String lang(Map<String, String> q, List<String> known) {
        String lang = param(q, "lang").toLowerCase(Locale.ROOT);
        return known.contains(lang) ? lang : "en";
    }

    private String strategies(Map<String, String> q, final String base) {
        List<String> langs = new ArrayList<String>();
        for (Strategy s : strategies) langs.add(s.lang);
        String lang = lang(q, langs);
        String search = param(q, "search").toLowerCase(Locale.ROOT);
        String timeframe = param(q, "timeframe");
        List<Strategy> hits = new ArrayList<Strategy>();
        for (Strategy s : strategies) {
            if (!s.lang.equals(lang) || !s.title.toLowerCase(Locale.ROOT).contains(search)) continue;
            boolean tfOk = timeframe.isEmpty();
            for (String tf : s.timeframes) tfOk |= tf.equalsIgnoreCase(timeframe);
            if (tfOk) hits.add(s);
        }
        String sortBy = param(q, "sort_by");
        Comparator<Strategy> order;
        if (sortBy.equals("popularity")) order = Comparator.comparingInt(s -> allVotes(s).size());
        else if (sortBy.equals("profit")) order = Comparator.comparingDouble(s -> s.profit);
        else order = Comparator.comparing(s -> s.created); // newness; "yyyy-MM-dd HH:mm:ss" sorts as text
        order = order.thenComparingInt(s -> s.id);
        Collections.sort(hits, param(q, "order_by").equals("asc") ? order : order.reversed());
        return paged(hits, q, STRATEGIES_PER_PAGE, s -> "{\"id\":" + str(String.valueOf(s.id)) + ",\"title\":" + str(s.title)
                + ",\"timeframe\":" + strArray(s.timeframes) + ",\"created_at\":" + str(s.created)
                + ",\"image\":" + str(base + "/images/" + s.id + ".png") + "}");
    }

    private String details(Strategy s, Map<String, String> q, String base) {
        StringBuilder html = new StringBuilder();
        for (String p : s.paragraphs) html.append("<p>").append(html(p)).append("</p>");
        int at = s.paragraphs.isEmpty() ? 0 : html.indexOf("</p>") + 4; // the image follows the first paragraph
        html.insert(at, "<p><img src=\"" + html(base + "/images/" + s.id + "-chart.png") + "\"></p>");
        if (!s.items.isEmpty()) {
            html.append("<ul>");
            for (String item : s.items) html.append("<li>").append(html(item)).append("</li>");
            html.append("</ul>");
        }
        List<Double> votes = allVotes(s);
        double sum = 0;
        for (double v : votes) sum += v;
        String rating = votes.isEmpty() ? "0" : oneDecimal(sum / votes.size());
        ConcurrentHashMap<String, Double> byDevice = deviceVotes.get(s.id);
        String device = param(q, "device_id");
        Double mine = byDevice == null || device.isEmpty() ? null : byDevice.get(device);
        return "{\"id\":" + str(String.valueOf(s.id)) + ",\"title\":" + str(s.title) + ",\"text\":" + str(html.toString())
                + ",\"timeframe\":" + strArray(s.timeframes) + ",\"created_at\":" + str(s.created)
                + ",\"rating\":" + str(rating) + ",\"device_vote_condition\":" + str(mine == null ? "0" : "1")
                + ",\"device_vote\":" + str(mine == null ? "0" : oneDecimal(mine)) + "}";
    }

    /** "1" when recorded; "0" for an unknown strategy, a vote outside 1..5, no device id, or a repeat vote. */
    private String vote(Map<String, String> q) {
        Strategy s = find(parseInt(param(q, "strategy_id"), -1));
        String device = param(q, "device_id");
        double vote;
        try {
            vote = Double.parseDouble(param(q, "vote"));
        } catch (NumberFormatException e) {
            return "0";
        }
        if (s == null || device.isEmpty() || !(vote >= 1 && vote <= 5)) return "0";
        ConcurrentHashMap<String, Double> byDevice = deviceVotes.computeIfAbsent(s.id, k -> new ConcurrentHashMap<String, Double>());
        return byDevice.putIfAbsent(device, vote) == null ? "1" : "0";
    }

    private String glossary(Map<String, String> q) {
        List<String> langs = new ArrayList<String>();
        for (Term t : glossary) langs.add(t.lang);
        String lang = lang(q, langs);
        String search = param(q, "search").toLowerCase(Locale.ROOT);
        List<Term> hits = new ArrayList<Term>();
        for (Term t : glossary) {
            if (t.lang.equals(lang) && (t.title.toLowerCase(Locale.ROOT).contains(search)
                    || t.text.toLowerCase(Locale.ROOT).contains(search))) hits.add(t);
        }
        return paged(hits, q, GLOSSARY_PER_PAGE, t -> "{\"title\":" + str(t.title) + ",\"text\":" + str(t.text) + "}");
    }

    /** page is 1-based; per_page defaults as the app's preferences do. */
    private static <T> String paged(List<T> all, Map<String, String> q, int defaultLimit, Function<T, String> toJson) {
        int limit = Math.min(1000, Math.max(1, parseInt(param(q, "per_page"), defaultLimit)));
        int page = Math.min(1000000, Math.max(1, parseInt(param(q, "page"), 1)));
        int count = all.size(), maxPage = (count + limit - 1) / limit, offset = (page - 1) * limit;
        StringBuilder sb = new StringBuilder("{\"items\":[");
        for (int i = offset; i < Math.min(count, offset + limit); i++) {
            if (i > offset) sb.append(',');
            sb.append(toJson.apply(all.get(i)));
        }
        return sb.append("],\"pagination\":{\"currentPage\":").append(page).append(",\"maxPage\":").append(maxPage)
                .append(",\"itemCount\":").append(count).append(",\"limit\":").append(limit)
                .append(",\"offset\":").append(offset).append("}}").toString();
    }

    private Strategy find(int id) {
        for (Strategy s : strategies) if (s.id == id) return s;
        return null;
    }

    private List<Double> allVotes(Strategy s) {
        List<Double> all = new ArrayList<Double>(s.votes);
        ConcurrentHashMap<String, Double> byDevice = deviceVotes.get(s.id);
        if (byDevice != null) all.addAll(byDevice.values());
        return all;
    }

    private static String oneDecimal(double d) {
        return String.format(Locale.ROOT, "%.1f", d);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String strArray(List<String> values) {
        StringBuilder sb = new StringBuilder("[");
        for (String v : values) sb.append(sb.length() > 1 ? "," : "").append(str(v));
        return sb.append(']').toString();
    }

    /** JSON string literal: escapes quotes, backslashes and control characters; other text stays UTF-8. */
    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
