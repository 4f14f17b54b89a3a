/*
 * Wraps a reference-text model given as JSON text. Each toJsonObject call parses the text afresh,
 * so bad JSON shows only then, as a printed trace and a null result.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONObject;

/**
 * @Description: 文本模型方式的评分文本, 以 JSON 文本给出, e.g. {"qid":"...","lm":"..."}
 */
public class RefText {

    private final String json;

    public RefText(String json) {
        this.json = json;
    }

    /**
     * @return 评分文本的 {@code JSONObject}, 不是合法 JSON 时返回null
     */
    public JSONObject toJsonObject() {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
