/*
 * Builds sentence-prediction scoring parameters: the constructor fills the inherited ScoreParam
 * fields with fixed defaults and creates a PredClientParams holder. The public client-params
 * accessors forward to that holder. toJsonObject adds a nested refText object and a client_params
 * object to the base JSON.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.PredClientParams;
import com.lanvatia.cube.pattern.Rank;

import org.json.JSONObject;

/**
 * @ClassName: EnPredScore
 * <p/>
 * @type, 计算类型, 句子预测 [必填]
 * @attachAudioUrl, 是否生成音频链接 
 * @precision, 预留字段
 * @rank, 精度, ： 100 百分制
 * @refText, 评分文本, 包含qid和lm
 * @client_params, 客户端扩展
 * @userId, 用户id [可选]
 * @res, 资源文件名
 * <p/>
 * 
 * @Description: 句子预测的参数类
 * 
 * @see ScoreParam
 */

public class EnPredScore extends ScoreParam {

	private String lm;
	private String qid;
	private PredClientParams _predClientParams;
	
	public String getLm() {
		return lm;
	}

	/**
	 * @param lm 评分文本
	 */
	public void setLm(String lm) {
		this.lm = lm;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	private PredClientParams getPredClientParams() {
		return _predClientParams;
	}

	private void setPredClientParams(PredClientParams predClientParams) {
		this._predClientParams = predClientParams;
	}

	public boolean isClientParamsExtSubitemRank4() {
		return getPredClientParams().isExtSubitemRank4();
	}

	public void setClientParamsExtSubitemRank4(boolean clientParamsExtSubitemRank4) {
		getPredClientParams().setExtSubitemRank4(clientParamsExtSubitemRank4);
	}

	public boolean isClientParamsExtWordDetails() {
		return getPredClientParams().isExtWordDetails();
	}

	public void setClientParamsExtWordDetails(boolean clientParamsExtWordDetails) {
		getPredClientParams().setExtWordDetails(clientParamsExtWordDetails);
	}

	public boolean isClientParamsExtPhnDetails() {
		return getPredClientParams().isExtPhnDetails();
	}

	public void setClientParamsExtPhnDetails(boolean clientParamsExtPhnDetails) {
		getPredClientParams().setExtPhnDetails(clientParamsExtPhnDetails);
	}

	public boolean isClientParamsExtCurSnt() {
		return getPredClientParams().isExtCurSnt();
	}

	public void setClientParamsExtCurSnt(boolean clientParamsExtCurSnt) {
		getPredClientParams().setExtCurSnt(clientParamsExtCurSnt);
	}

	/**
	 * The text goes to lm rather than setRefText, so the inherited refText field stays null. qid
	 * and res start null, and precision 1.0f passes the base range check.
	 */
	public EnPredScore(String refText) {
		super();

		setCoreType(CoreType.en_pred_score);
		setPrecision(1.0f);
		setLm(refText);
		setQid(null);
		setRank(Rank.rank100);
		setUserId(getConfig().getUserId());
		setRes(null);
		setAttachAudioUrl(true);
		
		// The holder is created here and nowhere else, because its setter is private; the
		// client-params accessors above dereference it without a null check.
		setPredClientParams(new PredClientParams());
	}

	@Override
	public JSONObject toJsonObject() {

		JSONObject object = super.toJsonObject();

		// The base returns null when building any of its fields throws, e.g. with a null rank, and
		// that null is passed on unchanged.
		if (null == object) {
			return null;
		}

		try {
			// 评分文本
			final JSONObject refText = new JSONObject();
			// org.json drops a key whose value is null, so while qid is still null the nested
			// object carries lm alone.
			refText.put("qid", getQid());
			refText.put("lm", getLm());
			object.put("refText", refText);

			if (null != getPredClientParams()) {
				object.put("client_params", getPredClientParams().toJsonObject());
			}

		} catch (Exception e) {
			// Unlike the base, a failure here keeps and returns the partly filled object instead
			// of null.
			e.printStackTrace();
		}

		return object;
	}

}
