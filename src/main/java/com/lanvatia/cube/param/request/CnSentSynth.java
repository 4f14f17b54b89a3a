package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;

import org.json.JSONObject;

/**
 * @ClassName: CnSentSynth
 * <p/>
 * @type, 计算类型, 中文句子合成 [必填]
 * @refText, 合成文本
 * @res, 资源文件名, 默认为：voices_xyshenf_female.0.2.7
 * <p/>
 * @Description: 中文句合成的参数类
 * @see SynthParam
 */

public class CnSentSynth extends SynthParam {

    /**
     * @param refText 合成的文本
     */

    public CnSentSynth(String refText) {
        super();

        // Of the values set here, toJsonObject emits only coreType, refText and res; the user id
        // is stored but not written to the JSON by this class.
        setCoreType(CoreType.cn_sent_syn);
        setUserId(getConfig().getUserId());
        setRes("voices_xyshenf_female.0.2.7");
        setRefText(refText);
    }

    @Override
    public JSONObject toJsonObject() {

        // An exception is printed and the object built so far is returned, so a null core type
        // yields an empty object rather than null.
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
