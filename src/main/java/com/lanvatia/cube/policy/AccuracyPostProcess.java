/*
 * Rescales the sub-scores in a scoring engine's JSON result once its overall score is known, and
 * returns the rewritten JSON text. The four-argument process parses the text and acts on the inner
 * "result" object only when score revision is enabled in AIConfig and the rank is Rank.rank100. In
 * that case an overall of zero sends every sub-score through the make...Zero helpers, and any
 * other overall goes to gradeAdjustment, which first scales by the relaxation factor and then
 * bounds the parts using the two thresholds. Each helper edits the same JSONObject in place and
 * catches its own errors, so a missing or oddly typed key does not stop the other keys from being
 * adjusted. Pronunciation ("pron") is touched only for CoreType.en_pred_score.
 */
package com.lanvatia.cube.policy;

import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精度后处理器，调整评分结果中的各项分数；
 *
 */

public class AccuracyPostProcess extends PostProcess {

    /**
     * Log tag; every log call in this class is guarded by AIConfig's Android debug flag.
     */
    private static final String TAG = AccuracyPostProcess.class.getSimpleName();

    /**
     * With no core type or rank to decide on, this variant returns the input text as it is.
     */
    @Override
    public String process(String jsonResult) {
        return jsonResult;
    }

    /**
     * Both thresholds are compared with the overall after relaxation scaling. Below 54, the parts
     * are capped at that overall; at 80 or above, the parts are lifted to at least 80.
     */
    private final int minimumScore = 54, maximumScore = 80;

    @Override
    public String process(String coreResult, CoreType coreType, Rank rankType, boolean online) {
        if (AIConfig.getInstance().isAndroidDebug()) {
            Log.d(TAG, String.format(Locale.getDefault(), "before process:%s", coreResult));
        }
        // Null or empty input skips parsing and is returned as given.
        if (coreResult != null && !"".equals(coreResult)) {
            try {
                JSONObject result = new JSONObject(coreResult);
                // Text without a "result" key is returned exactly as received, not re-serialised.
                if (result.has("result")) {
                    JSONObject scoreResult = result.getJSONObject("result");
                    if (scoreResult != null) {
                        // getInt throws when "overall" is missing or not numeric. The catch below
                        // then returns the original text, because coreResult is only replaced at
                        // the end of the try.
                        int overall = scoreResult.getInt("overall");
                        if (AIConfig.getInstance().isReviseScore()) {
                            if (rankType == Rank.rank100) {
                                // An overall of exactly zero forces every present sub-score to
                                // zero instead of scaling it; for example
                                // {"overall":0,"accuracy":12} ends with accuracy 0.
                                if (overall == 0) {
                                    makeIntegrityZero(scoreResult);
                                    makeAccurancyZero(scoreResult);
                                    makeFluencyZero(scoreResult);
                                    makeRhythmZero(scoreResult);
                                    if (coreType == CoreType.en_pred_score) {
                                        makePronZero(scoreResult);
                                    }
                                } else {
                                    gradeAdjustment(scoreResult, coreType);
                                }
                            }
                        }
                    }
                    if (AIConfig.getInstance().isAndroidDebug()) {
                        Log.d(TAG, String.format(Locale.getDefault(), "after process:%s", result.toString()));
                    }
                    // The outer object is re-serialised, which carries the in-place edits to the
                    // nested "result" object into the returned text.
                    coreResult = result.toString();
                }
            } catch (Exception e) {
                if (AIConfig.getInstance().isAndroidDebug()) {
                    Log.e(TAG, String.format(Locale.getDefault(), "process error:%s", e.getMessage()), e);
                }
            }
        }
        return coreResult;
    }


