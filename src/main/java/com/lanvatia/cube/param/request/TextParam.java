/*
 * Adds the reference text to the JSON built by ScoreParam. inTextMode chooses between the plain
 * string from getRefText and the RefText model. For text mode, both setInTextMode(true) and
 * setTextModeRefText must be called before toJsonObject.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.cube.pattern.RefText;

import org.json.JSONObject;

/**
 * @ClassName: TextParam
 * <p/>
 * <br/> @refText, 评分文本: 文本字符串, 或文本模式下由{@link RefText}生成的对象
 * <p/>
 * @Description: 可用文本模型给出评分文本的评测参数
 * @see ScoreParam
 */
public class TextParam extends ScoreParam {

    /**
     * inTextMode, true: 文本模型({@link #textModeRefText}), false: 文本字符串({@link #getRefText()})
     */
    private boolean inTextMode;

    private RefText textModeRefText;

    public void setInTextMode(boolean inTextMode) {
        this.inTextMode = inTextMode;
    }

    public void setTextModeRefText(RefText textModeRefText) {
        this.textModeRefText = textModeRefText;
    }

    @Override
    public JSONObject toJsonObject() {

        JSONObject object = super.toJsonObject();

        // A null base object is passed straight back, so callers get null rather than an object
        // holding only refText.
        if (null == object) {
            return null;
        }

        try {
            // 评分文本; a null value leaves the key out
            object.put("refText", inTextMode ? textModeRefText.toJsonObject() : getRefText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

}
