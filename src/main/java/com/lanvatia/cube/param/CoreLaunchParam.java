/*
 * Holds one recording evaluation's settings and renders them as the JSON text the engine expects.
 * The constructors pick a ScoreParam subclass from the core type and from whether the reference
 * text is a plain string or a RefText JSON model. The rank, precision and en_pred_score flag
 * accessors pass straight through to that request object. getCoreLaunchParams wraps the request's
 * own JSON together with the cloud or native mode and the two flags.
 */
package com.lanvatia.cube.param;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.param.request.EnPredScore;
import com.lanvatia.cube.param.request.EnSentScore;
import com.lanvatia.cube.param.request.EnWordScore;
import com.lanvatia.cube.param.request.OpenParam;
import com.lanvatia.cube.param.request.ScoreParam;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CoreLaunchParam
 * <p/>
 * <br/> @online, 云端评测(cloud)或本地评测(native)
 * <br/> @vadEnable, 是否启用静音检测
 * <br/> @soundIntensityEnable, 是否实时返回音量
 * <br/> @request, 评测请求, 由计算类型生成
 * <p/>
 * @Description: 一次录音评测的参数
 */
public class CoreLaunchParam {

    private final boolean online;
    private final boolean vadEnable;
    /**
     * Not final and not a constructor argument; it stays false unless setSoundIntensityEnable is
     * called before getCoreLaunchParams.
     */
    private boolean soundIntensityEnable;
    private final ScoreParam request;

    /**
     * @param coreType en_word_score, en_sent_score 或 en_pred_score, 否则抛出{@code IllegalArgumentException}
     * @param refText  评分文本
     */
    public CoreLaunchParam(boolean online, CoreType coreType, String refText, boolean vadEnable) {
        this(online, coreType, false, refText, vadEnable);
    }

    /**
     * @param textMode true: refText 是文本模型的 JSON 文本, 见{@link RefText}
     */
    public CoreLaunchParam(boolean online, CoreType coreType, boolean textMode, String refText, boolean vadEnable) {
        // Text mode routes through the RefText overload. There en_pred_score becomes an OpenParam
        // and other core types do not throw; only the plain-text path rejects them.
        this(online, textMode ? newRequest(coreType, new RefText(refText)) : newRequest(coreType, refText), vadEnable);
    }

    /**
     * @param refText 文本模型; en_word_score, en_sent_score 以外的计算类型用{@link OpenParam}
     */
    public CoreLaunchParam(boolean online, CoreType coreType, RefText refText, boolean vadEnable) {
        this(online, newRequest(coreType, refText), vadEnable);
    }

    private CoreLaunchParam(boolean online, ScoreParam request, boolean vadEnable) {
        this.online = online;
        this.request = request;
        this.vadEnable = vadEnable;
    }

    /**
     * Plain-text requests accept only the three listed core types, e.g. en_sent_score gives
     * EnSentScore(refText). Any other type throws IllegalArgumentException, and a null coreType
     * makes the switch throw NullPointerException.
     */
    private static ScoreParam newRequest(CoreType coreType, String refText) {
        switch (coreType) {
            case en_word_score:
                return new EnWordScore(refText);
            case en_sent_score:
                return new EnSentScore(refText);
            case en_pred_score:
                return new EnPredScore(refText);
            default:
                throw new IllegalArgumentException("Unsupported coreType: " + coreType);
        }
    }

    /**
     * Text-model requests: word and sentence scoring get their own classes. Every other core type,
     * en_pred_score included, is sent as a generic OpenParam that carries the type and the model.
     */
    private static ScoreParam newRequest(CoreType coreType, RefText refText) {
        switch (coreType) {
            case en_word_score:
                return new EnWordScore(refText);
            case en_sent_score:
                return new EnSentScore(refText);
            default:
                OpenParam param = new OpenParam();
                param.setCoreType(coreType);
                param.setOpenRefText(refText);
                return param;
        }
    }

    public ScoreParam getRequest() {
        return request;
    }

    public Rank getRank() {
        return request.getRank();
    }

    /**
     * Changes the shared request object, so the change shows up in the next getCoreLaunchParams
     * call.
     */
    public void setRank(Rank rank) {
        request.setRank(rank);
    }

    public float getPrecision() {
        return request.getPrecision();
    }

    /**
     * @param precision 精度, 只能为0.5或者1.0
     */
    public void setPrecision(float precision) {
        request.setPrecision(precision);
    }

    public boolean isClientParamsExtCurSntForEnPredScore() {
        return request.isClientParamsExtCurSntForEnPredScore();
    }

    /**
     * Takes effect only when the request is an {@link EnPredScore}.
     */
    public void setClientParamsExtCurSntForEnPredScore(boolean extCurSnt) {
        request.setClientParamsExtCurSntForEnPredScore(extCurSnt);
    }

    public boolean isSoundIntensityEnable() {
        return soundIntensityEnable;
    }

    public void setSoundIntensityEnable(boolean soundIntensityEnable) {
        this.soundIntensityEnable = soundIntensityEnable;
    }

    /**
     * @return 评测参数的 JSON 文本
     */
    public String getCoreLaunchParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("coreProvideType", online ? "cloud" : "native");
        object.put("vadEnable", vadEnable ? 1 : 0);
        object.put("soundIntensityEnable", soundIntensityEnable ? 1 : 0);
        // If the request's JSON is null, org.json's put drops the key, so the output has no
        // request entry at all rather than a null one.
        object.put("request", request.toJsonObject());
        return object.toString();
    }
}
