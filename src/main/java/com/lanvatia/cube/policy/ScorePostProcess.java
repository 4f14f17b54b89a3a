/*
 * Raises low per-character scores in a scoring result for characters listed in ImproveChars. This
 * happens only when the result's overall is above zero, its rank equals Rank.rank100.rank() and
 * AIConfig's improve-score switch is on. Each detail whose "char" is in the list and whose "score"
 * is below 70 then receives a random score from 70 to 84. The four-argument process ignores its
 * extra arguments and delegates to the one-argument version.
 */
package com.lanvatia.cube.policy;

import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.util.constant.ImproveChars;

import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩配置，把低于70分的字的分数提升至70~84分之间
 *
 */
public class ScorePostProcess extends PostProcess {

    static final String TAG = ScorePostProcess.class.getSimpleName();

    @Override
    public String process(String coreResult) {
        if (AIConfig.getInstance().isAndroidDebug()) {
            Log.d(TAG, String.format(Locale.getDefault(), "before process:%s", coreResult));
        }
        // Null or empty input is returned without parsing.
        if (coreResult != null && !"".equals(coreResult)) {
            try {
                JSONObject json = new JSONObject(coreResult);
                if (json.has("result")) {
                    JSONObject result = json.getJSONObject("result");
                    if (result != null) {
                        Random random = new Random();
                        // "rank" and "overall" must both be present; a missing key throws
                        // JSONException, which is caught so the input is returned unchanged.
                        int rank = result.getInt("rank");
                        int overall = result.getInt("overall");
                        if (overall > 0 && Rank.rank100.rank() == rank && AIConfig.getInstance().getImproveScroe()) {
                            // Every detail must carry "char" and "score". A missing one throws,
                            // and any scores already raised are discarded, because coreResult is
                            // only replaced after the loop.
                            JSONArray chars = result.getJSONArray("details");
                            if (chars != null) {
                                int cntChar = chars.length();
                                for (int i = 0; i < cntChar; i++) {
                                    JSONObject chObj = chars.getJSONObject(i);
                                    String chName = chObj.getString("char");
                                    int k = chObj.getInt("score");
                                    if (ImproveChars.contains(chName) && k < 70) {
                                        // nextInt(15) yields 0–14, so the new score falls in
                                        // 70–84; a score of 65 might become, say, 77. A new Random
                                        // is created on every call, so repeated runs give
                                        // different scores.
                                        k = random.nextInt(15) + 70;
                                        chObj.put("score", k);
                                    }
                                }
                            }
                        }
                        if (AIConfig.getInstance().isAndroidDebug()) {
                            Log.d(TAG, String.format(Locale.getDefault(), "after process:%s", json.toString()));
                        }
                        // The result is re-serialised whenever "result" exists, even when no score
                        // changed.
                        coreResult = json.toString();
                    }
                }
            } catch (JSONException e) {
                if (AIConfig.getInstance().isAndroidDebug()) {
                    Log.e(TAG, String.format(Locale.getDefault(), "process error:%s", e.getMessage()), e);
                }
            }
        }
        return coreResult;
    }

    @Override
    public String process(String jsonResult, CoreType coreType, Rank rankType, boolean online) {
        // coreType, rankType and online play no part; the result depends only on the JSON and the
        // AIConfig settings.
        return process(jsonResult);
    }

}
