/*
 * Collects the four client_params switches for en_pred_score and renders them as one JSON object.
 * Each flag defaults to false and is written as 1 or 0, so all four keys appear even when none was
 * set.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONObject;

/**
 * @ClassName: PredClientParams
 * <p/>
 * <br/> @ext_subitem_rank4, 分项是否用四分制
 * <br/> @ext_word_details, 是否返回单词详情
 * <br/> @ext_phn_details, 是否返回音素详情
 * <br/> @ext_cur_snt, 是否返回当前句
 * <p/>
 * @Description: 句子预测(en_pred_score)的客户端扩展参数 client_params
 */
public class PredClientParams {

    private boolean extSubitemRank4;
    private boolean extWordDetails;
    private boolean extPhnDetails;
    private boolean extCurSnt;

    public boolean isExtSubitemRank4() {
        return extSubitemRank4;
    }

    public void setExtSubitemRank4(boolean extSubitemRank4) {
        this.extSubitemRank4 = extSubitemRank4;
    }

    public boolean isExtWordDetails() {
        return extWordDetails;
    }

    public void setExtWordDetails(boolean extWordDetails) {
        this.extWordDetails = extWordDetails;
    }

    public boolean isExtPhnDetails() {
        return extPhnDetails;
    }

    public void setExtPhnDetails(boolean extPhnDetails) {
        this.extPhnDetails = extPhnDetails;
    }

    public boolean isExtCurSnt() {
        return extCurSnt;
    }

    public void setExtCurSnt(boolean extCurSnt) {
        this.extCurSnt = extCurSnt;
    }

    /**
     * @return JSONObject, 各项以 1/0 表示, 异常返回null
     */
    public JSONObject toJsonObject() {
        // Starts as null so that a failure partway through returns null instead of a half-filled
        // object.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("ext_subitem_rank4", isExtSubitemRank4() ? 1 : 0);
            object.put("ext_word_details", isExtWordDetails() ? 1 : 0);
            object.put("ext_phn_details", isExtPhnDetails() ? 1 : 0);
            // Example: only setExtCurSnt(true) gives
            // {"ext_subitem_rank4":0,"ext_word_details":0,"ext_phn_details":0,"ext_cur_snt":1}.
            object.put("ext_cur_snt", isExtCurSnt() ? 1 : 0);
        } catch (Exception e) {
            // On any exception the stack trace is printed and null is returned, so callers must
            // check the result for null before nesting it.
            e.printStackTrace();
            object = null;
        }
        return object;
    }
}
