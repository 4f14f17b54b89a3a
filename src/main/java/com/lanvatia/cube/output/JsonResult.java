/*
 * Immutable holder that carries the engine's JSON result as raw text; nothing parses or checks it
 * here.
 */
package com.lanvatia.cube.output;

/**
 * @Description: 评测引擎返回的 JSON 结果文本
 */
public class JsonResult {

    private final String jsonText;

    public JsonResult(String jsonText) {
        this.jsonText = jsonText;
    }

    public String getJsonText() {
        return jsonText;
    }
}
