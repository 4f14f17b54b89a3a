/*
 * Holds a response with one JsonResultBean, a message, a timestamp kept as String and a list of
 * JsonResultBean items, and also defines a LiteOrm mapping in which JsonResultBean is stored in
 * the table PersonalHeadData with an auto-increment _id key and a HeadImgUrl column.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

public class PersonalHeadData extends Entry {

    private JsonResultBean JsonResult;
    private String Message;
    private String TimeStamp;
    /**
     * data has only a getter, so the list can be filled only by code that writes the field without
     * a setter; otherwise it stays null.
     */
    private List<JsonResultBean> data;

    public JsonResultBean getJsonResult() {
        return JsonResult;
    }

    public void setJsonResult(JsonResultBean JsonResult) {
        this.JsonResult = JsonResult;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public List<JsonResultBean> getData() {
        return data;
    }

    @Table("PersonalHeadData")
    public static class JsonResultBean extends Entry {
        /**
         * AUTO_INCREMENT leaves the key for the database to assign on insert, and the field is
         * public, so callers read it directly.
         */
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        public int _id;
        @Column("HeadImgUrl")
        private String HeadImgUrl;

        public String getHeadImgUrl() {
            return HeadImgUrl;
        }

        public void setHeadImgUrl(String HeadImgUrl) {
            this.HeadImgUrl = HeadImgUrl;
        }

    }

}
