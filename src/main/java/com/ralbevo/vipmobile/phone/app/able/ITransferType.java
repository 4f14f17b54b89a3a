/*
 * Serializable contract for an item that leads somewhere when opened. The transfer type picks one
 * of the three TYPE_ constants: internal web address, external web address or native. The rest are
 * get/set pairs for the item's target, picture, two titles, group, URL and share content.
 */
package com.ralbevo.vipmobile.phone.app.able;

import java.io.Serializable;

public interface ITransferType extends Serializable {
    public static final int TYPE_INTERNAL_WEB_SITE = 1; // 内部web地址 还要拼加传输过来的地址
    public static final int TYPE_EXTERNAL_WEB = 2;//外部的 直接进行跳转户
    public static final int TYPE_NATIVE = 3;

    int getTarget();

    void setTarget(int target);

    int getTransferType();

    void setTransferType(int transferType);

    String getPicUri();

    void setPicUri(String picUri);

    String getTitle1();

    void setTitle1(String title1);

    String getTitle2();

    void setTitle2(String title2);

    String getGroupName();

    void setGroupName(String groupName);

    String getUrl();

    void setUrl(String url);

    String getShareContent();

    void setShareContent(String shareContent);

    String getSharePicUri();

    void setSharePicUri(String sharePicUri);

    String getShareTitle();

    void setShareTitle(String shareTitle);

}
