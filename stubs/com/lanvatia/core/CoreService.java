// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia.core;

import android.content.Context;

import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.media.OnReplayListener;

import java.io.File;

/**
 * The native scorer is not part of this build: initCore, recordStart and replayStart each report
 * onError with ENGINE_NOT_AVAILABLE at once, so no engine, result or record file is ever delivered.
 */
public class CoreService {

    public static final int ENGINE_NOT_AVAILABLE = -1;

    private static final CoreService INSTANCE = new CoreService();

    public static CoreService getInstance() { return INSTANCE; }

    public String getSdkVersion() { return "stand-in"; }

    /** @return the last Chinese reference word; none without an engine */
    public Object getLastCnWord() { return null; }

    public void initCore(Context context, CoreCreateParam param, OnCreateProcessListener listener) {
        listener.onError(ENGINE_NOT_AVAILABLE, notAvailable());
    }

    public void recordStart(Context context, Engine engine, CoreLaunchParam param, OnLaunchProcessListener listener) {
        listener.onError(ENGINE_NOT_AVAILABLE, notAvailable());
    }

    public void recordStop(Engine engine) { }

    public void replayStart(Context context, File file, OnReplayListener listener) {
        listener.onError(ENGINE_NOT_AVAILABLE, notAvailable());
    }

    public void replayStop() { }

    private static ErrorCode.ErrorMsg notAvailable() {
        return new ErrorCode.ErrorMsg(ENGINE_NOT_AVAILABLE, "speech engine not available");
    }
}
