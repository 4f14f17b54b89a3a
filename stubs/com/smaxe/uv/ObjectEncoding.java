// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv;

public final class ObjectEncoding {
    public static final int AMF0 = 0;
    public static final int AMF3 = 3;
}
