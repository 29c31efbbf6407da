/*
 * Stand-in for the YouTube Data API v3 (the real API can't be reached here): a small HTTP server on
 * 127.0.0.1 that answers GET /search from catalogue.tsv beside this file, in the API's JSON shape. It keeps
 * the videos whose title or description holds q, orders them by order (viewCount or date; any other value
 * keeps the catalogue's order), cuts at maxResults and ignores the key. Its thumbnail addresses point back
 * at itself, where /vi/ serves thumbnail.png.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTube {
    private static final Path DIR = Path.of("stubs", "youtube");

    // starts the server on 127.0.0.1 (port 0: any free port); its address is "http://127.0.0.1:" + port + "/"
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search", YouTube::search);
        server.createContext("/vi/", exchange -> send(exchange, "image/png", Files.readAllBytes(DIR.resolve("thumbnail.png"))));
        server.start();
        return server;
    }

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String q = query.getOrDefault("q", "").toLowerCase();
        List<String[]> videos = new ArrayList<>();
        List<String> lines = Files.readAllLines(DIR.resolve("catalogue.tsv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] video = line.split("\t"); // videoId, viewCount, publishedAt, title, description
            if ((video[3] + " " + video[4]).toLowerCase().contains(q)) {
                videos.add(video);
            }
        }
        String order = query.getOrDefault("order", "relevance");
        if (order.equals("viewCount")) {
            videos.sort(Comparator.comparingLong((String[] v) -> Long.parseLong(v[1])).reversed());
        } else if (order.equals("date")) {
            videos.sort(Comparator.comparing((String[] v) -> v[2]).reversed());
        }
        // Any maxResults is accepted here and a non-number throws, whereas the YouTube Data API
        // allows only 0 to 50.
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/vi/";
        StringBuilder items = new StringBuilder();
        for (String[] v : videos.subList(0, Math.min(max, videos.size()))) {
            items.append(items.length() == 0 ? "" : ",")
                    .append("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":").append(quote(v[0]))
                    .append("},\"snippet\":{\"publishedAt\":").append(quote(v[2]))
                    .append(",\"title\":").append(quote(v[3]))
                    .append(",\"description\":").append(quote(v[4]))
                    .append(",\"thumbnails\":{\"high\":{\"url\":").append(quote(base + v[0] + "/hqdefault.jpg"))
                    .append(",\"width\":480,\"height\":360}}}}");
        }
        String body = "{\"kind\":\"youtube#searchListResponse\",\"pageInfo\":{\"totalResults\":" + videos.size()
                + ",\"resultsPerPage\":" + max + "},\"items\":[" + items + "]}";
        send(exchange, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
