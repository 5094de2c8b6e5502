package com.calvotro.stubserver;

import com.calvotro.clhaze.CLHaze;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for every server the app calls, on one port of 127.0.0.1 (the app's system property
 * daysmatter.server puts this server's scheme and host in place of theirs, so only their paths arrive here):
 * <ul>
 * <li>the account service of user-sync.example (/api/v1/: users, users/sign_in, users/sign_out, users/current,
 * users/devices/{uuid}/m_session, comm/inbox...), a plain sign-in service keeping its users in memory;</li>
 * <li>the sync service of data-sync.example (/api/commits.json, /api/u/status.json), keeping each user's commits
 * and answering, encoded with the app's own CLHaze, the commits the pushing device has not had;</li>
 * <li>today in history (history.api.example/app/idays/on_this_day), answered from stubs/server/history.json;</li>
 * <li>the update check, cross-promotion, ad, news and push-registration services (cdn.api.example version,
 * honored, app_ad/v2; news-cdn.example /api/list/v3/android_mini/{lang}; push.api.example device_token), which
 * answer only what the test or run set on this server (setVersion, setHonored, setAd, setNews), or no content.</li>
 * </ul>
 * All state is in memory and lives as long as the server object.
 */
public class StubServer {

    private static final String SYNC_KEY = "cloud_sync";

    private final Gson gson = new Gson();

    private HttpServer server;

    // account
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, List<JsonObject>> inboxes = new HashMap<>();

    // sync, per user name
    private final Map<String, SyncLog> syncLogs = new HashMap<>();

    // content
    private JsonObject history;
    private String version;
    private String honored;
    private String ad;
    private String news;
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();

    static class User {
        String username;
        String email;
        String password;
        String nickname;
        String avatar;
        String cover;
        // never null: the app's profile page sends them back in a form, which takes no null
        String bio = "";
        String location = "";

        JsonObject toJson() {
            JsonObject info = new JsonObject();
            info.addProperty("bio", bio);
            info.addProperty("location", location);
            JsonObject user = new JsonObject();
            user.addProperty("username", username);
            user.addProperty("email", email);
            user.addProperty("nickname", nickname);
            user.addProperty("avatar", avatar);
            user.addProperty("cover", cover);
            user.add("info", info);
            return user;
        }
    }

    static class SyncLog {
        final List<JsonObject> commits = new ArrayList<>();
        final List<Long> seqs = new ArrayList<>();
        final Set<String> commitIds = new HashSet<>();
        long lastSeq;
        /** Devices that synced before this number had the log that local_trump replaced. */
        long resetSeq;

        void add(JsonObject commit) {
            String id = commit.has("commit_id") ? commit.get("commit_id").getAsString() : null;
            if (id != null && !commitIds.add(id)) {
                return;
            }
            lastSeq++;
            commits.add(commit);
            seqs.add(lastSeq);
        }

        void clear() {
            commits.clear();
            seqs.clear();
            commitIds.clear();
        }
    }

    static class Answer {
        int code;
        byte[] body;
        Map<String, String> headers = new HashMap<>();

        Answer(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Starts on 127.0.0.1 at port (0: any free port) and returns the port it listens on. */
    public synchronized int start(int port) throws IOException {
        history = JsonParser.parseString(new String(
                Files.readAllBytes(new File("stubs/server/history.json").toPath()), "UTF-8")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Answer answer;
                try {
                    answer = answer(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = new Answer(500, new byte[0]);
                }
                for (Map.Entry<String, String> header : answer.headers.entrySet()) {
                    exchange.getResponseHeaders().set(header.getKey(), header.getValue());
                }
                boolean empty = answer.body == null || answer.body.length == 0;
                exchange.sendResponseHeaders(answer.code, empty ? -1 : answer.body.length);
                if (!empty) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer.body);
                }
                exchange.close();
            }
        });
        server.start();
        return getPort();
    }

    /** Starts on the port that the daysmatter.server setting names (the test run sets it for all its tests). */
    public int startAtSetting() throws IOException {
        return start(URI.create(System.getProperty("daysmatter.server")).getPort());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the system property daysmatter.server, e.g. http://127.0.0.1:8089. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The answer of the version path (UpdateInfoModel JSON); null: no content. */
    public synchronized void setVersion(String json) {
        version = json;
    }

    /** The answer of the honored path (HonoredModel JSON); null: no content. */
    public synchronized void setHonored(String json) {
        honored = json;
    }

    /** The answer of the app_ad path (a JSON array of AdModel); null: no content. */
    public synchronized void setAd(String json) {
        ad = json;
    }

    /** The answer of the news path (a JSON array of CSNewsModel); null: no content. */
    public synchronized void setNews(String json) {
        news = json;
    }

    /** Replaces the history data: {"MM-dd": [{"year": "1969", "content": "..."}], ...}. */
    public synchronized void setHistory(String json) {
        history = JsonParser.parseString(json).getAsJsonObject();
    }

    /** Puts a message in a user's inbox, from another user (or a name no user has). */
    public synchronized void addInbox(String username, String fromUsername, String title, String summary) {
        User from = users.get(fromUsername);
        JsonObject entry = new JsonObject();
        entry.addProperty("token", newToken());
        entry.addProperty("user_username", fromUsername);
        entry.addProperty("user_nickname", from != null ? from.nickname : fromUsername);
        entry.addProperty("user_avatar_url", from != null ? from.avatar : null);
        entry.addProperty("title", title);
        entry.addProperty("summary", summary);
        entry.addProperty("published_at", System.currentTimeMillis() / 1000L);
        entry.addProperty("read", false);
        inbox(username).add(entry);
    }

    /** The form a device posted to device_token (uuid, version, vendor), or null. */
    public synchronized Map<String, String> getDevice(String uuid) {
        return devices.get(uuid);
    }

    /** Revokes every token it gave out: a request that sends one is answered 401. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    private synchronized Answer answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            form = parseForm(new String(body, "UTF-8"));
        }

        if (path.startsWith("/api/v1/")) {
            return account(exchange, method, path.substring("/api/v1/".length()), query, form, contentType, body);
        } else if (path.equals("/api/commits.json") && method.equals("POST")) {
            return push(exchange, body);
        } else if (path.equals("/api/u/status.json") && method.equals("PUT")) {
            return status(exchange);
        } else if (path.startsWith("/api/list/v3/android_mini/") && method.equals("GET")) {
            return setOrEmpty(news);
        } else if (path.equals("/app/idays/on_this_day") && method.equals("GET")) {
            return history();
        } else if (path.equals("/app/idays_android/version") && method.equals("GET")) {
            return setOrEmpty(version);
        } else if (path.equals("/app/idays_android/honored") && method.equals("GET")) {
            return setOrEmpty(honored);
        } else if (path.equals("/app/idays_android/app_ad/v2") && method.equals("GET")) {
            return setOrEmpty(ad);
        } else if (path.equals("/app/idays_android/device_token") && method.equals("POST")) {
            devices.put(form.get("uuid"), form);
            return new Answer(204, null);
        } else if (path.startsWith("/uploads/") && method.equals("GET")) {
            byte[] image = uploads.get(path.substring("/uploads/".length()));
            if (image != null) {
                Answer answer = new Answer(200, image);
                answer.headers.put("Content-Type", "image/png");
                return answer;
            }
        }
        return new Answer(404, null);
    }

    /* ---------- account ---------- */

    private Answer account(HttpExchange exchange, String method, String path, Map<String, String> query,
                           Map<String, String> form, String contentType, byte[] body) throws IOException {
        if (path.equals("users") && method.equals("POST")) {
            return signUp(form);
        } else if (path.equals("users/sign_in") && method.equals("POST")) {
            User user = users.get(form.get("user[login]"));
            if (user == null) {
                for (User each : users.values()) {
                    if (each.email.equals(form.get("user[login]"))) {
                        user = each;
                    }
                }
            }
            if (user == null || !user.password.equals(form.get("user[password]"))) {
                return errors(401, "Invalid login or password.");
            }
            return signedIn(user);
        } else if (path.equals("users/sign_out") && method.equals("DELETE")) {
            if (tokens.remove(query.get("auth_token")) == null) {
                return errors(401, "You need to sign in or sign up before continuing.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return json(200, result);
        }

        User user = signedInUser(exchange);
        if (user == null) {
            return errors(401, "You need to sign in or sign up before continuing.");
        }
        if (path.equals("users/current") && method.equals("GET")) {
            return userAnswer(user);
        } else if (path.startsWith("users/devices/") && path.endsWith("/m_session") && method.equals("POST")) {
            String session = newToken();
            sessions.put(session, user.username);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            result.addProperty("m_session", session);
            result.addProperty("domain", "127.0.0.1");
            return json(200, result);
        } else if (path.equals("users") && method.equals("PATCH")) {
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                Map<String, byte[]> parts = parseMultipart(contentType, body);
                if (parts.containsKey("user[avatar]")) {
                    user.avatar = upload(parts.get("user[avatar]"));
                }
                if (parts.containsKey("user[cover]")) {
                    user.cover = upload(parts.get("user[cover]"));
                }
            } else {
                if (form.containsKey("user[nickname]")) {
                    user.nickname = form.get("user[nickname]");
                }
                if (form.containsKey("user[info[bio]]")) {
                    user.bio = form.get("user[info[bio]]");
                }
                if (form.containsKey("user[info[location]]")) {
                    user.location = form.get("user[info[location]]");
                }
            }
            return userAnswer(user);
        } else if (path.equals("comm/inbox") && method.equals("GET")) {
            JsonArray entries = new JsonArray();
            for (JsonObject entry : inbox(user.username)) {
                entries.add(entry);
            }
            JsonObject result = inboxCount(user.username);
            result.add("entries", entries);
            return json(200, result);
        } else if (path.equals("comm/inbox/count") && method.equals("GET")) {
            return json(200, inboxCount(user.username));
        } else if (path.startsWith("comm/inbox/") && path.endsWith("/read") && method.equals("GET")) {
            String token = path.substring("comm/inbox/".length(), path.length() - "/read".length());
            for (JsonObject entry : inbox(user.username)) {
                if (entry.get("token").getAsString().equals(token)) {
                    entry.addProperty("read", true);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return json(200, result);
        }
        return new Answer(404, null);
    }

    private Answer signUp(Map<String, String> form) {
        String username = form.get("user[username]");
        String email = form.get("user[email]");
        List<String> messages = new ArrayList<>();
        if (users.containsKey(username)) {
            messages.add("Username has already been taken");
        }
        for (User each : users.values()) {
            if (each.email.equals(email)) {
                messages.add("Email has already been taken");
            }
        }
        if (messages.size() > 0) {
            return errors(422, messages.toArray(new String[messages.size()]));
        }
        User user = new User();
        user.username = username;
        user.email = email;
        user.password = form.get("user[password]");
        user.nickname = username;
        users.put(username, user);
        return signedIn(user);
    }

    private Answer signedIn(User user) {
        String token = newToken();
        tokens.put(token, user.username);
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("auth_token", token);
        result.add("user", user.toJson());
        return json(200, result);
    }

    private Answer userAnswer(User user) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.add("user", user.toJson());
        return json(200, result);
    }

    /** The user of the token the app's HeaderInterceptor sends, or null. */
    private User signedInUser(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
        String username = token == null ? null : tokens.get(token);
        return username == null ? null : users.get(username);
    }

    private List<JsonObject> inbox(String username) {
        List<JsonObject> inbox = inboxes.get(username);
        if (inbox == null) {
            inbox = new ArrayList<>();
            inboxes.put(username, inbox);
        }
        return inbox;
    }

    private JsonObject inboxCount(String username) {
        int unread = 0;
        for (JsonObject entry : inbox(username)) {
            if (!entry.get("read").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("unread_count", unread);
        JsonObject result = new JsonObject();
        result.add("inbox", count);
        return result;
    }

    private String upload(byte[] image) {
        String name = newToken() + ".png";
        uploads.put(name, image);
        return getBaseUrl() + "/uploads/" + name;
    }

    private Answer errors(int code, String... messages) {
        JsonArray errors = new JsonArray();
        for (String message : messages) {
            JsonObject error = new JsonObject();
            error.addProperty("message", message);
            errors.add(error);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.add("errors", errors);
        return json(code, result);
    }

    /* ---------- sync ---------- */

    private Answer push(HttpExchange exchange, byte[] body) {
        User user = signedInUser(exchange);
        if (user == null) {
            return new Answer(401, null);
        }
        JsonObject pushed;
        try {
            byte[] data = CLHaze.decode(SYNC_KEY, body, exchange.getRequestHeaders().getFirst("IC-Post-At"));
            if ("1".equals(exchange.getRequestHeaders().getFirst("IC-Post-Z"))) {
                data = CLHaze.Inflate(data);
            }
            pushed = JsonParser.parseString(new String(data, "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            return new Answer(400, null);
        }
        SyncLog log = syncLog(user.username);
        long had = -1;
        JsonElement lastSynced = pushed.get("last_synced");
        if (lastSynced != null && !lastSynced.isJsonNull() && lastSynced.getAsString().length() > 0) {
            had = new BigDecimal(lastSynced.getAsString()).longValue();
        }
        String policy = pushed.has("migration_policy") && !pushed.get("migration_policy").isJsonNull()
                ? pushed.get("migration_policy").getAsString() : "merge";
        List<JsonObject> commits = new ArrayList<>();
        Set<String> pushedIds = new HashSet<>();
        if (pushed.has("commits") && pushed.get("commits").isJsonArray()) {
            for (JsonElement commit : pushed.getAsJsonArray("commits")) {
                commits.add(commit.getAsJsonObject());
                pushedIds.add(commit.getAsJsonObject().get("commit_id").getAsString());
            }
        }

        boolean restore = false;
        if (policy.equals("server_trump")) {
            // the server's commits stand; the device drops its events and takes them all
            restore = true;
        } else if (policy.equals("local_trump")) {
            // the device's commits replace the server's; devices that synced before must restore
            log.clear();
            log.resetSeq = log.lastSeq + 1;
            for (JsonObject commit : commits) {
                log.add(commit);
            }
            had = log.lastSeq;
        } else {
            restore = had >= 0 && had < log.resetSeq;
            for (JsonObject commit : commits) {
                log.add(commit);
            }
        }

        JsonArray answerCommits = new JsonArray();
        for (int i = 0; i < log.commits.size(); i++) {
            JsonObject commit = log.commits.get(i);
            if (restore || (log.seqs.get(i) > had && !pushedIds.contains(commit.get("commit_id").getAsString()))) {
                answerCommits.add(commit);
            }
        }
        if (commits.isEmpty() && answerCommits.size() == 0 && !restore) {
            return new Answer(304, null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("restore", restore);
        result.addProperty("last_synced", log.lastSeq);
        if (log.commits.size() > 0) {
            result.addProperty("last_commit_id", log.commits.get(log.commits.size() - 1).get("commit_id").getAsString());
        }
        result.add("commits", answerCommits);
        return encoded(result);
    }

    private Answer status(HttpExchange exchange) {
        User user = signedInUser(exchange);
        if (user == null) {
            return new Answer(401, null);
        }
        JsonObject u = new JsonObject();
        u.addProperty("has_commits", syncLog(user.username).commits.size() > 0);
        JsonObject server = new JsonObject();
        server.addProperty("status", 1);
        JsonObject result = new JsonObject();
        result.add("u", u);
        result.add("server", server);
        return encoded(result);
    }

    private SyncLog syncLog(String username) {
        SyncLog log = syncLogs.get(username);
        if (log == null) {
            log = new SyncLog();
            syncLogs.put(username, log);
        }
        return log;
    }

    /** Deflated and CLHaze-encoded with the salt of the time sent in CL-SYNC-Time, as CloudPresenter decodes. */
    private Answer encoded(JsonObject result) {
        int time = (int) (System.currentTimeMillis() / 1000L);
        byte[] body;
        try {
            body = CLHaze.encode(SYNC_KEY, CLHaze.Deflate(gson.toJson(result).getBytes("UTF-8")), CLHaze.getApiSalt(time));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Answer answer = new Answer(200, body);
        answer.headers.put("Content-Type", "application/octet-stream");
        answer.headers.put("CL-SYNC-Time", String.valueOf(time));
        return answer;
    }

    /* ---------- content ---------- */

    /**
     * Today's and tomorrow's entries of the history data, under their day keys "MM-dd" (the keys
     * DateHelper.getFormattedDate(context, calendar, false) writes); days without any are left out.
     */
    private Answer history() {
        JsonObject result = new JsonObject();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            String key = new SimpleDateFormat("MM-dd", Locale.US).format(day.getTime());
            if (history.has(key)) {
                result.add(key, history.get(key));
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return json(200, result);
    }

    private Answer setOrEmpty(String json) {
        if (json == null) {
            return new Answer(204, null);
        }
        try {
            Answer answer = new Answer(200, json.getBytes("UTF-8"));
            answer.headers.put("Content-Type", "application/json; charset=utf-8");
            return answer;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /* ---------- plumbing ---------- */

    private Answer json(int code, JsonElement json) {
        Answer answer = setOrEmpty(gson.toJson(json));
        answer.code = code;
        return answer;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.length() == 0) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /** The parts of a multipart/form-data body by their name. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        byte[] text = new byte[body.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(body, 0, text, 2, body.length);
        int start = indexOf(text, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(text, "\r\n\r\n".getBytes("ISO-8859-1"), headersStart);
            int next = indexOf(text, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(text, headersStart, headersEnd - headersStart, "UTF-8");
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] data = new byte[next - headersEnd - 4];
                System.arraycopy(text, headersEnd + 4, data, 0, data.length);
                parts.put(name, data);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
