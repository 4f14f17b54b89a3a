package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;

import org.json.JSONObject;

/**
 * @ClassName: EnSentSynth
 * <p/>
 * @type, 计算类型, 英文句合成 [必填]
 * @refText, 合成文本
 * @res, 资源文件名, 默认为：syn.ensnt.shirlf
 * <p/>
 * @Description: 英文句合成的参数类
 * @see SynthParam
 */

public class EnSentSynth extends SynthParam {

    /**
     * @param refText 合成的文本
     */

    public EnSentSynth(String refText) {
        super();

        // Of the values set here, toJsonObject emits only coreType, refText and res. The user id
        // is stored but not written by this class.
        setCoreType(CoreType.en_sent_syn);
        setUserId(getConfig().getUserId());
        setRes("syn.ensnt.shirlf");
        setRefText(refText);
    }

    @Override
    public JSONObject toJsonObject() {

        // An exception is printed and the partly built object is returned, so a null core type
        // gives an empty object, not null.
        JSONObject object = null;

        try {
            object = new JSONObject();

            // 计算类型
            object.put("coreType", getCoreType().getType());

            // 合成文本
            object.put("refText", getRefText());

            // 资源路径
            if (null != getRes()) {
                object.put("res", getRes());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

}
