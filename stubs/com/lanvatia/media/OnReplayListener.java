// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia.media;

import com.lanvatia.cube.util.constant.ErrorCode;

public interface OnReplayListener {
    void onError(int errorCode, ErrorCode.ErrorMsg errorMsg);
    void onBeforeReplay(long duration);
    void onAfterReplay(int resultCode);
}
