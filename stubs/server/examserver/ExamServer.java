// Stand-in for the exam server that the list screens post to (offset, cat). It serves the tests
// of exams.txt beside it (one a line: category id, testID, testTitle) on 127.0.0.1 at a free
// port: a category's tests from offset on, 30 a page at /cat (LoadDetailListCat) and 10 a page at
// /new (LoadDetailListNew), and status "false" when none are left.
package examserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads exams.txt once, then answers posted offset and cat forms with JSON pages of matching
 * tests; url gives addresses on the port picked at start.
 */
public class ExamServer {
    final List<String[]> tests = new ArrayList<>();
    final HttpServer server;

    public ExamServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/examserver/exams.txt")))
            tests.add(line.split(",", 3));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat", exchange -> answer(exchange, 30));
        server.createContext("/new", exchange -> answer(exchange, 10));
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    void answer(HttpExchange exchange, int pageSize) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        int offset = Integer.parseInt(form.get("offset"));
        List<String> category = new ArrayList<>();
        for (String[] test : tests) {
            if (test[0].equals(form.get("cat")))
                category.add("{\"testID\":" + JSONObject.quote(test[1]) + ",\"testTitle\":" + JSONObject.quote(test[2]) + "}");
        }
        // Both bounds are clamped to the category size, so offset 25 of 30 tests with page size 10
        // gives tests 25 to 29.
        List<String> page = category.subList(Math.min(offset, category.size()), Math.min(offset + pageSize, category.size()));
        String answer = page.isEmpty() ? "{\"status\":\"false\"}"
                : "{\"status\":\"true\",\"data\":{\"test\":[" + String.join(",", page) + "]}}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
