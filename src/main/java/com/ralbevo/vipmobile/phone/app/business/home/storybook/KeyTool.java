/*
 * Keeps one named set of speech-engine settings in a static map that is filled once when the class
 * loads. Each getter looks up the set named by default_key, then reads the entry under a short
 * key.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys used by the speech engine: ak, sk and the provision file path.
 */

public class KeyTool {
    private static final String KEY_ORIGINAL = "key_original";

    private static Map<String, LinkedHashMap<String, String>> map = new HashMap<>();

    static {
        LinkedHashMap<String, String> original = new LinkedHashMap<>();
        original.put("ak", "YOUR_AK");
        original.put("sk", "YOUR_SK");
        original.put("pro", "aiengine.provision");
        map.put(KEY_ORIGINAL, original);
    }

    /**
     * Every getter reads the set with this name; a name with no entry in map would make them throw
     * NullPointerException.
     */
    private static final String default_key = KEY_ORIGINAL;

    public static String getAk() {
        return map.get(default_key).get("ak");
    }

    public static String getSk() {
        return map.get(default_key).get("sk");
    }

    public static String getProvision() {
        return map.get(default_key).get("pro");
    }
}
