/*
 * Stand-in for the Firebase Remote Config service, which cannot be had. It serves the
 * key/values of a properties file in the JSON shape that the Remote Config stand-in in stubs/app
 * fetches: one object whose members are the keys, each with a string value. The file is read again
 * on every request, so a try can change the values while the server runs.
 *
 * Start:  java stubs/configserver/ConfigServer.java <values file> [port]   (port 8091 by default)
 * Point the app at it: -Dcare.remote.config.url=http://127.0.0.1:<port>/config (see README).
 *
 * Paths: GET on any path: 200 with the file's key/values as one JSON object of strings.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.StringJoiner;

public class ConfigServer {
    public final HttpServer server;
    private final Path valuesFile;

    public ConfigServer(int port, Path valuesFile) throws IOException {
        this.valuesFile = valuesFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    void handle(HttpExchange exchange) throws IOException {
        Properties values = new Properties();
        try (Reader in = Files.newBufferedReader(valuesFile, StandardCharsets.UTF_8)) {
            values.load(in);
        }
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (String key : values.stringPropertyNames()) {
            json.add(quote(key) + ":" + quote(values.getProperty(key)));
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    public static void main(String[] args) throws IOException {
        ConfigServer config = new ConfigServer(args.length > 1 ? Integer.parseInt(args[1]) : 8091, Path.of(args[0]));
        System.out.println("config server stand-in on http://127.0.0.1:" + config.server.getAddress().getPort() + "/config, serving " + args[0]);
    }
}
