// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia;

import com.lanvatia.core.Engine;

public class AIEngineProxy {

    public static final int AIENGINE_OPT_GET_MODULES = 4;

    /** No native engine: nothing is written to data; returns -1. */
    public static int aiengineOpt(Engine engine, int opt, byte[] data, int size) { return -1; }
}
