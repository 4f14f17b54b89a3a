/*
 * Listener bound to a Connection at construction; the constructor ignores the connection, and the
 * class holds no state.
 */
package com.selmelia.sessionroommodule.SharedObjectListener;

import com.selmelia.sessionroommodule.Connection;

/**
 * Event listener of the users_so shared object of a connection (the RTMP stand-in sends it no
 * events).
 */
public class UsersSharedObjectListener {
    public UsersSharedObjectListener(Connection connection) {
    }
}
