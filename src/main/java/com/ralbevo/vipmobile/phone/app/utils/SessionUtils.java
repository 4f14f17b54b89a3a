/*
 * Static, stateless helpers for the class-booking screens. Session-type codes are classified as
 * lobby, math or Oxford by comparing them with SessionTypeData constants, and contract facts come
 * from the logged-in user bean or the stored effective contract. Lists of SubscribeClassInfo are
 * filtered by day, checked for start-time clashes, grouped by date for display, turned into dialog
 * text and into the JSON sent with a reservation. Reservation results are then matched back so
 * each booked class carries its points.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.ralbevo.vipmobile.phone.R;
import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.able.ISelectedClassGroup;
import com.ralbevo.vipmobile.phone.app.able.ISessionType;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.ReserveResultData;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeInfoData;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData.SubscribeClassInfo;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.data.comparator.ComparatorAvailableSessionType;
import com.ralbevo.vipmobile.phone.app.data.comparator.ComparatorSubscribeClassInfoForStartTime;
import com.ralbevo.vipmobile.phone.app.ui.widget.UniverseWeekPicker;
import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.login.UserDataUtils;
import com.selmelia.business.module.startup.EffectiveContractUtils;
import com.selmelia.business.module.startup.StartUtils;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.androidcore.utils.TraceLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionUtils {
    //不是牛津合同
    public static final int OXFORD_CONTRACT_NONE = 0;
    //仅牛津合同
    public static final int OXFORD_CONTRACT_ONLY = 1;
    //牛津和其他合同同时存在
    public static final int OXFORD_CONTRACT_MULTI = 2;

    /**
     * Maps a type code to its display name through StartUtils; getAvaliableSessionType and
     * transformatSessionType both name types this way.
     */
    public static String getSessionType(int sessionType) {
        return StartUtils.Companion.getNameBySessionType(sessionType);
    }

    /**
     * Any code outside this fixed set, including unknown codes, gives false.
     */
    public static boolean isLobbySession(int sessiontype) {
        return sessiontype == SessionTypeData.TYPE_QUICK_SESSION_10MIN || sessiontype == SessionTypeData.TYPE_QUICK_SESSION_20MIN || sessiontype == SessionTypeData.TYPE_QUICK_SESSION_25MIN || sessiontype == SessionTypeData.TYPE_SPECIAL_SESSION ||
                sessiontype == SessionTypeData.TYPE_GOOGLE_GLASS_SESSION || sessiontype == SessionTypeData.TYPE_MATHEMATICAL_OLYMPIAD_SESSION || sessiontype == SessionTypeData.TYPE_OXFORD_LOBBY || sessiontype == SessionTypeData.TYPE_MATH_LOBBY;
    }

    /**
     * 判断是否是数学大厅
     */
    public static boolean isMathLobby(int sessionType) {
        return sessionType == SessionTypeData.TYPE_MATHEMATICAL_OLYMPIAD_SESSION || sessionType == SessionTypeData.TYPE_MATH_LOBBY;
    }

    /**
     * 判断是否为数学课
     */
    public static boolean isMathCourse(int sessionType) {
        // The olympiad and math lobby codes count as both math and lobby, so they pass
        // isLobbySession as well.
        return sessionType == SessionTypeData.TYPE_MATHEMATICAL_OLYMPIAD_SESSION || sessionType == SessionTypeData.TYPE_MATHEMATICAL_SESSION || sessionType == SessionTypeData.TYPE_MATH_ONE_TO_ONE || sessionType == SessionTypeData.TYPE_MATH_ONE_TO_THREE || sessionType == SessionTypeData.TYPE_MATH_LOBBY;
    }

    /**
     * 判断是否为原Jinaoe数学课
     */
    public static boolean isJinaoeMathCourse(int sessionType) {
        return sessionType == SessionTypeData.TYPE_MATH_ONE_TO_ONE || sessionType == SessionTypeData.TYPE_MATH_ONE_TO_THREE || sessionType == SessionTypeData.TYPE_MATH_LOBBY;
    }

    /**
     * 判断是否为数学1v1
     */
    public static boolean isMathOneOnOne(int sessionType) {
        return sessionType == SessionTypeData.TYPE_MATHEMATICAL_SESSION || sessionType == SessionTypeData.TYPE_MATH_ONE_TO_ONE;
    }

    /**
     * 判断是否为牛津课程类型
     */
    public static boolean isOxfordType(int SessionType) {
        return SessionTypeData.TYPE_OXFORD_LOBBY == (SessionType) ||
                SessionTypeData.TYPE_OXFORD_ONE_TO_ONE == (SessionType) ||
                SessionTypeData.TYPE_OXFORD_ONE_TO_TWO == (SessionType) ||
                SessionTypeData.TYPE_OXFORD_73 == (SessionType);
    }

    /**
     * @return 是否只有牛津合同
     */
    public static boolean isOxfordOrSingleContract() {
        // True only for OXFORD_CONTRACT_ONLY; Oxford plus another contract, or no user bean, gives
        // false.
        return isOxfordType() == OXFORD_CONTRACT_ONLY;
    }

    /**
     * This overload returns an OXFORD_CONTRACT_* code rather than testing a type, and no user bean
     * yields OXFORD_CONTRACT_NONE. For example, Oxford plus math gives MULTI, Oxford alone gives
     * ONLY, and all flags false gives NONE.
     */
    public static int isOxfordType() {
        int type = OXFORD_CONTRACT_NONE;
        if (UserDataUtils.getUserDataBean() != null) {
            boolean isOxfordContract = UserDataUtils.getUserDataBean().getOxfordEnglishClassType();
            boolean isOtherContract = UserDataUtils.getUserDataBean().getNormalEnglishClassType()
                    || UserDataUtils.getUserDataBean().getNormalMathClassType();
            if (isOtherContract && isOxfordContract) {
                type = OXFORD_CONTRACT_MULTI;
            } else if (isOxfordContract) {
                type = OXFORD_CONTRACT_ONLY;
            } else if (isOtherContract) {
                type = OXFORD_CONTRACT_NONE;
            }

            TraceLog.i("type:" + type);

        }

        return type;
    }

    /**
     * 获取学习目标
     */
    public static List<Integer> getLearnTargetType() {
        // Returns 2 if any available type passes isMathCourse and 1 if any type does not, listed 1
        // before 2; types [regular, math lobby] give [1, 2]. The contract is read from
        // SharedPreferencesHelper under the class name of EffectiveContractData.Data, and with no
        // data or an empty type array the list is empty.
        List<Integer> typeLis = new ArrayList<>();
        boolean isMath = false;
        boolean isEnglish = false;
        EffectiveContractData.Data effectiveData = SharedPreferencesHelper.getObject(EffectiveContractData.Data.class.getName(), EffectiveContractData.Data.class);
        if (effectiveData != null && effectiveData.getAvailableSessionType() != null && effectiveData.getAvailableSessionType().length > 0) {
            for (int i = 0; i < effectiveData.getAvailableSessionType().length; i++) {
                if (SessionUtils.isMathCourse(effectiveData.getAvailableSessionType()[i])) {
                    isMath = true;
                } else {
                    isEnglish = true;
                }
            }
            // The array is non-empty here, so at least one flag is set, and the final else is
            // reached only when every type is math.
            if (isEnglish && isMath) {
                typeLis.add(1);
                typeLis.add(2);
            } else if (isEnglish) {
                typeLis.add(1);
            } else {
                typeLis.add(2);
            }
        }
        return typeLis;
    }

    /**
     * Yields "1", "2", "1,2", or "" when there is no contract data; only the first two entries are
     * read, which is all getLearnTargetType produces.
     */
    public static String getLearnTargetTypeString() {
        List<Integer> typeL = getLearnTargetType();
        StringBuilder buffer = new StringBuilder();
        if (typeL.size() == 1) {
            buffer.append(String.valueOf(typeL.get(0)));
        } else if (typeL.size() > 1) {
            buffer.append(String.valueOf(typeL.get(0))).append(",").append(String.valueOf(typeL.get(1)));
        }

        return buffer.toString();
    }

    // 可预约课的状态(SubscribeClassInfo.sessionStatus)
    public static final int SESSION_STATUS_CAN_SUBSCRIBE = 1;
    public static final int SESSION_STATUS_SUBSCRIBED = 2;
    public static final int SESSION_STATUS_NOT_OPENED = 3;
    public static final int SESSION_STATUS_CONFLICT = 4;
    // 可预约的天数
    private static final int SUBSCRIBE_DAYS = 14;
    private static final int SUBSCRIBE_LIST_DAYS = 7;

    /**
     * 合约里可预约的课程类型，按ComparatorAvailableSessionType的顺序
     */
    public static ListEntry<SessionTypeData> getAvaliableSessionType() {
        // Read through EffectiveContractUtils; a missing contract still returns a non-null, empty
        // ListEntry.
        List<SessionTypeData> list = new ArrayList<>();
        EffectiveContractData.Data effectiveData = EffectiveContractUtils.getEffectiveContractData();
        if (effectiveData != null && effectiveData.getAvailableSessionType() != null) {
            for (int type : effectiveData.getAvailableSessionType()) {
                SessionTypeData data = new SessionTypeData(getSessionType(type), type);
                // Only TYPE_SPECIAL_SESSION is flagged special, and the sort that follows replaces
                // contract order with ComparatorAvailableSessionType order.
                data.setIsSpecialSession(type == SessionTypeData.TYPE_SPECIAL_SESSION);
                list.add(data);
            }
        }
        Collections.sort(list, new ComparatorAvailableSessionType());
        return new ListEntry<>(list);
    }

    public static long getBeginTimeForSubscribeClassInfoList(SessionTypeData types) {
        return CalendarUtils.getNowTime();
    }

    /**
     * @param isList true: 一次取课表的结束时间；false: 最晚可预约时间
     */
    public static long getEndTimeForSubscribeClassInfoList(SessionTypeData types, boolean isList) {
        // With isList true the end is now plus 7 × ONE_DAY_MILLISECOND; with false it is now plus
        // 14 days. The schedule window therefore lies inside the booking window.
        return getBeginTimeForSubscribeClassInfoList(types)
                + (isList ? SUBSCRIBE_LIST_DAYS : SUBSCRIBE_DAYS) * CalendarUtils.ONE_DAY_MILLISECOND;
    }

    /**
     * 周选择器选中那天的课
     */
    public static List<SubscribeClassInfo> getSameDaySubscribeClassInfo(UniverseWeekPicker.WeekOfDayData day, List<SubscribeClassInfo> list) {
        // A null day matches nothing and yields an empty list; otherwise entries on the same
        // calendar day as day.timeLong are kept in input order.
        List<SubscribeClassInfo> result = new ArrayList<>();
        for (SubscribeClassInfo info : list) {
            if (day != null && CalendarUtils.isSameDay(day.timeLong, info.getStartTime())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * 已选的课里与info同一时间开始的另一节课(排课冲突)
     */
    public static SubscribeClassInfo getSubscribedOfSubscribeClassInfoList(SubscribeClassInfo info, List<SubscribeClassInfo> selected) {
        // The reference comparison skips info itself. Start times must be exactly equal, so
        // overlapping classes with different starts are not reported, and the first match wins.
        for (SubscribeClassInfo item : selected) {
            if (item != info && item.getStartTime() == info.getStartTime()) {
                return item;
            }
        }
        return null;
    }

    public static String getDialogConflictClassMsg(Context context, SubscribeClassInfo info) {
        // Each line is the start time from getMMddHHmmstr, a space, then the display name set on
        // the item, for example by transformatSessionType.
        return CalendarUtils.getMMddHHmmstr(info.getStartTime()) + " " + info.getSessionValue();
    }

    public static String getDialogConfirmMsg(Context context, List<SubscribeClassInfo> list) {
        // Lines are joined by newlines with no trailing newline, and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (SubscribeClassInfo info : list) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(getDialogConflictClassMsg(context, info));
        }
        return sb.toString();
    }

    public static String getImmediatelyDialogMsg(Context context, TimeData.Data data) {
        // Uses the same ×1000 scaling as getImmediately, so the dialog shows the time that will be
        // booked.
        return CalendarUtils.getMMddHHmmstr(data.getInstantSessionTime() * 1000);
    }

    /**
     * 立即上课：在服务器给的时间开一节常规课
     */
    public static List<SubscribeClassInfo> getImmediately(TimeData.Data data) {
        SubscribeClassInfo info = new SubscribeClassInfo();
        // Only start time and type are set, and the one-item list can go straight to
        // getReserveClassListString.
        info.setStartTime(data.getInstantSessionTime() * 1000);
        info.setSessionType(SessionTypeData.TYPE_REGULAR_SESSION_NOW);
        List<SubscribeClassInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    /**
     * 预约请求的data：[{clientSn, startTime, sessionType}]
     */
    public static String getReserveClassListString(String clientSn, List<SubscribeClassInfo> list) {
        // One class with made-up values gives
        // [{"clientSn":"c1","startTime":1000,"sessionType":5}], and every entry repeats the same
        // clientSn.
        JsonArray array = new JsonArray();
        for (SubscribeClassInfo info : list) {
            JsonObject item = new JsonObject();
            item.addProperty("clientSn", clientSn);
            item.addProperty("startTime", info.getStartTime());
            item.addProperty("sessionType", info.getSessionType());
            array.add(item);
        }
        return array.toString();
    }

    /**
     * 把所约课的点数填进预约结果
     */
    public static void reserveResultForUsePoint(ReserveResultData result, List<SubscribeClassInfo> list) {
        // A null result or null data list leaves everything unchanged.
        if (result == null || result.getData() == null) {
            return;
        }
        for (ReserveResultData.ReserveResult item : result.getData()) {
            for (SubscribeClassInfo info : list) {
                // A match needs both start time and type to agree. If several classes match, the
                // last one's points are kept, and unmatched items keep their previous value.
                if (info.getStartTime() == item.getStartTime() && info.getSessionType() == item.getSessionType()) {
                    item.setUsePoints(String.valueOf(info.getUsePoints()));
                }
            }
        }
    }

    /**
     * 课程类型值转成显示的名称
     */
    public static void transformatSessionType(List<? extends ISessionType> list) {
        for (ISessionType item : list) {
            item.setSessionValue(getSessionType(item.getSessionType()));
        }
    }

    /**
     * 按开始时间排序，每天第一节显示日期，每天最后一节显示分隔线
     */
    public static void transformatSelectedClassGroup(Context context, List<SubscribeClassInfo> list) {
        // Sorting must come first because transformatGroup compares only neighbouring items;
        // unsorted days would get several date headers.
        Collections.sort(list, new ComparatorSubscribeClassInfoForStartTime());
        transformatGroup(context, list);
    }

    private static void transformatGroup(Context context, List<? extends ISelectedClassGroup> list) {
        for (int i = 0; i < list.size(); i++) {
            ISelectedClassGroup item = list.get(i);
            // For Mon 9:00, Mon 10:00 and Tue 9:00, the first gets the date name and no underline,
            // the second only the underline, and the third both. Items that are not first get a
            // null date name.
            boolean first = i == 0 || !CalendarUtils.isSameDay(list.get(i - 1).getStartTime(), item.getStartTime());
            boolean last = i == list.size() - 1 || !CalendarUtils.isSameDay(list.get(i + 1).getStartTime(), item.getStartTime());
            item.setGroupDateName(first ? CalendarUtils.getMMddEEEstr(context, item.getStartTime()) : null);
            item.setIsShowGroupUnderline(last);
        }
    }

    /**
     * 预约结果按日期分组：每天第一条显示日期标题
     */
    public static void transformatSubscribeResultGroup(Context context, List<ReserveResultData.ReserveResult> list) {
        // This method does not sort, so the caller's order decides the groups. Every item receives
        // its title text, while the first and last flags decide what is shown.
        for (int i = 0; i < list.size(); i++) {
            ReserveResultData.ReserveResult item = list.get(i);
            boolean first = i == 0 || !CalendarUtils.isSameDay(list.get(i - 1).getStartTime(), item.getStartTime());
            boolean last = i == list.size() - 1 || !CalendarUtils.isSameDay(list.get(i + 1).getStartTime(), item.getStartTime());
            item.setIsShowGroupTitle(first);
            item.setGroupTitle(CalendarUtils.getMMddEEEstr(context, item.getStartTime()));
            item.setIsShowGroupUnderline(last);
        }
    }

    public static void setSessionTypeList(List<SessionTypeInfoData.SessionTypeInfo> data, ListEntry<SessionTypeInfoData.SessionTypeInfo> entry) {
        // Replaces the contents in place, so anything holding the same data list sees the new
        // entries.
        data.clear();
        data.addAll(entry.getList());
    }

    public static boolean isCanSubscribeSession(SubscribeClassInfo info) {
        return info.getSessionStatus() == SESSION_STATUS_CAN_SUBSCRIBE;
    }

    public static boolean isSubscribed(SubscribeClassInfo info) {
        return info.getSessionStatus() == SESSION_STATUS_SUBSCRIBED;
    }

    public static boolean isNotOpened(SubscribeClassInfo info) {
        return info.getSessionStatus() == SESSION_STATUS_NOT_OPENED;
    }

    public static boolean isCanConflictSession(SubscribeClassInfo info) {
        return info.getSessionStatus() == SESSION_STATUS_CONFLICT;
    }

    public static boolean isSpecialSession(SessionHistoryData.VideoInfoBean info) {
        return info.getSessionType() == SessionTypeData.TYPE_SPECIAL_SESSION;
    }

    public static boolean isMathematical(SessionHistoryData.VideoInfoBean info) {
        return isMathCourse(info.getSessionType());
    }

    public static String formatSubcribeClassLevel(String level) {
        // "3" becomes "Lv.3", and null or "" becomes "".
        return TextUtils.isEmpty(level) ? "" : "Lv." + level;
    }

    public static boolean isSpecialSession(ISessionType info) {
        return info.getSessionType() == SessionTypeData.TYPE_SPECIAL_SESSION;
    }

    public static boolean isMathematical(ISessionType info) {
        return isMathCourse(info.getSessionType());
    }

    /**
     * 取消所选课的确认文字；没选课时为空
     */
    public static <T extends ISessionType & ISelectedClassGroup> String getCancelDialogConfirmMsg(Context context, List<T> list) {
        // Each line is the cap_cancel_single_book string filled with start time and display name;
        // an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (T info : list) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(context.getString(R.string.cap_cancel_single_book,
                    CalendarUtils.getMMddHHmmstr(info.getStartTime()), info.getSessionValue()));
        }
        return sb.toString();
    }

    /**
     * 取消成功的提示：取消了哪些课
     */
    public static <T extends ISessionType & ISelectedClassGroup> String cancelDialogSuccessMsg(Context context, List<T> list) {
        StringBuilder sb = new StringBuilder();
        for (T info : list) {
            // Every class line ends with a newline and the cap_cancel_course text comes last, so
            // an empty list yields only that text.
            sb.append(CalendarUtils.getMMddHHmmstr(info.getStartTime())).append(" ").append(info.getSessionValue()).append("\n");
        }
        return sb.append(context.getString(R.string.cap_cancel_course)).toString();
    }
}
