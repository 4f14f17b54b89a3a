// Replacement for the app's servers (mobapi, GreenDay and plus hosts, and the H5 register/forgot-password pages),
// which can't be had here: one HTTP server on this machine that keeps its state (accounts, tokens, SMS codes,
// register tickets, parent bindings) and computes each answer from that state and the request. Seed data: seed.json.
// The endpoints of each area of the app are in a file of their own beside this one, with their seed data.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Backend {
    public static final int OK = 100000;
    /** Path prefixes of the app's hosts; the rest of the path names the endpoint. */
    private static final String[] PREFIXES = {"/mobcommon/webapi/", "/mobcommon_test/webapi/", "/mobapi/", "/"};

    private final HttpServer server;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    public final JsonObject seed;
    /** Accounts by account name; each is the seed object, changed in place. */
    public final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** Classroom entry tokens: token -> {sessionSn, clientSn}; EnterSessionInfo gives them, the classroom servers take them. */
    public final Map<String, String[]> classTokens = new ConcurrentHashMap<>();
    /** Consultants, materials and lessons (sessions.json), shared by the areas that show or enter lessons. */
    public final JsonObject lessons;
    public final RtmpRoom rtmp;
    public final Tm2Room tm2;
    /** Every request as "METHOD endpoint", in order. */
    public final List<String> requests = new ArrayList<>();
    /** The SMS messages sent, "phone: text", in order (the phone's code channel). */
    public final List<String> outbox = new ArrayList<>();
    /** The seed files' folder. */
    private final File dir;
    /** When the server started: seed times are minutes from here, so lessons stay upcoming, running or past. */
    public final long started = System.currentTimeMillis();
    /** Storybooks: age groups, details, unlocks, dubs. */
    public final Storybooks storybooks;
    public final Courses courses;
    public final Home home;
    public final Lessons lessonsArea;
    public final Center center;
    public final Push push;

    public Backend(int port, File seedFile) throws IOException {
        dir = seedFile.getAbsoluteFile().getParentFile();
        seed = data(seedFile.getName());
        lessons = data("sessions.json");
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            accounts.put(account.getAsJsonObject().get("account").getAsString(), account.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        routes();
        storybooks = new Storybooks(this);
        courses = new Courses(this);
        home = new Home(this);
        rtmp = new RtmpRoom(this);
        lessonsArea = new Lessons(this);
        center = new Center(this);
        tm2 = new Tm2Room(this);
        push = new Push(this);
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        tm2.stop();
    }

    /** The base URL that every host of the app is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds an endpoint, "METHOD path" with the path after the host's prefix; a "{name}" segment takes any value, read as r.str(name). */
    public void route(String key, Function<Request, Object> answer) {
        routes.put(key, answer);
    }

    /** A seed data file beside seed.json. */
    public JsonObject data(String name) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The time, in milliseconds, of a seed time given in minutes from the server's start. */
    public long at(JsonElement minutes) {
        return started + Math.round(minutes.getAsDouble() * 60000);
    }

    /** The last code sent to a phone. */
    public String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    private void routes() {
        // The pictures that the answers and seeds name (head icons, the home feed, materials ...): one colour per kind.
        for (Map.Entry<String, JsonElement> kind : seed.getAsJsonObject("pictures").entrySet()) {
            Color color = Color.decode(kind.getValue().getAsString());
            // Any name under img/<kind>/ is answered with one plain PNG in that kind's seed
            // colour, so every picture of a kind looks the same.
            routes.put("GET img/" + kind.getKey() + "/{name}", r -> Storybooks.png(color));
        }
        routes.put("GET track/2/start", r -> mob(trackStart()));
        routes.put("GET config/2/getConfig", r -> {
            JsonObject lang = new JsonObject();
            lang.add("local", seed.get("tutorConfig"));
            JsonObject data = new JsonObject();
            data.add("lang", lang);
            return mob(data);
        });
        // Page and download addresses in the seed name this server as {host}.
        routes.put("POST System/Config/GetAppConfig", r -> gd(new JsonParser().parse(seed.get("appConfig").toString().replace("{host}", url()))));
        routes.put("POST ErrorCode/Refresh", r -> {
            JsonObject codes = seed.getAsJsonObject("errorCodes");
            // Only a newer list than the app holds is sent.
            return gd(r.num("Version") >= codes.get("version").getAsLong() ? null : codes);
        });
        routes.put("POST System/Config/GetMarketMapping", r -> gd(seed.getAsJsonObject("markets").get(r.str("AndroidMarketName"))));
        routes.put("POST User/Common/Login", r -> {
            JsonObject account = accounts.get(r.str("Account"));
            if (account == null || !account.get("password").getAsString().equals(r.str("Password"))) {
                return gdError(200008, "账号或密码错误");
            }
            return gd(login(account));
        });
        routes.put("POST Notify/SMS/SendVerificateCode", r -> {
            String phone = r.str("mobile");
            if (phone.isEmpty()) {
                return gdError(200004, "请输入手机号");
            }
            // Nothing here texts a phone: the six-digit code is only kept in smsCodes, added to
            // outbox and printed. A test reads it back with lastCode or from outbox.
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            outbox.add(phone + ": " + code);
            System.out.println("SMS to " + phone + ": " + code);
            return gd(60);
        });
        routes.put("POST User/Common/AppSmsLogin", r -> {
            String phone = r.str("Mobile");
            if (r.str("Code").isEmpty() || !r.str("Code").equals(smsCodes.get(phone))) {
                return gdError(200010, "验证码错误");
            }
            smsCodes.remove(phone);
            JsonObject account = byPhone(phone);
            return account == null ? gdError(200011, "该手机号未注册") : gd(login(account));
        });
        routes.put("POST User/Common/AppH5Login", r -> {
            String account = tickets.remove(r.str("Ticket"));
            return account == null ? gdError(200012, "登录凭证无效") : gd(login(accounts.get(account)));
        });
        routes.put("POST User/Common/GetClientInfo", r -> {
            JsonObject account = user(r);
            return account == null ? gdError(100013, "请重新登录") : gd(userData(account, r.token()));
        });
        routes.put("GET contract/2/getEffectiveContract", r -> {
            JsonObject account = user(r);
            if (account == null) {
                return mobError(100013, "请重新登录");
            }
            if (!account.has("contract")) {
                return mobError(100301, "没有有效合约");
            }
            return mob(account.get("contract"));
        });
        routes.put("POST user/jr/connectlogin", r -> {
            JsonObject account = user(r);
            if (account == null) {
                return gdError(100013, "请重新登录");
            }
            account.addProperty("connectedType", (int) r.num("ConnectedType"));
            return gd(junior(account, r.token()));
        });
    }

    private JsonObject trackStart() {
        String base = url().substring(0, url().length() - 1);
        JsonObject data = new JsonObject();
        data.addProperty("apiHost", base);
        data.addProperty("apiHostPlus", base);
        data.addProperty("tutormeetHost", base);
        data.addProperty("logHost", base);
        data.addProperty("upgradeMode", 0);
        return data;
    }

    JsonObject byPhone(String phone) {
        for (JsonObject account : accounts.values()) {
            if (phone.equals(account.get("phone").getAsString())) {
                return account;
            }
        }
        return null;
    }

    /** The account that the request's token belongs to, or null. */
    public JsonObject user(Request r) {
        String account = tokens.get(r.token());
        return account == null ? null : accounts.get(account);
    }

    private JsonObject login(JsonObject account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.get("account").getAsString());
        return userData(account, token);
    }

    private JsonObject userData(JsonObject account, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("account", account.get("account").getAsString());
        data.addProperty("clientSn", account.get("clientSn").getAsString());
        data.addProperty("encryptedClientSn", "E" + account.get("clientSn").getAsString());
        data.addProperty("brandId", account.get("brandId").getAsInt());
        data.addProperty("cname", account.get("name").getAsString());
        data.addProperty("englishName", account.get("englishName").getAsString());
        data.addProperty("clientStatus", account.get("clientStatus").getAsInt());
        data.addProperty("oxfordEnglishClassType", account.has("oxfordEnglishClassType") && account.get("oxfordEnglishClassType").getAsBoolean());
        data.addProperty("identity", account.has("connectedType") ? account.get("connectedType").getAsInt() : 0);
        JsonObject head = new JsonObject();
        head.addProperty("headIcon", url() + "img/head/" + account.get("clientSn").getAsString() + ".png");
        data.add("headIconInfo", head);
        for (String classType : new String[]{"normalEnglishClassType", "normalMathClassType", "englishLevel",
                "englishDcgsTestComplete", "englishLevelTestComplete", "mathDcgsTestComplete", "mathLevelTestComplete"}) {
            if (account.has(classType)) {
                data.add(classType, account.get(classType));
            }
        }
        return data;
    }

    private JsonObject junior(JsonObject account, String token) {
        JsonObject connected = new JsonObject();
        connected.addProperty("Brand", account.get("brandId").getAsInt());
        connected.addProperty("ClientSn", Integer.parseInt(account.get("clientSn").getAsString()));
        connected.addProperty("ConnectedBrand", account.get("brandId").getAsInt());
        connected.addProperty("ConnectedClientSn", account.get("clientSn").getAsString());
        connected.addProperty("EncryptConnectedClientSn", "E" + account.get("clientSn").getAsString());
        connected.addProperty("ConnectedType", account.get("connectedType").getAsInt());
        JsonArray list = new JsonArray();
        list.add(connected);
        JsonObject info = userData(account, token);
        info.addProperty("userName", account.get("name").getAsString());
        info.addProperty("userNameEN", account.get("englishName").getAsString());
        JsonObject data = new JsonObject();
        data.add("JRConnected", list);
        data.add("UserInfo", info);
        return data;
    }

    static JsonObject mob(Object data) {
        return envelope(OK, "", data, false);
    }

    static JsonObject mobError(int code, String msg) {
        return envelope(code, msg, null, false);
    }

    static JsonObject gd(Object data) {
        return envelope(OK, "", data, true);
    }

    static JsonObject gdError(int code, String msg) {
        return envelope(code, msg, null, true);
    }

    private static JsonObject envelope(int code, String msg, Object data, boolean greenDay) {
        JsonObject body = new JsonObject();
        JsonElement value = data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data);
        if (greenDay) {
            body.addProperty("Code", code);
            body.addProperty("Message", msg);
            body.addProperty("TimeStamp", System.currentTimeMillis() / 1000);
            body.add("Data", value);
        } else {
            JsonObject status = new JsonObject();
            status.addProperty("code", code);
            status.addProperty("msg", msg);
            body.add("status", status);
            body.add("data", value);
        }
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String path = exchange.getRequestURI().getPath();
        String endpoint = path;
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix)) {
                endpoint = path.substring(prefix.length());
                break;
            }
        }
        String key = exchange.getRequestMethod() + " " + endpoint;
        synchronized (requests) {
            requests.add(key);
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        byte[] file = null;
        String route;
        if (endpoint.startsWith("h5/") && !routes.containsKey(key)) {
            String[] page = h5(endpoint.substring(3), request);
            status = Integer.parseInt(page[0]);
            type = "text/html; charset=utf-8";
            if (status == 302) {
                exchange.getResponseHeaders().add("Location", page[1]);
                page[1] = "";
            }
            body = page[1];
        } else if ((route = routes.containsKey(key) ? key : request.route(routes.keySet(), key)) != null) {
            Object answer = routes.get(route).apply(request);
            if (answer instanceof byte[]) {
                file = (byte[]) answer;
                type = "application/octet-stream";
            }
            body = answer.toString();
            type = body.startsWith("<") ? "text/html; charset=utf-8" : type;
        } else {
            System.out.println("backend: no endpoint " + key);
            status = 404;
            body = mobError(404, "no endpoint " + key).toString();
        }
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The H5 register and forgot-password pages: [status, html or redirect location]. */
    private String[] h5(String page, Request r) {
        if (page.equals("register") && r.method.equals("POST")) {
            String account = r.str("account");
            if (account.isEmpty() || accounts.containsKey(account) || byPhone(r.str("phone")) != null) {
                return new String[]{"200", form("register", r, "账号已存在")};
            }
            JsonObject created = new JsonObject();
            created.addProperty("account", account);
            created.addProperty("password", r.str("password"));
            created.addProperty("phone", r.str("phone"));
            created.addProperty("brandId", (int) r.num("brandId"));
            created.addProperty("clientSn", String.valueOf(20000 + accounts.size()));
            created.addProperty("name", r.str("name"));
            created.addProperty("englishName", r.str("name"));
            created.addProperty("clientStatus", 3);
            accounts.put(account, created);
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, account);
            String back = r.str("returnUrl");
            return new String[]{"302", back + (back.contains("?") ? "&" : "?") + "ticket=" + ticket
                    + "&clientSn=" + created.get("clientSn").getAsString()};
        }
        if (page.equals("forget") && r.method.equals("POST")) {
            JsonObject account = byPhone(r.str("phone"));
            if (account == null || r.str("code").isEmpty() || !r.str("code").equals(smsCodes.remove(r.str("phone")))) {
                return new String[]{"200", form("forget", r, "验证码错误")};
            }
            account.addProperty("password", r.str("password"));
            return new String[]{"200", "<html><body><p>密码已重设</p></body></html>"};
        }
        return page.equals("register") || page.equals("forget") ? new String[]{"200", form(page, r, "")} : new String[]{"404", ""};
    }

    private static String form(String page, Request r, String message) {
        String fields = page.equals("register") ? "account,phone,name,password" : "phone,code,password";
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\"><p>" + message + "</p>");
        for (String field : fields.split(",")) {
            html.append("<input name=\"").append(field).append("\" placeholder=\"").append(field).append("\">");
        }
        for (String hidden : new String[]{"brandId", "returnUrl"}) {
            html.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"").append(r.str(hidden)).append("\">");
        }
        return html.append("<button>OK</button></form></body></html>").toString();
    }

    /** A request's values from its cookies, query, form or JSON body, by name in any letter case. */
    public static class Request {
        final String method;
        final Map<String, String> values = new HashMap<>();
        /** The body as sent (a multipart upload's parts are read from it). */
        public byte[] raw;
        /** The JSON body, with its arrays and objects (empty for other bodies). */
        public JsonObject json = new JsonObject();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            // Cookies (the web view's login cookies) first, so the query and body win over them.
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
                String[] kv = cookie.split("=", 2);
                values.put(kv[0].toLowerCase(), kv.length > 1 ? kv[1] : "");
            }
            String query = exchange.getRequestURI().getRawQuery();
            parseForm(query);
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token != null && !token.isEmpty()) {
                values.put("token", token);
            }
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            raw = buffer.toByteArray();
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                json = new JsonParser().parse(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (!entry.getValue().isJsonNull()) {
                        values.put(entry.getKey().toLowerCase(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
                    }
                }
            } else if (!body.startsWith("--")) {
                parseForm(body);
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], "UTF-8").toLowerCase(), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }

        /** The route key ("METHOD a/{name}/b") that the request key matches, its "{name}" segments kept as values; or null. */
        String route(Iterable<String> keys, String key) {
            String[] parts = key.split("/", -1);
            for (String route : keys) {
                String[] pattern = route.split("/", -1);
                boolean match = route.contains("{") && pattern.length == parts.length;
                for (int i = 0; match && i < parts.length; i++) {
                    match = pattern[i].equals(parts[i]) || pattern[i].startsWith("{") && pattern[i].endsWith("}");
                }
                if (match) {
                    for (int i = 0; i < parts.length; i++) {
                        if (pattern[i].startsWith("{")) {
                            values.put(pattern[i].substring(1, pattern[i].length() - 1).toLowerCase(), parts[i]);
                        }
                    }
                    return route;
                }
            }
            return null;
        }

        public String str(String name) {
            String value = values.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        public double num(String name) {
            return str(name).isEmpty() ? 0 : Double.parseDouble(str(name));
        }

        String token() {
            return str("token");
        }
    }

    /** Runs the replacement alone: java backend.Backend [port] [seed.json]. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                new File(args.length > 1 ? args[1] : "stubs/backend/seed.json")).start();
        System.out.println("backend at " + backend.url());
    }
}
