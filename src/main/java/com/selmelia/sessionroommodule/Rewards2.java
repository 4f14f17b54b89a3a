/*
 * Holds star and like counts, both running totals and those earned this session, with a readable
 * toString for logging.
 */
package com.selmelia.sessionroommodule;

public class Rewards2 {
    public int starTotal = 0;
    public int starInSession = 0;
    public int likeTotal = 0;
    public int likeInSession = 0;

    @Override
    public String toString() {
        return "starTotal: " + starTotal + ", starInSession: " + starInSession + ", likeTotal: " + likeTotal + ", likeInSession: " + likeInSession;
    }
}
