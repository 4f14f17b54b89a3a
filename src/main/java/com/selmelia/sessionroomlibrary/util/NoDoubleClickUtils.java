/*
 * Rate-limits taps: isDoubleClick returns true when called within 1000 ms of the previous call and
 * records the current time on every call, so each rejected tap restarts the window;
 * initLastClickTime clears it.
 */
package com.selmelia.sessionroomlibrary.util;

public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 1000;
    private static long lastClickTime;

    public static void initLastClickTime(){
        lastClickTime = 0;
    }
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > SPACE_TIME){
            isClick = false;
        }else {
            isClick = true;
        }
        lastClickTime = currentTime;
        return isClick;
    }
}
