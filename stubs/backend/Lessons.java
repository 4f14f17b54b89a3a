// The lessons area of the backend replacement: booked lessons and their room status, cancelling (single or a whole
// weekly series), the loop-plan flag, Oxford rescheduling, missed-lesson rebooking and study plan, session info,
// consultants and follows, past lessons (paged), the server time, and the booking, Oxford and loop-plan pages. Lessons,
// consultants and materials come from sessions.json (Backend.lessons) and change in place; follows are kept per client
// while the server runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Every route registered in the constructor reads the shared sessions array through lessonsOf,
 * which picks one client's entries and sorts them by start time. Entries are turned into the app's
 * JSON by booked, record or sessionInfo. Cancelling removes entries from that array, and
 * ChangeClass edits an entry or appends a copy, so every later request sees the change at once.
 * ChangeClass stores a new start as minutes after b.started. bookingTimes and ChangeClass share
 * the overlap test in free, and the room-opening, cancelling and booking windows come from the
 * constants at the top.
 */
public class Lessons {
    /** The room opens this long before a lesson starts (as EnterSessionInfo lets a user in). */
    static final long ENTER_BEFORE = 10 * 60000;
    /** A lesson can be cancelled until this long before it starts. */
    static final long CANCEL_BEFORE = 60 * 60000;
    /** How many consultants a client can follow. */
    static final int FOLLOW_LIMIT = 10;
    /** Oxford lessons can be booked on the next days, at these hours. */
    static final int BOOKING_DAYS = 7;
    static final int FIRST_HOUR = 9;
    static final int LAST_HOUR = 20;
    /** Numbers for lessons booked here. */
    private int nextSn = 2026120001;

