/*
 * Holds the en_sent_score result options and renders them as JSON. The two detail flags are nested
 * under details, and every flag is written as 1 or 0.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONObject;

/**
 * @ClassName: SentResult
 * <p/>
 * <br/> @details.raw, 结果详情是否含原始信息
 * <br/> @details.sym, 结果详情是否含音标
 * <br/> @useContiSpeech, 是否评连读
 * <p/>
 * @Description: 英文句子评分(en_sent_score)的结果选项 result
 */
public class SentResult {

    private boolean resultDetailsRaw;
    private boolean resultDetailsSym;
    private boolean useContiSpeech;

    public boolean isResultDetailsRaw() {
        return resultDetailsRaw;
    }

    public void setResultDetailsRaw(boolean resultDetailsRaw) {
        this.resultDetailsRaw = resultDetailsRaw;
    }

    public boolean isResultDetailsSym() {
        return resultDetailsSym;
    }

    public void setResultDetailsSym(boolean resultDetailsSym) {
        this.resultDetailsSym = resultDetailsSym;
    }

    public boolean isUseContiSpeech() {
        return useContiSpeech;
    }

    public void setUseContiSpeech(boolean useContiSpeech) {
        this.useContiSpeech = useContiSpeech;
    }

    /**
     * @return JSONObject, 各项以 1/0 表示, 异常返回null
     */
    public JSONObject toJsonObject() {
        JSONObject object = null;
        try {
            // Example: raw true, sym false and useContiSpeech true give
            // {"details":{"raw":1,"sym":0},"useContiSpeech":1}.
            JSONObject details = new JSONObject();
            details.put("raw", isResultDetailsRaw() ? 1 : 0);
            details.put("sym", isResultDetailsSym() ? 1 : 0);
            // The outer object is created only after details is complete, so a failure while
            // building details leaves object null.
            object = new JSONObject();
            object.put("details", details);
            object.put("useContiSpeech", isUseContiSpeech() ? 1 : 0);
        } catch (Exception e) {
            // Any exception prints its trace and yields null rather than a partial object.
            e.printStackTrace();
            object = null;
        }
        return object;
    }
}
