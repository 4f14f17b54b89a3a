/*
 * Pairs an engine error id with its reason text; toString renders ErrorMsg(7, "reason") as "reason
 * (7)".
 */
package com.lanvatia.cube.util.constant;

/**
 * @Description: 引擎错误信息
 */
public class ErrorCode {

    public static class ErrorMsg {

        private final int errorId;
        private final String reason;

        public ErrorMsg(int errorId, String reason) {
            this.errorId = errorId;
            this.reason = reason;
        }

        @Override
        public String toString() {
            return reason + " (" + errorId + ")";
        }
    }
}
