/*
 * Base shape of an API answer: a Status holding the server code and message. Local failures are
 * expressed as Status values from the factory methods, so callers test success through one
 * isSuccess check.
 */
package com.ralbevo.androidcore.apisdk.http;

import java.io.Serializable;

/**
 * 接口返回的基类：{"status":{"code":100000,"msg":""},"data":...}
 */
public class Entry implements Serializable {

    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * 接口状态；本地错误（超时、找不到、解析失败、异常）用负数或HTTP码表示
     */
    public static class Status implements Serializable {
        /**
         * Only this code counts as success. Local failures use -1, -2, 404 or 408, so none of them
         * can equal it.
         */
        public static final int CODE_SUCCESS = 100000;
        public static final int CODE_EXCEPTION = -1;
        public static final int CODE_JSON_PARSER_ERROR = -2;
        public static final int CODE_NOT_FOUND = 404;
        public static final int CODE_TIME_OUT = 408;

        public int code;
        public String msg;
        /**
         * No factory here sets it, so it stays 0 unless it is filled elsewhere.
         */
        public int taskId;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Only the code is compared; the message plays no part.
         */
        public boolean isSuccess() {
            return code == CODE_SUCCESS;
        }

        /**
         * Shared constructor for the factories. Each call returns a new Status, so changing one
         * does not affect another.
         */
        private static Status create(int code, String msg) {
            Status status = new Status();
            status.code = code;
            status.msg = msg;
            return status;
        }

        public static Status success() {
            return create(CODE_SUCCESS, "");
        }

        public static Status createJsonParserError() {
            return create(CODE_JSON_PARSER_ERROR, "json parser error");
        }

        public static Status connectNotFount() {
            return create(CODE_NOT_FOUND, "connect not found");
        }

        public static Status connectTimeOut() {
            return create(CODE_TIME_OUT, "connect time out");
        }

        public static Status exception(String msg) {
            return create(CODE_EXCEPTION, msg);
        }

        @Override
        public String toString() {
            // Example: connectTimeOut() prints as Status{code=408, msg='connect time out'}; taskId
            // is not printed.
            return "Status{code=" + code + ", msg='" + msg + "'}";
        }
    }
}
