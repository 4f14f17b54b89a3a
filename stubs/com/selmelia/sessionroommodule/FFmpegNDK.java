// Stand-in for the native FFmpeg codec library (libffmpeg-ndk, not to be had): the same static
// calls, but nothing is decoded or encoded (every call yields 0 bytes).
package com.selmelia.sessionroommodule;

import com.selmelia.sessionroommodule.Utilities.SizeRef;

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
}
