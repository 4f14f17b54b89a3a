// Replacement for the storybook endpoints (age-group library, book detail, daily unlock, dubbing upload and results):
// books, pages and age groups come from storybooks.json; unlocks, readers and dubs are kept per account.
// Covers and page pictures are plain one-colour PNGs, a page's sound is a tone as long as its sentence, a book's
// animation a one-colour video a second a page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

/**
 * Loads every book from storybooks.json when constructed and registers all of its routes at that
 * point; each book's cover, page pictures, page tones and optional video are then generated on
 * request from that book's colour and text. Account state lives only in the in-memory maps.
 * UnlockPictureBook fills unlocked and lastUnlock, GetDetail adds the account to readers so that
 * views grow, and SubmitDubResult stores each take under "clientSn/materialSn" and registers a new
 * GET route that serves the take's bytes. detail, item and GetCompleteDubResult read these maps
 * back through locked, views and quality.
 */
public class Storybooks {
    private final Backend b;
    private final JsonObject data;
    private final Map<String, JsonObject> books = new TreeMap<>();
    /** Per account (clientSn): the books it unlocked, and the day of its last unlock. */
    public final Map<String, Set<String>> unlocked = new ConcurrentHashMap<>();
    public final Map<String, LocalDate> lastUnlock = new ConcurrentHashMap<>();
    /** Per book: the accounts that opened it. */
    private final Map<String, Set<String>> readers = new ConcurrentHashMap<>();
    /** Per account and book ("clientSn/materialSn"): page number -> {score, audio}. */
    public final Map<String, Map<Integer, JsonObject>> dubs = new ConcurrentHashMap<>();

