/*
 * Feedback request body that adds the suggestion text; clientSn is present only when setClientSn
 * is called.
 */
package com.ralbevo.vipmobile.phone.app.data;

/**
 * 意见反馈：学员编号和意见内容
 */
public class PostSubmitSuggest extends GreenDayBody {
    private String Suggest;

    public String getSuggest() {
        return Suggest;
    }

    public void setSuggest(String suggest) {
        Suggest = suggest;
    }
}
