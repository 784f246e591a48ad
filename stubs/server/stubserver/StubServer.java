package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the institute's server, which can't be had here: a small HTTP server on this
 * machine that answers the calls the app makes, computed from the users, modules, courses and
 * settings in data.properties beside it and from the tokens it has issued.
 * Run alone from the project folder: java stubs/server/stubserver/StubServer.java [port]
 */
public class StubServer {

    static final Path DIR = Paths.get("stubs", "server");
    private static StubServer running;

    public final Properties data = new Properties();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Set<String> fcmTokens = ConcurrentHashMap.newKeySet();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Starts the server once; each call reloads the data and forgets tokens and requests. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) {
            running = new StubServer(port);
        }
        running.data.clear();
        try (Reader reader = Files.newBufferedReader(DIR.resolve("data.properties"))) {
            running.data.load(reader);
        }
        running.tokens.clear();
        running.requests.clear();
        running.fcmTokens.clear();
        running.fcmTokens.addAll(Arrays.asList(running.data.getProperty("fcmTokens").split(",")));
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("Stub server listening on http://localhost:" + port);
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        int status = 200;
        byte[] body;
        try {
            Map<String, String> params = params(exchange);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String login = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
            if (path.contains("/upload/")) {
                Path file = DIR.resolve("upload").resolve(path.substring(path.indexOf("/upload/") + 8));
                if (!Files.isRegularFile(file)) {
                    throw new Refusal(404, "No such file");
                }
                body = Files.readAllBytes(file);
            } else {
                body = answer(path, params, login).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            body = refusal.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> params, String login) throws Refusal {
        if (path.endsWith("/login")) {
            return login(params.get("username"), params.get("password"));
        } else if (path.endsWith("/splashCallValidation")) {
            return splashValidation(login, params.get("versionName"));
        } else if (path.endsWith("/open_lms/getCourseListOfOpenLms")) {
            return courses(params.get("freeText"));
        } else if (path.endsWith("/open_lms/public_user_login_detail")) {
            return loginDetail(login, params.get("eisUserId"), params.get("iCode"));
        } else if (path.endsWith("/fcm/deleteUserToken")) {
            if (login == null || !fcmTokens.remove(params.get("fcmUserToken"))) {
                throw new Refusal(404, "Unknown FCM token");
            }
            return "{\"deleted\":true}";
        }
        throw new Refusal(404, "No such call: " + path);
    }

    /** password|userId|name|role|instId|instCode|readmission */
    private String[] user(String login) {
        String row = login == null ? null : data.getProperty("user." + login);
        return row == null ? null : row.split("\\|");
    }

    private String issueToken(String login) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, login);
        return token;
    }

    /** The role and name travel only inside the token, "token###role###name". */
    private String login(String login, String password) throws Refusal {
        String[] user = user(login);
        if (user == null || !user[0].equals(password)) {
            throw new Refusal(401, "Invalid username or password");
        }
        String token = issueToken(login);
        return "{\"jwtToken\":" + quote(token + "###" + user[3] + "###" + user[2]) + ",\"userId\":" + user[1]
                + ",\"loggedInInstId\":" + user[4] + ",\"instCode\":" + quote(user[5])
                + ",\"isPublicUser\":" + user[3].equals("Public_User") + ",\"isReadmissionSetting\":" + user[6]
                + ",\"studentToken\":" + (user[3].equals("Student") ? quote(token + "###" + login) : "null")
                + ",\"logoPath\":" + quote(data.getProperty("logoPath")) + ",\"instModuleApps\":" + data.getProperty("modules") + "}";
    }

    private String splashValidation(String login, String versionName) {
        int code;
        String title = "", description = "";
        if (login == null) {
            code = 1202;
            description = "Please log in again";
        } else if (compareVersions(versionName, data.getProperty("minVersion")) < 0) {
            code = 1206;
            title = "Update required";
            description = "This version is too old";
        } else if (compareVersions(versionName, data.getProperty("latestVersion")) < 0) {
            code = 1205;
            title = "Update available";
            description = "A new version is out";
        } else if (!data.getProperty("message", "").isEmpty()) {
            code = 1203;
            title = data.getProperty("messageTitle");
            description = data.getProperty("message");
        } else {
            code = 1201;
        }
        return "{\"responseCode\":" + code + ",\"title\":" + quote(title) + ",\"description\":" + quote(description) + "}";
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** Courses whose name or description holds the free text, ignoring case. */
    private String courses(String freeText) {
        StringBuilder json = new StringBuilder();
        for (String key : new TreeSet<>(data.stringPropertyNames())) {
            String[] row = data.getProperty(key).split("\\|");
            if (key.startsWith("course.") && (freeText == null || (row[0] + " " + row[1]).toLowerCase().contains(freeText.toLowerCase()))) {
                json.append(json.length() == 0 ? "" : ",").append("{\"courseId\":").append(key.substring(7))
                        .append(",\"courseName\":").append(quote(row[0])).append(",\"description\":").append(quote(row[1])).append('}');
            }
        }
        return "[" + json + "]";
    }

    /**
     * "name###role###studentToken###profilePicName" for the logged-in user of that id and
     * institute code, with a new token.
     */
    private String loginDetail(String login, String userId, String instCode) throws Refusal {
        String[] user = user(login);
        if (user == null || !user[1].equals(userId) || !user[5].equals(instCode)) {
            throw new Refusal(404, "No student login for this user");
        }
        return user[2] + "###Student###" + issueToken(login) + "###profile_" + user[1] + ".png";
    }


    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        List<String> pairs = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            pairs.addAll(Arrays.asList(query.split("&")));
        }
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isEmpty()) {
                pairs.addAll(Arrays.asList(body.split("&")));
            }
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : pairs) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return params;
    }
}
