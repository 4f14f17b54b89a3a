/*
 * Holds the request fields shared by the scoring parameter classes and builds a request's JSON
 * object from them. Subclass constructors fill defaults through the setters here, and the
 * toJsonObject overrides of EnPredScore and OpenParam start from the object built here, returning
 * null when it is null. Optional extras collect in a lazily created map that is copied into the
 * JSON last. The remaining methods are typed bridges that let code holding a ScoreParam reach
 * EnWordScore, EnSentScore and EnPredScore options: each checks the runtime type, and on a
 * mismatch a getter returns 0, false or null and a setter does nothing.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Continue;
import com.lanvatia.cube.pattern.Rank;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * @ClassName: ScoreParam
 * <p/>
 * <br/> @type, 计算类型 [必填]
 * <br/> @precision: 精度, [只能为0.5或者1.0]
 * <br/> @rank: 用来指定总分评分的分制
 * <br/> @attachAudioUrl: 是否生成音频链接
 * <br/> @userId: 用户id [可选]
 * <br/> @res, 资源文件名
 * <br/> @textMode 文本模式, [只能为0, 1或3]
 * <p/>
 *
 * @Description: 英文评测参数的基础信息
 *
 */

public class ScoreParam {

    /**
     * mConfig, 配置，延迟获取
     */
    private AIConfig mConfig;

    /**
     * coreType, 计算类型
     */
    private CoreType coreType;

    /**
     * rank, 分制, e.g. rank100 百分制
     */
    private Rank rank;

    /**
     * precision, 精度, [只能为0.5或者1.0]
     */
    private float precision;

    /**
     * res, 资源路径
     */
    private String res;

    /**
     * userId, 用户id
     */
    private String userId;

    /**
     * attachAudioUrl, 是否生成音频链接
     */
    private boolean attachAudioUrl;

    /**
     * extension, 扩展参数
     */
    private Map<String, Object> extension;

    /**
     * textMode, 文本模式, [只能为0, 1或3]
     */
    private int textMode;

    /**
     * @return {@code AIConfig}实例
     */
    protected AIConfig getConfig() {
        // The config is resolved on first use and cached; subclass constructors that call
        // getConfig().getUserId() therefore trigger AIConfig.getInstance() during construction.
        if (null == mConfig) {
            mConfig = AIConfig.getInstance();
        }
        return mConfig;
    }

    /**
     * @return 计算项
     */
    public CoreType getCoreType() {
        return coreType;
    }

    /**
     * @param c 计算项
     */
    public void setCoreType(CoreType c) {
        this.coreType = c;
    }

    /**
     * @return 评分文本
     */
    public String getRefText() {
        // This is the plain-text form of the scoring text; toJsonObject in this class never writes
        // it, so subclasses decide how refText reaches the JSON.
        return refText;
    }

    /**
     * @param refText 评分文本
     */
    public void setRefText(String refText) {
        this.refText = refText;
    }

    /**
     * @return 分制<br/>
     * {e.g.}rank100：表示100分制
     */
    public Rank getRank() {
        return rank;
    }

    /**
     * @param r 分制
     */
    public void setRank(Rank r) {
        this.rank = r;
    }

    /**
     * @return 用户id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param id 用户id
     */
    public void setUserId(String id) {
        this.userId = id;
    }

    /**
     * @return 资源路径
     */
    public String getRes() {
        return res;
    }

    /**
     * @param res 资源路径
     */
    public void setRes(String res) {
        this.res = res;
    }

    /**
     * @return 是否生成音频链接
     */
    public boolean getAttachAudioUrl() {
        return attachAudioUrl;
    }

    /** For Kotlin callers, which write the isAttachAudioUrl property. */
    public boolean isAttachAudioUrl() {
        return attachAudioUrl;
    }

    /**
     * @param ok 是否生成音频链接
     */
    public void setAttachAudioUrl(boolean ok) {
        this.attachAudioUrl = ok;
    }

    /**
     * @return 精度
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * @param p 精度 <br/>
     *          (只能为0.5或者1.0, 否则抛出{@code IllegalArgumentException})
     */
    public void setPrecision(float p) {
        // This is an exact float comparison, and 0.5f and 1.0f are exactly representable, so 0.5f
        // passes while 0.75f throws. Until a setter runs, the field holds 0.0f and is sent as
        // such.
        if (0.5f != p && 1.0f != p) {
            throw new IllegalArgumentException("Invalid precision.");
        }

        this.precision = p;
    }

