/*
 * Sorts subscribed classes by start time, earliest first; Long.compare returns 0 for equal times,
 * so a stable sort keeps their original order.
 */
package com.ralbevo.vipmobile.phone.app.data.comparator;

import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;

import java.util.Comparator;

/**
 * 按开课时间从早到晚排序
 */
public class ComparatorSubscribeClassInfoForStartTime implements Comparator<SubscribeClassInfoData.SubscribeClassInfo> {
    @Override
    public int compare(SubscribeClassInfoData.SubscribeClassInfo o1, SubscribeClassInfoData.SubscribeClassInfo o2) {
        return Long.compare(o1.getStartTime(), o2.getStartTime());
    }
}
