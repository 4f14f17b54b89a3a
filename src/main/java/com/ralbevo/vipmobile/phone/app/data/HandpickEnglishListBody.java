/*
 * Request body for the handpicked article list; it uses the base no-argument constructor, so no
 * clientSn is set, and each int stays 0 until its setter runs.
 */
package com.ralbevo.vipmobile.phone.app.data;

/**
 * 精选文章列表的请求：栏目、分页、语言、学员状态和版本
 */
public class HandpickEnglishListBody extends GreenDayBody {
    private int Language;
    private int ClientStatus;
    private int PageIndex;
    private int PageSize;
    private int Type;

    public void setLanguage(int language) {
        Language = language;
    }

    public void setClientStatus(int clientStatus) {
        ClientStatus = clientStatus;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setType(int type) {
        Type = type;
    }
}
