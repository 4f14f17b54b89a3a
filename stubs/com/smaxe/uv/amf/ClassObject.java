// Stand-in for the smaxe RTMP client (not served by any registry): only the members this app calls.
package com.smaxe.uv.amf;

import java.util.Map;

public class ClassObject {
    public ClassObject(String className, Map<String, Object> propertyValues) {
    }
}
