// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv;

import java.util.Map;

public interface Responder {
    void onResult(Object result);

    void onStatus(Map<String, Object> status);
}
