package com.selmelia.sessionroommodule.SharedObjectListener;

import com.selmelia.sessionroommodule.Connection;

/**
 * Event listener of the users_so shared object of a connection.
 */
public class UsersSharedObjectListener {
    private final Connection connection;

    public UsersSharedObjectListener(Connection connection) {
        this.connection = connection;
    }
}
