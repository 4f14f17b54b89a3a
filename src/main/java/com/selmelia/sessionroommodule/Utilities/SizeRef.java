/*
 * Width and height pair, set in the constructor and read through the two getters; the class itself
 * offers no way to change them.
 */
package com.selmelia.sessionroommodule.Utilities;

/**
 * Width and height that the native video decoder fills in with the decoded size.
 */
public class SizeRef {
    private int width;
    private int height;

    public SizeRef(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
