/*
 * clientSn is a public field, while level goes through a getter and setter. Until set they are
 * null and 0.
 */
package com.obleno.common.data;

/**
 * The logged-in user as the web tools need it: clientSn (URL-encoded) and level.
 */
public class UserInfoData {
    public String clientSn;
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
