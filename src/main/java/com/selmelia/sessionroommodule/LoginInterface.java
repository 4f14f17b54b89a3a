package com.selmelia.sessionroommodule;

/**
 * Login callback slot of ListenerObject; nothing calls it yet.
 */
public interface LoginInterface {
}
