/*
 * Strips Unicode punctuation, separators and whitespace, e.g. "Hi, 你好!" becomes "Hi你好".
 */
package com.lanvatia.cube.util;

/**
 * @Description: 中文评测文本工具
 */
public class CnWordUtil {

    /**
     * @return 去掉标点和空白后的文本, 每个字对应评测结果 details 中的一项; null 原样返回
     */
    public static String normalize(String text) {
        return null == text ? null : text.replaceAll("[\\p{P}\\p{Z}\\s]", "");
    }
}
