// The course area of the backend replacement: consultant feedback and comment reports, homework (native and
// new-style), material pages with their audio, a material's words, each account's vocabulary bank with its
// add/remove history, and the word audio downloads. Seed data: courses.json; lessons and materials: sessions.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Courses {
    private final Backend b;
    private final JsonObject data;
    /** Each account's vocabulary bank by clientSn: word name -> time added (ms), in the order added. */
    private final Map<String, LinkedHashMap<String, Long>> banks = new ConcurrentHashMap<>();
    /** Each account's removed words by clientSn: word name -> time removed (ms). */
    private final Map<String, Map<String, Long>> removed = new ConcurrentHashMap<>();

    public Courses(Backend b) {
        this.b = b;
        data = b.data("courses.json");
        seedBanks();
        b.route("GET aftersession/1/getConsultantFeeback", r -> Backend.mob(feedback(r.str("sessionSn"))));
        b.route("POST AfterSession/GetConsultantCommentsUrl", r -> Backend.gd(commentReports(r.str("sessionSn"))));
        b.route("GET aftersession/1/getHomeworkBySessionSn", r -> {
            JsonObject lesson = b.lessonsArea.lesson(r.str("sessionSn"));
            return lesson == null ? Backend.mobError(100404, "没有这节课") : Backend.mob(homework(lesson));
        });
        b.route("POST Session/Common/CheckUseNewHomeWork", r -> Backend.gd(newHomework(r.str("SessionSn"))));
        b.route("GET material/1/getMaterials", r -> {
            JsonObject material = b.lessonsArea.material(r.str("filePath"));
            return material == null ? Backend.mobError(100404, "没有这本教材") : Backend.mob(pages(material));
        });
        b.route("POST OxfordLesson/StudyPlan/GetMaterialMp3", r -> Backend.gd(pageAudio(r.str("MaterialId"))));
        // A material's pages (drawn as the classroom's are) and the sound of each page that has one, a tone as long as its title.
        b.route("GET material/{sn}/{page}", r -> b.rtmp.page(b.lessonsArea.material(r.str("sn")), r.str("page")));
        b.route("GET audio/material/{sn}/{page}", r -> {
            JsonArray pages = data.getAsJsonObject("materialAudio").getAsJsonArray(r.str("sn"));
            return pages == null || !pages.contains(new JsonPrimitive(Integer.valueOf(r.str("page").replace(".wav", ""))))
                    ? Backend.mobError(404, "no audio")
                    : Storybooks.tone(b.lessonsArea.material(r.str("sn")).get("title").getAsString().split("\\s+").length * 350);
        });
        b.route("GET vocabulary/1/preview", r -> {
            JsonObject material = b.lessonsArea.material(r.str("materialSn"));
            return material == null ? Backend.mobError(100404, "没有这本教材") : Backend.mob(materialWords(bank(r), material, (int) r.num("wordCount")));
        });
        b.route("GET vocabulary/1/add", r -> Backend.mob(result(add(bank(r), words(r)))));
        b.route("GET vocabulary/1/delete", r -> Backend.mob(result(delete(clientSn(r), words(r)))));
        b.route("GET vocabulary/2/getBank", r -> {
            LinkedHashMap<String, Long> bank = bank(r);
            List<String> names = new ArrayList<>(bank.keySet());
            if (r.num("type") == 2) {
                // Latest first; count limits it to the newest words.
                names.sort((x, y) -> Long.compare(bank.get(y), bank.get(x)));
                if (r.num("count") > 0 && names.size() > r.num("count")) {
                    names = names.subList(0, (int) r.num("count"));
                }
            }
            return Backend.mob(wordList(names, bank));
        });
        b.route("GET vocabulary/2/getDiff", r -> Backend.mob(diff(r, (long) r.num("from"), (long) r.num("to"))));
        // The H5 pages the course screens open: new-style homework and the lesson highlights (Push.java serves
        // the comment report and the evaluation page).
        b.route("GET h5/homework", r -> page("课后作业", lessonLine(r.str("sessionSn"))
                + (newHomework(r.str("sessionSn")).get("HasDone").getAsBoolean() ? "作业已完成" : "作业未完成")));
        for (String path : new String[]{"h5/oxford/review", "h5/oxford/review/share"}) {
            b.route("GET " + path, r -> page("精彩回顾", lessonLine(r.str("sessionSn")) + " " + r.str("consultantName")));
        }
        for (String word : data.getAsJsonObject("words").keySet()) {
            // A tiny stand-in audio file per word (the device's player takes any source).
            b.route("GET audio/word/" + word + ".mp3", r -> "ID3 " + word);
        }
    }

    // ---- pages ----

    private static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** A lesson's title and time, for the pages. */
    private String lessonLine(String sessionSn) {
        JsonObject lesson = b.lessonsArea.lesson(sessionSn);
        if (lesson == null) {
            return "没有这节课";
        }
        JsonObject material = b.lessonsArea.material(lesson.get("materialSn").getAsString());
        return material.get("title").getAsString() + " " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(b.at(lesson.get("start"))));
    }

    // ---- consultant feedback ----

    private JsonArray feedback(String sessionSn) {
        JsonArray list = new JsonArray();
        JsonObject seed = data.getAsJsonObject("feedback").getAsJsonObject(sessionSn);
        if (seed != null) {
            JsonObject scores = new JsonObject();
            for (String name : new String[]{"participation", "pronunciation", "comprehension", "creativity", "facility"}) {
                JsonObject score = new JsonObject();
                score.addProperty("value", seed.get(name).getAsInt());
                score.addProperty("descript", name);
                scores.add(name, score);
            }
            JsonObject item = new JsonObject();
            item.addProperty("FeedbackMSG", seed.get("msg").getAsString());
            item.add("FeedbackScore", scores);
            list.add(item);
        }
        return list;
    }

    /** A lesson with a comment report gets it as an activity of type 2, which the app opens as a share page. */
    private JsonArray commentReports(String sessionSn) {
        JsonArray list = new JsonArray();
        JsonObject seed = data.getAsJsonObject("commentReports").getAsJsonObject(sessionSn);
        if (seed != null) {
            JsonObject detail = new JsonObject();
            detail.addProperty("LinkUrl", b.url() + "h5/comments?sessionSn=" + sessionSn);
            detail.addProperty("LinkText", seed.get("title").getAsString());
            detail.addProperty("ShareTitle", seed.get("title").getAsString());
            detail.addProperty("ShareUrl", b.url() + "h5/comments?sessionSn=" + sessionSn);
            detail.addProperty("ShareIcon", b.url() + seed.get("shareIcon").getAsString());
            JsonObject activity = new JsonObject();
            activity.addProperty("ActivityType", 2);
            activity.addProperty("UseNewH5", true);
            activity.add("ActivityDetail", detail);
            list.add(activity);
        }
        return list;
    }

    // ---- homework ----

    /**
     * The lesson's homework from its material's questions and the child's stored answers. Type-2 questions are
     * matched by number: each one's answer is its place among the type-2 questions. The score is the share of
     * right answers, in percent; homework without answers has no score.
     */
    JsonObject homework(JsonObject lesson) {
        String sessionSn = lesson.get("sessionSn").getAsString();
        String materialSn = lesson.get("materialSn").getAsString();
        JsonArray seed = data.getAsJsonObject("homework").getAsJsonArray(materialSn);
        JsonArray answers = data.getAsJsonObject("answers").getAsJsonArray(sessionSn);
        JsonArray questions = new JsonArray();
        int typeTwo = 0;
        int right = 0;
        for (int i = 0; seed != null && i < seed.size(); i++) {
            JsonObject q = seed.get(i).getAsJsonObject();
            JsonObject question = new JsonObject();
            question.addProperty("QuestionSn", Integer.parseInt(materialSn) * 10 + i + 1);
            question.addProperty("QuestionNumber", i + 1);
            question.addProperty("QuestionTypeId", q.get("type").getAsInt());
            question.addProperty("Question", q.get("question").getAsString());
            String answer;
            if (q.get("type").getAsInt() == 1) {
                question.add("QuestionSelect", q.get("select"));
                answer = q.get("answer").getAsString();
            } else {
                question.addProperty("Definition", q.get("definition").getAsString());
                answer = String.valueOf(++typeTwo);
            }
            question.addProperty("QuestionAnswer", answer);
            if (answers != null) {
                question.addProperty("HomeworkAnswer", answers.get(i).getAsString());
                right += answer.equals(answers.get(i).getAsString()) ? 1 : 0;
            }
            questions.add(question);
        }
        JsonObject homework = new JsonObject();
        homework.addProperty("SessionSn", sessionSn);
        homework.addProperty("MaterialSn", Integer.parseInt(materialSn));
        homework.addProperty("HomeworkSn", Integer.parseInt(sessionSn.substring(4)));
        homework.addProperty("Valid", 1);
        homework.addProperty("Score", answers == null || questions.size() == 0 ? "" : String.valueOf(Math.round(100.0 * right / questions.size())));
        homework.add("Questions", questions);
        return homework;
    }

    private JsonObject newHomework(String sessionSn) {
        JsonObject seed = data.getAsJsonObject("newHomework").getAsJsonObject(sessionSn);
        JsonObject check = new JsonObject();
        check.addProperty("UseNewHomework", seed != null);
        check.addProperty("HasDone", seed != null && seed.get("done").getAsBoolean());
        check.addProperty("Url", seed == null ? "" : b.url() + "h5/homework?sessionSn=" + sessionSn);
        return check;
    }

    // ---- materials ----

    private JsonObject pages(JsonObject material) {
        String materialSn = material.get("materialSn").getAsString();
        JsonArray urls = new JsonArray();
        for (int page = 1; page <= material.get("pages").getAsInt(); page++) {
            urls.add(b.url() + "material/" + materialSn + "/" + page + ".jpg");
        }
        JsonObject pages = new JsonObject();
        pages.addProperty("materialNum", urls.size());
        pages.add("materialUrl", urls);
        return pages;
    }

    /** The pages of a material that have audio, each with its mp3. */
    private JsonArray pageAudio(String materialSn) {
        JsonArray list = new JsonArray();
        JsonArray pages = data.getAsJsonObject("materialAudio").getAsJsonArray(materialSn);
        for (int i = 0; pages != null && i < pages.size(); i++) {
            JsonObject page = new JsonObject();
            page.addProperty("Page", pages.get(i).getAsInt());
            page.addProperty("Mp3Url", b.url() + "audio/material/" + materialSn + "/" + pages.get(i).getAsInt() + ".wav");
            list.add(page);
        }
        return list;
    }

    // ---- words and the vocabulary bank ----

    private String clientSn(Backend.Request r) {
        JsonObject account = b.user(r);
        return account == null ? "" : account.get("clientSn").getAsString();
    }

    private LinkedHashMap<String, Long> bank(Backend.Request r) {
        return banks.computeIfAbsent(clientSn(r), k -> new LinkedHashMap<>());
    }

    private static List<String> words(Backend.Request r) {
        List<String> names = new ArrayList<>();
        for (JsonElement word : new JsonParser().parse(r.str("words")).getAsJsonArray()) {
            names.add(word.getAsString());
        }
        return names;
    }

    /** A word as the app shows it: its definitions, its audio, and sn, its place in the bank (0: not in it). */
    private JsonObject word(String name, LinkedHashMap<String, Long> bank) {
        JsonObject word = new JsonObject();
        word.addProperty("name", name);
        word.addProperty("mp3", b.url() + "audio/word/" + name + ".mp3");
        word.addProperty("sn", bank.containsKey(name) ? new ArrayList<>(bank.keySet()).indexOf(name) + 1 : 0);
        JsonArray define = new JsonArray();
        JsonArray seed = data.getAsJsonObject("words").getAsJsonArray(name);
        for (int i = 0; seed != null && i < seed.size(); i++) {
            JsonObject meaning = new JsonObject();
            meaning.addProperty("speech", seed.get(i).getAsJsonArray().get(0).getAsString());
            meaning.addProperty("name", seed.get(i).getAsJsonArray().get(1).getAsString());
            define.add(meaning);
        }
        word.add("define", define);
        return word;
    }

    private JsonArray wordList(List<String> names, LinkedHashMap<String, Long> bank) {
        JsonArray list = new JsonArray();
        for (String name : names) {
            list.add(word(name, bank));
        }
        return list;
    }

    private JsonArray materialWords(LinkedHashMap<String, Long> bank, JsonObject material, int count) {
        List<String> names = new ArrayList<>();
        for (JsonElement name : material.getAsJsonArray("words")) {
            if (count <= 0 || names.size() < count) {
                names.add(name.getAsString());
            }
        }
        return wordList(names, bank);
    }

    private synchronized boolean add(LinkedHashMap<String, Long> bank, List<String> names) {
        for (String name : names) {
            bank.putIfAbsent(name, System.currentTimeMillis());
        }
        return !names.isEmpty();
    }

    private synchronized boolean delete(String clientSn, List<String> names) {
        LinkedHashMap<String, Long> bank = banks.computeIfAbsent(clientSn, k -> new LinkedHashMap<>());
        Map<String, Long> gone = removed.computeIfAbsent(clientSn, k -> new ConcurrentHashMap<>());
        boolean any = false;
        for (String name : names) {
            if (bank.remove(name) != null) {
                gone.put(name, System.currentTimeMillis());
                any = true;
            }
        }
        return any;
    }

    private static JsonObject result(boolean done) {
        JsonObject result = new JsonObject();
        result.addProperty("result", done);
        return result;
    }

    /** The words added and removed after from and up to to (ms), for a bank kept on the device since from. */
    private JsonObject diff(Backend.Request r, long from, long to) {
        JsonArray added = new JsonArray();
        for (Map.Entry<String, Long> word : bank(r).entrySet()) {
            if (word.getValue() > from && word.getValue() <= to) {
                added.add(option(word.getKey()));
            }
        }
        JsonArray gone = new JsonArray();
        for (Map.Entry<String, Long> word : removed.getOrDefault(clientSn(r), new LinkedHashMap<>()).entrySet()) {
            if (word.getValue() > from && word.getValue() <= to && !bank(r).containsKey(word.getKey())) {
                gone.add(option(word.getKey()));
            }
        }
        JsonObject diff = new JsonObject();
        diff.add("addList", added);
        diff.add("removeList", gone);
        return diff;
    }

    private static JsonObject option(String name) {
        JsonObject option = new JsonObject();
        option.addProperty("name", name);
        return option;
    }

    /** Puts every account's vocabulary bank back to the seed, with no removals. */
    public synchronized void seedBanks() {
        removed.clear();
        for (Map.Entry<String, JsonElement> bank : data.getAsJsonObject("vocabulary").entrySet()) {
            LinkedHashMap<String, Long> words = new LinkedHashMap<>();
            for (JsonElement word : bank.getValue().getAsJsonArray()) {
                words.put(word.getAsJsonObject().get("name").getAsString(), b.at(word.getAsJsonObject().get("added")));
            }
            banks.put(bank.getKey(), words);
        }
    }

    /** The words in an account's bank, in the order added. */
    public List<String> bankOf(String clientSn) {
        return new ArrayList<>(banks.computeIfAbsent(clientSn, k -> new LinkedHashMap<>()).keySet());
    }

    /** Adds a word to an account's bank now, as another device of the account would. */
    public void addWord(String clientSn, String name) {
        add(banks.computeIfAbsent(clientSn, k -> new LinkedHashMap<>()), java.util.Collections.singletonList(name));
    }

    /** Removes a word from an account's bank now, as another device of the account would. */
    public void removeWord(String clientSn, String name) {
        delete(clientSn, java.util.Collections.singletonList(name));
    }
}