    /**
     * Scaling runs first and "overall" is read again afterwards, so the thresholds see the scaled
     * value. With a relaxation factor of 1.1, a raw overall of 50 becomes 55 and skips the lower
     * branch. Overalls from 54 to 79 after scaling leave the sub-scores as scaled.
     */
    private void gradeAdjustment(JSONObject result, CoreType coreType) {
        try {
            multiRelaxationFactor(result, coreType);
            int overall = result.getInt("overall");
            if (overall < minimumScore) {
                if (AIConfig.getInstance().isAndroidDebug()) {
                    Log.i(TAG, String.format(Locale.getDefault(), "overall less than %d", minimumScore));
                }
                // The current overall, not the 54 threshold, is passed as the bound, so each part
                // is capped at the overall. With overall 40, accuracy 65 becomes 40 and accuracy
                // 30 stays 30.
                setMinimumAccuracy(result, overall);
                setMinimumFluency(result, overall);
                setMinimumIntegrity(result, overall);
                setMinimumRhythm(result, overall);
                if (coreType == CoreType.en_pred_score) {
                    setMinimumPron(result, overall);
                }
            } else if (overall >= maximumScore) {
                if (AIConfig.getInstance().isAndroidDebug()) {
                    Log.i(TAG, String.format(Locale.getDefault(), "overall great than or equal to %d", maximumScore));
                }
                // The fixed 80 acts as a floor here: with overall 85, fluency 70 becomes 80 while
                // fluency 92 stays 92.
                setMaximumAccuracy(result, maximumScore);
                setMaximumFluency(result, maximumScore);
                setMaximumIntegrity(result, maximumScore);
                setMaximumRhythm(result, maximumScore);
                if (coreType == CoreType.en_pred_score) {
                    setMaximumPron(result, maximumScore);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 置最低准确度
     */
    private void setMinimumAccuracy(JSONObject scoreResult, int minimumScore) {
        // Math.min only lowers accuracy to the bound given; a value already at or below it is
        // written back unchanged.
        try {
            if (scoreResult.has("accuracy")) {
                scoreResult.put("accuracy", Math.min(scoreResult.getInt("accuracy"), minimumScore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises accuracy to at least the bound; an absent key stays absent.
     */
    private void setMaximumAccuracy(JSONObject scoreResult, int maximumScore) {
        try {
            if (scoreResult.has("accuracy")) {
                scoreResult.put("accuracy", Math.max(scoreResult.getInt("accuracy"), maximumScore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 置最低流利度
     */
    private void setMinimumFluency(JSONObject scoreResult, int minimumScore) {
        // "fluency" may be an object holding "overall" or a bare number. getJSONObject throws on a
        // bare number, and the catch then caps that number directly.
        try {
            if (scoreResult.has("fluency")) {
                JSONObject fluency = scoreResult.getJSONObject("fluency");
                if (fluency != null && fluency.has("overall")) {
                    fluency.put("overall", Math.min(fluency.getInt("overall"), minimumScore));
                }
            }
        } catch (Exception e) {
            // Fallback for a numeric "fluency"; if the value is neither an object nor a number,
            // this throws as well and is only logged.
            try {
                scoreResult.put("fluency", Math.min(scoreResult.getInt("fluency"), minimumScore));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Handles the same two shapes as setMinimumFluency, but lifts the nested or bare value to at
     * least the bound.
     */
    private void setMaximumFluency(JSONObject scoreResult, int maximumScore) {
        try {
            if (scoreResult.has("fluency")) {
                JSONObject fluency = scoreResult.getJSONObject("fluency");
                if (fluency != null && fluency.has("overall")) {
                    fluency.put("overall", Math.max(fluency.getInt("overall"), maximumScore));
                }
            }
        } catch (Exception e) {
            try {
                scoreResult.put("fluency", Math.max(scoreResult.getInt("fluency"), maximumScore));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 置最低完成度
     */
    private void setMinimumIntegrity(JSONObject scoreResult, int minimumScore) {
        try {
            if (scoreResult.has("integrity")) {
                scoreResult.put("integrity", Math.min(scoreResult.getInt("integrity"), minimumScore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMaximumIntegrity(JSONObject scoreResult, int maximumScore) {
        try {
            if (scoreResult.has("integrity")) {
                scoreResult.put("integrity", Math.max(scoreResult.getInt("integrity"), maximumScore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 置最低节奏分
     */
    private void setMinimumRhythm(JSONObject scoreResult, int minimumScore) {
        // Rhythm follows the same object-or-number path as fluency: the nested "overall" is capped
        // first, and the catch caps a bare number.
        try {
            if (scoreResult.has("rhythm")) {
                JSONObject rhythm = scoreResult.getJSONObject("rhythm");
                if (rhythm != null && rhythm.has("overall")) {
                    rhythm.put("overall", Math.min(rhythm.getInt("overall"), minimumScore));
                }
            }
        } catch (Exception e) {
            try {
                scoreResult.put("rhythm", Math.min(scoreResult.getInt("rhythm"), minimumScore));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Lifts rhythm to at least the bound, whether it is stored as a nested "overall" or as a bare
     * number.
     */
    private void setMaximumRhythm(JSONObject scoreResult, int maximumScore) {
        try {
            if (scoreResult.has("rhythm")) {
                JSONObject rhythm = scoreResult.getJSONObject("rhythm");
                if (rhythm != null && rhythm.has("overall")) {
                    rhythm.put("overall", Math.max(rhythm.getInt("overall"), maximumScore));
                }
            }
        } catch (Exception e) {
            try {
                scoreResult.put("rhythm", Math.max(scoreResult.getInt("rhythm"), maximumScore));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * "pron" is read only as a plain number; gradeAdjustment calls this only for en_pred_score.
     */
    private void setMinimumPron(JSONObject scoreResult, int minimumScore) {
        try {
            if (scoreResult.has("pron")) {
                scoreResult.put("pron", Math.min(scoreResult.getInt("pron"), minimumScore));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void setMaximumPron(JSONObject scoreResult, int maximumScore) {
        try {
            if (scoreResult.has("pron")) {
                scoreResult.put("pron", Math.max(scoreResult.getInt("pron"), maximumScore));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Multiplies overall, accuracy and, for en_pred_score, pron by the configured factor, caps the
     * product at 100 and truncates it to an int. For example, a factor of 1.25 turns 70 into 87
     * and 90 into 100. Fluency, integrity and rhythm are not scaled. One try covers all keys, so a
     * failure on one skips those after it.
     */
    private void multiRelaxationFactor(JSONObject scoreResult, CoreType coreType) {
        try {
            float relaxationFactor = AIConfig.getInstance().getRelaxationFactor();
            if (scoreResult.has("overall")) {
                scoreResult.put("overall", (int) Math.min(100, scoreResult.getInt("overall") * relaxationFactor));
            }
            if (scoreResult.has("accuracy")) {
                scoreResult.put("accuracy", (int) Math.min(100, scoreResult.getInt("accuracy") * relaxationFactor));
            }
            if (coreType == CoreType.en_pred_score) {
                if (scoreResult.has("pron")) {
                    scoreResult.put("pron", (int) Math.min(100, relaxationFactor * scoreResult.getInt("pron")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only positive values are overwritten, so an absent, zero or negative accuracy is left as it
     * is.
     */
    private void makeAccurancyZero(JSONObject scoreResult) {
        try {
            if (scoreResult.has("accuracy") && scoreResult.getInt("accuracy") > 0) {
                scoreResult.put("accuracy", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes a positive "pron"; process calls this only for en_pred_score.
     */
    private void makePronZero(JSONObject scoreResult) {
        try {
            if (scoreResult.has("pron") && scoreResult.getInt("pron") > 0) {
                scoreResult.put("pron", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tests the type with instanceof instead of relying on an exception. An object has its nested
     * "overall" zeroed, and an Integer is zeroed directly; other value types are left untouched.
     */
    private void makeFluencyZero(JSONObject result) {
        try {
            if (result.has("fluency")) {
                Object fluencyObj = result.get("fluency");
                if (fluencyObj instanceof JSONObject) {
                    JSONObject fluency = result.getJSONObject("fluency");
                    if (fluency.has("overall") && fluency.getInt("overall") > 0) {
                        fluency.put("overall", 0);
                    }
                } else if (fluencyObj instanceof Integer && result.getInt("fluency") > 0) {
                    result.put("fluency", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as for accuracy: only a present, positive integrity is set to zero.
     */
    private void makeIntegrityZero(JSONObject scoreResult) {
        try {
            if (scoreResult.has("integrity") && scoreResult.getInt("integrity") > 0) {
                scoreResult.put("integrity", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors makeFluencyZero for "rhythm": a nested "overall" or a bare Integer is zeroed when
     * positive.
     */
    private void makeRhythmZero(JSONObject result) {
        try {
            if (result.has("rhythm")) {
                Object rhythmObj = result.get("rhythm");
                if (rhythmObj instanceof JSONObject) {
                    JSONObject rhythm = result.getJSONObject("rhythm");
                    if (rhythm.has("overall") && rhythm.getInt("overall") > 0) {
                        rhythm.put("overall", 0);
                    }
                } else if (rhythmObj instanceof Integer && result.getInt("rhythm") > 0) {
                    result.put("rhythm", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
