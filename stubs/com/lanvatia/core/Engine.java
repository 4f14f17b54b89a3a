// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia.core;

/** Handle of a native engine; the stand-in never creates one that runs. */
public class Engine {
    public long getPointer() { return 0; }
    public boolean isRunning() { return false; }
    public void destory() { }
}
