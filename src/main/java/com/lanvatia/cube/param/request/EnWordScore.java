package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;

import org.json.JSONObject;

/**
 * @ClassName: EnWordScore
 * <p/>
 * @type, 计算类型, 英文单词评测 [必填]
 * @attachAudioUrl, 是否生成音频链接
 * @precision, 预留字段
 * @rank, 精度, ： 100 百分制
 * @refText, 评分文本
 * @userId, 用户id [可选]
 * @res, 资源文件名
 * @relaxation_factor 容错系数
 * <p/>
 * 
 * @Description: 英文单词评分的参数类
 * 
 * @see TextParam
 */

public class EnWordScore extends TextParam {

    /**
     * relaxationFactor 参数, 容错系数
     */
    private int relaxationFactor;

    /**
     * @return relaxationFactor
     */
    public int getRelaxationFactor() {
        return this.relaxationFactor;
    }

    /**
     * @param relaxationFactor 参考 {@link #relaxationFactor}
     * @throws IllegalArgumentException 如果relaxationFactor值超范围[-10, 10], 则抛出异常
     */
    public void setRelaxationFactor(int relaxationFactor) {
        // Accepts -10 to 10 inclusive. Out-of-range values throw and keep the previous factor.
        if (relaxationFactor < -10 || relaxationFactor > 10) {
            throw new IllegalArgumentException(
                    "Invalid relaxationFactor.");
        }

        this.relaxationFactor = relaxationFactor;
    }

    /**
     * @param refText 评分文本
     */
    public EnWordScore(String refText) {
        // Precision goes through the validating setter, so only 0.5f or 1.0f may be used here. The
        // factor 0 passes the range check and matches the int default.
        super();

        // 文本模式 - 文本字符串
        this.setInTextMode(false);

        // 计算类型
        this.setCoreType(CoreType.en_word_score);

        // 精度, ： 100 百分制
        this.setRank(Rank.rank100);

        // 用户Id
        this.setUserId(getConfig().getUserId());

        // 精度
        this.setPrecision(1.0f);

        // 资源路径
        this.setRes(null);

        // 是否生成音频链接
        this.setAttachAudioUrl(true);

        // 容错系数
        this.setRelaxationFactor(0);

        // 评分文本
        this.setRefText(refText);
    }

    /**
     * @param refText 确认文本模型及评分文本
     */
    public EnWordScore(RefText refText) {
        super();

        // With a null RefText none of the values below are set, so core type, rank, precision and
        // user id keep whatever the TextParam constructor left.
        if (refText != null) {
            // 文本模式 - 文本模型
            this.setInTextMode(true);
            // 评分文本
            this.setTextModeRefText(refText);
            // 计算类型
            this.setCoreType(CoreType.en_word_score);
            // 精度, ： 100 百分制
            this.setRank(Rank.rank100);
            // 用户Id
            this.setUserId(getConfig().getUserId());
            // 精度
            this.setPrecision(1.0f);
            // 资源路径
            this.setRes(null);
            // 是否生成音频链接
            this.setAttachAudioUrl(true);
            // 容错系数
            this.setRelaxationFactor(0);
        }

    }

    @Override
    public JSONObject toJsonObject() {

        JSONObject object = super.toJsonObject();

        // A null from the base means its serialization failed. It is returned unchanged so no
        // partial object is built on.
        if (null == object) {
            return null;
        }

        try {
            // 容错系数
            object.put("relaxation_factor", this.getRelaxationFactor());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

}