    private final Backend b;
    /** Followed consultant numbers by clientSn. */
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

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
        // Whether the client has a weekly (loop) plan: a booked lesson that repeats.
        b.route("POST OxfordLesson/StudyPlan/QueryLessonsPreferenceInfos", r -> {
            JsonObject user = b.user(r);
            boolean plan = false;
            if (user != null) {
                for (JsonObject lesson : lessonsOf(clientSn(user))) {
                    plan |= flag(lesson, "isCycle") && end(lesson) > System.currentTimeMillis();
                }
            }
            return Backend.gd(plan);
        });
        // sessionSns: [{clientSn, startTime, sessionType, isCircle}]; isCircle cancels the rest of the weekly series too.
        b.route("POST session/1/cancel", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.mobError(100013, "请重新登录");
            }
            JsonArray results = new JsonArray();
            for (JsonElement e : new JsonParser().parse(r.str("sessionSns")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                results.add(cancel(clientSn(user), item.get("startTime").getAsLong(), item.get("sessionType").getAsInt(),
                        item.has("isCircle") && item.get("isCircle").getAsBoolean()));
            }
            return Backend.mob(results);
        });
        b.route("POST OxfordLesson/Booking/GetBookingTime", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonObject data = new JsonObject();
            data.add("AvailableDateTimes", bookingTimes(clientSn(user)));
            return Backend.gd(data);
        });
        // Type 1 moves a booked Oxford lesson; 0 (a missed lesson) and 2 (restudy) book a new one like the old.
        // The body's own Token field hides the header's, so the client is the body's (encrypted) ClientSn.
        b.route("POST OxfordLesson/Booking/ChangeClass", r -> {
            JsonObject user = account(r.str("ClientSn"));
            if (user == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonObject old = null;
            for (JsonObject lesson : lessonsOf(clientSn(user))) {
                if (time(start(lesson)).equals(r.str("OldSessionTime")) && oxford(type(lesson))) {
                    old = lesson;
                }
            }
            long now = System.currentTimeMillis();
            long newStart;
            try {
                newStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.str("NewSessionTime")).getTime();
            } catch (ParseException e) {
                return Backend.gdError(100400, "时间格式错误");
            }
            int type = (int) r.num("Type");
            if (old == null || (type == 1 && start(old) <= now) || (type != 1 && end(old) > now)) {
                return Backend.gdError(200301, "没有可调整的课程");
            }
            if (newStart <= now || !free(clientSn(user), newStart)) {
                return Backend.gdError(200302, "该时间不可预约");
            }
            if (type == 0 && flag(old, "rebooked")) {
                return Backend.gdError(200303, "这节课已预约过补课");
            }
            double minutes = (newStart - b.started) / 60000.0;
            if (type == 1) {
                old.addProperty("start", minutes);
            } else {
                JsonObject lesson = new JsonObject();
                for (String key : new String[]{"clientSn", "length", "sessionType", "consultantSn", "materialSn", "lobbySn", "classroom"}) {
                    lesson.add(key, old.get(key));
                }
                lesson.addProperty("sessionSn", String.valueOf(nextSn++));
                lesson.addProperty("start", minutes);
                sessions().add(lesson);
                old.addProperty("rebooked", type == 0 || flag(old, "rebooked"));
            }
            return Backend.gd(true);
        });
        // Code 2 asks an Oxford learner without booked Oxford lessons to set a preference; 0 when a plan runs.
        b.route("POST OxfordLesson/StudyPlan/StudyPlanConfigInfo", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            boolean planned = false;
            for (JsonObject lesson : lessonsOf(clientSn(user))) {
                planned |= oxford(type(lesson)) && start(lesson) > System.currentTimeMillis();
            }
            JsonObject data = new JsonObject();
            data.addProperty("StudyPlanCode", planned ? 0 : 2);
            data.addProperty("PreferenceStatus", planned ? 1 : 0);
            data.addProperty("AnchorStatus", 1);
            data.addProperty("PlanEnabled", planned);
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
        // The older form, for the immediate-session screen.
        b.route("GET session/1/getSessionInfoBySessionSn", r -> {
            JsonObject lesson = lesson(r.str("sessionSn"));
            JsonArray list = new JsonArray();
            if (lesson != null) {
                JsonObject o = new JsonObject();
                o.addProperty("sessionSn", lesson.get("sessionSn").getAsString());
                o.addProperty("materialSn", lesson.get("materialSn").getAsInt());
                o.addProperty("sessionType", type(lesson));
                o.addProperty("sessionTypeSn", type(lesson));
                o.addProperty("sessionBeginDate", time(start(lesson)));
                o.addProperty("sessionEndDate", time(end(lesson)));
                o.addProperty("sessionBeginDateTS", start(lesson));
                o.addProperty("sessionEndDateTS", end(lesson));
                o.addProperty("sessionPeriod", lesson.get("length").getAsInt());
                o.addProperty("consultantSn", lesson.get("consultantSn").getAsInt());
                o.addProperty("lobbySn", Integer.parseInt(lobbySn(lesson)));
                list.add(o);
            }
            return Backend.mob(list);
        });
        // Lessons that have ended, newest first; page counts from 1.
        b.route("GET session/2/getVideoRecords", r -> {
            JsonObject user = b.user(r);
            if (user == null) {
                return Backend.mobError(100013, "请重新登录");
            }
            long now = System.currentTimeMillis();
            List<JsonObject> past = new ArrayList<>();
            for (JsonObject lesson : lessonsOf(clientSn(user))) {
                if (end(lesson) <= now && start(lesson) >= (long) r.num("startDate") && start(lesson) <= (long) r.num("endDate")) {
                    past.add(0, lesson);
                }
            }
            int count = r.str("recordCount").isEmpty() ? past.size() : (int) r.num("recordCount");
            int first = r.str("page").isEmpty() ? 0 : ((int) r.num("page") - 1) * count;
            JsonArray videos = new JsonArray();
            for (int i = first; i < Math.min(past.size(), first + count); i++) {
                videos.add(record(past.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("videoCount", past.size());
            data.add("videoInfo", videos);
            return Backend.mob(data);
        });
        // now and the start of a lesson begun right away, both in seconds (the next half hour).
        b.route("GET system/1/getTime", r -> {
            long now = System.currentTimeMillis() / 1000;
            JsonObject data = new JsonObject();
            data.addProperty("now", now);
            data.addProperty("instantSessionTime", (now / 1800 + 1) * 1800);
            return Backend.mob(data);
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
                info.addProperty("score", consultant.get("score").getAsDouble());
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
        // The booking and Oxford tabs' pages and the loop plan, for the child the login cookie names.
        b.route("GET h5/book", r -> page(r, "约课", user -> {
            StringBuilder days = new StringBuilder();
            for (JsonElement day : bookingTimes(clientSn(user))) {
                days.append("<li>").append(day.getAsJsonObject().get("DateStr").getAsString());
                day.getAsJsonObject().getAsJsonArray("TimeList").forEach(time -> days.append(" ").append(time.getAsString()));
                days.append("</li>");
            }
            return "<p>" + user.get("englishName").getAsString() + " 可以预约的时间</p><ul>" + days
                    + "</ul><a href=\"ralbevo://lesson/showbookinglist\">已约课程</a>";
        }));
        b.route("GET h5/oxford", r -> page(r, "牛津课程", user -> "<p>" + user.get("englishName").getAsString() + " 的牛津课</p>"
                + upcoming(user, lesson -> oxford(type(lesson)))));
        b.route("GET h5/loopplan", r -> page(r, "循环课计划", user -> "<p>" + user.get("englishName").getAsString() + " 的循环课</p>"
                + upcoming(user, lesson -> flag(lesson, "isCycle"))));
    }

    /**
     * An H5 page for the child its clientSn parameter (realsn in a shared link) or else its login cookie (MCL_CLIENTSN,
     * in the app's LegacyTreeCodeUtils code) names; a page asking to log in again when that is no account's.
     */
    String page(Backend.Request r, String title, Function<JsonObject, String> body) {
        String cookie = r.str("MCL_CLIENTSN");
        String sn = !r.str("realsn").isEmpty() ? r.str("realsn") : r.str("clientSn");
        JsonObject user = account(!sn.isEmpty() ? sn : cookie.length() < 4 ? "" : Push.decode(cookie));
        return Push.page(title, user == null ? "<p>请重新登录</p><a href=\"ralbevo://common/login\">登录</a>" : body.apply(user));
    }

    /** The child's lessons not yet over that match, as a list of start, material and consultant ("" when none). */
    String upcoming(JsonObject user, Predicate<JsonObject> which) {
        StringBuilder list = new StringBuilder();
        for (JsonObject lesson : lessonsOf(clientSn(user))) {
            if (which.test(lesson) && end(lesson) > System.currentTimeMillis()) {
                list.append("<li>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start(lesson)))).append(" 《")
                        .append(material(lesson.get("materialSn").getAsString()).get("titleLocal").getAsString()).append("》 ")
                        .append(consultant(lesson.get("consultantSn").getAsString()).get("name").getAsString()).append("</li>");
            }
        }
        return list.length() == 0 ? "" : "<ul>" + list + "</ul>";
    }

    /** The free hours of the next days for the client: [{DateStr, TimeList}]. */
    JsonArray bookingTimes(String clientSn) {
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (int i = 1; i <= BOOKING_DAYS; i++) {
            day.setTimeInMillis(System.currentTimeMillis());
            day.add(Calendar.DAY_OF_MONTH, i);
            JsonArray times = new JsonArray();
            for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
                day.set(Calendar.HOUR_OF_DAY, hour);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                if (free(clientSn, day.getTimeInMillis())) {
                    times.add(String.format("%02d:00", hour));
                }
            }
            JsonObject date = new JsonObject();
            date.addProperty("DateStr", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            date.add("TimeList", times);
            days.add(date);
        }
        return days;
    }

    /** The account of a clientSn, plain or as the app's encrypted form ("E" + clientSn). */
    JsonObject account(String clientSn) {
        for (JsonObject account : b.accounts.values()) {
            String sn = clientSn(account);
            if (sn.equals(clientSn) || ("E" + sn).equals(clientSn)) {
                return account;
            }
        }
        return null;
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

    /** The lesson of sessions.json with this serial, or null. */
    public JsonObject lesson(String sessionSn) {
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

    public Set<String> followed(String clientSn) {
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

    /** True when no lesson of the client overlaps one starting at this time. */
    boolean free(String clientSn, long start) {
        for (JsonObject lesson : lessonsOf(clientSn)) {
            if (start < end(lesson) && start + lesson.get("length").getAsLong() * 60000 > start(lesson)) {
                return false;
            }
        }
        return true;
    }

    /** Cancels the client's lesson at this start, and with series the later lessons of its weekly series. */
    JsonObject cancel(String clientSn, long startTime, int sessionType, boolean series) {
        JsonObject result = new JsonObject();
        result.addProperty("startTime", startTime);
        result.addProperty("sessionType", sessionType);
        JsonObject found = null;
        for (JsonObject lesson : lessonsOf(clientSn)) {
            if (start(lesson) == startTime && type(lesson) == sessionType) {
                found = lesson;
            }
        }
        if (found == null || !canCancel(found) || (series && !flag(found, "isCycle"))) {
            result.addProperty("isSuccess", false);
            result.addProperty("errorCode", "200201");
            result.addProperty("customMsgLocal", found == null ? "没有找到这节课" : "这节课已不能取消");
            return result;
        }
        int cancelled = 0;
        for (JsonObject lesson : lessonsOf(clientSn)) {
            boolean sameSeries = series && flag(lesson, "isCycle") && type(lesson) == sessionType && start(lesson) >= startTime
                    && (start(lesson) - startTime) % (7 * 24 * 3600000L) == 0;
            if (lesson == found || sameSeries) {
                sessions().remove(lesson);
                cancelled++;
            }
        }
        result.addProperty("isSuccess", true);
        result.addProperty("successCount", String.valueOf(cancelled));
        result.addProperty("customMsgLocal", series ? "已取消" + cancelled + "节连续排课" : "取消成功");
        return result;
    }

    /** A past lesson as the review list reads it; times in seconds. */
    JsonObject record(JsonObject lesson) {
        JsonObject booked = booked(lesson);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"sessionSn", "sessionType", "materialSn", "consultantSn", "consultantName", "consultantImg",
                "title", "titleEN", "titleLocal", "level"}) {
            if (booked.has(key)) {
                o.add(key, booked.get(key));
            }
        }
        if (o.has("consultantSn")) {
            o.addProperty("consultantSn", o.get("consultantSn").getAsString());
        }
        o.addProperty("sessionStartDate", start(lesson) / 1000);
        o.addProperty("sessionEndDate", end(lesson) / 1000);
        o.addProperty("classStartTime", new SimpleDateFormat("HH:mm").format(new Date(start(lesson))));
        o.addProperty("attend", flag(lesson, "attended") ? 1 : 0);
        o.addProperty("fileGenerated", lesson.has("videoFileName") || lesson.has("recording"));
        // -1: no homework done.
        String score = b.courses.homework(lesson).get("Score").getAsString();
        o.addProperty("homeworkScore", score.isEmpty() ? -1 : Integer.parseInt(score));
        o.addProperty("canShowSpotlight", flag(lesson, "attended") && oxford(type(lesson)));
        o.addProperty("canShowConsultantFeeback", flag(lesson, "attended"));
        return o;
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
        o.addProperty("canSetRating", past && flag(lesson, "attended"));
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
