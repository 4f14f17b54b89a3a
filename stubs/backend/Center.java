// Replacement for the personal-center endpoints: the Me tab's options, weekly learn targets, the contract page's
// class records, the version description, user feedback, the tutor-chat unread count, and the Me tab's pages (study
// and annual report, preference setting, followed consultants, personal info). Seed data: center.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the personal-center requests from center.json and the shared session list, all held in
 * memory. The constructor seeds each client's current weekly target as starting this Monday, then
 * registers the routes. A saved target is stored as "next" from next Monday, and only if every
 * count is within targetBounds. weekTarget moves "next" into "current" once that Monday has
 * passed, and clearing removes a subject. Attendance counts and class records rescan every session
 * on each call. Feedback is appended under a lock and never persisted.
 */
public class Center {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Backend b;
    private final JsonObject data;
    /** Learn targets by client, then subject type: {"current": {count, from}, "next": {count, from}}. */
    public final Map<String, Map<Integer, JsonObject>> targets = new ConcurrentHashMap<>();
    /** The feedback texts received, each {clientSn, suggest, time}, in order. */
    public final List<JsonObject> feedback = new ArrayList<>();

    public Center(Backend b) {
        this.b = b;
        data = b.data("center.json");
        for (Map.Entry<String, JsonElement> client : data.getAsJsonObject("learnTargets").entrySet()) {
            for (Map.Entry<String, JsonElement> type : client.getValue().getAsJsonObject().entrySet()) {
                target(client.getKey(), Integer.parseInt(type.getKey()), "current",
                        type.getValue().getAsJsonObject().get("current").getAsInt(), weekStart(0));
            }
        }
        b.route("POST User/Common/GetUserCenterOption", r -> {
            JsonObject account = b.user(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonObject option = new JsonObject();
            option.addProperty("ChineseName", account.get("name").getAsString());
            option.addProperty("EnglishName", account.get("englishName").getAsString());
            option.addProperty("NowLevel", account.has("englishLevel") ? account.get("englishLevel").getAsInt() : 0);
            // The annual report shows once the child has attended a lesson in the past year.
            option.addProperty("showYearReport", attended(account, System.currentTimeMillis() - 365 * DAY) > 0);
            return Backend.gd(option);
        });
        // The study report shows once the child has attended a lesson.
        b.route("POST LearnTarget/IsShowLearnReportEnglish", r -> b.user(r) == null ? Backend.gdError(100013, "请重新登录")
                : Backend.gd(attended(b.user(r), 0) > 0));
        b.route("POST LearnTarget/GetLearnTarget", r -> {
            JsonObject account = b.user(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonObject subjects = new JsonObject();
            subjects.add("English", weekTarget(account, 1));
            return Backend.gd(subjects);
        });
        b.route("POST LearnTarget/SaveLearnTargetCount", r -> {
            JsonObject account = b.user(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonArray infos = new JsonParser().parse(r.str("infos")).getAsJsonArray();
            JsonArray bounds = data.getAsJsonArray("targetBounds");
            JsonObject detail = new JsonObject();
            for (JsonElement info : infos) {
                int count = info.getAsJsonObject().get("targetCount").getAsInt();
                if (count < bounds.get(0).getAsInt() || count > bounds.get(1).getAsInt()) {
                    return modified(false, null);
                }
            }
            // A new or changed target is in force from next Monday.
            for (JsonElement info : infos) {
                int type = info.getAsJsonObject().get("type").getAsInt();
                long from = weekStart(1);
                target(account.get("clientSn").getAsString(), type, "next", info.getAsJsonObject().get("targetCount").getAsInt(), from);
                detail.addProperty(type == 1 ? "English" : "Maths", String.valueOf(from));
            }
            return modified(true, detail);
        });
        b.route("POST LearnTarget/ClearLearnTarget", r -> {
            JsonObject account = b.user(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonObject removed = targets(account.get("clientSn").getAsString()).remove((int) r.num("type"));
            return modified(removed != null, null);
        });
        b.route("POST aftersession/1/getClassList", r -> {
            JsonObject account = b.user(r);
            if (account == null) {
                return Backend.mobError(100013, "请重新登录");
            }
            JsonArray records = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement element : b.lessons.getAsJsonArray("sessions")) {
                JsonObject session = element.getAsJsonObject();
                long start = b.at(session.get("start"));
                long end = start + session.get("length").getAsLong() * 60000;
                if (session.get("clientSn").getAsString().equals(account.get("clientSn").getAsString())
                        && end <= now && start >= (long) r.num("startTime") && start <= (long) r.num("endTime")) {
                    JsonObject record = new JsonObject();
                    record.addProperty("title", b.lessonsArea.material(session.get("materialSn").getAsString()).get("title").getAsString());
                    record.addProperty("classType", session.get("sessionType").getAsInt());
                    record.addProperty("sessionStartDate", start);
                    record.addProperty("sessionEndDate", end);
                    record.addProperty("isAttend", session.has("attended") && session.get("attended").getAsBoolean());
                    records.add(record);
                }
            }
            // Newest first.
            List<JsonElement> sorted = new ArrayList<>();
            records.forEach(sorted::add);
            sorted.sort((x, y) -> Long.compare(y.getAsJsonObject().get("sessionStartDate").getAsLong(),
                    x.getAsJsonObject().get("sessionStartDate").getAsLong()));
            JsonArray list = new JsonArray();
            sorted.forEach(list::add);
            JsonObject page = new JsonObject();
            page.add("rtnData", list);
            return Backend.mob(page);
        });
        b.route("POST System/Config/GetVersionDescription", r ->
                Backend.gd(new JsonParser().parse(data.get("version").toString().replace("{host}", b.url()))));
        b.route("POST User/Common/SubmitSuggest", r -> {
            JsonObject account = b.user(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            if (r.str("Suggest").trim().isEmpty()) {
                return Backend.gdError(200020, "请输入您的意见或建议");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("clientSn", r.str("ClientSn"));
            entry.addProperty("suggest", r.str("Suggest"));
            entry.addProperty("time", System.currentTimeMillis());
            synchronized (feedback) {
                feedback.add(entry);
            }
            return Backend.gd(null);
        });
        b.route("POST TutorChat/GetUnReadMsgCount", r -> Backend.gd(b.push.unread(r.str("ClientSn"))));
        // The Me tab's pages, for the child the login cookie (the personal page: its clientSn) names.
        for (String path : new String[]{"h5/learnreport", "h5/learnreport/share"}) {
            b.route("GET " + path, r -> b.lessonsArea.page(r, "学习报告", user ->
                    "<p>" + user.get("englishName").getAsString() + " 已上课 " + attended(user, 0) + " 节</p>"));
        }
        b.route("GET h5/annualreport", r -> b.lessonsArea.page(r, "年度报告", user ->
                "<p>" + user.get("englishName").getAsString() + " 这一年上课 " + attended(user, System.currentTimeMillis() - 365 * DAY) + " 节</p>"));
        b.route("GET h5/preference", r -> b.lessonsArea.page(r, "学习偏好设置", user -> {
            String times = b.lessonsArea.upcoming(user, lesson -> Lessons.oxford(Lessons.type(lesson)));
            return "<p>" + user.get("englishName").getAsString() + (times.isEmpty() ? " 还没有设置上课时间" : " 的上课时间") + "</p>" + times;
        }));
        b.route("GET h5/consultants", r -> b.lessonsArea.page(r, "关注的老师", user -> {
            StringBuilder list = new StringBuilder();
            for (String consultantSn : b.lessonsArea.followed(Lessons.clientSn(user))) {
                list.append("<li>").append(b.lessonsArea.consultant(consultantSn).get("name").getAsString()).append("</li>");
            }
            return "<p>" + user.get("englishName").getAsString() + " 关注的老师</p><ul>" + list + "</ul>";
        }));
        b.route("GET h5/personal", r -> b.lessonsArea.page(r, "个人信息", user -> "<p>" + user.get("name").getAsString() + " "
                + user.get("englishName").getAsString() + "</p><p>" + user.get("account").getAsString() + " " + user.get("phone").getAsString() + "</p>"));
    }

    private Map<Integer, JsonObject> targets(String clientSn) {
        return targets.computeIfAbsent(clientSn, k -> new ConcurrentHashMap<>());
    }

    private void target(String clientSn, int type, String week, int count, long from) {
        JsonObject target = new JsonObject();
        target.addProperty("count", count);
        target.addProperty("from", from);
        targets(clientSn).computeIfAbsent(type, k -> new JsonObject()).add(week, target);
    }

    /** Midnight of Monday of this week (0), next week (1)... */
    private static long weekStart(int weeks) {
        ZoneId zone = ZoneId.systemDefault();
        return LocalDate.now(zone).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(weeks)
                .atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** One subject's targets: this week's (with the lessons booked this week), next week's, or a recommended one. */
    private JsonObject weekTarget(JsonObject account, int type) {
        String clientSn = account.get("clientSn").getAsString();
        JsonObject state = targets(clientSn).get(type);
        if (state != null && state.has("next") && state.getAsJsonObject("next").get("from").getAsLong() <= System.currentTimeMillis()) {
            state.add("current", state.remove("next"));
        }
        JsonObject week = new JsonObject();
        if (state == null) {
            week.add("RecommandWeekTarget", info(type, data.get("recommendedTarget").getAsInt(), -1, weekStart(1), 0));
            return week;
        }
        if (state.has("current")) {
            int booked = 0;
            for (JsonElement element : b.lessons.getAsJsonArray("sessions")) {
                JsonObject session = element.getAsJsonObject();
                long start = b.at(session.get("start"));
                if (session.get("clientSn").getAsString().equals(clientSn) && start >= weekStart(0) && start < weekStart(1)) {
                    booked++;
                }
            }
            week.add("CurrentWeekTarget", info(type, state.getAsJsonObject("current").get("count").getAsInt(), 0,
                    state.getAsJsonObject("current").get("from").getAsLong(), booked));
        }
        if (state.has("next")) {
            week.add("NextWeekTarget", info(type, state.getAsJsonObject("next").get("count").getAsInt(), 1,
                    state.getAsJsonObject("next").get("from").getAsLong(), 0));
        }
        return week;
    }

    private static JsonObject info(int type, int count, int status, long from, int booked) {
        JsonObject info = new JsonObject();
        info.addProperty("TargetCount", count);
        info.addProperty("Status", status);
        info.addProperty("Type", type);
        info.addProperty("Time", String.valueOf(from));
        info.addProperty("BookRecordCount", booked);
        info.addProperty("Grade", "");
        return info;
    }

    /** The answer to a save or clear: Data says whether it was done; DetailData gives when a saved target starts. */
    private static JsonObject modified(boolean done, JsonObject detail) {
        JsonObject answer = Backend.gd(done);
        if (detail != null) {
            answer.add("DetailData", detail);
        }
        return answer;
    }

    private int attended(JsonObject account, long since) {
        int count = 0;
        for (JsonElement element : b.lessons.getAsJsonArray("sessions")) {
            JsonObject session = element.getAsJsonObject();
            if (session.get("clientSn").getAsString().equals(account.get("clientSn").getAsString())
                    && session.has("attended") && session.get("attended").getAsBoolean() && b.at(session.get("start")) >= since) {
                count++;
            }
        }
        return count;
    }

}
