// The lessons area of the backend replacement: booked lessons and their room status, session info, consultants
// and follows. Lessons, consultants and materials come from sessions.json (Backend.lessons); follows are kept per
// client while the server runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Lessons {
    /** The room opens this long before a lesson starts (as EnterSessionInfo lets a user in). */
    static final long ENTER_BEFORE = 10 * 60000;
    /** A lesson can be cancelled until this long before it starts. */
    static final long CANCEL_BEFORE = 60 * 60000;
    /** How many consultants a client can follow. */
    static final int FOLLOW_LIMIT = 10;

    private final Backend b;
    /** Followed consultant numbers by clientSn. */
    final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    public Lessons(Backend b) {
        this.b = b;
        b.route("POST Session/Common/QueryReservedClassRecords", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            long from = (long) r.num("classStartDateTimeFrom");
            long to = (long) r.num("classStartDateTimeTo");
            JsonArray list = new JsonArray();
            for (JsonObject lesson : lessonsOf(clientSn(user))) {
                // A lesson that is running still counts as booked.
                if (end(lesson) > from && start(lesson) <= to) {
                    list.add(booked(lesson));
                }
            }
            return Backend.gd(list);
        });
        // 1 for an ordinary lesson, 2 for one held in the TutorMeet+ (TM2) classroom.
        b.route("POST TutorMeetPlus/Session/GetSessionStatusV2", r -> {
            JsonObject lesson = lesson(r.str("SessionSn"));
            JsonObject data = new JsonObject();
            data.addProperty("data", lesson != null && "tm2".equals(lesson.get("classroom").getAsString()) ? 2 : 1);
            return Backend.gd(data);
        });
        b.route("GET session/2/getsessioninfobysessionsn", r -> {
            JsonObject lesson = lesson(r.str("sessionSn"));
            JsonArray list = new JsonArray();
            if (lesson != null) {
                list.add(sessionInfo(lesson, b.user(r)));
            }
            return Backend.mob(list);
        });
        b.route("GET consultant/1/getConsultantInfo", r -> {
            JsonObject consultant = consultant(r.str("consultantSn"));
            JsonArray list = new JsonArray();
            if (consultant != null) {
                JsonObject info = new JsonObject();
                String name = consultant.get("name").getAsString();
                info.addProperty("consultantName", name);
                info.addProperty("firstName", name.split(" ")[0]);
                info.addProperty("lastName", name.substring(name.indexOf(' ') + 1));
                info.addProperty("consultantImg", b.url() + consultant.get("img").getAsString());
                info.addProperty("score", 5.0);
                list.add(info);
            }
            return Backend.mob(list);
        });
        // action 1 follows, 0 unfollows.
        b.route("GET consultant/1/setFavoriteConsultant", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.mobError(100013, "请重新登录");
            }
            Set<String> followed = followed(clientSn(user));
            String consultantSn = r.str("consultantSn");
            JsonObject data = new JsonObject();
            boolean follow = r.num("action") == 1;
            boolean ok = consultant(consultantSn) != null && (!follow || followed.contains(consultantSn) || followed.size() < FOLLOW_LIMIT);
            if (ok && follow) {
                followed.add(consultantSn);
            } else if (ok) {
                followed.remove(consultantSn);
            }
            data.addProperty("isSuccess", ok);
            data.addProperty("info", ok ? "" : "关注的顾问数量已达上限");
            return Backend.mob(data);
        });
    }

    JsonArray sessions() {
        return b.lessons.getAsJsonArray("sessions");
    }

    static String clientSn(JsonObject user) {
        return user.get("clientSn").getAsString();
    }

    /** The lessons of a client, by start time. */
    List<JsonObject> lessonsOf(String clientSn) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : sessions()) {
            if (clientSn.equals(e.getAsJsonObject().get("clientSn").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((x, y) -> Long.compare(start(x), start(y)));
        return list;
    }

    JsonObject lesson(String sessionSn) {
        for (JsonElement e : sessions()) {
            if (e.getAsJsonObject().get("sessionSn").getAsString().equals(sessionSn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject consultant(String consultantSn) {
        for (JsonElement e : b.lessons.getAsJsonArray("consultants")) {
            if (e.getAsJsonObject().get("consultantSn").getAsString().equals(consultantSn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject material(String materialSn) {
        for (JsonElement e : b.lessons.getAsJsonArray("materials")) {
            if (e.getAsJsonObject().get("materialSn").getAsString().equals(materialSn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    Set<String> followed(String clientSn) {
        return follows.computeIfAbsent(clientSn, k -> ConcurrentHashMap.newKeySet());
    }

    long start(JsonObject lesson) {
        return b.at(lesson.get("start"));
    }

    long end(JsonObject lesson) {
        return start(lesson) + lesson.get("length").getAsLong() * 60000;
    }

    boolean roomOpen(JsonObject lesson) {
        long now = System.currentTimeMillis();
        return now >= start(lesson) - ENTER_BEFORE && now < end(lesson);
    }

    static int type(JsonObject lesson) {
        return lesson.get("sessionType").getAsInt();
    }

    /** Oxford lessons (70-73) and Oxford speech lessons (74-76) are rescheduled, not cancelled. */
    static boolean oxford(int type) {
        return type >= 70 && type <= 76;
    }

    boolean canCancel(JsonObject lesson) {
        return !oxford(type(lesson)) && start(lesson) - System.currentTimeMillis() > CANCEL_BEFORE;
    }

    static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    /** The lobby number as the app reads it, a number ("L100" gives "100"). */
    static String lobbySn(JsonObject lesson) {
        String digits = lesson.has("lobbySn") ? lesson.get("lobbySn").getAsString().replaceAll("\\D", "") : "";
        return digits.isEmpty() ? "0" : digits;
    }

    String typeName(int type) {
        JsonElement name = b.seed.getAsJsonObject("tutorConfig").get(String.valueOf(type));
        return name == null ? "" : name.getAsString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A booked lesson as the lessons list reads it. */
    JsonObject booked(JsonObject lesson) {
        JsonObject consultant = consultant(lesson.get("consultantSn").getAsString());
        JsonObject material = material(lesson.get("materialSn").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("sessionSn", lesson.get("sessionSn").getAsString());
        o.addProperty("startTime", start(lesson));
        o.addProperty("endTime", end(lesson));
        o.addProperty("HumanStartDate", time(start(lesson)));
        o.addProperty("HumanEndDate", time(end(lesson)));
        o.addProperty("sessionType", type(lesson));
        // 2: the room is open and the lesson can be entered; 1: booked, not yet open.
        o.addProperty("status", roomOpen(lesson) ? 2 : 1);
        o.addProperty("canCancel", canCancel(lesson));
        o.addProperty("isCycle", flag(lesson, "isCycle"));
        o.addProperty("canCancelCycle", flag(lesson, "isCycle") && canCancel(lesson));
        o.addProperty("materialSn", lesson.get("materialSn").getAsString());
        o.addProperty("lobbySn", lobbySn(lesson));
        if (material != null) {
            o.addProperty("title", material.get("title").getAsString());
            o.addProperty("titleEN", material.get("title").getAsString());
            o.addProperty("titleLocal", material.get("titleLocal").getAsString());
            o.addProperty("level", material.get("level").getAsString());
        }
        if (consultant != null) {
            o.addProperty("consultantSn", consultant.get("consultantSn").getAsInt());
            o.addProperty("consultantName", consultant.get("name").getAsString());
            o.addProperty("consultantImg", b.url() + consultant.get("img").getAsString());
            o.addProperty("introduction", consultant.get("intro").getAsString());
        }
        if (lesson.has("videoFileName")) {
            o.addProperty("videoFileName", lesson.get("videoFileName").getAsString());
        }
        return o;
    }

    /** A lesson's details (session/2/getsessioninfobysessionsn). */
    JsonObject sessionInfo(JsonObject lesson, JsonObject user) {
        int type = type(lesson);
        long now = System.currentTimeMillis();
        JsonObject consultant = consultant(lesson.get("consultantSn").getAsString());
        JsonObject material = material(lesson.get("materialSn").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("sessionSn", lesson.get("sessionSn").getAsString());
        o.addProperty("sessionTypeSn", String.valueOf(type));
        o.addProperty("sessionType", typeName(type));
        o.addProperty("sessionTypeLocal", typeName(type));
        o.addProperty("sessionTypeEN", typeName(type));
        o.addProperty("sessionBeginDate", time(start(lesson)));
        o.addProperty("sessionEndDate", time(end(lesson)));
        o.addProperty("sessionBeginDateTS", start(lesson));
        o.addProperty("sessionEndDateTS", end(lesson));
        o.addProperty("sessionPeriod", lesson.get("length").getAsString());
        o.addProperty("lobbySn", lobbySn(lesson));
        o.addProperty("materialSn", lesson.get("materialSn").getAsString());
        o.addProperty("materialImg", b.url() + "img/material/" + lesson.get("materialSn").getAsString() + ".png");
        o.addProperty("canEnter", roomOpen(lesson));
        o.addProperty("isCanCancel", canCancel(lesson));
        boolean past = end(lesson) <= now;
        // 1 attended, 0 absent, 2 not yet held.
        o.addProperty("attend", !past ? "2" : flag(lesson, "attended") ? "1" : "0");
        o.addProperty("canShowVideo", past && flag(lesson, "attended"));
        o.addProperty("canShowConsultantFeeback", past && flag(lesson, "attended"));
        o.addProperty("canShowSpotlight", past && flag(lesson, "attended") && oxford(type));
        if (lesson.has("videoFileName")) {
            o.addProperty("videoFileName", lesson.get("videoFileName").getAsString());
            o.addProperty("videoBeginDateTS", start(lesson));
            o.addProperty("videoEndDateTS", end(lesson));
        }
        if (material != null) {
            o.addProperty("sessionTitleLocal", material.get("titleLocal").getAsString());
            o.addProperty("sessionTitleEN", material.get("title").getAsString());
            o.addProperty("sessionLevel", material.get("level").getAsString());
            o.addProperty("sessionMinLevel", material.get("level").getAsString());
            o.addProperty("sessionMaxLevel", material.get("level").getAsString());
        }
        if (consultant != null) {
            String consultantSn = consultant.get("consultantSn").getAsString();
            o.addProperty("consultantSn", consultantSn);
            o.addProperty("consultantImg", b.url() + consultant.get("img").getAsString());
            o.addProperty("sessionIntroductionLocal", consultant.get("intro").getAsString());
            o.addProperty("followConsultant", user != null && followed(clientSn(user)).contains(consultantSn) ? "1" : "0");
        }
        return o;
    }
}
