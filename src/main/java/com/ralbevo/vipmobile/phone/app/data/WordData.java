/*
 * Holds a word list with an update time. Each DataBean is one word with explanation strings, an
 * mp3 field, definitions (DefineBean), sentences (SentenceBean), and edit-mode and selection
 * flags. DataBean derives two values lazily and caches them in its own fields: desc, which
 * removeDuplicate builds from the definitions grouped by speech value, and firstChar, which is
 * taken from name. DataBean equality and hash code depend on name alone, so lists and sets treat
 * two entries with the same name as one word.
 */
package com.ralbevo.vipmobile.phone.app.data;

import android.text.TextUtils;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WordData extends Entry {
    private static final String TAG = WordData.class.getSimpleName();

    /**
     * The word entries; no default list is created, so this is null unless assigned.
     */
    private List<DataBean> data;
    private long updateTime;


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public static class DataBean {
        private String explanationEn;
        private String version;
        private int sn;//排序
        private String name;
        private String explanation;
        private String explanationiLocal;
        private String cExplanation;
        private String mp3;
        private String desc;


        private boolean isEditMode;//是否处于编辑状态
        private boolean isSelected;//是否被选择


        private String firstChar;//名称第一个字母

        private List<DefineBean> define;
        private List<SentenceBean> sentence;

        public String getExplanationEn() {
            return explanationEn;
        }

        public void setExplanationEn(String explanationEn) {
            this.explanationEn = explanationEn;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public String getExplanationiLocal() {
            return explanationiLocal;
        }

        public void setExplanationiLocal(String explanationiLocal) {
            this.explanationiLocal = explanationiLocal;
        }

        public String getCExplanation() {
            return cExplanation;
        }

        public void setCExplanation(String cExplanation) {
            this.cExplanation = cExplanation;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public String getMp3() {
            return mp3;
        }

        public void setMp3(String mp3) {
            this.mp3 = mp3;
        }

        public String getName() {
            return name;
        }

        /**
         * 获取单词说明
         */
        public String getDesc() {
            // desc is built from define only while it is null or empty, and the result is then
            // kept, so a later setDefine does not change a non-empty desc. An empty define gives
            // an empty string, so in that case desc is rebuilt on every call.
            if (TextUtils.isEmpty(desc)) {
                desc = removeDuplicate();
            }
            return desc;
        }

        /**
         * 处理单词列表的图标多个相同的词性
         */
        public String removeDuplicate() {
            // This local desc shadows the field, so removeDuplicate never updates the cached value
            // itself; only getDesc stores it. A null or empty define returns an empty string.
            String desc = "";
            if (this.define == null || this.define.size() == 0) {
                return desc;
            }
            // Collects one speech value per definition, in list order, with duplicates included.
            ArrayList<String> listWithDuplicate = new ArrayList<>();
            List<WordData.DataBean.DefineBean> defineBeanList = this.define;
            for (WordData.DataBean.DefineBean defineBean : defineBeanList) {
                String speech = defineBean.getSpeech();
                listWithDuplicate.add(speech);
            }
            // 利用Set存储不重复参数的特性，去除重复元素。
            //创建LinkedHashSet集合
            Set<String> set = new LinkedHashSet<>();
            // LinkedHashSet drops repeats but keeps first-seen order, so speeches [n., v., n.]
            // become [n., v.] and the groups print in that order.
            set.addAll(listWithDuplicate);
            listWithDuplicate.clear();
            listWithDuplicate.addAll(set);
            // Each distinct speech becomes one line: the speech, a colon, then the names of every
            // definition with that speech, each normally followed by a semicolon.
            StringBuffer speechSb = new StringBuffer();
            for (String sp : listWithDuplicate) {
                LogUtils.i(TAG, " removeDuplicate sp = ", sp);
                speechSb.append(sp + ":");
                // The full definition list is rescanned for every distinct speech, so names keep
                // their original order within each group.
                for (int i = 0; i < defineBeanList.size(); i++) {
                    WordData.DataBean.DefineBean itemBean = defineBeanList.get(i);
                    if (itemBean.getSpeech().equals(sp)) {
                        LogUtils.i(TAG, " removeDuplicate ", speechSb.toString(), " index = ", String.valueOf(speechSb.toString().toLowerCase().lastIndexOf(";"))
                                , " speechSb.length() = ", String.valueOf(speechSb.length()));
                        String nameStr = itemBean.getName();
                        if (!TextUtils.isEmpty(nameStr)) {
                            speechSb.append(nameStr);
                            // After the name is appended, the buffer ends with ';' only if the
                            // name itself does. In that case no extra ';' is added, and none is
                            // added when the name ends with ',' either.
                            if (nameStr.toLowerCase().lastIndexOf(",") == nameStr.length() - 1
                                    || speechSb.toString().toLowerCase().lastIndexOf(";") == speechSb.length() - 1) {

                            } else {
                                speechSb.append(";");
                            }
                        } else {
                            // An empty name adds just ';', and only when the buffer does not
                            // already end with one, so a run of empty names yields a single ';'.
                            if (speechSb.toString().toLowerCase().lastIndexOf(";") == speechSb.length() - 1) {

                            } else {
                                speechSb.append(";");
                            }
                        }

                    }
                }
                // Every group, including the last, ends with a line break.
                speechSb.append("\n");
            }
            // Example: definitions (n., apple), (v., run), (n., fruit,) give the line
            // n.:apple;fruit, and then the line v.:run; with each line followed by a newline.
            // fruit, ends with a comma, so it gets no semicolon.
            desc = speechSb.toString();
            return desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SentenceBean> getSentence() {
            return sentence;
        }

        public void setSentence(List<SentenceBean> sentence) {
            this.sentence = sentence;
        }

        public List<DefineBean> getDefine() {
            return define;
        }

        public void setDefine(List<DefineBean> define) {
            this.define = define;
        }

        public boolean isEditMode() {
            return isEditMode;
        }

        public void setEditMode(boolean editMode) {
            isEditMode = editMode;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getFirstChar() {

            // Derived only when no firstChar is stored and name has at least two characters; for a
            // null, empty or one-character name, the stored firstChar is returned unchanged. The
            // result is the first character as a String, with its case kept.
            if (TextUtils.isEmpty(firstChar) && !TextUtils.isEmpty(name) && name.length() > 1) {
                firstChar = name.substring(0, 1);
            }
            return firstChar;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof DataBean) {
                // Only name is compared; an object of any other type, or null, gives false.
                result = getName().equals(((DataBean) obj).getName());
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Built from name alone, matching equals, so equal objects share a hash code; the XOR
            // with a constant keeps that property.
            return name.hashCode() ^ 0x0011;
        }


        /**
         * One definition entry: removeDuplicate groups entries by speech and appends their name,
         * and does not read the en, local or English description fields.
         */
        public static class DefineBean {

            private String name;
            private String speech;
            private String en;
            private String local;
            //  英文释义
            private String EnglishDescription;

            public String getLocal() {
                return local;
            }

            public void setLocal(String local) {
                this.local = local;
            }

            public String getEnglishDescription() {
                return EnglishDescription;
            }

            public void setEnglishDescription(String EnglishDescription) {
                this.EnglishDescription = EnglishDescription;
            }

            public String getEn() {
                return en;
            }

            public void setEn(String en) {
                this.en = en;
            }


            public String getSpeech() {
                return speech;
            }

            public void setSpeech(String speech) {
                this.speech = speech;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }


        }

        /**
         * Plain holder for a sentence's texts, with no derived values.
         */
        public static class SentenceBean {

            private String en;
            private String description;
            private String English;
            private String local;

            public String getEn() {
                return en;
            }

            public void setEn(String en) {
                this.en = en;
            }

            public String getLocal() {
                return local;
            }

            public void setLocal(String local) {
                this.local = local;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getEnglish() {
                return English;
            }

            public void setEnglish(String English) {
                this.English = English;
            }
        }
    }


}
