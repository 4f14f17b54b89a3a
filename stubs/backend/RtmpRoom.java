// The classroom entry and the RTMP classroom's HTTP side: EnterSessionInfo for both kinds of lesson (sessions.json
// "classroom": "rtmp" gives the RTMP room data, "tm2" a TM2 entry token in Backend.classTokens).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RtmpRoom {
    /** The room opens this long before a lesson starts. */
    static final long ENTER_BEFORE = 10 * 60000;

    private final Backend b;
    private final SecureRandom random = new SecureRandom();
    /** The RTMP room's random string by session, given at entry and checked at the room login. */
    final Map<String, String> randStrs = new ConcurrentHashMap<>();

    public RtmpRoom(Backend b) {
        this.b = b;
        b.route("POST Session/Common/EnterSessionInfo", this::enterSessionInfo);
    }

    private Object enterSessionInfo(Backend.Request r) {
        JsonObject account = b.user(r);
        if (account == null) {
            return Backend.gdError(100013, "请重新登录");
        }
        JsonObject lesson = lesson(r.str("sessionSn"));
        String clientSn = account.get("clientSn").getAsString();
        if (lesson == null || !clientSn.equals(lesson.get("clientSn").getAsString())) {
            return Backend.gdError(100202, "没有找到该课程");
        }
        long start = b.at(lesson.get("start"));
        long end = start + lesson.get("length").getAsLong() * 60000;
        long now = System.currentTimeMillis();
        if (now < start - ENTER_BEFORE || now >= end) {
            return Backend.gdError(100201, "当前无法进入教室");
        }
        String sessionSn = lesson.get("sessionSn").getAsString();
        JsonObject classInfo = new JsonObject();
        classInfo.addProperty("SessionSn", sessionSn);
        classInfo.addProperty("clientSn", clientSn);
        classInfo.addProperty("materialSn", lesson.get("materialSn").getAsString());
        classInfo.addProperty("consultantSn", lesson.get("consultantSn").getAsString());
        classInfo.addProperty("consultantName", consultant(lesson).get("name").getAsString());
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

    /** The lesson of sessions.json with this serial, or null. */
    JsonObject lesson(String sessionSn) {
        for (JsonElement lesson : b.lessons.getAsJsonArray("sessions")) {
            if (lesson.getAsJsonObject().get("sessionSn").getAsString().equals(sessionSn)) {
                return lesson.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject consultant(JsonObject lesson) {
        for (JsonElement consultant : b.lessons.getAsJsonArray("consultants")) {
            if (consultant.getAsJsonObject().get("consultantSn").getAsString().equals(lesson.get("consultantSn").getAsString())) {
                return consultant.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no consultant " + lesson.get("consultantSn"));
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
