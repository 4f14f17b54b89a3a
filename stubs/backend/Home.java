// Replacement for the servers behind the home area: the home feed with every section it carries, and the
// pages its banners, menus, resources, popups and clock-in page open. Seed data: home.json; open classes are the
// public recorded sessions of sessions.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class Home {
    private final Backend b;
    public final JsonObject data;
    /** Clock-in days by client serial. */
    public final Map<String, TreeSet<LocalDate>> clockins = new ConcurrentHashMap<>();
    /** Agreed notices and activities, "clientSn:id". */
    final Set<String> agreed = ConcurrentHashMap.newKeySet();

    public Home(Backend b) {
        this.b = b;
        data = new JsonParser().parse(b.data("home.json").toString().replace("{host}", b.url())).getAsJsonObject();
        b.route("POST Content/Common/GetMainPageInfoForVjr", r -> Backend.gd(feed(r)));
        b.route("POST System/Adv/GetActivity", r -> Backend.gd(activities(r)));
        b.route("POST System/Config/SetAgreement", r -> {
            JsonObject account = account(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            agreed.add(account.get("clientSn").getAsString() + ":" + (r.str("NoticeNo").isEmpty() ? r.str("ActivityId") : r.str("NoticeNo")));
            return Backend.gd(true);
        });
        b.route("POST Content/Common/FreeResourceQuery", r -> Backend.gd(freeResources(r)));
        b.route("POST Content/Common/FreeSession", r -> {
            JsonArray courses = new JsonArray();
            for (JsonElement category : data.getAsJsonArray("openClassCategories")) {
                JsonObject course = new JsonObject();
                course.add("category", category);
                course.add("courseList", openClasses(category.getAsJsonObject().get("ID").getAsInt()));
                courses.add(course);
            }
            JsonObject list = new JsonObject();
            list.add("CourseList", courses);
            return Backend.gd(list);
        });
        JsonObject clock = data.getAsJsonObject("clockin");
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, JsonElement> days : clock.getAsJsonObject("days").entrySet()) {
            TreeSet<LocalDate> dates = new TreeSet<>();
            days.getValue().getAsJsonArray().forEach(ago -> dates.add(today.minusDays(ago.getAsLong())));
            clockins.put(days.getKey(), dates);
        }
        b.route("POST clockin/howClockin", r -> Backend.mob(clock.get("howClockin")));
        b.route("POST clockin/getClockinState", r -> {
            JsonObject account = account(r);
            return account == null ? Backend.mobError(100013, "请重新登录") : Backend.mob(clockin(account));
        });
        b.route("POST clockin/clockin", r -> {
            JsonObject account = account(r);
            if (account == null) {
                return Backend.mobError(100013, "请重新登录");
            }
            int state = clockin(account).get("clockInState").getAsInt();
            if (state != 0) {
                return Backend.mobError(100401, state == 1 ? "宝贝上过课才可以来打卡哟" : "今天已经打过卡了");
            }
            clockins.computeIfAbsent(account.get("clientSn").getAsString(), k -> new TreeSet<>()).add(LocalDate.now());
            return Backend.mob(clockin(account));
        });
        b.route("POST Session/Demo/getDemoPlan", r -> Backend.gd(demoPlan(r.num("StartTime"), r.num("EndTime"))));
        b.route("POST Session/Demo/bookDemo", r -> {
            JsonObject account = account(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonObject info = demoInfo(account);
            if (info == null) {
                return Backend.gdError(100501, "您已是正式学员");
            }
            if (info.get("DemoStatus").getAsInt() == 2 || info.get("DemoStatus").getAsInt() == 3) {
                return Backend.gdError(100502, "您已预约过体验课");
            }
            long time = (long) r.num("scheduleTime");
            if (!demoPlan(time, time).contains(slot(time))) {
                return Backend.gdError(100503, "该时段已约满，请重新选择");
            }
            JsonObject demo = new JsonObject();
            demo.addProperty("start", time);
            account.add("demo", demo);
            return Backend.gd(true);
        });
        b.route("POST Session/Demo/getBookedDemo", r -> {
            JsonObject account = account(r);
            if (account == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonArray list = new JsonArray();
            JsonObject booked = account.getAsJsonObject("demo");
            if (booked != null) {
                long start = booked.get("start").getAsLong();
                long end = start + data.getAsJsonObject("demo").get("minutes").getAsLong() * 60000;
                boolean attended = booked.has("attended") && booked.get("attended").getAsBoolean();
                long now = System.currentTimeMillis();
                JsonObject demo = new JsonObject();
                demo.addProperty("ClientSn", Integer.parseInt(account.get("clientSn").getAsString()));
                demo.addProperty("DemoStartTime", start);
                demo.addProperty("DemoStatus", now < end ? 0 : attended ? 1 : 3);
                demo.addProperty("DemoType", 1);
                demo.addProperty("AllowEnter", now >= start - 10 * 60000 && now < end);
                demo.addProperty("DemoReportCreated", attended);
                list.add(demo);
            }
            return Backend.gd(list);
        });
        pages();
    }

    /** The account of the request's token, else of its client serial (plain or encrypted), or null for a guest. */
    JsonObject account(Backend.Request r) {
        JsonObject account = b.user(r);
        String sn = (r.str("ClientSn").isEmpty() ? r.str("EncryptedClientSn") : r.str("ClientSn")).replaceFirst("^E", "");
        if (account == null && !sn.isEmpty()) {
            for (JsonObject a : b.accounts.values()) {
                if (sn.equals(a.get("clientSn").getAsString())) {
                    return a;
                }
            }
        }
        return account;
    }

    private JsonObject feed(Backend.Request r) {
        JsonObject account = account(r);
        JsonObject feed = new JsonObject();
        feed.add("Banner", data.get("banners"));
        feed.add("Menu", data.get("menus"));
        feed.add("FreeSessionHome", openClasses(0));
        JsonArray storybooks = new JsonArray();
        for (JsonElement bookSn : data.getAsJsonArray("storybooks")) {
            storybooks.add(b.storybooks.item(account == null ? null : account.get("clientSn").getAsString(), bookSn.getAsString()));
        }
        feed.add("BtLibraryMaterialCollection", storybooks);
        JsonArray english = categories(1);
        feed.add("FreeResourcesForVjrPhone1", english.size() > 0 ? resources(english.get(0).getAsJsonObject()) : new JsonArray());
        feed.add("FreeResourcesForVjrPhone2", english.size() > 1 ? resources(english.get(1).getAsJsonObject()) : new JsonArray());
        JsonArray math = new JsonArray();
        for (JsonElement category : categories(2)) {
            math.addAll(resources(category.getAsJsonObject()));
        }
        feed.add("MathTreasureForVjr", math);
        feed.add("DemoInfo", demoInfo(account));
        return feed;
    }

    /**
     * The demo card: for guests and registered users without a contract (client status 4 and 3) only. Not booked:
     * the offer with its price (0); booked and not over: the slot (2); over: the report (3) if attended, else 4.
     */
    JsonObject demoInfo(JsonObject account) {
        int status = account == null ? 4 : account.get("clientStatus").getAsInt();
        if (status != 3 && status != 4) {
            return null;
        }
        JsonObject demo = data.getAsJsonObject("demo");
        JsonObject booked = account == null ? null : account.getAsJsonObject("demo");
        JsonObject info = new JsonObject();
        if (booked == null) {
            info.addProperty("DemoStatus", 0);
            info.addProperty("DemoPrice", demo.get("price").getAsInt());
            return info;
        }
        long start = booked.get("start").getAsLong();
        long end = start + demo.get("minutes").getAsLong() * 60000;
        info.addProperty("DemoStartDate", start);
        info.addProperty("DemoEndDate", end);
        if (System.currentTimeMillis() < end) {
            info.addProperty("DemoStatus", 2);
        } else if (booked.has("attended") && booked.get("attended").getAsBoolean()) {
            info.addProperty("DemoStatus", 3);
            info.addProperty("DemoResultUrl", demo.get("resultUrl").getAsString() + "?clientSn=" + account.get("clientSn").getAsString());
            info.add("ShareInfo", demo.get("share"));
        } else {
            info.addProperty("DemoStatus", 4);
        }
        return info;
    }

    /** The popups of the asked type for this client that it has not agreed to yet. */
    private JsonArray activities(Backend.Request r) {
        JsonObject account = account(r);
        JsonArray list = new JsonArray();
        if (account == null) {
            return list;
        }
        String sn = account.get("clientSn").getAsString();
        for (JsonElement element : data.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            if (activity.get("ActivityType").getAsInt() == (int) r.num("ActivityType")
                    && (!activity.has("clientSn") || activity.get("clientSn").getAsString().equals(sn))
                    && !agreed.contains(sn + ":" + activity.get("ActivityID").getAsString())) {
                list.add(activity);
            }
        }
        return list;
    }

    /** The treasure chest: one tab per category of each asked type (all types when none is asked). */
    private JsonArray freeResources(Backend.Request r) {
        JsonArray types = r.json.has("type") && r.json.get("type").isJsonArray() ? r.json.getAsJsonArray("type") : new JsonArray();
        if (types.size() == 0) {
            types.add(1);
            types.add(2);
        }
        JsonArray tabs = new JsonArray();
        for (JsonElement type : types) {
            for (JsonElement element : categories(type.getAsInt())) {
                JsonObject category = element.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement resource : resources(category)) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"NewsSn", "Title", "HomePagePic", "CategoryName", "ContentUrl", "ClickCount"}) {
                        item.add(key, resource.getAsJsonObject().get(key));
                    }
                    items.add(item);
                }
                JsonObject tab = new JsonObject();
                tab.addProperty("Key", category.get("key").getAsString());
                tab.addProperty("Name", category.get("name").getAsString());
                tab.addProperty("ProductSn", type.getAsString());
                tab.add("resourceList", items);
                tabs.add(tab);
            }
        }
        return tabs;
    }

    /**
     * The clock-in state of a client: 2 when clocked in today, else 0 when the child has attended a lesson, else 1;
     * with the month's and all clock-ins, the points they earned and the attended lessons' minutes.
     */
    JsonObject clockin(JsonObject account) {
        JsonObject clock = data.getAsJsonObject("clockin");
        String sn = account.get("clientSn").getAsString();
        TreeSet<LocalDate> days = clockins.getOrDefault(sn, new TreeSet<>());
        LocalDate today = LocalDate.now();
        int month = 0;
        for (LocalDate day : days) {
            month += day.getYear() == today.getYear() && day.getMonth() == today.getMonth() ? 1 : 0;
        }
        int minutes = 0;
        long first = 0;
        for (JsonElement element : b.lessons.getAsJsonArray("sessions")) {
            JsonObject session = element.getAsJsonObject();
            if (sn.equals(session.get("clientSn").getAsString()) && session.has("attended") && session.get("attended").getAsBoolean()) {
                minutes += session.get("length").getAsInt();
                first = first == 0 ? b.at(session.get("start")) : Math.min(first, b.at(session.get("start")));
            }
        }
        JsonObject state = new JsonObject();
        state.addProperty("clockInState", days.contains(today) ? 2 : minutes > 0 ? 0 : 1);
        state.addProperty("ename", account.get("englishName").getAsString());
        state.addProperty("monthTotal", month);
        state.addProperty("total", days.size());
        state.addProperty("point", String.valueOf(days.size() * clock.get("pointsEach").getAsInt()));
        state.addProperty("attendMins", minutes);
        state.addProperty("initialClassDate", first == 0 ? "" : DateTimeFormatter.ofPattern("yyyy-MM-dd")
                .format(Instant.ofEpochMilli(first).atZone(ZoneId.systemDefault())));
        state.addProperty("rankExplain", clock.get("rankExplain").getAsString().replace("{rank}", String.valueOf(Math.min(99, 50 + 5 * days.size()))));
        state.addProperty("everyDayTitle", clock.get("everyDayTitle").getAsString());
        state.addProperty("pointExplain", clock.get("pointExplain").getAsString());
        state.addProperty("pointExchange", clock.get("pointExchange").getAsString());
        state.addProperty("twoCode", clock.get("twoCode").getAsString() + sn);
        return state;
    }

    /** The free demo slots between two times: every slot of the opening hours, far enough ahead and not taken. */
    JsonArray demoPlan(double from, double to) {
        JsonObject demo = data.getAsJsonObject("demo");
        long step = demo.get("minutes").getAsLong() * 60000;
        long earliest = System.currentTimeMillis() + demo.get("leadMinutes").getAsLong() * 60000;
        Set<Long> taken = new TreeSet<>();
        for (JsonObject account : b.accounts.values()) {
            if (account.has("demo")) {
                taken.add(account.getAsJsonObject("demo").get("start").getAsLong());
            }
        }
        JsonArray slots = new JsonArray();
        LocalDate last = Instant.ofEpochMilli((long) to).atZone(ZoneId.systemDefault()).toLocalDate();
        for (LocalDate day = Instant.ofEpochMilli((long) from).atZone(ZoneId.systemDefault()).toLocalDate(); !day.isAfter(last); day = day.plusDays(1)) {
            long open = day.atTime(demo.get("firstHour").getAsInt(), 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long close = day.atTime(demo.get("lastHour").getAsInt(), 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            for (long time = open; time < close; time += step) {
                if (time >= from && time <= to && time >= earliest && !taken.contains(time)) {
                    slots.add(slot(time));
                }
            }
        }
        return slots;
    }

    private static JsonObject slot(long time) {
        JsonObject slot = new JsonObject();
        slot.addProperty("StartTime", time);
        return slot;
    }

    /** The resource categories of a type (1 English, 2 math), in seed order. */
    JsonArray categories(int type) {
        JsonArray found = new JsonArray();
        for (JsonElement category : data.getAsJsonArray("resources")) {
            if (category.getAsJsonObject().get("type").getAsInt() == type) {
                found.add(category);
            }
        }
        return found;
    }

    /** A category's items as the feed's free resources, each with its category and page. */
    JsonArray resources(JsonObject category) {
        JsonArray list = new JsonArray();
        for (JsonElement element : category.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            String sn = item.get("NewsSn").getAsString();
            item.addProperty("HomePagePic", b.url() + "img/res/" + sn + ".png");
            item.addProperty("FreeSourceUrl", b.url() + "h5/res/" + sn);
            item.addProperty("ContentUrl", b.url() + "h5/res/" + sn);
            item.addProperty("CategorySeoName", category.get("key").getAsString());
            item.addProperty("CategoryName", category.get("name").getAsString());
            item.addProperty("CategoryBackgroundColor", category.get("color").getAsString());
            list.add(item);
        }
        return list;
    }

    /** The open classes of a category (0: all) as FreeSessionBean objects: the recorded public sessions. */
    JsonArray openClasses(int categoryId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("openClasses")) {
            JsonObject open = element.getAsJsonObject();
            if (categoryId != 0 && open.get("categoryId").getAsInt() != categoryId) {
                continue;
            }
            JsonObject session = session(open.get("sessionSn").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("CategoryId", open.get("categoryId").getAsString());
            item.addProperty("CategoryName", categoryName(open.get("categoryId").getAsInt()));
            item.addProperty("NewBannerUrl", b.url() + "img/openclass/" + session.get("sessionSn").getAsString() + ".png");
            item.addProperty("ShortTopic", open.get("topic").getAsString());
            item.addProperty("Material", session.get("materialSn").getAsString());
            item.addProperty("ClientNum", open.get("views").getAsInt() + "人看过");
            item.addProperty("TodayCourseTipColor", open.get("tipColor").getAsString());
            item.addProperty("RecordingVideoName", session.get("videoFileName").getAsString());
            list.add(item);
        }
        return list;
    }

    private String categoryName(int id) {
        for (JsonElement category : data.getAsJsonArray("openClassCategories")) {
            if (category.getAsJsonObject().get("ID").getAsInt() == id) {
                return category.getAsJsonObject().get("Name").getAsString();
            }
        }
        return "";
    }

    JsonObject session(String sessionSn) {
        for (JsonElement session : b.lessons.getAsJsonArray("sessions")) {
            if (sessionSn.equals(session.getAsJsonObject().get("sessionSn").getAsString())) {
                return session.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no session " + sessionSn);
    }

    /** The pages that the feed's banners, menus and resources, the popups and the clock-in page open. */
    private void pages() {
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            page(banner.getAsJsonObject().get("Url").getAsString(), banner.getAsJsonObject().get("Title1").getAsString(), "");
        }
        for (JsonElement menu : data.getAsJsonArray("menus")) {
            page(menu.getAsJsonObject().get("Url").getAsString(), menu.getAsJsonObject().get("Title1").getAsString(), "");
        }
        for (JsonElement category : data.getAsJsonArray("resources")) {
            for (JsonElement item : resources(category.getAsJsonObject())) {
                page(item.getAsJsonObject().get("ContentUrl").getAsString(), item.getAsJsonObject().get("Title").getAsString(),
                        item.getAsJsonObject().get("BriefIntroduction").getAsString());
            }
        }
        for (JsonElement activity : data.getAsJsonArray("activities")) {
            JsonObject detail = activity.getAsJsonObject().getAsJsonObject("ActivityDetail");
            for (String url : new String[]{"jumpUrl", "ShareUrl"}) {
                if (detail.has(url)) {
                    page(detail.get(url).getAsString(), detail.get("Title").getAsString(), detail.get("SubTitle").getAsString());
                }
            }
        }
        JsonObject demoShare = data.getAsJsonObject("demo").getAsJsonObject("share");
        page(demoShare.get("ShareUrl").getAsString(), demoShare.get("ShareTitle").getAsString(), demoShare.get("ShareDesc").getAsString());
        // The clock-in page's points exchange, for the child the login cookie names.
        b.route("GET h5/points", r -> b.lessonsArea.page(r, "积分兑换", user -> "<p>" + user.get("englishName").getAsString() + " 有 "
                + clockin(user).get("point").getAsString() + " 积分</p>"));
    }

    /** Serves a plain page at a URL of this server (other URLs, such as native links, are skipped). */
    void page(String url, String title, String text) {
        if (url.startsWith(b.url())) {
            b.route("GET " + url.substring(b.url().length()).replaceFirst("\\?.*", ""), r -> "<html><head><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
        }
    }
}
