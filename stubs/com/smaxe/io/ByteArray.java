// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.io;

public class ByteArray {
    private final byte[] array;

    public ByteArray(byte[] array) {
        this.array = array;
    }

    public byte[] array() {
        return array;
    }
}
