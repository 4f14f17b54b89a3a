/*
 * Rebuilds the type, rank and mode from the params echoed in the result, then chains both
 * processors on that result.
 */
package com.lanvatia.cube.policy;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

import org.json.JSONObject;

/**
 * @Description: 应用对每个评测结果调用的后处理器: 按结果中回传的评测参数 (params) 依次做
 * {@link ScorePostProcess} 和 {@link AccuracyPostProcess}; 没有 params 的结果原样返回
 */
public class SonantPostProcess extends PostProcess {

    @Override
    public String process(String jsonResult) {
        try {
            JSONObject params = new JSONObject(jsonResult).getJSONObject("params");
            JSONObject request = params.getJSONObject("request");
            CoreType coreType = null;
            // Scans every CoreType and keeps the last one whose getType() equals request.coreType.
            // With no match, coreType stays null and is passed on as null.
            for (CoreType type : CoreType.values()) {
                coreType = type.getType().equals(request.optString("coreType")) ? type : coreType;
            }
            // optInt yields 0 for a missing rank, so any value other than 100 maps to a null Rank.
            Rank rank = request.optInt("rank") == Rank.rank100.rank() ? Rank.rank100 : null;
            return new AccuracyPostProcess().process(new ScorePostProcess().process(jsonResult), coreType, rank,
                    "cloud".equals(params.optString("coreProvideType")));
        } catch (Exception e) {
            // Any throw, including one from either processor, returns the original text untouched.
            return jsonResult;
        }
    }
}
