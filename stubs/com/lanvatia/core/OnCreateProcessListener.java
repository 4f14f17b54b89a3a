// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia.core;

import com.lanvatia.cube.util.constant.ErrorCode;

public interface OnCreateProcessListener {
    void onError(int errorCode, ErrorCode.ErrorMsg errorMsg);
    void onCompletion(int resultCode, Engine engine);
}