    /**
     * @param key   扩展参数key
     * @param value 扩展参数value
     */
    public void addExtension(String key, Object value) {
        // The map is created on the first addExtension call, and adding the same key again
        // replaces its value.
        if (null == extension) {
            extension = new HashMap<String, Object>();
        }

        extension.put(key, value);
    }

    public void setTextMode(int textMode) {
        // Any other value, e.g. 2, is ignored without error, and the previous mode (initially 0)
        // stays.
        if (textMode == 0 || 1 == textMode || 3 == textMode) {
            this.textMode = textMode;
        }
    }

    public int getTextMode() {
        return this.textMode;
    }

    /**
     * @return JSONObject paramInfo, 将参数信息转成 {@code JSONObject}, 异常返回null
     */
    public JSONObject toJsonObject() {

        JSONObject object = null;

        // Any exception while building, such as dereferencing a null coreType or rank below,
        // discards the object and yields null.
        try {
            // The fixed keys are written first; the boolean attachAudioUrl is sent as 1 or 0, and
            // textMode is always written.
            object = new JSONObject();

            // 计算项
            object.put("coreType", getCoreType().getType());

            // 精度
            object.put("precision", getPrecision());

            // 分制
            object.put("rank", getRank().rank());

            // 是否生成音频链接
            object.put("attachAudioUrl", getAttachAudioUrl() ? 1 : 0);
            // 文本模式
            object.put("textMode", getTextMode());

            // userId and res are omitted when null, so the null res set by OpenParam and
            // EnPredScore leaves no res key.
            if (null != getUserId()) {
                // 用户id
                object.put("userId", getUserId());
            }

            if (null != getRes()) {
                // 资源路径
                object.put("res", getRes());
            }

            // Extensions are copied after the fixed keys, so an extension named e.g. rank
            // overwrites the value written above. HashMap order does not matter because map keys
            // are unique.
            if (null != extension && !extension.isEmpty()) {
            
                Iterator<Entry<String, Object>> iter = extension.entrySet().iterator();
                while (iter.hasNext()) {
                    Entry<String, Object> entry = iter.next();
                    object.put(entry.getKey(), entry.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        }

        return object;
    }

    /**
     * EnWordScore, 对relaxationFactor进行封装
     */
    public int getRelaxationFactorForEnWordScore() {
        // The bridge pattern used below casts when the runtime type matches and otherwise returns
        // a neutral default, 0 here.
        if (this instanceof EnWordScore) {
            return ((EnWordScore) this).getRelaxationFactor();
        }

        return 0;
    }

    public void setRelaxationFactorForEnWordScore(int relaxationFactor) {
        // Non-EnWordScore instances ignore the call; for an EnWordScore the range check still
        // applies, so an out-of-range value throws IllegalArgumentException.
        if (this instanceof EnWordScore) {
            ((EnWordScore) this).setRelaxationFactor(relaxationFactor);
        }
    }

    /**
     * EnSentScore, 对relaxationFactor进行封装
     */
    public int getRelaxationFactorForEnSentScore() {
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).getRelaxationFactor();
        }

        return 0;
    }

    public void setRelaxationFactorForEnSentScore(int relaxationFactor) {
        // This forwards to EnSentScore's checked setter, so values outside -10..10 throw there.
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setRelaxationFactor(relaxationFactor);
        }
    }