    public Storybooks(Backend b) {
        this.b = b;
        data = b.data("storybooks.json");
        for (JsonElement book : data.getAsJsonArray("books")) {
            JsonObject o = book.getAsJsonObject();
            String sn = o.get("materialSn").getAsString();
            books.put(sn, o);
            Color color = Color.decode(o.get("color").getAsString());
            b.route("GET img/book/" + sn + ".png", r -> png(color));
            JsonArray pages = o.getAsJsonArray("pages");
            for (int page = 1; page <= pages.size(); page++) {
                String text = pages.get(page - 1).getAsString();
                b.route("GET storybook/" + sn + "-" + page + ".png", r -> png(color.brighter()));
                b.route("GET storybook/" + sn + "-" + page + ".wav", r -> tone(text.split("\\s+").length * 350));
            }
            if (o.get("video").getAsBoolean()) {
                b.route("GET storybook/" + sn + ".mp4", r -> video(color, pages.size()));
            }
        }
        b.route("GET h5/storybook", r -> {
            JsonObject book = books.get(r.str("materialSn"));
            return Push.page("绘本", book == null ? "<p>没有这本绘本</p>" : "<p>《" + book.get("title").getAsString() + "》 "
                    + book.get("author").getAsString() + "</p><p>" + book.get("desc").getAsString() + "</p>");
        });
        b.route("GET h5/storybook/dub", r -> {
            JsonObject book = books.get(r.str("bookSn"));
            JsonObject account = b.lessonsArea.account(r.str("clientSn"));
            Map<Integer, JsonObject> pages = dubs.getOrDefault(r.str("clientSn") + "/" + r.str("bookSn"), new TreeMap<>());
            if (book == null || account == null || pages.isEmpty()) {
                return Push.page("绘本配音", "<p>没有这个配音</p>");
            }
            StringBuilder takes = new StringBuilder();
            for (JsonObject dub : new TreeMap<>(pages).values()) {
                takes.append("<li><audio src=\"").append(dub.get("audio").getAsString()).append("\"></audio></li>");
            }
            return Push.page("绘本配音", "<p>" + account.get("englishName").getAsString() + " 给《" + book.get("title").getAsString()
                    + "》配音啦</p><ul>" + takes + "</ul>");
        });
        b.route("POST Content/Common/GetLibraryMaterialWithJrAgeCollection", r -> {
            String sn = clientSn(r);
            if (sn == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement g : data.getAsJsonArray("ageGroups")) {
                JsonArray list = new JsonArray();
                for (JsonElement bookSn : g.getAsJsonObject().getAsJsonArray("books")) {
                    list.add(item(sn, bookSn.getAsString()));
                }
                JsonObject group = new JsonObject();
                group.addProperty("AgeGroupIdentity", g.getAsJsonObject().get("id").getAsInt());
                group.addProperty("AgeGroupName", g.getAsJsonObject().get("name").getAsString());
                group.add("BookList", list);
                groups.add(group);
            }
            return Backend.gd(groups);
        });
        b.route("POST PictureBook/GetDetail", r -> {
            String sn = clientSn(r);
            JsonObject book = books.get(r.str("materialSn"));
            if (sn == null || book == null) {
                return sn == null ? Backend.gdError(100013, "请重新登录") : Backend.gdError(300001, "绘本不存在");
            }
            readers.computeIfAbsent(r.str("materialSn"), k -> ConcurrentHashMap.newKeySet()).add(sn);
            return Backend.gd(detail(sn, book));
        });
        b.route("POST PictureBook/CheckTodayCanUnlcok", r -> {
            String sn = clientSn(r);
            return sn == null ? Backend.gdError(100013, "请重新登录") : Backend.gd(!LocalDate.now().equals(lastUnlock.get(sn)));
        });
        // One unlock a day; the answer is whether the books are still locked.
        b.route("POST PictureBook/UnlockPictureBook", r -> {
            String sn = clientSn(r);
            if (sn == null) {
                return Backend.gdError(100013, "请重新登录");
            }
            if (LocalDate.now().equals(lastUnlock.get(sn))) {
                return Backend.gd(true);
            }
            lastUnlock.put(sn, LocalDate.now());
            for (JsonElement bookSn : r.json.getAsJsonArray("BookSn")) {
                unlocked.computeIfAbsent(sn, k -> ConcurrentHashMap.newKeySet()).add(bookSn.getAsString());
            }
            return Backend.gd(false);
        });
        // Multipart: "data" (the page's JSON) and "file" (the recording). The answer is the book's detail after it.
        b.route("POST PictureBook/SubmitDubResult", r -> {
            Map<String, byte[]> parts = multipart(r.raw);
            JsonObject body = new JsonParser().parse(new String(parts.get("data"), StandardCharsets.UTF_8)).getAsJsonObject();
            String sn = clientSn(r);
            JsonObject book = books.get(body.get("bookSn").getAsString());
            if (sn == null || book == null || locked(sn, book) || !book.get("canDub").getAsBoolean() || parts.get("file") == null) {
                return sn == null ? Backend.gdError(100013, "请重新登录") : Backend.gdError(300002, "该绘本不能配音");
            }
            int page = body.get("pageIndex").getAsInt();
            Map<Integer, JsonObject> pages = dubs.computeIfAbsent(sn + "/" + book.get("materialSn").getAsString(), k -> new ConcurrentHashMap<>());
            // A new address for each take, so a replay never gets an earlier take from a cache.
            String path = "storybook/dub/" + sn + "-" + book.get("materialSn").getAsString() + "-" + page + "-" + System.nanoTime() + ".wav";
            byte[] audio = parts.get("file");
            b.route("GET " + path, q -> audio);
            JsonObject dub = new JsonObject();
            dub.addProperty("score", body.get("totalScore").getAsInt());
            dub.addProperty("audio", b.url() + path);
            pages.put(page, dub);
            return Backend.gd(detail(sn, book));
        });
        b.route("POST PictureBook/GetCompleteDubResult", r -> {
            String sn = clientSn(r);
            JsonObject book = books.get(r.str("bookSn"));
            if (sn == null || book == null) {
                return sn == null ? Backend.gdError(100013, "请重新登录") : Backend.gdError(300001, "绘本不存在");
            }
            Map<Integer, JsonObject> pages = dubs.getOrDefault(sn + "/" + r.str("bookSn"), new TreeMap<>());
            JsonArray record = new JsonArray();
            for (Map.Entry<Integer, JsonObject> dub : new TreeMap<>(pages).entrySet()) {
                JsonObject rec = new JsonObject();
                rec.addProperty("Text", book.getAsJsonArray("pages").get(dub.getKey() - 1).getAsString());
                rec.addProperty("PngLink", b.url() + "storybook/" + r.str("bookSn") + "-" + dub.getKey() + ".png");
                rec.addProperty("Audio", dub.getValue().get("audio").getAsString());
                record.add(rec);
            }
            JsonObject bookInfo = new JsonObject();
            bookInfo.addProperty("Title", book.get("title").getAsString());
            bookInfo.addProperty("Cover", b.url() + "img/book/" + r.str("bookSn") + ".png");
            bookInfo.add("Record", record);
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("RecordScore", quality(book, pages));
            JsonObject share = new JsonObject();
            share.addProperty("ShareTitle", "我给《" + book.get("title").getAsString() + "》配音啦");
            share.addProperty("ShareDesc", "快来听听我的英文配音");
            share.addProperty("ShareUrl", b.url() + "h5/storybook/dub?bookSn=" + r.str("bookSn") + "&clientSn=" + sn);
            share.addProperty("ShareIcon", b.url() + "img/book/" + r.str("bookSn") + ".png");
            JsonObject result = new JsonObject();
            result.add("BookInfo", bookInfo);
            result.add("UserInfo", userInfo);
            result.add("ShareInfo", share);
            return Backend.gd(result);
        });
    }

