/*
 * Only the codec id sets this apart from FFmpegVideoDecoder, and the constructor passes the stream
 * player straight up.
 */
package com.selmelia.sessionroommodule.AudioVideoDecode;

/**
 * H.264 video through the native decoder.
 */
public class FFmpegH264Decoder extends FFmpegVideoDecoder {
    public FFmpegH264Decoder(StreamPlayer streamPlayer) {
        super(streamPlayer);
    }

    @Override
    protected int getCodecId() {
        return 28;
    }
}
