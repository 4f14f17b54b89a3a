/*
 * Attaches the Chinese characters of the last evaluated text to the per-character "details"
 * entries of a scoring result. The reference comes from CoreService.getLastCnWord. It is either a
 * JSONObject with "chn_input" and a "pinyin" array, whose names are expanded into character–pinyin
 * pairs, or a plain String that cnwordSplit breaks into single UTF-16 units. In both cases a
 * "cnword" field is written into each detail only when the character count equals the detail
 * count. A JSON failure inside either branch leaves the input text to be returned unchanged.
 */
package com.lanvatia.cube.policy;

import android.text.SpannableString;
import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.cube.util.CnWordUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中文评测后处理器
 *
 */
public class ChinesePostProcess extends PostProcess {
    private static final String TAG = ChinesePostProcess.class.getSimpleName();

    @Override
    public String process(String coreResult) {
        if (AIConfig.getInstance().isAndroidDebug()) {
            Log.d(TAG, String.format(Locale.getDefault(), "before process:%s", coreResult));
        }
        Object obj = CoreService.getInstance().getLastCnWord();
        if (obj != null) {
            if (obj instanceof JSONObject) {
                try {
                    SpannableString chineseWord = null;
                    JSONObject cnWordObj = (JSONObject) obj;
                    if (cnWordObj.has("chn_input")) {
                        chineseWord = new SpannableString(CnWordUtil.normalize(cnWordObj.getString("chn_input")));
                    }
                    JSONArray pinyins = null;
                    if (cnWordObj.has("pinyin")) {
                        pinyins = cnWordObj.getJSONArray("pinyin");
                    }
                    // Both "chn_input" and "pinyin" must be present; otherwise nothing is parsed
                    // and the input is returned as is.
                    if (chineseWord != null && pinyins != null) {
                        JSONObject json = new JSONObject(coreResult);
                        JSONArray words = null;
                        if (json.has("result")) {
                            JSONObject resultJ = json.getJSONObject("result");
                            if (resultJ.has("details")) {
                                words = resultJ.getJSONArray("details");
                            }
                        }
                        // A missing or empty details array leaves the result text untouched.
                        if (words != null && words.length() != 0) {
                            List<CharPinyinPair> charPinyinList = new LinkedList<>();
                            // Each pinyin element is an object whose names are characters, or runs
                            // of characters, and whose values are space-separated pinyin
                            // syllables. Every name is expanded into pairs in the order names()
                            // returns them.
                            for (int i = 0; i < pinyins.length(); i++) {
                                JSONObject pinyin = pinyins.getJSONObject(i);
                                JSONArray pinyinNames = pinyin.names();
                                for (int j = 0; j < pinyinNames.length(); j++) {
                                    String pinyinName = pinyinNames.getString(j).trim();
                                    String pinyinVal = pinyin.getString(pinyinName).trim();
                                    // matches("\\w") is true only for a name that is exactly one
                                    // ASCII letter, digit or underscore. Such a name gets one pair
                                    // per syllable, so "a" with "a1 a2" yields two pairs, both for
                                    // "a".
                                    if (pinyinName.matches("\\w")) {
                                        for (int k = 0; k < pinyinVal.split("\\s+").length; k++) {
                                            charPinyinList.add(new CharPinyinPair(pinyinName, pinyinVal.split("\\s+")[k]));
                                        }
                                    } else {
                                        // A multi-character name is paired position by position
                                        // with its syllables, so "你好" with "ni3 hao3" gives (你,
                                        // ni3) and (好, hao3). Fewer syllables than characters
                                        // makes the index throw, and the result is returned
                                        // unchanged.
                                        CharSequence pre = new SpannableString(pinyinName);
                                        if (pre.length() > 1) {
                                            for (int k = 0; k < pre.length(); k++) {
                                                charPinyinList.add(
                                                        new CharPinyinPair(pre.subSequence(k, k + 1).toString(), pinyinVal.split("\\s+")[k]));
                                            }
                                        } else {
                                            // A single non-word character keeps the whole trimmed
                                            // value, even if it holds several syllables.
                                            charPinyinList.add(new CharPinyinPair(pinyinName, pinyinVal));
                                        }
                                    }
                                }
                            }

                            // Pairs are matched to details by index, so the counts must agree.
                            // When they don't, no cnword is written, but the result is still
                            // re-serialised.
                            if (charPinyinList.size() == words.length()) {
                                for (int i = 0; i < words.length(); i++) {
                                    JSONObject word = words.getJSONObject(i);
                                    word.put("cnword", charPinyinList.get(i).getCharacter());
                                }
                            }
                            coreResult = json.toString();
                        }
                    }
                } catch (Exception e) {
                    if (AIConfig.getInstance().isAndroidDebug()) {
                        Log.e(TAG, "", e);
                    }
                }
            } else {
                // String case: the normalised text is split per UTF-16 unit and matched to details
                // by index, again only when the counts agree. For example, "你好" against two
                // details puts 你 into the first and 好 into the second.
                obj = CnWordUtil.normalize((String) obj);
                try {
                    String[] words = this.cnwordSplit((String) obj);
                    JSONObject json = new JSONObject(coreResult);
                    if (json.has("result")) {
                        JSONObject resultJ = json.getJSONObject("result");
                        if (resultJ.has("details")) {
                            JSONArray details = resultJ.getJSONArray("details");
                            if (words.length == details.length()) {
                                for (int i = 0; i < details.length(); i++) {
                                    JSONObject j = details.getJSONObject(i);
                                    if (i <= words.length) {
                                        j.put("cnword", words[i]);
                                    }
                                }
                            }
                        }
                    }
                    if (AIConfig.getInstance().isAndroidDebug()) {
                        Log.d(TAG, String.format(Locale.getDefault(), "after process:%s", json.toString()));
                    }
                    coreResult = json.toString();
                } catch (Exception e) {
                    if (AIConfig.getInstance().isAndroidDebug()) {
                        Log.e(TAG, String.format(Locale.getDefault(), "process error:%s", e.getMessage()), e);
                    }
                }
            }
        }
        return coreResult;
    }


    /**
     * Encodes to UTF-16BE and decodes each two-byte pair separately, giving one element per UTF-16
     * code unit; "你好" (4 bytes) becomes ["你", "好"]. Null or empty input, and any encoding failure,
     * come back as a one-element array holding the input.
     */
    private String[] cnwordSplit(String chiswords) {
        final String[] result;
        try {
            if (chiswords == null || "".equals(chiswords)) {
                result = new String[] {chiswords};
            } else {
                byte[] bytes = chiswords.getBytes("UTF-16BE");
                if (bytes.length % 2 != 0) {
                    return new String[] {chiswords};
                }
                result = new String[bytes.length / 2];

                for (int i = 0; i < result.length; i++) {
                    byte[] tmp = new byte[] {bytes[i * 2], bytes[i * 2 + 1]};
                    result[i] = new String(tmp, 0, 2, "UTF-16BE");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return new String[] {chiswords};
        }

        return result;
    }

    /**
     * 中文拼音对应
     */
    private class CharPinyinPair {
        private String character;
        private String pinyin;

        private CharPinyinPair(String character, String pinyin) {
            setCharacter(character);
            setPinyin(pinyin);
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public String toString() {
            return getCharacter() + "---" + getPinyin();
        }
    }
}
