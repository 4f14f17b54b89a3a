// Stand-in for the native FFmpeg codec library (libffmpeg-ndk, not to be had): the same static
// calls, but nothing is decoded or encoded (every call yields 0 bytes); h264parser reads the
// picture size with jcodec.
package com.selmelia.sessionroommodule;

import com.selmelia.sessionroommodule.Utilities.SizeRef;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.NALUnit;
import org.jcodec.codecs.h264.io.model.NALUnitType;
import org.jcodec.common.model.Size;

import java.nio.ByteBuffer;

public class FFmpegNDK {
    public static void init() {
    }

    public static ByteBuffer NdkContextInit(int codecId) {
        return ByteBuffer.allocate(0);
    }

    public static ByteBuffer encodeNdkContextInit(int codecId) {
        return ByteBuffer.allocate(0);
    }

    public static void NdkContextRelease(ByteBuffer context) {
    }

    public static int audiodecode(ByteBuffer context, byte[] in, ByteBuffer out, int inSampleRate, int outSampleRate) {
        return 0;
    }

    public static byte[] audioencode(ByteBuffer context, byte[] in, ByteBuffer out, int sampleRate) {
        return new byte[0];
    }

    public static int videodecode2(ByteBuffer context, byte[] in, ByteBuffer out, SizeRef size) {
        return 0;
    }

    /**
     * Width and height from the first sequence parameter set of an Annex B stream, or 0 and 0.
     */
    public static int[] h264parser(byte[] in) {
        for (ByteBuffer nal : H264Utils.splitFrame(ByteBuffer.wrap(in))) {
            if (NALUnit.read(nal).type == NALUnitType.SPS) {
                Size size = H264Utils.getPicSize(H264Utils.readSPS(nal));
                return new int[]{size.getWidth(), size.getHeight()};
            }
        }
        return new int[]{0, 0};
    }
}
