// Replacement for the TM2 classroom's servers, which can't be had, and the free live classes that lead into it.
// HTTP (on the backend's port): the free live class list, bookings, details and entry (Session/CloudCourse/*), the
// classroom's render routing and tapi login (gateways), members child, recordings (recordInfo, zlib event log),
// materials index and the whiteboard page. Two socket.io gateways (netty-socketio) stand in for the classroom: they
// take the entry tokens, say "ready", answer room info and state (participants, chat history, page) and the media
// subscriptions, relay chat and whiteboard frames between the people in a room, let the teacher turn the page or end
// the class, end it at its end time, and kick off an older connection of the same token. Seed data: tm2.json.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

public class Tm2Room {
    /** A class can be entered this long before it starts. */
    static final long ENTER_BEFORE = 10 * 60000;
    static final int ROLE_STUDENT = 10, ROLE_COORDINATOR = 20, ROLE_PARENT = 40;
    /** Frame groups (sid) and kinds (ssid) of the classroom's "CHANNEL" event. */
    static final int SIGNAL = 1, CHAT = 3, WHITEBOARD = 4, ROOM = 7, TMS = 8;
    static final int READY = 4, ASSIST = 3, MSG = 1, USER_IN = 1, USER_OUT = 2, STATE = 10, USER_STATE = 11, INFO = 13, PUB = 1, SUB = 3;

