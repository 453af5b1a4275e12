// Stand-in for the app's backend server: serves every ApiInterface call on localhost (JDK only).
// Users and per-link view counts are kept in memory; a view is answered with its channel's
// total_count from channels.json plus every view of that channel type since start. settings.json
// and channels.json beside this file are read on each request and passed through verbatim.
// Status "0" = success, else "message".
// Start: java stubs/server/BackendServer.java [port]   (default port 8089, bound to 127.0.0.1)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final Map<String, String[]> users = new HashMap<>(); // username -> {password, email}
    static final Map<String, Integer> counts = new HashMap<>(); // channel_type + link -> views
    static final Pattern CHANNEL = Pattern.compile("\\{[^{}]*}"); // one channel object of channels.json
    static final Pattern TYPE = Pattern.compile("\"channel_type\"\\s*:\\s*\"([^\"]*)\"");
    static final Pattern TOTAL = Pattern.compile("\"total_count\"\\s*:\\s*(\\d+)");
    static Path dir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String src = System.getProperty("jdk.launcher.sourcefile"); // set when run as a source file
        dir = src != null ? Path.of(src).toAbsolutePath().getParent() : Path.of("stubs", "server");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        System.out.println("listening on http://127.0.0.1:" + port + "/ (data in " + dir + ")");
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = ex.getRequestURI().getPath();
            String[] need = switch (path) {
                case "/api/login" -> new String[]{"api_key", "username", "password", "device_type"};
                case "/api/register" -> new String[]{"api_key", "username", "password", "email"};
                case "/api/change_password" -> new String[]{"api_key", "username", "email", "old_password", "new_password"};
                case "/api/insert_link_count" -> new String[]{"api_key", "link_one", "link_two", "channel_type"};
                case "/api/get_single_channel", "/api/get_settings" -> new String[]{"api_key"};
                default -> null;
            };
            String missing = null;
            if (need != null) for (String n : need) if (missing == null && f.getOrDefault(n, "").isEmpty()) missing = n;
            if (need == null) { code = 404; body = fail("Not found: " + path); }
            else if (!ex.getRequestMethod().equals("POST")) { code = 405; body = fail("Use POST"); }
            else if (missing != null) body = fail("Missing field: " + missing);
            else body = answer(path, f);
        } catch (Exception e) {
            code = 500;
            body = fail("Server error: " + e);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static String answer(String path, Map<String, String> f) throws IOException {
        String name = f.get("username");
        String[] u = name == null ? null : users.get(name);
        switch (path) {
            case "/api/login":
                if (u == null) return fail("Unknown user");
                if (!u[0].equals(f.get("password"))) return fail("Wrong password");
                return user("Login successful", name, u[1], 0);
            case "/api/register":
                if (u != null) return fail("Username already taken");
                users.put(name, new String[]{f.get("password"), f.get("email")});
                return user("Registration successful", name, f.get("email"), 0);
            case "/api/change_password":
                if (u == null) return fail("Unknown user");
                if (!u[0].equals(f.get("old_password"))) return fail("Old password is wrong");
                u[0] = f.get("new_password");
                return user("Password changed", name, u[1], 0);
            case "/api/insert_link_count":
                String type = f.get("channel_type");
                counts.merge(type + ("1".equals(f.get("link_one")) ? "#1" : "#2"), 1, Integer::sum);
                return user("Count updated", "", "", total(type) + counts.getOrDefault(type + "#1", 0)
                        + counts.getOrDefault(type + "#2", 0));
            case "/api/get_single_channel":
                return "{\"status\":\"0\",\"posts\":" + Files.readString(dir.resolve("channels.json")).trim() + "}";
            default: // /api/get_settings
                return "{\"status\":\"0\",\"data\":" + Files.readString(dir.resolve("settings.json")).trim() + "}";
        }
    }

    /** The total_count that channels.json gives the channel of this type, 0 if none. */
    static int total(String type) throws IOException {
        Matcher m = CHANNEL.matcher(Files.readString(dir.resolve("channels.json")));
        while (m.find()) {
            Matcher t = TYPE.matcher(m.group()), n = TOTAL.matcher(m.group());
            if (t.find() && t.group(1).equals(type)) return n.find() ? Integer.parseInt(n.group(1)) : 0;
        }
        return 0;
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String user(String msg, String name, String email, int count) {
        return "{\"status\":\"0\",\"message\":" + q(msg) + ",\"data\":{\"username\":" + q(name)
                + ",\"email\":" + q(email) + ",\"total_count\":" + count + "}}";
    }

    static String fail(String msg) {
        return "{\"status\":\"1\",\"message\":" + q(msg) + "}";
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
