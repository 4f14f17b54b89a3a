// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia.core;

import android.content.Context;

import com.lanvatia.AIConfig;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.media.OnReplayListener;

import java.io.File;

/**
 * No cloud or native scorer here: initCore hands out an {@link Engine} that records from the
 * microphone and scores the recording itself against the reference text of the launch parameters
 * (see Engine). Replay is not part of the stand-in and reports onError with ENGINE_NOT_AVAILABLE.
 */
public class CoreService {

    public static final int ENGINE_NOT_AVAILABLE = -1;

    private static final CoreService INSTANCE = new CoreService();

    public static CoreService getInstance() { return INSTANCE; }

    public String getSdkVersion() { return "stand-in"; }

    /** @return the last Chinese reference word; none for the English scoring the stand-in does */
    public Object getLastCnWord() { return null; }

    public void initCore(Context context, CoreCreateParam param, OnCreateProcessListener listener) {
        listener.onCompletion(0, new Engine());
    }

    /** Starts recording; the result comes to onAfterLaunch (result type 5) after recordStop. */
    public void recordStart(Context context, Engine engine, CoreLaunchParam param, OnLaunchProcessListener listener) {
        if (engine == null) {
            listener.onError(ENGINE_NOT_AVAILABLE, notAvailable());
            return;
        }
        try {
            engine.start(param, listener, new File(AIConfig.getInstance().getRecordFilePath()));
        } catch (Exception e) {
            listener.onError(ENGINE_NOT_AVAILABLE, new ErrorCode.ErrorMsg(ENGINE_NOT_AVAILABLE, String.valueOf(e)));
        }
    }

    public void recordStop(Engine engine) {
        if (engine != null) {
            engine.stop();
        }
    }

    public void replayStart(Context context, File file, OnReplayListener listener) {
        listener.onError(ENGINE_NOT_AVAILABLE, notAvailable());
    }

    public void replayStop() { }

    private static ErrorCode.ErrorMsg notAvailable() {
        return new ErrorCode.ErrorMsg(ENGINE_NOT_AVAILABLE, "speech engine not available");
    }
}
