/*
 * Keeps the latest home-screen data delivered by dispatcher actions and tells listeners which part
 * changed. onAction stores each known payload, sets the inherited event field to a
 * HomeStoreChangeEvent naming that part, and calls emitEventChange. Listeners then read the
 * getters and getStoreChangeEvent. Booked courses are copied into BookedCoursDataConverted items
 * before SessionUtils.transformatSessionType is applied to the list. Action types not listed in
 * the switch change nothing and emit no event.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import com.ralbevo.vipmobile.phone.app.data.BookedCoursDataConverted;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.FreeVideoCategoryData;
import com.ralbevo.vipmobile.phone.app.data.HomeData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeStore extends Store {

    private static final String TAG = HomeStore.class.getSimpleName();

    /**
     * Each of these stays null until its action first arrives, and its getter returns that null
     * until then.
     */
    private HomeData.DataBean homeData;
    private TimeData.Data timeData;
    private FreeVideoCategoryData freeVideoCategoryData;
    private List<BookedCoursDataConverted.Data> convertData;

    public HomeData.DataBean getHomeData() {
        return homeData;
    }

    public TimeData.Data getTimeData() {
        return timeData;
    }

    public FreeVideoCategoryData getFreeLectureCategory() {
        return freeVideoCategoryData;
    }

    public List<BookedCoursDataConverted.Data> getBookedCourseData() {
        return convertData;
    }
    /**
     * Each case casts the payload to the type HomeActionsCreator dispatches for it: the data
     * object for home and time, and the whole body for free lectures and booked courses. A payload
     * of another type throws ClassCastException.
     */
    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_home_get_data":
                LogUtils.i(TAG, " onAction ACTION_HOME_GET_DATA ", " get ui init data");
                homeData = ((HomeData.DataBean) action.getData());
                event = new HomeStoreChangeEvent(HomeStoreChangeEvent.HOME_STORE_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_home_net_error":
                // Only an event is emitted; homeData keeps whatever was last loaded.
                event = new HomeStoreChangeEvent(HomeStoreChangeEvent.HOME_NET_ERROR_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_free_lecture_category":
                freeVideoCategoryData = ((FreeVideoCategoryData) action.getData());
                event = new HomeStoreChangeEvent(HomeStoreChangeEvent.FREE_LECTURE_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_home_time":
                timeData = ((TimeData.Data) action.getData());
                event = new HomeStoreChangeEvent(HomeStoreChangeEvent.TIME_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_booked_course":
                BookedCourseData bookedCourseEntity = (BookedCourseData) action.getData();
                // The converted list is stored first and then passed to
                // SessionUtils.transformatSessionType, so getBookedCourseData returns the same
                // list object that call received.
                convertData = convertData(bookedCourseEntity.getData());
                SessionUtils.transformatSessionType(convertData);
                event = new HomeStoreChangeEvent(HomeStoreChangeEvent.BOOKED_COURSE_EVENT_STATUS);
                emitEventChange();
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {

        // Returns whichever event the most recently handled action set, so only one status is held
        // at a time.
        return event;
    }

    /**
     * Status strings tell listeners which store field was just updated; for example,
     * BOOKED_COURSE_EVENT_STATUS means getBookedCourseData has new content.
     */
    public class HomeStoreChangeEvent extends BaseStoreChangeEvent {

        public static final String HOME_STORE_EVENT_STATUS = "home_store_event_status";
        public static final String HOME_NET_ERROR_EVENT_STATUS = "home_net_error_event_status";
        public static final String FREE_LECTURE_EVENT_STATUS = "free_lecture_event_status";
        public static final String TIME_EVENT_STATUS = "time_event_status";
        public static final String BOOKED_COURSE_EVENT_STATUS = "booked_course_event_status";

        public HomeStoreChangeEvent(String status) {
            super(status);
        }

    }


    /**
     * Copies each booked course field by field into a new converted item, keeping input order, so
     * n items in give n items out and an empty list gives an empty one. The invite info is rebuilt
     * as a new CanShowMGMInviteInfo from its four values. A null list or a null invite info throws
     * NullPointerException.
     */
    private List<BookedCoursDataConverted.Data> convertData(List<BookedCourseData.Data> bookedCourseData) {
        List<BookedCoursDataConverted.Data> convertedDataList = new ArrayList<>();
        for (BookedCourseData.Data data : bookedCourseData) {
            BookedCoursDataConverted.Data convertData = new BookedCoursDataConverted.Data();
            BookedCourseData.CanShowMGMInviteInfo canShowMGMInviteInfo = data.getCanShowMGMInviteInfo();
            convertData.setTitleEN(data.getTitleEN());
            convertData.setCourseStatus(data.getStatus());
            convertData.setHumanEndDate(data.getHumanEndDate());
            convertData.setHumanStartDate(data.getHumanStartDate());
            convertData.setTitle(data.getTitle());
            convertData.setSessionSn(data.getSessionSn());
            convertData.setConsultantSn(data.getConsultantSn());
            convertData.setConsultantImg(data.getConsultantImg());
            convertData.setConsultantName(data.getConsultantName());
            convertData.setCanShowMGMInviteInfo(new BookedCoursDataConverted.CanShowMGMInviteInfo(
                    canShowMGMInviteInfo.getCanShow(),
                    canShowMGMInviteInfo.getShowStartTime(),
                    canShowMGMInviteInfo.getShowEndTime(),
                    canShowMGMInviteInfo.getShowLink()
            ));
            convertData.setUsePoints(data.getUsePoints());
            convertData.setTitleLocal(data.getTitleLocal());
            convertData.setStartTime(data.getStartTime());
            convertData.setSessionType(data.getSessionType());
            convertData.setLobbySn(data.getLobbySn());
            convertData.setCanCancel(data.getCanCancel());
            convertData.setEndTime(data.getEndTime());
            convertData.setMaterialSn(data.getMaterialSn());
            convertData.setAttendSn(data.getAttendSn());
            convertedDataList.add(convertData);
        }

        return convertedDataList;
    }
}
