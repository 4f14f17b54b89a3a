package com.ralbevo.track.flat.data.event.data;

/**
 * MLSF统计的配置
 */
public class MLSFConfig {
    /** 渠道 */
    public String channel;
}