    /** A book as the lists show it (the library, the home strip): locked for this child or not, its readers. */
    JsonObject item(String clientSn, String bookSn) {
        JsonObject book = books.get(bookSn);
        JsonObject item = new JsonObject();
        item.addProperty("CanDub", book.get("canDub").getAsBoolean());
        item.addProperty("Title", book.get("title").getAsString());
        item.addProperty("CoverFile", b.url() + "img/book/" + bookSn + ".png");
        item.addProperty("MaterialSn", bookSn);
        item.addProperty("Locked", locked(clientSn, book));
        item.addProperty("Views", views(book));
        item.addProperty("IsJunior", true);
        return item;
    }

    private String clientSn(Backend.Request r) {
        JsonObject account = b.user(r);
        return account == null ? null : account.get("clientSn").getAsString();
    }

    private boolean locked(String clientSn, JsonObject book) {
        return book.get("locked").getAsBoolean() && (clientSn == null || !unlocked.getOrDefault(clientSn, new HashSet<>()).contains(book.get("materialSn").getAsString()));
    }

    private int views(JsonObject book) {
        return book.get("views").getAsInt() + readers.getOrDefault(book.get("materialSn").getAsString(), new HashSet<>()).size();
    }

    /** A page's stars from its score, by the book's rule: 0 none, up to rule[1] one, up to rule[2] two, above three. */
    private static int stars(JsonObject book, int score) {
        JsonArray rule = book.getAsJsonArray("eachPageStarRule");
        return score == 0 ? 0 : score <= rule.get(1).getAsInt() ? 1 : score <= rule.get(2).getAsInt() ? 2 : 3;
    }

    /** The book's stars in half steps as the screens draw them: 1 one star, 2 one and a half ... 5 three stars; 0 none. */
    private static int quality(JsonObject book, Map<Integer, JsonObject> pages) {
        int pageCount = book.getAsJsonArray("pages").size();
        double sum = 0;
        for (JsonObject dub : pages.values()) {
            sum += stars(book, dub.get("score").getAsInt());
        }
        return Math.max(0, (int) Math.round(2 * sum / pageCount) - 1);
    }

