/*
 * Holds a response envelope whose payload is a list of JsonResult groups, each with an id, a name,
 * a sort value and an image URL.
 */
package com.ralbevo.vipmobile.phone.app.data;

import java.util.List;

public class HandpickArticleGroupData extends Entry {

    private int Code;
    /**
     * The field is named Data but its accessors are setJsonResult and getJsonResult, so callers
     * must use those names; the getter returns the stored list itself.
     */
    private List<JsonResult> Data;
    private String Message;
    private int TimeStamp;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setJsonResult(List<JsonResult> Data) {
        this.Data = Data;
    }

    public List<JsonResult> getJsonResult() {
        return Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return Message;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    /**
     * Inner, not static, so creating a JsonResult needs an enclosing HandpickArticleGroupData.
     */
    public class JsonResult extends Entry {
        private int GroupId;
        private String GroupName;
        /**
         * Sort is only stored; this class never orders the list by it, so any ordering is left to
         * whoever reads getJsonResult.
         */
        private int Sort;
        private String ImgUrl;

        public void setGroupId(int GroupId) {
            this.GroupId = GroupId;
        }

        public int getGroupId() {
            return GroupId;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public int getSort() {
            return Sort;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

    }
}
