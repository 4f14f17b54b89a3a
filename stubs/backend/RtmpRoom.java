// The classroom entry and the RTMP classroom's HTTP side: EnterSessionInfo for both kinds of lesson (sessions.json
// "classroom": "rtmp" gives the RTMP room data, "tm2" a TM2 entry token in Backend.classTokens), the room's init
// file and login, attendance, power-session check-in, and the recordings (video detail, event log, material XML
// and page pictures, screenshot upload). A past lesson's recording is its "videoFileName" (which its session info
// names too, so the app opens it by that name) or its "recording" (which only the recording server knows, found
// through getVideoUrl). A recording's event log is written from the lesson and the script in rtmp.json; its media
// streams are the RTMP server's, which can't be had.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class RtmpRoom {
    /** The room opens this long before a lesson starts. */
    static final long ENTER_BEFORE = 10 * 60000;

    private final Backend b;
    public final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    /** The RTMP room's random string by session, given at entry and checked at the room login. */
    final Map<String, String> randStrs = new ConcurrentHashMap<>();
    /** Uploaded screenshots by id. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    public RtmpRoom(Backend b) {
        this.b = b;
        data = b.data("rtmp.json");
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            b.accounts.put(account.getAsJsonObject().get("account").getAsString(), account.getAsJsonObject());
        }
        for (JsonElement lesson : data.getAsJsonArray("sessions")) {
            b.lessons.getAsJsonArray("sessions").add(lesson);
        }
        b.route("POST Session/Common/EnterSessionInfo", this::enterSessionInfo);
        b.route("GET tutormeet/config/tutormeet_init.txt", r -> init());
        b.route("POST tutormeetweb/login.do", this::login);
        b.route("POST session/1/customerAttend", this::customerAttend);
        b.route("POST session/1/getnextsession", this::nextSession);
        b.route("POST session/1/checkin", this::checkin);
        b.route("POST freesession/1/getDetail", this::videoDetail);
        b.route("GET aftersession/2/getVideoUrl", this::videoUrl);
        b.route("POST aftersession/1/getrecordingurl", this::recordingUrl);
        b.route("POST aftersession/1/getmaterialurl", this::materialUrl);
        b.route("GET rtmp/recording", r -> eventLog(recording(r.str("file"))));
        b.route("GET rtmp/material", r -> materialXml(b.lessonsArea.material(r.str("materialSn"))));
        b.route("GET rtmp/page", r -> page(b.lessonsArea.material(r.str("materialSn")), r.str("name")));
        b.route("POST System/File/UploadBase64File", this::upload);
        b.route("GET rtmp/upload", r -> uploads.containsKey(r.str("id")) ? uploads.get(r.str("id")) : Backend.mobError(404, "no file"));
    }

    private Object enterSessionInfo(Backend.Request r) {
        JsonObject account = b.user(r);
        if (account == null) {
            return Backend.gdError(100013, "请重新登录");
        }
        JsonObject lesson = b.lessonsArea.lesson(r.str("sessionSn"));
        String clientSn = account.get("clientSn").getAsString();
        if (lesson == null || !clientSn.equals(lesson.get("clientSn").getAsString())) {
            return Backend.gdError(100202, "没有找到该课程");
        }
        if (!open(lesson)) {
            return Backend.gdError(100201, "当前无法进入教室");
        }
        String sessionSn = lesson.get("sessionSn").getAsString();
        JsonObject classInfo = new JsonObject();
        classInfo.addProperty("SessionSn", sessionSn);
        classInfo.addProperty("clientSn", clientSn);
        classInfo.addProperty("materialSn", lesson.get("materialSn").getAsString());
        classInfo.addProperty("consultantSn", lesson.get("consultantSn").getAsString());
        classInfo.addProperty("consultantName", b.lessonsArea.consultant(lesson.get("consultantSn").getAsString()).get("name").getAsString());
        classInfo.addProperty("ClassType", lesson.get("sessionType").getAsString());
        if ("tm2".equals(lesson.get("classroom").getAsString())) {
            String token = UUID.randomUUID().toString();
            b.classTokens.put(token, new String[]{sessionSn, clientSn});
            classInfo.addProperty("TMV", 2);
            classInfo.addProperty("TMV2Token", token);
        } else {
            classInfo.addProperty("TMV", 0);
            classInfo.addProperty("sessionRoomId", roomId(sessionSn));
            classInfo.addProperty("randStr", randStrs.computeIfAbsent(sessionSn, s -> randomString(10)));
            classInfo.addProperty("compStatus", "jr");
        }
        JsonObject data = new JsonObject();
        data.addProperty("canEnter", true);
        data.add("classInfo", classInfo);
        return Backend.gd(data);
    }

    /** The hosts of the RTMP classroom's web side: all this server. */
    private JsonObject init() {
        JsonObject init = new JsonObject();
        init.addProperty("MATERIAL_HOST", host());
        init.addProperty("TUTOR_CONSOLE_APP_HOST", host());
        init.addProperty("LOG_HOST", host());
        init.addProperty("WEB_AUTH_HOST", host());
        init.addProperty("AUDIO_SAMPLE_RATE", data.get("audioSampleRate").getAsString());
        return init;
    }

    /** The room login: the entry's room id and random string, and the lesson's student (or a parent watching). */
    private Object login(Backend.Request r) {
        JsonObject lesson = b.lessonsArea.lesson(r.str("session_sn"));
        JsonObject answer = new JsonObject();
        String student = r.str("child_user_sn").isEmpty() ? r.str("user_sn") : r.str("child_user_sn");
        JsonObject user = b.lessonsArea.account(r.str("user_sn"));
        if (lesson == null || !"rtmp".equals(lesson.get("classroom").getAsString())
                || !roomId(r.str("session_sn")).equals(r.str("session_room_id"))
                || !r.str("session_room_rand_str").equals(randStrs.get(r.str("session_sn")))) {
            answer.addProperty("status", "E01");
            answer.addProperty("description", "room not found");
            return answer;
        }
        if (user == null || !student.equals(lesson.get("clientSn").getAsString()) || !open(lesson)) {
            answer.addProperty("status", "E02");
            answer.addProperty("description", "not allowed in this room now");
            return answer;
        }
        answer.addProperty("status", "");
        answer.addProperty("closeType", "1");
        answer.addProperty("cname", user.get("name").getAsString());
        answer.addProperty("ename", user.get("englishName").getAsString());
        answer.addProperty("compStatus", r.str("comp_status"));
        answer.addProperty("firstName", user.get("englishName").getAsString());
        answer.addProperty("lobbySession", "N");
        answer.addProperty("rating", "");
        answer.addProperty("recordType", "1");
        answer.addProperty("role", "user");
        answer.addProperty("roomType", data.get("roomType").getAsString());
        answer.addProperty("sessionRoomId", r.str("session_room_id"));
        answer.addProperty("sessionSn", r.str("session_sn"));
        answer.addProperty("server", serverIp());
        answer.addProperty("serverToClientBandwidth", "512");
        answer.addProperty("clientToServerBandwidth", "256");
        answer.addProperty("randStr", r.str("session_room_rand_str"));
        answer.addProperty("relay", "N");
        answer.addProperty("vpn", "0");
        answer.addProperty("classType", r.str("class_type"));
        return answer;
    }

    private Object customerAttend(Backend.Request r) {
        JsonObject lesson = own(r);
        if (lesson == null) {
            return Backend.mobError(100202, "没有找到该课程");
        }
        lesson.addProperty("attended", true);
        return Backend.mob(true);
    }

    /** The user's next lesson that has not ended: whether it can be checked in, and when that changes. */
    private Object nextSession(Backend.Request r) {
        JsonObject account = b.user(r);
        if (account == null) {
            return Backend.mobError(100013, "请重新登录");
        }
        JsonObject next = null;
        long now = System.currentTimeMillis();
        for (JsonElement element : b.lessons.getAsJsonArray("sessions")) {
            JsonObject lesson = element.getAsJsonObject();
            if (lesson.get("clientSn").getAsString().equals(account.get("clientSn").getAsString()) && end(lesson) > now
                    && (next == null || b.at(lesson.get("start")) < b.at(next.get("start")))) {
                next = lesson;
            }
        }
        JsonArray list = new JsonArray();
        if (next != null) {
            long start = b.at(next.get("start"));
            boolean power = account.has("contract") && account.getAsJsonObject("contract").get("powerSession").getAsBoolean();
            JsonObject item = new JsonObject();
            item.addProperty("sessionBeginTime", start);
            item.addProperty("sessionSn", next.get("sessionSn").getAsString());
            item.addProperty("canCheckIn", power && open(next) ? 1 : 0);
            item.addProperty("checkInStatus", next.has("checkedIn") && next.get("checkedIn").getAsBoolean() ? 1 : 0);
            item.addProperty("canView", true);
            item.addProperty("canInWaitingList", 0);
            item.addProperty("classType", next.get("sessionType").getAsInt());
            item.addProperty("expiredTime", (open(next) ? end(next) : start - ENTER_BEFORE) - now);
            list.add(item);
        }
        return Backend.mob(list);
    }

    private Object checkin(Backend.Request r) {
        JsonObject lesson = own(r);
        JsonObject account = b.user(r);
        if (lesson == null) {
            return Backend.mobError(100202, "没有找到该课程");
        }
        if (!account.has("contract") || !account.getAsJsonObject("contract").get("powerSession").getAsBoolean() || !open(lesson)) {
            return Backend.mobError(100203, "当前无法取号");
        }
        lesson.addProperty("checkedIn", true);
        return Backend.mob(new JsonObject());
    }

    /** Where a recording plays from (anyone may ask: open classes are watched without an account). */
    private Object videoDetail(Backend.Request r) {
        JsonObject lesson = recording(r.str("fileName"));
        if (lesson == null) {
            return Backend.mobError(100204, "该录像不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("server", 1);
        detail.addProperty("compStatus", "jr");
        detail.addProperty("recordType", "1");
        detail.addProperty("materialUrl", lesson.get("materialSn").getAsString());
        detail.addProperty("serverIP", serverIp());
        detail.addProperty("origServerIP", serverIp());
        detail.addProperty("internalServerIP", serverIp());
        detail.addProperty("origInternalServerIP", serverIp());
        detail.addProperty("proxyExternalServerIP", "");
        detail.addProperty("isInternal", "N");
        detail.addProperty("valid", "Y");
        detail.addProperty("videoName", file(lesson));
        return Backend.mob(detail);
    }

    /** A past lesson's recording: RTMP ones (video source 1) by their file, TM2 ones (source 3) by an entry token. */
    private Object videoUrl(Backend.Request r) {
        JsonObject account = b.user(r);
        JsonObject lesson = b.lessonsArea.lesson(r.str("sessionSn"));
        if (account == null) {
            return Backend.mobError(100013, "请重新登录");
        }
        if (lesson == null || !lesson.get("clientSn").getAsString().equals(account.get("clientSn").getAsString())
                || end(lesson) > System.currentTimeMillis()) {
            return Backend.mobError(100204, "该录像不存在");
        }
        JsonObject classInfo = new JsonObject();
        JsonObject answer = new JsonObject();
        if ("tm2".equals(lesson.get("classroom").getAsString())) {
            if (!lesson.has("attended") || !lesson.get("attended").getAsBoolean()) {
                return Backend.mobError(100204, "该录像不存在");
            }
            String token = UUID.randomUUID().toString();
            b.classTokens.put(token, new String[]{lesson.get("sessionSn").getAsString(), lesson.get("clientSn").getAsString()});
            classInfo.addProperty("userId", token);
            classInfo.addProperty("tutormeetVersion", 2);
            answer.addProperty("videoSource", 3);
        } else {
            String file = file(lesson);
            if (file == null) {
                return Backend.mobError(100204, "该录像不存在");
            }
            classInfo.addProperty("server", serverIp());
            classInfo.addProperty("sessionSn", lesson.get("sessionSn").getAsString());
            classInfo.addProperty("clientSn", lesson.get("clientSn").getAsString());
            classInfo.addProperty("sessionRoomId", file.split("_")[2]);
            classInfo.addProperty("fileName", file);
            classInfo.addProperty("compStatus", "jr");
            classInfo.addProperty("materialSn", lesson.get("materialSn").getAsString());
            classInfo.addProperty("materialHost", host());
            classInfo.addProperty("tutorConsoleHost", host());
            classInfo.addProperty("tutorSessionHost", host());
            classInfo.addProperty("webHostName", b.url());
            classInfo.addProperty("webApiHost", b.url());
            classInfo.addProperty("origServerIP", serverIp());
            classInfo.addProperty("internalServerIP", serverIp());
            classInfo.addProperty("origInternalServerIP", serverIp());
            classInfo.addProperty("proxyExternalServerIP", "");
            answer.addProperty("videoSource", 1);
        }
        JsonObject videoInfo = new JsonObject();
        videoInfo.add("classInfo", classInfo);
        answer.add("videoInfo", videoInfo);
        return Backend.mob(answer);
    }

    /** Where the event log of a recording is: on the recording's server (its host names the server). */
    private Object recordingUrl(Backend.Request r) {
        JsonObject lesson = recordingOf(r.str("sessionSn"), r.str("sessionRoomId"));
        if (lesson == null) {
            return Backend.mob("");
        }
        return Backend.mob(b.url() + "rtmp/recording?file=" + file(lesson));
    }

    private Object materialUrl(Backend.Request r) {
        JsonObject material = b.lessonsArea.material(r.str("materialSn"));
        JsonObject urls = new JsonObject();
        urls.addProperty("pptUrl", material == null ? "" : b.url() + "rtmp/material?materialSn=" + r.str("materialSn"));
        urls.addProperty("picUrl", material == null ? "" : b.url() + "rtmp/page?materialSn=" + r.str("materialSn") + "&name=");
        return Backend.mob(urls);
    }

    /**
     * The event log: one line per event, "time-type-params" with "|" between the params (times in ms). The
     * consultant enters first, the student at the start; then the script (pages, chat, shapes) up to the end.
     */
    String eventLog(JsonObject lesson) {
        if (lesson == null) {
            return "";
        }
        long start = b.at(lesson.get("start"));
        long end = end(lesson);
        String roomType = data.get("roomType").getAsString();
        JsonObject consultant = b.lessonsArea.consultant(lesson.get("consultantSn").getAsString());
        String teacher = consultant.get("name").getAsString() + "~" + consultant.get("consultantSn").getAsString();
        JsonObject account = b.lessonsArea.account(lesson.get("clientSn").getAsString());
        String studentName = account == null ? data.get("openClassStudent").getAsString() : account.get("englishName").getAsString();
        String student = studentName + "~" + lesson.get("clientSn").getAsString();
        long teacherIn = start - data.get("consultantEarly").getAsLong() * 1000;
        int pages = b.lessonsArea.material(lesson.get("materialSn").getAsString()).get("pages").getAsInt();
        List<String> lines = new ArrayList<>();
        lines.add(teacherIn + "-a-init-0");
        lines.add(teacherIn + "-r-" + teacher + "|1|" + roomType);
        lines.add(start + "-r-" + student + "|0|" + roomType);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        clock.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        for (JsonElement element : data.getAsJsonArray("script")) {
            JsonObject event = element.getAsJsonObject();
            long time = start + event.get("at").getAsLong() * 1000;
            if (time >= end) {
                continue;
            }
            if (event.has("page")) {
                if (event.get("page").getAsInt() < pages) {
                    lines.add(time + "-p-" + event.get("page").getAsInt());
                }
            } else if (event.has("chat")) {
                boolean fromTeacher = event.get("chat").getAsString().equals("consultant");
                String name = fromTeacher ? consultant.get("name").getAsString() : studentName;
                String text = event.get("text").getAsString().replace("{student}", studentName)
                        .replace("{consultant}", consultant.get("name").getAsString());
                lines.add(time + "-c-<h1>" + name + " " + clock.format(new Date(time)) + "</h1>|" + text);
            } else if (event.has("shape")) {
                lines.add(time + "-s-" + event.get("shape").getAsString());
            }
        }
        lines.add(end + "-o-" + student + "|0|" + roomType);
        lines.add(end + "-o-" + teacher + "|1|" + roomType);
        return String.join("\r\n", lines) + "\r\n";
    }

    /** The material's pages: one picture file each, with its size. */
    String materialXml(JsonObject material) {
        if (material == null) {
            return "";
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<files>\n");
        for (int i = 0; i < material.get("pages").getAsInt(); i++) {
            xml.append("<file name=\"p").append(i + 1).append(".png\" w=\"").append(data.get("pageWidth").getAsInt())
                    .append("\" h=\"").append(data.get("pageHeight").getAsInt()).append("\"/>\n");
        }
        return xml.append("</files>\n").toString();
    }

    /** A page picture ("p1.png", or "1.jpg" for the course screens): the material's title and the page number on a colour of its own. */
    Object page(JsonObject material, String name) {
        if (material == null || !name.matches("p?\\d+\\.(png|jpg)")) {
            return Backend.mobError(404, "no page");
        }
        int number = Integer.parseInt(name.replaceAll("\\D", ""));
        BufferedImage image = new BufferedImage(data.get("pageWidth").getAsInt(), data.get("pageHeight").getAsInt(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(number / 8f, 0.25f, 1f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        g.drawString(material.get("title").getAsString(), 40, 80);
        g.drawString("Page " + number, 40, 140);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, name.substring(name.length() - 3), png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** Keeps an uploaded picture (base64 content and its extension) and answers where it can be had. */
    private Object upload(Backend.Request r) {
        if (b.user(r) == null) {
            return Backend.gdError(100013, "请重新登录");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.str("FileContent"));
        } catch (IllegalArgumentException e) {
            return Backend.gdError(100205, "文件内容有误");
        }
        if (bytes.length == 0) {
            return Backend.gdError(100205, "文件内容有误");
        }
        String id = UUID.randomUUID() + r.str("Extension");
        uploads.put(id, bytes);
        return Backend.gd(b.url() + "rtmp/upload?id=" + id);
    }

    /** Whether the lesson's room is open now: from ENTER_BEFORE before the start until the end. */
    private boolean open(JsonObject lesson) {
        long now = System.currentTimeMillis();
        return now >= b.at(lesson.get("start")) - ENTER_BEFORE && now < end(lesson);
    }

    private long end(JsonObject lesson) {
        return b.at(lesson.get("start")) + lesson.get("length").getAsLong() * 60000;
    }

    /** The lesson of the request's sessionSn, when it is the user's. */
    private JsonObject own(Backend.Request r) {
        JsonObject account = b.user(r);
        JsonObject lesson = b.lessonsArea.lesson(r.str("sessionSn"));
        return account == null || lesson == null || !lesson.get("clientSn").getAsString().equals(account.get("clientSn").getAsString())
                ? null : lesson;
    }

    /** The past lesson (or open class) whose recording has this file name, or null. */
    JsonObject recording(String fileName) {
        for (JsonElement element : b.lessons.getAsJsonArray("sessions")) {
            JsonObject lesson = element.getAsJsonObject();
            if (fileName.equals(file(lesson)) && end(lesson) <= System.currentTimeMillis()) {
                return lesson;
            }
        }
        return null;
    }

    private JsonObject recordingOf(String sessionSn, String roomId) {
        JsonObject lesson = b.lessonsArea.lesson(sessionSn);
        return lesson != null && file(lesson) != null && file(lesson).split("_")[2].equals(roomId) ? recording(file(lesson)) : null;
    }

    /** The file name of a lesson's recording, or null. */
    private static String file(JsonObject lesson) {
        return lesson.has("videoFileName") ? lesson.get("videoFileName").getAsString()
                : lesson.has("recording") ? lesson.get("recording").getAsString() : null;
    }

    /** This server as host:port, the way the classroom names its hosts. */
    private String host() {
        return b.url().replace("http://", "").replace("/", "");
    }

    /** The RTMP (and recording) server: this machine. */
    private String serverIp() {
        return host().split(":")[0];
    }

    /** The RTMP room of a session: "jsession" and the serial's last six digits. */
    static String roomId(String sessionSn) {
        return "jsession" + sessionSn.substring(Math.max(0, sessionSn.length() - 6));
    }

    private String randomString(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(chars.charAt(random.nextInt(chars.length())));
        }
        return s.toString();
    }
}