    private JsonObject detail(String clientSn, JsonObject book) {
        String sn = book.get("materialSn").getAsString();
        boolean locked = locked(clientSn, book);
        Map<Integer, JsonObject> pages = dubs.getOrDefault(clientSn + "/" + sn, new TreeMap<>());
        JsonArray texts = book.getAsJsonArray("pages");
        JsonArray mp3 = new JsonArray();
        JsonArray mp4 = new JsonArray();
        int jumpPage = -1;
        // A locked book shows its cover only.
        for (int page = 1; !locked && page <= texts.size(); page++) {
            JsonObject item = new JsonObject();
            item.addProperty("Title", texts.get(page - 1).getAsString());
            item.addProperty("FileName", sn + "-" + page + ".wav");
            item.addProperty("Time", String.valueOf(texts.get(page - 1).getAsString().split("\\s+").length * 350));
            item.addProperty("Page", page);
            item.addProperty("play_url", b.url() + "storybook/" + sn + "-" + page + ".wav");
            item.addProperty("mp3Img", b.url() + "storybook/" + sn + "-" + page + ".png");
            if (pages.containsKey(page)) {
                item.addProperty("dubUrl", pages.get(page).get("audio").getAsString());
                item.addProperty("dubscore", pages.get(page).get("score").getAsInt());
            } else if (jumpPage < 0) {
                jumpPage = page - 1;
            }
            mp3.add(item);
        }
        if (!locked && book.get("video").getAsBoolean()) {
            JsonObject video = new JsonObject();
            video.addProperty("Title", book.get("title").getAsString());
            video.addProperty("FileName", sn + ".mp4");
            video.addProperty("Page", 1);
            video.addProperty("play_url", b.url() + "storybook/" + sn + ".mp4");
            mp4.add(video);
        }
        JsonObject d = new JsonObject();
        d.addProperty("MaterialId", sn);
        d.addProperty("MaterialSn", sn);
        d.addProperty("IsJunior", true);
        d.addProperty("Success", true);
        d.addProperty("HasMp3", mp3.size() > 0);
        d.addProperty("HasMp4", mp4.size() > 0);
        d.addProperty("CoverFile", b.url() + "img/book/" + sn + ".png");
        d.addProperty("ShareUrl", b.url() + "h5/storybook?materialSn=" + sn);
        d.addProperty("Title", book.get("title").getAsString());
        d.addProperty("Author", book.get("author").getAsString());
        d.addProperty("Desc", book.get("desc").getAsString());
        d.addProperty("Locked", locked);
        d.addProperty("Views", views(book));
        d.addProperty("CanBeDubbed", book.get("canDub").getAsBoolean());
        d.addProperty("CompletePercentage", pages.size() * 100 / texts.size());
        d.addProperty("CompleteQuality", quality(book, pages));
        d.addProperty("JumpPage", Math.max(jumpPage, 0));
        d.addProperty("LowScoreLine", book.get("lowScoreLine").getAsInt());
        d.add("EachPageStarRule", book.get("eachPageStarRule"));
        d.add("Mp3List", mp3);
        d.add("Mp4List", mp4);
        return d;
    }

    /** The named parts of a multipart body; the boundary is its first line. */
    static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new TreeMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        for (int start = 0; (start = text.indexOf(boundary + "\r\n", start)) >= 0; ) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf("\r\n" + boundary, headersEnd);
            String name = text.substring(start, headersEnd).replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            parts.put(name, text.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            start = end + 2;
        }
        return parts;
    }

    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An H.264 MP4 of one colour, a second a page. */
    private static byte[] video(Color color, int seconds) {
        try {
            File file = File.createTempFile("storybook", ".mp4");
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 1);
            Picture picture = Picture.create(64, 64, ColorSpace.RGB);
            byte[] rgb = picture.getPlaneData(0);
            for (int i = 0; i < rgb.length; i += 3) {
                rgb[i] = (byte) (color.getRed() - 128);
                rgb[i + 1] = (byte) (color.getGreen() - 128);
                rgb[i + 2] = (byte) (color.getBlue() - 128);
            }
            for (int i = 0; i < seconds; i++) {
                encoder.encodeNativeFrame(picture);
            }
            encoder.finish();
            byte[] mp4 = Files.readAllBytes(file.toPath());
            file.delete();
            return mp4;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16 kHz mono 16-bit WAV of a 440 Hz tone. */
    static byte[] tone(int millis) {
        int samples = 16 * millis;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
        }
        return wav.array();
    }
}
