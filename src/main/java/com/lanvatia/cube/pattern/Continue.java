/*
 * Immutable holder for one liaison item, a short run of adjacent words given as one text.
 */
package com.lanvatia.cube.pattern;

/**
 * @Description: 连读项, 相邻的几个单词, e.g. "get up"
 */
public class Continue {

    private final String text;

    public Continue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