    private final Backend b;
    private final JsonObject data;
    /** Free live class entry tokens: token -> {course id, clientSn}. */
    final Map<String, String[]> cloudTokens = new ConcurrentHashMap<>();
    /** Classrooms by session room id ("R" + lesson serial, "C" + free class id), made when first asked for. */
    final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** The socket.io gateways, in the order the routing lists them. */
    public final List<Gateway> gateways = new ArrayList<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "tm2-clock");
        thread.setDaemon(true);
        return thread;
    });

    public Tm2Room(Backend b) {
        this.b = b;
        data = b.data("tm2.json");
        b.route("POST Session/CloudCourse/List", r -> list(r, false));
        b.route("POST Session/CloudCourse/getBookList", r -> list(r, true));
        b.route("POST Session/CloudCourse/bookCloundCourse", this::book);
        b.route("POST Session/CloudCourse/SearchCloudCourseDetail", this::detail);
        b.route("POST Session/CloudCourse/EnterCloundCourse", this::enter);
        b.route("GET v2/render/app/routing", this::routing);
        b.route("GET v2/tapi/login", this::login);
        b.route("GET api/v2/members/{entry}/child", this::child);
        b.route("GET api/v2/records/{entry}/recordInfo", this::recordInfo);
        b.route("GET v2/records/{entry}/eventLog", this::eventLog);
        b.route("GET v2/milano/materials/{room}/index.json", this::materials);
        b.route("GET v2/materials/{room}/index.json", this::materials);
        b.route("GET v3/whiteboard-standalone.html", r -> WHITEBOARD_PAGE);
        b.route("GET v3/media/{name}", r -> GIF);
        b.route("GET tip.gif", r -> new byte[0]);
        gateways.add(new Gateway());
        gateways.add(new Gateway());
    }

    /**
     * Says goodbye to everyone still in a classroom (a client that the server disconnects doesn't try again), then
     * shuts the gateways down in the background (netty takes a few seconds).
     */
    public void stop() {
        clock.shutdownNow();
        for (Room room : rooms.values()) {
            for (SocketIOClient client : room.connections.values()) {
                client.disconnect();
            }
        }
        for (Gateway gateway : gateways) {
            new Thread(gateway::stop, "tm2-gateway-stop").start();
        }
    }

    // ---- free live classes ----

    private Object list(Backend.Request r, boolean bookedOnly) {
        JsonObject account = b.user(r);
        String clientSn = account == null ? "" : account.get("clientSn").getAsString();
        JsonArray sessions = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("freeClasses")) {
            JsonObject course = element.getAsJsonObject();
            if (bookedOnly && !booked(course, clientSn)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("sessionId", course.get("id").getAsInt());
            row.addProperty("clientCourseId", course.get("id").getAsInt());
            row.addProperty("courseTitle", course.get("topic").getAsString());
            row.addProperty("courseDate", String.valueOf(b.at(course.get("start"))));
            row.addProperty("fromwhere", course.get("mediaCode").getAsString());
            row.addProperty("enrollCount", course.get("enrolled").getAsInt() + "人已报名");
            row.addProperty("imgfilepath", "");
            row.addProperty("todayCourseTipColor", course.get("tipColor").getAsString());
            row.addProperty("sessionStatus", status(course, clientSn));
            sessions.add(row);
        }
        JsonObject list = new JsonObject();
        list.add("sessionList", sessions);
        return Backend.gd(list);
    }

    /** -1 full, 0 can be booked, 1 booked, 3 open to enter (booked), 4 booking closed or over. */
    int status(JsonObject course, String clientSn) {
        long start = b.at(course.get("start"));
        long now = System.currentTimeMillis();
        if (now >= start + course.get("length").getAsLong() * 60000) {
            return 4;
        }
        if (booked(course, clientSn)) {
            return now >= start - ENTER_BEFORE ? 3 : 1;
        }
        if (now >= start) {
            return 4;
        }
        return course.get("enrolled").getAsInt() >= course.get("upperLimit").getAsInt() ? -1 : 0;
    }

    private static boolean booked(JsonObject course, String clientSn) {
        return course.getAsJsonArray("booked").contains(new JsonPrimitive(clientSn));
    }

    JsonObject course(int id) {
        for (JsonElement course : data.getAsJsonArray("freeClasses")) {
            if (course.getAsJsonObject().get("id").getAsInt() == id) {
                return course.getAsJsonObject();
            }
        }
        return null;
    }

    private Object book(Backend.Request r) {
        JsonObject account = b.user(r);
        if (account == null) {
            return Backend.gdError(100013, "请重新登录");
        }
        JsonObject course = course((int) r.num("courseId"));
        String clientSn = account.get("clientSn").getAsString();
        JsonObject result = new JsonObject();
        synchronized (this) {
            if (course == null || status(course, clientSn) != 0) {
                return Backend.gdError(100601, course == null ? "没有找到该课程" : "该课程无法预约");
            }
            course.getAsJsonArray("booked").add(clientSn);
            course.addProperty("enrolled", course.get("enrolled").getAsInt() + 1);
        }
        // A class already open takes the new child in too.
        Room open = rooms.get("C" + course.get("id").getAsInt());
        if (open != null) {
            open.addStudent(clientSn);
        }
        result.addProperty("success", true);
        return Backend.gd(result);
    }

    private Object detail(Backend.Request r) {
        JsonObject course = course((int) r.num("CourseId"));
        if (course == null) {
            return Backend.gdError(100602, "没有找到该课程");
        }
        String clientSn = r.str("ClientSn");
        long start = b.at(course.get("start"));
        JsonObject consultant = b.lessonsArea.consultant(course.get("consultantSn").getAsString());
        JsonObject detail = new JsonObject();
        detail.addProperty("ID", course.get("id").getAsInt());
        detail.addProperty("ClientNum", course.get("enrolled").getAsInt());
        detail.addProperty("UpperLimit", course.get("upperLimit").getAsInt());
        detail.addProperty("IsBooked", booked(course, clientSn));
        detail.addProperty("SessionPeriod", course.get("length").getAsInt());
        detail.addProperty("CategoryId", course.get("categoryId").getAsString());
        detail.addProperty("SessionStartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)));
        detail.addProperty("SessionStartTimespan", start);
        detail.addProperty("Topic", course.get("topic").getAsString());
        detail.addProperty("ShortTopic", course.get("shortTopic").getAsString());
        detail.addProperty("Introduction", course.get("introduction").getAsString());
        detail.addProperty("ShortIntroduction", course.get("shortTopic").getAsString());
        detail.addProperty("CourseType", course.get("tipColor").getAsString());
        detail.addProperty("RoomNumber", "C" + course.get("id").getAsInt());
        detail.addProperty("TutormeetStyle", course.get("tmPlus").getAsBoolean() ? "TM2" : "TM");
        detail.addProperty("SessionStatus", status(course, clientSn));
        detail.addProperty("MediaCode", course.get("mediaCode").getAsString());
        detail.addProperty("ConsultantAvartar", b.url() + consultant.get("img").getAsString());
        detail.addProperty("ConsultantLevelType", consultant.get("nation").getAsString());
        detail.addProperty("Consultant", consultant.get("name").getAsString());
        return Backend.gd(detail);
    }

    private Object enter(Backend.Request r) {
        JsonObject account = b.user(r);
        if (account == null) {
            return Backend.gdError(100013, "请重新登录");
        }
        JsonObject course = course((int) r.num("courseId"));
        String clientSn = account.get("clientSn").getAsString();
        if (course == null || status(course, clientSn) != 3) {
            return Backend.gdError(100603, "当前无法进入教室");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("isUseTutormeetPlus", course.get("tmPlus").getAsBoolean());
        if (course.get("tmPlus").getAsBoolean()) {
            String token = UUID.randomUUID().toString();
            cloudTokens.put(token, new String[]{course.get("id").getAsString(), clientSn});
            entry.addProperty("tmPlusToken", token);
        }
        return Backend.gd(entry);
    }

    // ---- the classroom's HTTP side ----

    /** The host and port of this machine, as the classroom's domains are given (no scheme). */
    private String domain() {
        return b.url().replaceFirst("^\\w+://", "").replaceAll("/$", "");
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("data", data);
        return body;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.addProperty("message", msg);
        return body;
    }

    private JsonArray gatewayList() {
        JsonArray list = new JsonArray();
        for (Gateway gateway : gateways) {
            list.add(gateway.address());
        }
        return list;
    }

    private Object routing(Backend.Request r) {
        if (entry(r.str("token")) == null) {
            return error(40101, "invalid token");
        }
        JsonObject info = new JsonObject();
        info.addProperty("domain", domain());
        info.addProperty("materialDomain", domain());
        info.addProperty("version", "v3");
        info.add("gateway", gatewayList());
        info.add("turn", new JsonArray());
        info.addProperty("eventLog", "");
        info.addProperty("region", "cn");
        info.addProperty("tsp", "");
        info.addProperty("zone", "");
        return ok(info);
    }

    private Object login(Backend.Request r) {
        if (entry(r.str("token")) == null) {
            return error(40101, "invalid token");
        }
        JsonObject info = new JsonObject();
        info.add("gateway", gatewayList());
        info.addProperty("region", "cn");
        return ok(info);
    }

    private Object child(Backend.Request r) {
        Entry entry = entry(r.str("entry"));
        if (entry == null) {
            return error(40401, "member not found");
        }
        JsonObject child = new JsonObject();
        child.addProperty("token", entry.room.studentToken(entry.clientSn));
        return ok(child);
    }

    private Object materials(Backend.Request r) {
        Room room = room(r.str("room"));
        if (room == null) {
            return error(40402, "no materials");
        }
        JsonArray files = new JsonArray();
        for (int i = 0; i < room.pages.size(); i++) {
            JsonObject file = new JsonObject();
            file.addProperty("id", "p" + (i + 1));
            file.addProperty("ord", i + 1);
            file.addProperty("text", room.pages.get(i));
            files.add(file);
        }
        JsonObject index = new JsonObject();
        index.addProperty("title", room.title);
        index.add("files", files);
        return index;
    }

    /** The chat's animated pictures (#chatGif#name): a one-pixel GIF each. */
    static final byte[] GIF = java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    /** The whiteboard page: shows the material page that the classroom turns to, and counts the drawings on it. */
    static final String WHITEBOARD_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>whiteboard</title></head>"
            + "<body style=\"margin:0;font-family:sans-serif\"><h3 id=\"page\">...</h3><p id=\"shapes\"></p><script>"
            + "var pages=[],current='',shapes={};"
            + "function show(){var p=pages.filter(function(f){return f.id==current})[0]||pages[0];"
            + "document.getElementById('page').textContent=p?p.ord+'/'+pages.length+' '+p.text:'...';"
            + "document.getElementById('shapes').textContent=(shapes[current]||[]).join(' ');}"
            + "window.JS_BRIDGE={fireEventFromNative:function(name,data){"
            + "if(name=='handleSetMaterials'){pages=data.materials;show();}"
            + "else if(name=='handleSetWbWidth'){document.body.style.width=data+'px';}"
            + "else if(name=='handleNativeData'){var body=typeof data.body=='string'?JSON.parse(data.body):data.body;"
            + "if(data.sid==7&&body.key=='pageId'){current=body.value;}"
            + "else if(data.sid==4){(shapes[current]=shapes[current]||[]).push(body.shape);}show();}}};"
            + "window.whiteboard={commands:{deleteAll:function(){shapes={};show();}}};"
            + "</script></body></html>";

    // ---- recordings ----

    private boolean recorded(JsonObject lesson) {
        return "tm2".equals(lesson.get("classroom").getAsString()) && lesson.has("attended") && lesson.get("attended").getAsBoolean()
                && System.currentTimeMillis() >= b.at(lesson.get("start")) + lesson.get("length").getAsLong() * 60000;
    }

    /** The recorded lesson of an entry token (aftersession/2/getVideoUrl gives them for past TM2 lessons), or null. */
    private Entry recording(String token) {
        Entry entry = entry(token);
        return entry != null && entry.lesson != null && recorded(entry.lesson) ? entry : null;
    }

    private Object recordInfo(Backend.Request r) {
        String token = r.str("entry");
        Entry entry = recording(token);
        if (entry == null) {
            return error(40403, "record not found");
        }
        Room room = entry.room;
        JsonArray info = new JsonArray();
        info.add(recordItem(room.teacher.get("token").getAsString(), room));
        // The child's picture is kept under the token the recording is opened with.
        info.add(recordItem(token, room));
        JsonArray eventLog = new JsonArray();
        eventLog.add(b.url() + "v2/records/" + token + "/eventLog");
        JsonObject records = new JsonObject();
        records.add("info", info);
        records.add("screenShare", new JsonArray());
        records.add("eventLog", eventLog);
        records.addProperty("sessionRoomId", room.id);
        records.addProperty("materialHost", domain());
        records.addProperty("version", "v3");
        return ok(records);
    }

    private JsonObject recordItem(String token, Room room) {
        JsonObject segment = new JsonObject();
        segment.addProperty("url", b.url() + "v2/records/" + room.id + "/" + token + ".mp4");
        segment.addProperty("beginTime", room.start);
        segment.addProperty("endTime", room.end);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        JsonObject item = new JsonObject();
        item.addProperty("token", token);
        item.add("data", segments);
        return item;
    }

    /**
     * The zlib-deflated event log: the room's stream (people, pages, cameras) and then the chat and whiteboard
     * streams, each in its own order, as the recording (tm2.json) lists them; times in seconds.
     */
    private Object eventLog(Backend.Request r) {
        String token = r.str("entry");
        Entry entry = recording(token);
        if (entry == null) {
            return error(40403, "record not found");
        }
        Room room = entry.room;
        long base = room.start / 1000;
        JsonObject teacher = room.teacher;
        JsonObject student = room.participant(token, b.lessonsArea.account(entry.clientSn).get("englishName").getAsString(), ROLE_STUDENT);
        JsonArray minfo = new JsonArray();
        minfo.add(teacher.toString());
        minfo.add(student.toString());
        JsonArray events = new JsonArray();
        events.add(event(base, ROOM, USER_IN, teacher));
        events.add(event(base, ROOM, USER_IN, student));
        List<JsonObject> chats = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("recording")) {
            JsonObject item = element.getAsJsonObject();
            long ts = base + item.get("at").getAsLong();
            String kind = item.get("kind").getAsString();
            if (kind.equals("page")) {
                events.add(event(ts, ROOM, STATE, keyValue("pageId", new JsonPrimitive("p" + item.get("page").getAsInt()))));
            } else if (kind.equals("camera")) {
                JsonObject camera = new JsonObject();
                camera.addProperty("camera", item.get("camera").getAsInt());
                String who = item.get("who").getAsString().equals("teacher") ? teacher.get("token").getAsString() : token;
                events.add(event(ts, ROOM, USER_STATE, keyValue(who, camera)));
            } else if (kind.equals("chat")) {
                JsonObject from = item.get("from").getAsString().equals("teacher") ? teacher : student;
                chats.add(event(ts, CHAT, MSG, message(from, item.get("msg").getAsString())));
            } else if (kind.equals("wb")) {
                JsonObject shape = new JsonObject();
                shape.addProperty("shape", item.get("shape").getAsString());
                chats.add(event(ts, WHITEBOARD, 1, shape));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        events.add(event(room.end / 1000, ROOM, USER_OUT, out));
        for (JsonObject chat : chats) {
            events.add(chat);
        }
        JsonObject head = new JsonObject();
        head.addProperty("v", 1);
        head.addProperty("rinfo", roomInfo(room).toString());
        head.add("minfo", minfo);
        JsonObject log = new JsonObject();
        log.add("head", head);
        log.add("events", events);
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out2 = new DeflaterOutputStream(deflated)) {
            out2.write(log.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return deflated.toByteArray();
    }

    private static JsonObject event(long ts, int sid, int ssid, JsonObject body) {
        JsonObject event = new JsonObject();
        event.addProperty("ts", ts);
        event.addProperty("sid", sid);
        event.addProperty("ssid", ssid);
        event.addProperty("body", body.toString());
        return event;
    }

    private static JsonObject keyValue(String key, JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("key", key);
        body.add("value", value);
        return body;
    }

    private static JsonObject message(JsonObject from, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("sender", from.get("token").getAsString());
        message.addProperty("name", from.get("name").getAsString());
        message.addProperty("role", from.get("role").getAsInt());
        message.addProperty("msg", text);
        message.addProperty("msg_type", 0);
        return message;
    }

    // ---- rooms ----

    /** What an entry token opens: the room, the child (clientSn) and, for a booked lesson, the lesson. */
    static final class Entry {
        Room room;
        String clientSn;
        JsonObject lesson;
    }

    /** The room and child that a classroom entry token (b.classTokens or a free class token) belongs to, or null. */
    Entry entry(String token) {
        Entry entry = new Entry();
        String[] lesson = b.classTokens.get(token);
        String[] free = cloudTokens.get(token);
        if (lesson != null) {
            entry.lesson = b.lessonsArea.lesson(lesson[0]);
            entry.room = room("R" + lesson[0]);
            entry.clientSn = lesson[1];
        } else if (free != null) {
            entry.room = room("C" + free[0]);
            entry.clientSn = free[1];
        }
        return entry.room == null ? null : entry;
    }

    /** The room of a session room id ("R" + a TM2 lesson's serial, "C" + a free class id), or null. */
    Room room(String id) {
        Room room = rooms.get(id);
        if (room != null || id.length() < 2) {
            return room;
        }
        if (id.startsWith("R")) {
            JsonObject lesson = b.lessonsArea.lesson(id.substring(1));
            if (lesson == null || !"tm2".equals(lesson.get("classroom").getAsString())) {
                return null;
            }
            JsonObject material = b.lessonsArea.material(lesson.get("materialSn").getAsString());
            List<String> pages = new ArrayList<>();
            for (int i = 1; i <= material.get("pages").getAsInt(); i++) {
                pages.add(material.get("title").getAsString() + " " + i);
            }
            room = new Room(id, material.get("title").getAsString(), pages, b.at(lesson.get("start")), lesson.get("length").getAsLong(),
                    b.lessonsArea.consultant(lesson.get("consultantSn").getAsString()));
            room.addStudent(lesson.get("clientSn").getAsString());
        } else if (id.startsWith("C") && id.substring(1).matches("\\d+") && course(Integer.parseInt(id.substring(1))) != null) {
            JsonObject course = course(Integer.parseInt(id.substring(1)));
            List<String> pages = new ArrayList<>();
            for (JsonElement page : course.getAsJsonArray("pages")) {
                pages.add(page.getAsString());
            }
            room = new Room(id, course.get("topic").getAsString(), pages, b.at(course.get("start")), course.get("length").getAsLong(),
                    b.lessonsArea.consultant(course.get("consultantSn").getAsString()));
            for (JsonElement clientSn : course.getAsJsonArray("booked")) {
                room.addStudent(clientSn.getAsString());
            }
        } else {
            return null;
        }
        Room made = rooms.putIfAbsent(id, room);
        if (made != null) {
            return made;
        }
        final Room opened = room;
        clock.schedule(() -> opened.close(), Math.max(0, room.end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        return room;
    }

    /** The token the teacher of a room (session room id) enters with. */
    public String teacherToken(String roomId) {
        return room(roomId).teacher.get("token").getAsString();
    }

    private JsonObject roomInfo(Room room) {
        JsonObject video = new JsonObject();
        video.addProperty("width", 320);
        video.addProperty("height", 240);
        video.addProperty("bitrate", 300);
        video.addProperty("frameRate", 20);
        JsonObject info = new JsonObject();
        info.addProperty("sessionRoomId", room.id);
        info.addProperty("sessionId", room.id.substring(1));
        info.addProperty("roomNum", room.id);
        info.addProperty("roomType", 3);
        info.addProperty("roomStatus", room.active ? 1 : 0);
        info.addProperty("startTime", (int) (room.start / 1000));
        info.addProperty("endTime", (int) (room.end / 1000));
        info.addProperty("closeRoomTime", (int) (room.end / 1000));
        info.addProperty("brandID", 3);
        info.add("videoInfo", video);
        for (String zero : new String[]{"realKMSServerId", "muteChat", "originalKMSServerId", "isRecord", "fakeOnlineNumber",
                "enableRDP", "delaySeconds", "bizType"}) {
            info.addProperty(zero, 0);
        }
        for (String empty : new String[]{"realKMSServerIP", "realKMSLocation", "originalKMSServerIP", "originalKMSLocation", "rdpAccount"}) {
            info.addProperty(empty, "");
        }
        return info;
    }

    /** One classroom: its people, chat, page and whether the class goes on. */
    final class Room {
        final String id;
        final String title;
        final List<String> pages;
        final long start;
        final long end;
        final JsonObject teacher;
        /** The children in class by clientSn, as participants. */
        final Map<String, JsonObject> students = new LinkedHashMap<>();
        final List<JsonObject> chat = new ArrayList<>();
        /** The connections in the room by token. */
        final Map<String, SocketIOClient> connections = new ConcurrentHashMap<>();
        String page = "p1";
        volatile boolean active = true;

        Room(String id, String title, List<String> pages, long start, long minutes, JsonObject consultant) {
            this.id = id;
            this.title = title;
            this.pages = pages;
            this.start = start;
            this.end = start + minutes * 60000;
            teacher = participant("T-" + id, consultant.get("name").getAsString(), ROLE_COORDINATOR);
        }

        String studentToken(String clientSn) {
            return "S-" + id + "-" + clientSn;
        }

        void addStudent(String clientSn) {
            JsonObject account = b.lessonsArea.account(clientSn);
            JsonObject student = participant(studentToken(clientSn), account == null ? clientSn : account.get("englishName").getAsString(), ROLE_STUDENT);
            students.put(clientSn, student);
            // What was said in class before now is the chat history.
            long now = System.currentTimeMillis();
            if (chat.isEmpty()) {
                for (JsonElement element : data.getAsJsonArray("chat")) {
                    JsonObject line = element.getAsJsonObject();
                    if (start + line.get("at").getAsLong() * 1000 <= now) {
                        chat.add(message(line.get("from").getAsString().equals("teacher") ? teacher : student, line.get("msg").getAsString()));
                    }
                }
            }
        }

        JsonObject participant(String token, String name, int role) {
            JsonObject pub = new JsonObject();
            pub.addProperty("token", token);
            pub.addProperty("video", 1);
            pub.addProperty("audio", 1);
            JsonObject user = new JsonObject();
            user.addProperty("token", token);
            user.addProperty("name", name);
            user.addProperty("role", role);
            user.addProperty("mic", 1);
            user.addProperty("camera", 1);
            user.addProperty("pub", pub.toString());
            return user;
        }

        /** Who a gateway token is in this room: the teacher, a child, or a parent entering with an entry token. */
        JsonObject person(String token) {
            if (teacher.get("token").getAsString().equals(token)) {
                return teacher;
            }
            for (JsonObject student : students.values()) {
                if (student.get("token").getAsString().equals(token)) {
                    return student;
                }
            }
            Entry entry = entry(token);
            if (entry != null && entry.room == this) {
                JsonObject account = b.lessonsArea.account(entry.clientSn);
                return participant(token, (account == null ? entry.clientSn : account.get("englishName").getAsString()) + "'s parent", ROLE_PARENT);
            }
            return null;
        }

        void send(SocketIOClient to, int sid, int ssid, JsonElement body) {
            JsonObject frame = new JsonObject();
            frame.addProperty("id", 0);
            frame.addProperty("cid", 1);
            frame.addProperty("ver", 1);
            frame.addProperty("sid", sid);
            frame.addProperty("ssid", ssid);
            frame.addProperty("ts", System.currentTimeMillis());
            frame.add("body", body);
            to.sendEvent("CHANNEL", frame.toString());
        }

        void sendAll(int sid, int ssid, JsonElement body) {
            for (SocketIOClient to : connections.values()) {
                send(to, sid, ssid, body);
            }
        }

        void close() {
            active = false;
            sendAll(ROOM, STATE, keyValue("active", new JsonPrimitive(0)));
        }

        /** A frame from a person in this room. */
        void received(SocketIOClient from, JsonObject person, JsonObject frame) {
            int sid = frame.get("sid").getAsInt();
            int ssid = frame.get("ssid").getAsInt();
            JsonElement body = frame.get("body");
            boolean teaching = person.get("role").getAsInt() == ROLE_COORDINATOR;
            if (sid == ROOM && ssid == INFO) {
                send(from, ROOM, INFO, ok(roomInfo(this)));
            } else if (sid == ROOM && ssid == STATE) {
                for (JsonElement element : body.getAsJsonArray()) {
                    state(from, teaching, element.getAsJsonObject());
                }
            } else if (sid == ROOM && ssid == USER_STATE && "all".equals(body.getAsJsonArray().get(0).getAsJsonObject().get("key").getAsString())) {
                for (JsonObject user : people()) {
                    JsonObject media = new JsonObject();
                    media.add("mic", user.get("mic"));
                    media.add("camera", user.get("camera"));
                    send(from, ROOM, USER_STATE, keyValue(user.get("token").getAsString(), media));
                }
            } else if (sid == CHAT && ssid == MSG) {
                JsonObject message = message(person, body.getAsJsonObject().get("msg").getAsString());
                synchronized (chat) {
                    chat.add(message);
                }
                sendAll(CHAT, MSG, message);
            } else if (sid == TMS && (ssid == PUB || ssid == SUB)) {
                JsonObject answer = new JsonObject();
                String who = ssid == PUB ? "src" : "target";
                answer.add(who, body.getAsJsonObject().get(who));
                // The answer is a fixed session description with no media lines, so no audio or
                // video stream is ever set up through this gateway. A real media server answers a
                // publish or subscribe offer with media sections for the offered streams.
                answer.addProperty("answer", "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
                send(from, TMS, ssid, answer);
            } else if (sid == SIGNAL && ssid == ASSIST) {
                JsonObject help = new JsonObject();
                help.addProperty("result", 0);
                help.add("operation", body.getAsJsonObject().get("operation"));
                help.add("data", new JsonArray());
                send(from, SIGNAL, ASSIST, help);
            } else if (sid == WHITEBOARD) {
                for (SocketIOClient to : connections.values()) {
                    if (to != from) {
                        to.sendEvent("CHANNEL", frame.toString());
                    }
                }
            }
        }

        private void state(SocketIOClient from, boolean teaching, JsonObject asked) {
            String key = asked.get("key").getAsString();
            JsonElement value = asked.get("value");
            if (key.equals("participant")) {
                JsonArray users = new JsonArray();
                for (JsonObject user : people()) {
                    users.add(user);
                }
                send(from, ROOM, STATE, keyValue("participant", users));
            } else if (key.equals("all")) {
                JsonObject state = new JsonObject();
                state.addProperty("active", active ? 1 : 0);
                state.addProperty("silent", 0);
                send(from, ROOM, STATE, state);
            } else if (key.equals("chathistory")) {
                // "page,size"; the newest message first.
                String[] pageSize = value.getAsString().split(",");
                int size = Integer.parseInt(pageSize[1].trim());
                int skip = (Integer.parseInt(pageSize[0].trim()) - 1) * size;
                JsonArray history = new JsonArray();
                synchronized (chat) {
                    for (int i = chat.size() - 1 - skip; i >= 0 && history.size() < size; i--) {
                        history.add(chat.get(i));
                    }
                }
                send(from, ROOM, STATE, keyValue("chathistory", history));
            } else if (key.equals("pageId") && "?".equals(value.getAsString())) {
                send(from, ROOM, STATE, keyValue("pageId", new JsonPrimitive(page)));
            } else if (key.equals("pageId") && teaching) {
                page = value.getAsString();
                sendAll(ROOM, STATE, keyValue("pageId", value));
            } else if (key.equals("active") && teaching && value.getAsInt() == 0) {
                close();
            }
        }

        private List<JsonObject> people() {
            List<JsonObject> people = new ArrayList<>();
            people.add(teacher);
            people.addAll(students.values());
            return people;
        }
    }

    // ---- gateways ----

    /** One socket.io gateway on a port of its own, path /v2/socket.io; the client's namespace is the URL's path. */
    public final class Gateway {
        private final SocketIOServer server;
        private final int port;
        /** Who each connection is: {room id, token}. */
        private final Map<UUID, String[]> people = new ConcurrentHashMap<>();

        Gateway() {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(port);
            config.setContext("/v2/socket.io");
            server = new SocketIOServer(config);
            SocketIONamespace namespace = server.addNamespace("/v2/socket.io/");
            namespace.addConnectListener(this::connected);
            namespace.addDisconnectListener(client -> {
                String[] who = people.remove(client.getSessionId());
                if (who != null) {
                    rooms.get(who[0]).connections.remove(who[1], client);
                }
            });
            namespace.addEventListener("CHANNEL", String.class, (client, text, ack) -> {
                String[] who = people.get(client.getSessionId());
                if (who != null) {
                    Room room = rooms.get(who[0]);
                    room.received(client, room.person(who[1]), new JsonParser().parse(text).getAsJsonObject());
                }
            });
            server.start();
        }

        /** host:port, as the routing lists it. */
        public String address() {
            return "127.0.0.1:" + port;
        }

        public void stop() {
            server.stop();
        }

        private void connected(SocketIOClient client) {
            String token = client.getHandshakeData().getSingleUrlParam("t");
            Room room = null;
            for (Room open : rooms.values()) {
                if (token != null && open.person(token) != null) {
                    room = open;
                }
            }
            Entry entry = token == null ? null : entry(token);
            if (room == null && entry != null) {
                room = entry.room;
            }
            if (room == null) {
                client.disconnect();
                return;
            }
            people.put(client.getSessionId(), new String[]{room.id, token});
            SocketIOClient earlier = room.connections.put(token, client);
            if (earlier != null) {
                // The same token logged in again: the earlier connection is kicked off.
                room.send(earlier, ROOM, USER_STATE, keyValue("kickoff", new JsonPrimitive(token)));
            }
            // Said once the namespace's connect answer (sent after this listener) is out: a client takes frames that
            // come before it for its buffer, and socket.io-client 0.8 hands buffered frames on with the event's name.
            final Room in = room;
            clock.schedule(() -> {
                in.send(client, SIGNAL, READY, new JsonObject());
                if (!in.active) {
                    in.send(client, ROOM, STATE, keyValue("active", new JsonPrimitive(0)));
                }
            }, 100, TimeUnit.MILLISECONDS);
        }
    }
}
