/*
 * Flux store for the booked-lessons list and for cancelling lessons. A booked-course action
 * converts the server data into BookedCoursDataConverted items for the list. A network-error
 * action only signals failure. A cancel action stores the cancel result. Each handled action sets
 * its own status, and one emit at the end publishes it.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.booked;

import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.BookedCoursDataConverted;
import com.ralbevo.vipmobile.phone.app.data.CancelCourseData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * 已预约课程(转成列表用的Data)和取消结果
 */
public class BookedCourseStore extends Store {
    /**
     * Null when the last response had no data. Otherwise it is a fresh list built by convert, so
     * the items are new objects and no selection carries over from the previous list.
     */
    private List<BookedCoursDataConverted.Data> bookedCourseData;
    private CancelCourseData cancelCourseData;

    public List<BookedCoursDataConverted.Data> getBookedCourseData() {
        return bookedCourseData;
    }

    public CancelCourseData getCancelCourseData() {
        return cancelCourseData;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_booked_course":
                bookedCourseData = convert((BookedCourseData) action.getData());
                event = new BookedCourseChangeEvent("booked_course_event_status");
                break;
            case "action_booked_net_error":
                // The error leaves both the previous list and the cancel result in place.
                event = new BookedCourseChangeEvent("get_time_net_error");
                break;
            case "action_cancel_course":
                cancelCourseData = (CancelCourseData) action.getData();
                event = new BookedCourseChangeEvent("cancel_course_event_status");
                break;
            default:
                // Other actions return before the emit, so they never publish the previous event
                // again.
                return;
        }
        emitEventChange();
    }

    private static List<BookedCoursDataConverted.Data> convert(BookedCourseData courseData) {
        // Missing data gives null rather than an empty list, so readers of getBookedCourseData
        // must handle null.
        if (courseData.getData() == null) {
            return null;
        }
        List<BookedCoursDataConverted.Data> list = new ArrayList<>();
        for (BookedCourseData.Data d : courseData.getData()) {
            // Each lesson is copied field by field into a new item, and the server order is kept.
            BookedCoursDataConverted.Data c = new BookedCoursDataConverted.Data();
            c.setTitleEN(d.getTitleEN());
            c.setTitle(d.getTitle());
            c.setTitleLocal(d.getTitleLocal());
            c.setHumanStartDate(d.getHumanStartDate());
            c.setHumanEndDate(d.getHumanEndDate());
            c.setStartTime(d.getStartTime());
            c.setEndTime(d.getEndTime());
            c.setSessionSn(d.getSessionSn());
            c.setSessionType(d.getSessionType());
            c.setConsultantSn(d.getConsultantSn());
            c.setConsultantImg(d.getConsultantImg());
            c.setConsultantName(d.getConsultantName());
            c.setCanCancel(d.getCanCancel());
            c.setUsePoints(d.getUsePoints());
            c.setLobbySn(d.getLobbySn());
            c.setMaterialSn(d.getMaterialSn());
            c.setAttendSn(d.getAttendSn());
            c.setLevel(d.getLevel());
            // The server's status goes into courseStatus. setSelect is never called, so each new
            // item starts with its class default selection.
            c.setCourseStatus(d.getStatus());
            list.add(c);
        }
        return list;
    }

    public static class BookedCourseChangeEvent extends BaseStoreChangeEvent {
        public BookedCourseChangeEvent(String status) {
            super(status);
        }
    }
}
