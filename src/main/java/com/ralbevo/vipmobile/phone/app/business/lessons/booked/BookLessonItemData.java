/*
 * Holds one row of the booked-lessons list: a title or a lesson card (type), its payload (object),
 * its position among content rows (index) and a bit mask of available buttons (action). Rows
 * compare equal by type, payload and index.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.booked;

import com.ralbevo.androidcore.utils.TraceLog;

public class BookLessonItemData {

    /**
     * Action values are single bits, so one row can carry several. For example, ACTION_PREVIEW |
     * ACTION_CANCEL_NORMAL = 2 | 4 = 6.
     */
    public static final int ACTION_NONE = 0;//没有意义
    public static final int ACTION_ENTER_ROOM = 1;//进入教室
    public static final int ACTION_PREVIEW = 1 << 1;//预习
    public static final int ACTION_CANCEL_NORMAL = 1 << 2;//取消
    public static final int ACTION_CHANGE_AND_PREVIEW_OXFORD = 1 << 3;//牛津预习课
    public static final int ACTION_TEACHER_LECTURES = 1 << 4;//智能课播放


    public final static int TYPE_TITLE = 1;//标题
    public final static int TYPE_CONTENT_OXFORD = 2;//内容
    public final static int TYPE_CONTENT_NORMAL = 3;//内容


    public int type;//TYPE_TITLE, TYPE_CONTENT_OXFORD or TYPE_CONTENT_NORMAL
    public Object object;
    public int index;//第几项 0，1，2，3 0标识title 从内容item开始从0开始 不包括标题时的index
    public int action;

    @Override
    public boolean equals(Object o) {
        TraceLog.i();

        BookLessonItemData dst = (BookLessonItemData) o;

        return type == dst.type
                && object.equals(dst.object)
                && index == dst.index
                ;
    }

    @Override
    public int hashCode() {
        TraceLog.i();
        // The hash depends only on object, so rows that are equal by equals() always get the same
        // hash. For example, an object hash of 0x10 gives 0x10 ^ 0xd = 0x1d.
        int hash = object.hashCode() ^ 0xd;
        return hash;
    }
}
