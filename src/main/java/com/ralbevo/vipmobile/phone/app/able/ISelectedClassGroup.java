/*
 * Lets a date-grouped class list read each item's start time and set its date heading and
 * underline.
 */
package com.ralbevo.vipmobile.phone.app.able;

/**
 * 按日期分组显示的课：组名（日期）、是否显示分组下划线、开课时间
 */
public interface ISelectedClassGroup {
    void setIsShowGroupUnderline(Boolean isShowGroupUnderline);

    Boolean getIsShowGroupUnderline();

    void setGroupDateName(String groupDateName);

    String getGroupDateName();

    long getStartTime();
}
