/*
 * Stand-in for the network connectivity library's log server, which cannot be had. It
 * keeps what the library uploads so that a try can read it back, serves the small file that the
 * latency test downloads, and refuses every authentication key: the library's daily key check is a
 * licence-type check and stays in force. For the speed test it serves the speed parameters
 * from stubs/logserver/speedparam.json; the licence server and the measurement session server (the
 * NDS, which takes the SPMS licence key) always refuse, so a measurement stops at its session.
 *
 * Start, from the repository root:  java stubs/logserver/LogServer.java [port]   (8089 by default)
 * Point the library at it: server URL http://127.0.0.1:<port>/mobile, download URL
 * http://127.0.0.1:<port>/test.gif (see README).
 *
 * Paths, under any base path:
 *   GET  .../log/authenticationkey             200 {"isAvailable":false}
 *   POST .../log/action, .../blackhole/<name>  201; the JSON body (gzip or plain) is kept
 *   GET  .../log/action, .../blackhole/<name>  200; every body kept for that path, as one JSON array
 *   GET  .../test.gif                          200; a 1x1 GIF
 *   GET  .../appparam/speedparam?countrycode=CC 200; the entry for CC in speedparam.json, "$SELF"
 *                                              replaced by this server's address; 404 for others
 *   GET  .../appparam/license/get              403; no licence token, ever
 *   POST .../spms/session                      403 with an empty body; no session, ever
 */
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class LogServer {
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33,
            -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    public final HttpServer server;
    public final Map<String, List<String>> kept = new ConcurrentHashMap<>();

    public LogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The bodies kept for one path, in the order they came. */
    public List<String> received(String path) {
        return kept.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        boolean upload = path.endsWith("/log/action") || path.contains("/blackhole/");
        if (path.endsWith("/log/authenticationkey")) {
            reply(exchange, 200, "application/json", "{\"isAvailable\":false}".getBytes(StandardCharsets.UTF_8));
        } else if (upload && "POST".equals(method)) {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            received(path).add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, 201, "application/json", new byte[0]);
        } else if (upload) {
            String all = "[" + String.join(",", received(path)) + "]";
            reply(exchange, 200, "application/json", all.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/test.gif")) {
            reply(exchange, 200, "image/gif", GIF);
        } else if (path.endsWith("/appparam/speedparam")) {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String entry = speedParameters(query.replaceAll(".*countrycode=([A-Za-z]*).*", "$1"));
            reply(exchange, entry == null ? 404 : 200, "application/json",
                    entry == null ? new byte[0] : entry.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/appparam/license/get") || path.endsWith("/spms/session")) {
            reply(exchange, 403, "application/json", new byte[0]);
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The object that follows "CC": in the data file, with "$SELF" made this server's address. */
    String speedParameters(String countryCode) throws IOException {
        String all = Files.readString(Path.of("stubs/logserver/speedparam.json"));
        int start = all.indexOf("\"" + countryCode + "\":");
        if (countryCode.isEmpty() || start < 0) {
            return null;
        }
        start = all.indexOf('{', start);
        int end = start;
        int depth = 0;
        do {
            depth += all.charAt(end) == '{' ? 1 : all.charAt(end) == '}' ? -1 : 0;
            end++;
        } while (depth > 0);
        return all.substring(start, end).replace("$SELF", "http://127.0.0.1:" + port());
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        LogServer logServer = new LogServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("log server stand-in on http://127.0.0.1:" + logServer.port());
    }
}
