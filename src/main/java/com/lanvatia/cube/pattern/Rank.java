/*
 * Scoring scales named by their full mark; rank100, the only constant, reports 100 from rank().
 */
package com.lanvatia.cube.pattern;

/**
 * @Description: 分制, e.g. rank100 百分制
 */
public enum Rank {

    rank100(100);

    private final int rank;

    Rank(int rank) {
        this.rank = rank;
    }

    /**
     * @return 分制的满分, 即请求参数 rank 的值
     */
    public int rank() {
        return rank;
    }
}
