/*
 * Callbacks for room membership: a user joining with a role and a video flag, a user leaving, and
 * a consultant being lost.
 */
package com.selmelia.sessionroommodule.SharedObjectListener;

/**
 * Users entering and leaving the room. role is a TutorMeetConstants.ROLE_* value; hasVideo tells
 * whether the user sends video.
 */
public interface UserSOInterface {
    void onUserIn(String userName, String role, boolean hasVideo);

    void onUserOut(String userName, String role);

    void onConsultantLost(String userName);
}
