package com.lanvatia.cube.param.request;

import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;

import org.json.JSONObject;

/**
 * @ClassName: OpenParam
 * <p/>
 * <br/>@attachAudioUrl, 是否生成音频链接
 * <br/>@precision, 预留字段
 * <br/>@rank, 精度, ： 100 百分制
 * <br/>@refText, 评分文本, 由{@link RefText}生成
 * <br/>@userId, 用户id [可选]
 * <br/>@res, 资源文件名
 * <br/>
 * <br/>@see ScoreParam
 *
 */

public class OpenParam extends ScoreParam {

	private RefText openRefText;
	
	public RefText getOpenRefText() {
		return openRefText;
	}

	public void setOpenRefText(RefText openRefText) {
		this.openRefText = openRefText;
	}

	/**
	 * No core type is set here. The caller must set one before toJsonObject, since the base reads
	 * getCoreType().getType() and turns the resulting exception into null.
	 */
	public OpenParam() {
		super();

		/*
		 *  精度, ： 100 百分制
		 */
		this.setRank(Rank.rank100);

		/*
		 *  用户Id
		 */
		this.setUserId(getConfig().getUserId());

		/*
		 *  资源路径
		 */
		this.setRes(null);

		/*
		 *  是否生成音频链接
		 */
		this.setAttachAudioUrl(true);
		
		/*
		 *  精度
		 */  
		this.setPrecision(1.0f);

	}

	@Override
	public JSONObject toJsonObject() {

		JSONObject object = super.toJsonObject();

		if (null == object) {
			return null;
		}

		try {
			
			// refText is written as an object built by RefText. When it is null, no refText key is
			// sent.
			if (null != getOpenRefText()) {
				object.put("refText", getOpenRefText().toJsonObject());
			}
			
		} catch (Exception e) {
			// Unlike the other subclasses, a failure here discards the whole object and returns
			// null.
			e.printStackTrace();
			return null;
		}

		return object;
	}

}
