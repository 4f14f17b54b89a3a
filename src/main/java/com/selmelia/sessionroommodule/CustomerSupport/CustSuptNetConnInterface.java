/*
 * Single-method callback that receives the customer-support connection's status code strings as
 * they arrive.
 */
package com.selmelia.sessionroommodule.CustomerSupport;

/**
 * Status codes of the customer-support connection (e.g. "NetConnection.Connect.Success").
 */
public interface CustSuptNetConnInterface {
    void onNetStatus(String code);
}
