/*
 * Gets and sets a class's numeric session type and its display text.
 */
package com.ralbevo.vipmobile.phone.app.able;

/**
 * 带课程类型（类型值和文字说明）的课
 */
public interface ISessionType {
    void setSessionType(int sessionType);

    int getSessionType();

    void setSessionValue(String sessionValue);

    String getSessionValue();
}