    /**
     * EnSentScore, 对result.details.raw进行封装
     */
    public boolean isResultDetailsRawForEnSentScore() {
        // On an EnSentScore built from a null RefText, this forwards to a null result holder and
        // throws NullPointerException.
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).isResultDetailsRaw();
        }

        return false;
    }

    public void setResultDetailsRawForEnSentScore(boolean resultDetailsRaw) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setResultDetailsRaw(resultDetailsRaw);
        }
    }

    /**
     * EnSentScore, 对result.details.sym进行封装
     */
    public boolean isResultDetailsSymForEnSentScore() {
        // Both result.details flags live in EnSentScore's SentResult holder; other types report
        // false.
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).isResultDetailsSym();
        }

        return false;
    }

    public void setResultDetailsSymForEnSentScore(boolean resultDetailsSym) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setResultDetailsSym(resultDetailsSym);
        }
    }

    /**
     * EnSentScore, 对result的useContiSpeech进行封装
     */
    public boolean isResultUseContiSpeechForEnSentScore() {
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).isResultUseContiSpeech();
        }

        return false;
    }

    public void setResultUseContiSpeechForEnSentScore(boolean useContiSpeech) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setResultUseContiSpeech(useContiSpeech);
        }
    }

    /**
     * EnSentScore, 对useOnlyConti进行封装
     */
    public boolean isContiSpeechUseOnlyContiForEnSentScore() {
        if (this instanceof EnSentScore) {
            // useOnlyConti belongs to the SentContiSpeech holder, not to the result holder used by
            // the bridges above.
            return ((EnSentScore) this).isContiSpeechUseOnlyConti();
        }

        return false;
    }

    public void setContiSpeechUseOnlyContiForEnSentScore(boolean useOnlyConti) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setContiSpeechUseOnlyConti(useOnlyConti);
        }
    }

    /**
     * EnSentScore, 对conn进行封装
     */
    public Continue[] getContiSpeechConnForEnSentScore() {
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).getContiSpeechConn();
        }

        return null;
    }

    /**
     * Setting on another type does nothing, so a following get returns null rather than the array
     * passed in.
     */
    public void setContiSpeechConnForEnSentScore(Continue[] conns) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setContiSpeechConn(conns);
        }
    }

    /**
     * EnSentScore, 对noconn进行封装
     */
    public Continue[] getContiSpeechNoConnForEnSentScore() {
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).getContiSpeechNoConn();
        }

        return null;
    }

    public void setContiSpeechNoConnForEnSentScore(Continue[] conns) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setContiSpeechNoConn(conns);
        }
    }

    /**
     * EnPredScore
     */

    public boolean isClientParamsExtSubitemRank4ForEnPredScore() {
        // The EnPredScore bridges forward to its PredClientParams holder, which its constructor
        // always creates; other types read false and ignore sets.
        if (this instanceof EnPredScore) {
            return ((EnPredScore) this).isClientParamsExtSubitemRank4();
        }

        return false;
    }

    /**
     * On a non-EnPredScore this changes nothing, so a following
     * isClientParamsExtSubitemRank4ForEnPredScore call still reports false.
     */
    public void setClientParamsExtSubitemRank4ForEnPredScore(boolean subitemRank4) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setClientParamsExtSubitemRank4(subitemRank4);
        }
    }

    public boolean isClientParamsExtWordDetailsForEnPredScore() {
        if (this instanceof EnPredScore) {
            return ((EnPredScore) this).isClientParamsExtWordDetails();
        }

        return false;
    }

    public void setClientParamsExtWordDetailsForEnPredScore(boolean wordDetails) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setClientParamsExtWordDetails(wordDetails);
        }
    }

    public boolean isClientParamsExtPhnDetailsForEnPredScore() {
        if (this instanceof EnPredScore) {
            return ((EnPredScore) this).isClientParamsExtPhnDetails();
        }

        return false;
    }

    public void setClientParamsExtPhnDetailsForEnPredScore(boolean phnDetails) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setClientParamsExtPhnDetails(phnDetails);
        }
    }

    public boolean isClientParamsExtCurSntForEnPredScore() {
        if (this instanceof EnPredScore) {
            return ((EnPredScore) this).isClientParamsExtCurSnt();
        }

        return false;
    }

    public void setClientParamsExtCurSntForEnPredScore(boolean extCurSnt) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setClientParamsExtCurSnt(extCurSnt);
        }
    }

    /**
     * EnPredScore
     */
    public String getLmForEnPredScore() {
        // lm carries the scoring text for EnPredScore, whose constructor stores its argument here
        // rather than in refText.
        if (this instanceof EnPredScore) {
            return ((EnPredScore) this).getLm();
        }

        return null;
    }

    public void setLmForEnPredScore(String lm) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setLm(lm);
        }
    }

    /**
     * EnPredScore
     */
    public String getQidForEnPredScore() {
        // qid is null until set, and a null qid is left out of EnPredScore's nested refText
        // object.
        if (this instanceof EnPredScore) {
            return ((EnPredScore) this).getQid();
        }

        return null;
    }

    public void setQidForEnPredScore(String qid) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setQid(qid);
        }
    }

    /**
     * This field is declared last but, like the other fields, stays null until setRefText is
     * called; no toJsonObject in this class reads it.
     */
    private String refText; // 评分文本

}
