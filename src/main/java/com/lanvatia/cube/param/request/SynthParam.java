package com.lanvatia.cube.param.request;

/**
 * @ClassName: SynthParam
 * <p/>
 * @Description: 合成参数的基础信息. It reuses the coreType, refText, res and userId of
 * {@link ScoreParam}; each subclass writes its own JSON in toJsonObject.
 * @see ScoreParam
 */
public class SynthParam extends ScoreParam {

}
