/*
 * Single-method callback that hands a numeric connection error code to the listener.
 */
package com.selmelia.sessionroommodule;

/**
 * Errors of the connection, by code (e.g. 0 connect timed out, 512 material, 513 recording, 514
 * API host).
 */
public interface ErrorMsgInterface {
    void errorCode(int errorCode);
}
