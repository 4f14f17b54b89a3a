/*
 * Builds English sentence scoring parameters on top of TextParam. It holds a bounded relaxation
 * factor plus two option holders, a SentResult and a SentContiSpeech, whose fields are read and
 * written through the public forwarding accessors. One constructor takes plain text and the other
 * a RefText model. toJsonObject extends the parent's JSON with relaxation_factor and, when the
 * holders exist, nested result and contispeech objects.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Continue;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;
import com.lanvatia.cube.pattern.SentContiSpeech;
import com.lanvatia.cube.pattern.SentResult;

import org.json.JSONObject;

/**
 * @ClassName: EnSentScore
 * <p/>
 * @type, 计算类型, 英文句子评测 [必填]
 * @rank, 精度, ： 100 百分制
 * @refText, 评分文本
 * @relaxation_factor 容错系数
 * @result, 结果选项
 * @contispeech, 连读选项
 * <p/>
 * 
 * @Description: 英文句子评分的参数类
 * 
 * @see TextParam
 */

public class EnSentScore extends TextParam {

	/**
	 * relaxationFactor 参数, 容错系数
	 */
	private int relaxationFactor;
	
	/**
	 * Both holders are created only by the constructors, since their setters are private; the
	 * forwarding accessors use them without a null check.
	 */
	private SentResult _sentResult;
	private SentContiSpeech _sentContiSpeech;
	
	public boolean isResultDetailsRaw() {
		return getSentResult().isResultDetailsRaw();
	}

	public void setResultDetailsRaw(boolean resultDetailsRaw) {
		getSentResult().setResultDetailsRaw(resultDetailsRaw);
	}

	public boolean isResultDetailsSym() {
		return getSentResult().isResultDetailsSym();
	}

	public void setResultDetailsSym(boolean resultDetailsSym) {
		getSentResult().setResultDetailsSym(resultDetailsSym);
	}

	public boolean isResultUseContiSpeech() {
		return getSentResult().isUseContiSpeech();
	}

	public void setResultUseContiSpeech(boolean resultUseContiSpeech) {
		getSentResult().setUseContiSpeech(resultUseContiSpeech);
	}

	public boolean isContiSpeechUseOnlyConti() {
		return getSentContiSpeech().isUseOnlyConti();
	}

	public void setContiSpeechUseOnlyConti(boolean contiSpeechUseOnlyConti) {
		getSentContiSpeech().setUseOnlyConti(contiSpeechUseOnlyConti);
	}

	public Continue[] getContiSpeechConn() {
		return getSentContiSpeech().getConn();
	}

	public void setContiSpeechConn(Continue[] contiSpeechConn) {
		getSentContiSpeech().setConn(contiSpeechConn);
	}

	public Continue[] getContiSpeechNoConn() {
		return getSentContiSpeech().getNoconn();
	}

	public void setContiSpeechNoConn(Continue[] contiSpeechNoConn) {
		getSentContiSpeech().setNoconn(contiSpeechNoConn);
	}

	/**
	 * @return relaxationFactor
	 */
	public int getRelaxationFactor() {
		return this.relaxationFactor;
	}

	/**
	 * @param relaxationFactor
	 *            参考 {@link #relaxationFactor}
	 * @throws IllegalArgumentException
	 *             如果relaxationFactor值超范围[-10, 10], 则抛出异常
	 */
	public void setRelaxationFactor(int relaxationFactor) {
		// The bounds are inclusive: -10 and 10 are accepted, while 11 throws before the
		// assignment, so the previous value survives.
		if (relaxationFactor < -10 || relaxationFactor > 10) {
			throw new IllegalArgumentException("Invalid relaxationFactor.");
		}

		this.relaxationFactor = relaxationFactor;
	}

	private SentResult getSentResult() {
		return _sentResult;
	}

	private void setSentResult(SentResult _sentResult) {
		this._sentResult = _sentResult;
	}

	private SentContiSpeech getSentContiSpeech() {
		return _sentContiSpeech;
	}

	private void setSentContiSpeech(SentContiSpeech _sentContiSpeech) {
		this._sentContiSpeech = _sentContiSpeech;
	}

	/**
	 * @param refText 评分文本
	 */
	public EnSentScore(String refText) {

		// 文本模式 - 文本字符串
		this.setInTextMode(false);

		// 计算类型
		this.setCoreType(CoreType.en_sent_score);

		// 评分文本
		this.setRefText(refText);

		// 精度, ： 100 百分制
		this.setRank(Rank.rank100);
		
		// Each instance gets fresh holders, so two requests never share result or conti-speech
		// options; relaxationFactor is not set here and keeps the int default 0.
		setSentResult(new SentResult());
		setSentContiSpeech(new SentContiSpeech());
	}
	
	/**
	 * @param refText 确认文本模型及评分文本
	 */
	public EnSentScore(RefText refText) {
		
		// With a null model nothing is set: coreType and both holders stay null, so the forwarding
		// accessors throw NullPointerException and toJsonObject leaves out result and contispeech.
		if (refText != null) {
			// 文本模式 - 文本模型
			this.setInTextMode(true);

			// 计算类型
			this.setCoreType(CoreType.en_sent_score);

			// 评分文本
			this.setTextModeRefText(refText);

			// 精度, ： 100 百分制
			this.setRank(Rank.rank100);
			
			setSentResult(new SentResult());
			setSentContiSpeech(new SentContiSpeech());
		}
		
	}

	@Override
	public JSONObject toJsonObject() {

		JSONObject object = super.toJsonObject();

		// A null from the parent means its own build failed; it is passed on rather than partly
		// filled here.
		if (null == object) {
			return null;
		}

		// relaxation_factor is written on every build that reaches this point, as 0 when it was
		// never set.
		try {
			// 容错系数
			object.put("relaxation_factor", this.getRelaxationFactor());

			// The fields are checked directly; the holders are null only after the RefText
			// constructor received null.
			if (null != _sentResult) {
				object.put("result", getSentResult().toJsonObject());
			}
			if (null != _sentContiSpeech) {
				object.put("contispeech", getSentContiSpeech().toJsonObject());
			}

		} catch (Exception e) {
			// A failure after the parent's build returns the partly filled object, not null.
			e.printStackTrace();
		}

		return object;
	}

}
