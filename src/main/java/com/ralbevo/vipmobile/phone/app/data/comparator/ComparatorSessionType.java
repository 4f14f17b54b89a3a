/*
 * Sorts session types by value in ascending order; Integer.compare avoids the overflow a
 * subtraction could hit with extreme values.
 */
package com.ralbevo.vipmobile.phone.app.data.comparator;

import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;

import java.util.Comparator;

/**
 * 按课程类型值从小到大排序
 */
public class ComparatorSessionType implements Comparator<SessionTypeData> {
    @Override
    public int compare(SessionTypeData o1, SessionTypeData o2) {
        return Integer.compare(o1.getValue(), o2.getValue());
    }
}
