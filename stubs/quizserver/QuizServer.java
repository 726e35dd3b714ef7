// Stand-in for the quiz API (api.quizserver.example, quizserver.example, apps.example), which can't
// be had here: a small JDK-only server that keeps its rows in memory, seeded from seed.tsv beside
// this file. The app reaches it through the proxy settings http.proxyHost and http.proxyPort, so
// each request names the whole URL and only the file name at the end of its path counts.
// Start it from the project's root: java stubs/quizserver/QuizServer.java [port]
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves quiz rows as JSON from per-table lists kept in memory, loaded from a seed file at start.
 * Each request's form comes from the POST body or the query string. The last path segment picks
 * the action by its prefix (get_all_, update_ or create_) and the table by the text after it. All
 * reads and writes of the tables run inside one lock on the server object. Every reply is status
 * 200, and a failure shows only as the success flag in the body.
 */
public class QuizServer {
    /**
     * The reply for a bad number, an unknown id or action, blank content or an empty result.
     */
    static final String FAILED = "{\"success\":0}";
    static final int PAGE = 15;

    static class Row {
        int id;
        int likes;
        String subject, content, addedBy, createdAt;
    }

    /**
     * Keyed by the table name cut out of the request's file name; rows are only ever appended,
     * never removed.
     */
    final Map<String, List<Row>> tables = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Quiz server on port " + port);
    }

    /** Starts a server with fresh seed rows; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        QuizServer quiz = new QuizServer();
        // The path is relative to the working directory, and the first line is skipped as a
        // header; each later line needs six tab-separated fields, and the limit of -1 keeps empty
        // trailing fields.
        List<String> lines = Files.readAllLines(Paths.get("stubs", "quizserver", "seed.tsv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split("\t", -1);
            quiz.add(f[0], f[1], f[2], f[3], f[4], Integer.parseInt(f[5]));
        }
        // Binds to localhost only.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", quiz::handle);
        server.start();
        return server;
    }

    Row add(String table, String subject, String content, String addedBy, String createdAt, int likes) {
        // Ids are 1-based positions in the table, so a table's third row gets id 3.
        List<Row> rows = tables.computeIfAbsent(table, t -> new ArrayList<>());
        Row row = new Row();
        row.id = rows.size() + 1;
        row.subject = subject;
        row.content = content;
        row.addedBy = addedBy;
        row.createdAt = createdAt;
        row.likes = likes;
        rows.add(row);
        return row;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Only the last segment counts: "/a/b/get_all_subjects.php" gives "get_all_subjects.php".
        String file = path.substring(path.lastIndexOf('/') + 1);
        // The raw query is taken so that URLDecoder decodes it only once.
        String form = exchange.getRequestMethod().equals("POST")
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            // The limit of 2 keeps any '=' inside a value; a pair with no '=' maps to "", and a
            // repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String answer;
        // Shares the plain HashMap and ArrayLists across requests.
        synchronized (this) {
            if (file.startsWith("get_all_")) {
                answer = getAll(table(file, "get_all_"), params.get("question_id"));
            } else if (file.startsWith("update_")) {
                answer = update(table(file, "update_"), params.get("id"), params.get("likes"));
            } else if (file.startsWith("create_")) {
                answer = create(table(file, "create_"), params.get("content"));
            } else {
                answer = FAILED;
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String table(String file, String prefix) {
        // Drops the prefix and the last four characters, so "update_results.php" gives "results".
        return file.substring(prefix.length(), file.length() - ".php".length());
    }

    /**
     * Feeds (currentaffairs, results) give their first N rows, subjects the rows of subject N, and
     * any other table page N of 15 rows, each row's likes carrying the table's row count.
     */
    String getAll(String table, String questionId) {
        int n;
        try {
            // A missing or non-numeric question_id gives FAILED, since parseInt throws
            // NumberFormatException on null too.
            n = Integer.parseInt(questionId);
        } catch (NumberFormatException e) {
            return FAILED;
        }
        List<Row> rows = tables.getOrDefault(table, new ArrayList<>());
        boolean feed = table.equals("currentaffairs") || table.equals("results");
        StringBuilder comments = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // For a paged table with n = 1, indexes 15 to 29 (ids 16 to 30) match. For subjects,
            // the raw question_id text is compared, so "01" matches no subject "1".
            boolean match = feed ? i < n
                    : table.equals("subjects") ? row.subject.equals(questionId) : i / PAGE == n;
            if (match) {
                // Paged tables report the row count, so in a 40-row table every row shows 40
                // likes.
                int likes = feed || table.equals("subjects") ? row.likes : rows.size();
                comments.append(comments.length() == 0 ? "" : ",")
                        .append("{\"question_id\":").append(row.id)
                        .append(",\"content\":").append(quote(row.content))
                        .append(",\"added_by\":").append(quote(row.addedBy))
                        .append(",\"created_at\":").append(quote(row.createdAt))
                        .append(",\"likes\":").append(likes).append('}');
            }
        }
        // A request that matches nothing gives FAILED, not an empty list.
        return comments.length() == 0 ? FAILED : "{\"success\":1,\"comments\":[" + comments + "]}";
    }

    String update(String table, String id, String likes) {
        for (Row row : tables.getOrDefault(table, new ArrayList<>())) {
            // The id is compared as text, so "07" finds no row 7.
            if (String.valueOf(row.id).equals(id)) {
                try {
                    // A missing or non-numeric likes value gives FAILED and leaves the row
                    // unchanged.
                    row.likes = Integer.parseInt(likes);
                } catch (NumberFormatException e) {
                    return FAILED;
                }
                return "{\"success\":1}";
            }
        }
        return FAILED;
    }

    String create(String table, String content) {
        if (content == null || content.trim().isEmpty()) {
            return FAILED;
        }
        // A new row gets an empty subject and author, today's date in ISO form and zero likes, and
        // it creates the table if it is absent.
        add(table, "", content, "", LocalDate.now().toString(), 0);
        return "{\"success\":1}";
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
