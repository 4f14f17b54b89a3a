/*
 * Builds a request body holding the child account's client serial and a one-element list of
 * session times, formatted from a millisecond timestamp; instances come only from build, since the
 * constructor is private.
 */
package com.ralbevo.vipmobile.phone.app.data.math;

import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class MathBody {
    private String clientSn;
    private List<String> timeList;

    private MathBody() {
    }

    public String getClientSn() {
        return clientSn;
    }

    public void setClientSn(String ClientSn) {
        this.clientSn = ClientSn;
    }

    public List<String> getSessionTimes() {
        return timeList;
    }

    public void setSessionTimes(List<String> SessionTimes) {
        this.timeList = SessionTimes;
    }

    public static MathBody build(long sessionTime) {
        MathBody mathBody = new MathBody();
        mathBody.clientSn = UserInfoTool.getChildClientSn();
        List<String> SessionTimes = new ArrayList<>();
        // The pattern gives text such as 2017-01-01 06:00:00, the same shape as the time strings
        // in AvailableDateTimes.
        String SessionStr = CalendarUtils.getDateTimeStrForTimeInMillis(sessionTime, "yyyy-MM-dd HH:mm:ss");
        SessionTimes.add(SessionStr);
        mathBody.setSessionTimes(SessionTimes);
        return mathBody;
    }
}
