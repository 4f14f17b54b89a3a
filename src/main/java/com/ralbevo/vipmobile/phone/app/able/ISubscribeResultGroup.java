/*
 * Grouping hooks for booking results: getIsSuccess picks the group, and the setters control its
 * title and underline.
 */
package com.ralbevo.vipmobile.phone.app.able;

/**
 * 按预约成功/失败分组显示的预约结果
 */
public interface ISubscribeResultGroup {
    void setIsShowGroupUnderline(Boolean isShowGroupUnderline);

    Boolean getIsShowGroupUnderline();

    void setIsShowGroupTitle(Boolean isShowGroupTitle);

    Boolean isShowGroupTitle();

    boolean getIsSuccess();

    void setGroupTitle(String title);

    String getGroupTitle();
}
