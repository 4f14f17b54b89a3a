/*
 * Builds the app's configuration model from a JSON object: a reservation limit, plus a table of
 * session types read from the "local" entry under "lang". getConfigDataByJsonObject drives the
 * work and hands the session table to LangData.fromSessionTypeData. That method turns each numeric
 * key and its string value into a SessionTypeData, flags lobby sessions and sorts the result. The
 * two static helpers build language tags from the device's default Locale.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.google.gson.Gson;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.data.comparator.ComparatorSessionType;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigData extends Entry {

    public static final String LANG_EN = "en";

    public static final String LANG_LOCALE = "local";


    /**
     * Stays 0 unless set; getConfigDataByJsonObject stores 0 when "maxReservation" is missing or
     * not numeric, because it uses optInt with a default of 0.
     */
    private int maxReservation;

    public int getMaxReservation() {
        return maxReservation;
    }

    public void setMaxReservation(int maxReservation) {
        this.maxReservation = maxReservation;
    }

    public static class LangData extends Entry {

        private SessionTypeData[] locale;

        public SessionTypeData[] getLocale() {
            return locale;
        }

        public void setLocale(SessionTypeData[] locale) {
            this.locale = locale;
        }

        /**
         * Parses a JSON object whose keys are integers. For example, {"2":"B","1":"A"} yields
         * entries built from ("B", 2) and ("A", 1), each marked special when
         * SessionUtils.isLobbySession accepts its value, and then sorted by ComparatorSessionType.
         * A non-numeric key ends the loop with a printed stack trace, and entries added before it
         * are still returned. Invalid JSON gives an empty array, never null.
         */
        public static SessionTypeData[] fromSessionTypeData(String json) {
            List<SessionTypeData> list = new ArrayList<SessionTypeData>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    SessionTypeData sessionTypeData = new SessionTypeData(jsonObject.optString(next), Integer.parseInt(next));
                    sessionTypeData.setIsSpecialSession(SessionUtils.isLobbySession(sessionTypeData.getValue()));
                    list.add(sessionTypeData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Collections.sort(list, new ComparatorSessionType());

            SessionTypeData[] datas = new SessionTypeData[list.size()];
            for (int i = 0; i < list.size(); i++) {
                datas[i] = list.get(i);
            }
            return datas;

        }

    }

    /**
     * Returns the bare language for English; otherwise it joins language, hyphen and country, so
     * "zh" and "TW" give "zh-TW".
     */
    public static String getLangForApi() {
        String result = Locale.getDefault().getLanguage();

        if (!result.equalsIgnoreCase("en")) {
            result = result + "-" + Locale.getDefault().getCountry();
        }
        return result;
    }

    /**
     * Same rule as getLangForApi but without the hyphen, so "zh" and "TW" give "zhTW".
     */
    public static String getLangLocale() {
        String result = Locale.getDefault().getLanguage();

        if (!result.equalsIgnoreCase("en")) {
            result = result + Locale.getDefault().getCountry();
        }
        return result;
    }

    private LangData langData;


    public LangData getLangData() {
        return langData;
    }

    public void setLangData(LangData langData) {
        this.langData = langData;
    }

    public static ConfigData getConfigDataByJsonObject(JSONObject jsonObject) {
        ConfigData configData = new ConfigData();

        try {
            configData.setMaxReservation(jsonObject.optInt("maxReservation", 0));

            LangData langData = new LangData();

            Gson gson = new Gson();


            JSONObject jsonObjectLang = jsonObject.optJSONObject("lang");
            Iterator<String> iterator = jsonObjectLang.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // Only the "local" key is read and other keys under "lang" are skipped, so
                // langData keeps a null locale when "local" is absent.
                if (LANG_LOCALE.equals(key)) {
                    // getString hands the value over as a string, which fromSessionTypeData then
                    // parses again as its own JSON object.
                    SessionTypeData[] list = LangData.fromSessionTypeData(jsonObjectLang.getString(key));
                    langData.setLocale(list);
                }

            }

            configData.setLangData(langData);
        } catch (JSONException e) {
            // The partly filled configData is still returned; maxReservation is already set
            // because it is read first, but langData stays null since setLangData was skipped.
            e.printStackTrace();
        }


        return configData;
    }


}
