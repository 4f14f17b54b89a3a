// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia.core;

import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.util.constant.ErrorCode;

public interface OnLaunchProcessListener {
    void onError(int errorCode, ErrorCode.ErrorMsg errorMsg);
    void onBeforeLaunch(long duration);
    void onRealTimeVolume(double volume);
    void onAfterLaunch(int resultCode, JsonResult jsonResult, RecordFile recordFile);
}
