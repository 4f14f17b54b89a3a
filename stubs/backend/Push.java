// Replacement for the push server (client token registration, reminder channels), for the Getui cloud that hands its
// messages to the Getui stand-in (stubs/com/igexin), for the calls the web screens make and for the H5 pages they load
// (tutor chat, recommend, transcript, evaluation, teacher comments), and keeps the share and dub tracking events. Lesson
// reminders are sent for the lessons of sessions.json once a channel's time before the lesson has come; the tutor chat's
// unread count is what the client has not read on the chat page. Seed data: push.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Push {
    private final Backend b;
    private final JsonObject data;
    /** Registrations by client id (the Getui token): the fields the app sent, "valid", and "channels" (key: on). */
    public final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** Messages waiting for each client id, until the Getui stand-in takes them. */
    private final Map<String, List<JsonObject>> waiting = new ConcurrentHashMap<>();
    /** Reminders sent, "client id sessionSn channel". */
    private final Set<String> reminded = ConcurrentHashMap.newKeySet();
    /** Tutor chat messages by clientSn, "from: text", and how many of them the client has read (opened the chat page). */
    public final Map<String, List<String>> chats = new ConcurrentHashMap<>();
    private final Map<String, Integer> read = new ConcurrentHashMap<>();
    /** The share and dub tracking events received, each as sent, in order. */
    public final List<JsonObject> events = new ArrayList<>();
    /** Share counts added by the web screens: "account sessionSn consultantSn" -> amount. */
    public final Map<String, Integer> shares = new ConcurrentHashMap<>();
    private int sent;

    public Push(Backend b) {
        this.b = b;
        data = b.data("push.json");
        for (Map.Entry<String, JsonElement> chat : data.getAsJsonObject("chats").entrySet()) {
            chat.getValue().getAsJsonArray().forEach(line -> chats.computeIfAbsent(chat.getKey(), k -> new ArrayList<>()).add(line.getAsString()));
        }
        b.route("POST client/1/registclientapptoken", this::register);
        b.route("POST client/1/addorupdateclientchannel", this::updateChannels);
        b.route("GET getui/messages", r -> take(r.str("cid")));
        b.route("POST JRParent/Amount/AddJRParentAmount", r -> {
            JsonObject account = b.user(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            String key = account.get("account").getAsString() + " " + r.str("CourseID") + " " + r.str("ConsultantID");
            return Backend.gd(shares.merge(key, (int) r.num("ShareAmount"), Integer::sum));
        });
        b.route("POST behavior/webapi/event/add", r -> {
            synchronized (events) {
                events.add(r.json);
            }
            return Backend.mob(null);
        });
        b.route("GET h5/tutorchat", this::tutorChatPage);
        b.route("GET h5/recommend", this::recommendPage);
        // The pages that a recommendation and the clock-in QR code invite a friend to: {path, title, what to do together}.
        for (String[] invite : new String[][]{{"h5/landing", "VIP英语", "学英语"}, {"h5/clockin/invite", "每日打卡", "打卡学英语"}}) {
            b.route("GET " + invite[0], r -> {
                JsonObject account = b.lessonsArea.account(r.str("ClientSn"));
                return page(invite[1], account == null ? "<p>一起来" + invite[2] + "</p>"
                        : "<p>" + account.get("name").getAsString() + " 邀请你一起" + invite[2] + "</p>");
            });
        }
        b.route("GET h5/selvilia/membercenter/achievement/dist/view/src/m.html", this::transcriptPage);
        b.route("GET h5/evaluation", this::evaluationPage);
        b.route("GET h5/comments", r -> {
            JsonObject lesson = b.lessonsArea.lesson(r.str("sessionSn"));
            return lesson == null ? page("老师点评", "<p>没有这节课</p>") : page("老师点评", "<p>" + consultant(lesson) + " 对《"
                    + material(lesson) + "》的点评</p><a href=\"selvilia://session/comment/TRANSLATE/1\">翻译</a>");
        });
    }

    /** Registers a client id (Valid 1) or unregisters it (Valid 0); the channels set earlier stay with it. */
    private Object register(Backend.Request r) {
        String cid = r.str("AppToken");
        JsonObject token = tokens.computeIfAbsent(cid, k -> {
            JsonObject created = new JsonObject();
            created.addProperty("id", tokens.size() + 1);
            created.add("channels", new JsonObject());
            return created;
        });
        for (String field : new String[]{"DeviceId", "AppKey", "Platform", "DeviceOS", "IdentityKey", "IdentityTag", "BrandId", "appVersion"}) {
            token.addProperty(field, r.str(field));
        }
        token.addProperty("valid", r.str("Valid").equals("1"));
        System.out.println("push: client id " + cid + (r.str("Valid").equals("1") ? " registered for " : " unregistered for ") + r.str("IdentityKey"));
        JsonObject result = new JsonObject();
        JsonElement app = data.getAsJsonObject("apps").get(r.str("AppKey"));
        JsonElement platform = data.getAsJsonObject("platforms").get(r.str("Platform"));
        result.addProperty("AppId", app == null ? 0 : app.getAsInt());
        result.addProperty("PlatformId", platform == null ? 0 : platform.getAsInt());
        result.add("Id", token.get("id"));
        return result;
    }

    /** Turns the listed channels on or off (Valid) for a client id; answers each listed channel's state. */
    private Object updateChannels(Backend.Request r) {
        JsonObject token = tokens.get(r.str("AppToken"));
        JsonObject result = new JsonObject();
        if (token != null && !r.str("Channels").isEmpty()) {
            for (String channel : r.str("Channels").split(",")) {
                token.getAsJsonObject("channels").addProperty(channel, r.str("Valid").equals("1"));
                result.addProperty(channel, r.str("Valid").equals("1"));
            }
            System.out.println("push: channels " + r.str("Channels") + (r.str("Valid").equals("1") ? " on" : " off") + " for " + r.str("AppToken"));
        }
        return result;
    }

    /** Sends a message to every device where the client is registered. */
    public void send(String clientSn, String message) {
        JsonObject payload = new JsonObject();
        payload.addProperty("message", message);
        for (Map.Entry<String, JsonObject> token : tokens.entrySet()) {
            if (token.getValue().get("valid").getAsBoolean() && token.getValue().get("IdentityKey").getAsString().equals(clientSn)) {
                JsonObject m = new JsonObject();
                synchronized (this) {
                    m.addProperty("taskId", "T" + ++sent);
                    m.addProperty("messageId", "M" + sent);
                }
                m.addProperty("payload", payload.toString());
                synchronized (waiting) {
                    waiting.computeIfAbsent(token.getKey(), k -> new ArrayList<>()).add(m);
                }
                System.out.println("push to " + token.getKey() + ": " + message);
            }
        }
    }

    /** A consultant writes in the tutor chat: kept in the chat and pushed as a tutor-chat message. */
    public void chat(String clientSn, String from, String text) {
        chats.computeIfAbsent(clientSn, k -> new ArrayList<>()).add(from + ": " + text);
        send(clientSn, "<<<" + from + ": " + text + ">>>");
    }

    /** The client's tutor chat messages not yet read. */
    public int unread(String clientSn) {
        return chats.getOrDefault(clientSn, new ArrayList<>()).size() - read.getOrDefault(clientSn, 0);
    }

    /** The messages waiting for a client id, its due lesson reminders first queued. */
    private JsonArray take(String cid) {
        remind(cid);
        JsonArray list = new JsonArray();
        List<JsonObject> queue;
        synchronized (waiting) {
            queue = waiting.remove(cid);
        }
        if (queue != null) {
            queue.forEach(list::add);
        }
        return list;
    }

    /**
     * For each lesson of the client not yet started: of the channels that are on and whose time before the lesson has
     * come, the nearest one's reminder, once for each device.
     */
    private void remind(String cid) {
        JsonObject token = tokens.get(cid);
        if (token == null || !token.get("valid").getAsBoolean()) {
            return;
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : b.lessons.getAsJsonArray("sessions")) {
            JsonObject lesson = e.getAsJsonObject();
            long left = b.at(lesson.get("start")) - now;
            if (!lesson.get("clientSn").getAsString().equals(token.get("IdentityKey").getAsString()) || left <= 0) {
                continue;
            }
            String nearest = null;
            for (Map.Entry<String, JsonElement> channel : token.getAsJsonObject("channels").entrySet()) {
                JsonElement minutes = data.getAsJsonObject("channels").get(channel.getKey());
                if (channel.getValue().getAsBoolean() && minutes != null && minutes.getAsLong() * 60000 >= left
                        && (nearest == null || minutes.getAsLong() < data.getAsJsonObject("channels").get(nearest).getAsLong())) {
                    nearest = channel.getKey();
                }
            }
            if (nearest != null && reminded.add(cid + " " + lesson.get("sessionSn").getAsString() + " " + nearest)) {
                send(token.get("IdentityKey").getAsString(), String.format(data.get("reminder").getAsString(), material(lesson), (left + 59999) / 60000));
            }
        }
    }

    private Object tutorChatPage(Backend.Request r) {
        JsonObject account = null;
        for (JsonObject a : b.accounts.values()) {
            if (r.str("clientid").equals("E" + a.get("clientSn").getAsString())) {
                account = a;
            }
        }
        if (account == null) {
            return page("课程咨询", "<p>请重新登录</p><a href=\"ralbevo://common/login\">登录</a>");
        }
        StringBuilder html = new StringBuilder("<p>" + account.get("englishName").getAsString() + " 家长您好，有问题请留言</p><ul>");
        List<String> lines = chats.getOrDefault(account.get("clientSn").getAsString(), new ArrayList<>());
        for (String line : lines) {
            html.append("<li>").append(line).append("</li>");
        }
        read.put(account.get("clientSn").getAsString(), lines.size());
        String hotline = data.get("hotline").getAsString();
        return page("课程咨询", html.append("</ul><a href=\"tel:").append(hotline).append("\">").append(hotline)
                .append("</a><a href=\"ralbevo://lesson/showbookinglist\">去约课</a><a href=\"ralbevo://common/finishself\">返回</a>").toString());
    }

    private Object recommendPage(Backend.Request r) {
        JsonObject account = b.lessonsArea.account(r.str("clientSn"));
        if (account == null) {
            return page("我要推荐", "<p>请重新登录</p><a href=\"ralbevo://common/login\">登录</a>");
        }
        String landing = b.seed.getAsJsonObject("appConfig").get("LandingPage").getAsString().replace("{host}", b.url())
                + "&ClientSn=" + account.get("clientSn").getAsString();
        String title = account.get("name").getAsString() + " 推荐你来上英语课";
        return page("我要推荐", "<p>" + title + "</p><a href=\"ralbevo://recommend/share?url=" + enc(landing) + "&picUrl=&title="
                + enc(title) + "&content=" + enc("一对一外教，在家上课") + "\">推荐给朋友</a>");
    }

    private Object transcriptPage(Backend.Request r) {
        // The page gets the encrypted clientSn ("E" and the number).
        JsonObject account = b.user(r);
        String clientSn = r.str("clientSn").replaceFirst("^E", "");
        if (account == null || !account.get("clientSn").getAsString().equals(clientSn)) {
            return page("成绩单", "<p>请重新登录</p>");
        }
        long first = Long.MAX_VALUE;
        StringBuilder list = new StringBuilder();
        int attended = 0;
        for (JsonElement e : b.lessons.getAsJsonArray("sessions")) {
            JsonObject lesson = e.getAsJsonObject();
            if (lesson.get("clientSn").getAsString().equals(clientSn)) {
                first = Math.min(first, b.at(lesson.get("start")));
                if (lesson.has("attended") && lesson.get("attended").getAsBoolean()) {
                    attended++;
                    list.append("<li>").append(material(lesson)).append("</li>");
                }
            }
        }
        long days = first == Long.MAX_VALUE ? 0 : Math.max(0, (System.currentTimeMillis() - first) / 86400000);
        return page("成绩单", "<p>" + account.get("englishName").getAsString() + " 已上课 " + attended + " 节</p><ul>" + list
                + "</ul><script>control.setJoinDay('" + days + "')</script>");
    }

    /** The evaluation page of the lesson its token names: brandId|languageId|encrypted clientSn|sessionSn. */
    private Object evaluationPage(Backend.Request r) {
        String[] token = decode(r.str("token")).split("\\|");
        JsonObject lesson = token.length == 4 ? b.lessonsArea.lesson(token[3]) : null;
        if (lesson == null || !token[2].equals("E" + lesson.get("clientSn").getAsString())) {
            return page("课后评价", "<p>没有这节课</p>");
        }
        return page("课后评价", "<p>《" + material(lesson) + "》 " + consultant(lesson) + (r.str("Oxford").equals("true") ? " 牛津" : "") + "</p>");
    }

    /** The inverse of the app's LegacyTreeCodeUtils.GetTree3Base64Encode. */
    static String decode(String code) {
        int n = code.length() / 4;
        String s = new StringBuilder(code.substring(2 * n, 3 * n) + code.substring(n, 2 * n) + code.substring(0, n) + code.substring(3 * n)).reverse().toString();
        s = s.substring(s.length() - 2) + s.substring(0, s.length() - 2);
        try {
            s = new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
        s = s.length() >= 4 ? s.substring(2, s.length() - 2) : "";
        if (s.length() > 1) {
            s = new StringBuilder(s.substring(s.length() - 2) + s.substring(0, s.length() - 2)).reverse().toString();
        }
        return s;
    }

    private String material(JsonObject lesson) {
        return b.lessonsArea.material(lesson.get("materialSn").getAsString()).get("titleLocal").getAsString();
    }

    private String consultant(JsonObject lesson) {
        return b.lessonsArea.consultant(lesson.get("consultantSn").getAsString()).get("name").getAsString();
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}
