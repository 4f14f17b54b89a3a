/*
 * Public mutable fields with no logic. Any field not filled keeps its Java default, null or 0.
 */
package com.obleno.common.data;

/**
 * One free video of a category list; the fields the list answer shares with the detail answer's
 * videos (FreeVideoDetailData.Videos).
 */
public class FreeVideoData {
    public String title;
    public String intro;
    public String filename;
    public String thumbnail;
    public String consultName;
    public String consultPhoto;
    public int createAt;
}
