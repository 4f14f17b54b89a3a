/*
 * Holds the en_sent_score liaison options, the items that should and should not be read together.
 * It renders them as one JSON object in which each list is an array of the items' texts.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: SentContiSpeech
 * <p/>
 * <br/> @useOnlyConti, 是否只评指定的连读
 * <br/> @conn, 应连读的项
 * <br/> @noconn, 不应连读的项
 * <p/>
 * @Description: 英文句子评分(en_sent_score)的连读选项 contispeech
 */
public class SentContiSpeech {

    private boolean useOnlyConti;
    private Continue[] conn;
    private Continue[] noconn;

    public boolean isUseOnlyConti() {
        return useOnlyConti;
    }

    public void setUseOnlyConti(boolean useOnlyConti) {
        this.useOnlyConti = useOnlyConti;
    }

    public Continue[] getConn() {
        return conn;
    }

    public void setConn(Continue[] conn) {
        this.conn = conn;
    }

    public Continue[] getNoconn() {
        return noconn;
    }

    public void setNoconn(Continue[] noconn) {
        this.noconn = noconn;
    }

    /**
     * @return JSONObject, 未设置的 conn/noconn 不写出, 异常返回null
     */
    public JSONObject toJsonObject() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // useOnlyConti is written as 1 or 0. A null conn or noconn array becomes null, and put
            // then drops that key, while an empty array is written as [].
            object.put("useOnlyConti", isUseOnlyConti() ? 1 : 0);
            object.put("conn", toJsonArray(getConn()));
            object.put("noconn", toJsonArray(getNoconn()));
        } catch (Exception e) {
            e.printStackTrace();
            // A null element in either array throws inside toJsonArray and ends up here, so the
            // whole object comes back null, not just that list.
            object = null;
        }
        return object;
    }

    private static JSONArray toJsonArray(Continue[] items) {
        if (null == items) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Continue item : items) {
            array.put(item.getText());
        }
        return array;
    }
}
