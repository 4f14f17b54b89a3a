// Replacement for the servers behind the home area: the home feed with every section it carries, and the
// pages its banners, menus and resources open. Seed data: home.json; open classes are the public recorded
// sessions of sessions.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Home {
    private final Backend b;
    final JsonObject data;

    public Home(Backend b) {
        this.b = b;
        data = new JsonParser().parse(b.data("home.json").toString().replace("{host}", b.url())).getAsJsonObject();
        b.route("POST Content/Common/GetMainPageInfoForVjr", r -> Backend.gd(feed(r)));
        pages();
    }

    /** The account of the request's token, else of its client serial (plain or encrypted), or null for a guest. */
    JsonObject account(Backend.Request r) {
        JsonObject account = b.user(r);
        String sn = r.str("ClientSn").isEmpty() ? r.str("EncryptedClientSn").replaceFirst("^E", "") : r.str("ClientSn");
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
        feed.add("BtLibraryMaterialCollection", data.get("storybooks"));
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

    /** The pages that the feed's banners, menus and resources open. */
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
    }

    /** Serves a plain page at a URL of this server (other URLs, such as native links, are skipped). */
    void page(String url, String title, String text) {
        if (url.startsWith(b.url())) {
            b.route("GET " + url.substring(b.url().length()).replaceFirst("\\?.*", ""), r -> "<html><head><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
        }
    }
}
