package rs.rts.mojaskola;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The school API for the tests: a JDK HTTP server on 127.0.0.1 that answers each path with the
 * body a test gave it (404 for any other path) and keeps what each path was last sent. Loading
 * this class points Commons at it, so tests touch it before Commons loads.
 */
public final class TestApi {

    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    public static final Map<String, String> received = new ConcurrentHashMap<>();
    public static final Map<String, String> headers = new ConcurrentHashMap<>();
    public static final String BASE;

    static {
        try {
            // Port 0 lets the system pick a free port; BASE reads it once the server is bound.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // Keyed by path only, so a later request to the same path replaces the earlier
                // body.
                received.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // Names are lowercased and only the first value kept; requests to any path
                // overwrite each other's headers.
                exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
                String answer = answers.get(path);
                byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
                // A length of -1 sends no body: a 404, or a 200 for an empty answer.
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            BASE = "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The app reads this property only after class loading has set it, so TestApi must load
        // first.
        System.setProperty("mojaskola.baseUrl", BASE);
    }

    private TestApi() {
    }

    /** Clears what earlier tests left and answers path with body. */
    public static void answer(String path, String body) {
        // Removing first keeps a body posted in an earlier test from satisfying a check in this
        // one.
        received.remove(path);
        answers.put(path, body);
    }
}
