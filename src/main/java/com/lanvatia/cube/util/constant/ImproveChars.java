/*
 * Membership test over a fixed set of characters. The set is an empty immutable set, so contains
 * returns false for any input, null included.
 */
package com.lanvatia.cube.util.constant;

import java.util.Collections;
import java.util.Set;

/**
 * @Description: 提分字表, ScorePostProcess 把表中低于70分的字提分
 * <p/>
 * The vendor's list is not in these sources, so the table is empty and no character is lifted.
 */
public class ImproveChars {

    private static final Set<String> CHARS = Collections.emptySet();

    public static boolean contains(String ch) {
        return CHARS.contains(ch);
    }
}
