// Stand-in for the school API server, which can't be reached here: a small working replacement,
// not the real service. Run it from the project's root with `java stubs/SchoolApi.java [port]`
// (default 8080); it listens on 127.0.0.1, reads its rows from school.tsv beside it and answers
// the four POST paths under /mobile/school with the rows that belong to the posted id, and
// GET /thumb.png with thumb.png.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolApi {

    public static void main(String[] args) throws IOException {
        Path folder = Path.of("stubs");
        List<String> rows = Files.readAllLines(folder.resolve("school.tsv"), StandardCharsets.UTF_8);
        byte[] thumb = Files.readAllBytes(folder.resolve("thumb.png"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String base = "http://127.0.0.1:" + port;

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mobile/school/institution", ex -> list(ex, rows, base, "institution", null, "institutions", "institution_id"));
        server.createContext("/mobile/school/grade", ex -> list(ex, rows, base, "grade", "institution_id", "grades", "grade_id"));
        server.createContext("/mobile/school/course", ex -> list(ex, rows, base, "course", "grade_id", "courses", "course_id"));
        server.createContext("/mobile/school/lesson", ex -> list(ex, rows, base, "lesson", "course_id", "lessons", null));
        server.createContext("/thumb.png", ex -> send(ex, 200, "image/png", thumb));
        server.start();
        System.out.println("School API stand-in on " + base);
    }

    /** Answers with the rows of table whose parent is the id posted under parentKey (all rows when null). */
    private static void list(HttpExchange ex, List<String> rows, String base, String table, String parentKey,
                             String listName, String idName) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String parent = null;
        if (parentKey != null) {
            Matcher m = Pattern.compile("\"" + parentKey + "\"\\s*:\\s*\"?(-?\\d+)").matcher(body);
            parent = m.find() ? m.group(1) : "";
        }
        StringBuilder json = new StringBuilder("{\"result\":0,\"" + listName + "\":[");
        String separator = "";
        for (String row : rows) {
            String[] cells = row.split("\t", -1);
            if (row.startsWith("#") || !cells[0].equals(table) || (parent != null && !cells[2].equals(parent))) {
                continue;
            }
            json.append(separator).append("{\"name\":").append(quote(cells[3]));
            if (idName != null) {
                json.append(",\"").append(idName).append("\":").append(cells[1]);
            } else {
                json.append(",\"thumb\":").append(quote(base + cells[4])).append(",\"video\":").append(quote(base + cells[5]));
            }
            json.append('}');
            separator = ",";
        }
        send(ex, 200, "application/json; charset=utf-8", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
