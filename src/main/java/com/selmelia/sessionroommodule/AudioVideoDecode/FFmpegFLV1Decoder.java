/*
 * Differs from FFmpegVideoDecoder only in the codec id it returns; the stream player is passed on
 * unchanged.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

/**
 * Sorenson H.263 (FLV1) video through the native decoder.
 */
public class FFmpegFLV1Decoder extends FFmpegVideoDecoder {
    public FFmpegFLV1Decoder(StreamPlayer streamPlayer) {
        super(streamPlayer);
    }

    @Override
    protected int getCodecId() {
        return 22;
    }
}
