/*
 * Describes one free resource entry, with its keyword list, counts, like flag and category display
 * fields, and makes it Parcelable so it can travel in Intents and Bundles, including inside
 * FreeResources. The getters and setters only read and write the fields. writeToParcel and the
 * Parcel constructor form a matched pair that handles all fifteen fields in one fixed order. That
 * order is the whole wire format, so any added field must go at the same position in both.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FreeResourcesList implements Parcelable {

    /**
     * The field has the same name as its element type, so the accessors and the Parcel constructor
     * spell the type out with its full package name.
     */
    private List<JrNewsKeywordList> JrNewsKeywordList;
    private int NewsSn;
    private String Title;
    private String HomePagePic;
    private String FreeSourceUrl;
    private String PublishTime;
    private String BriefIntroduction;
    private int ClickCount;
    private int LoveCount;
    private boolean IsLove;
    private String CategorySeoName;
    private String CategoryName;
    private String CategoryBackground;
    private String CategoryBackgroundColor;
    private String ContentUrl;

    public int getNewsSn() {
        return NewsSn;
    }

    public void setNewsSn(int NewsSn) {
        this.NewsSn = NewsSn;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getHomePagePic() {
        return HomePagePic;
    }

    public void setHomePagePic(String HomePagePic) {
        this.HomePagePic = HomePagePic;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getBriefIntroduction() {
        return BriefIntroduction;
    }

    public void setBriefIntroduction(String BriefIntroduction) {
        this.BriefIntroduction = BriefIntroduction;
    }

    public int getClickCount() {
        return ClickCount;
    }

    public void setClickCount(int ClickCount) {
        this.ClickCount = ClickCount;
    }

    public int getLoveCount() {
        return LoveCount;
    }

    public void setLoveCount(int LoveCount) {
        this.LoveCount = LoveCount;
    }

    public boolean isIsLove() {
        return IsLove;
    }

    public void setIsLove(boolean IsLove) {
        this.IsLove = IsLove;
    }

    public String getCategorySeoName() {
        return CategorySeoName;
    }

    public void setCategorySeoName(String CategorySeoName) {
        this.CategorySeoName = CategorySeoName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getCategoryBackground() {
        return CategoryBackground;
    }

    public void setCategoryBackground(String CategoryBackground) {
        this.CategoryBackground = CategoryBackground;
    }

    public String getCategoryBackgroundColor() {
        return CategoryBackgroundColor;
    }

    public void setCategoryBackgroundColor(String CategoryBackgroundColor) {
        this.CategoryBackgroundColor = CategoryBackgroundColor;
    }

    public String getFreeSourceUrl() {
        return FreeSourceUrl;
    }

    public void setFreeSourceUrl(String freeSourceUrl) {
        FreeSourceUrl = freeSourceUrl;
    }

    public List<com.ralbevo.vipmobile.phone.app.data.freeresource.JrNewsKeywordList> getJrNewsKeywordList() {
        return JrNewsKeywordList;
    }

    public void setJrNewsKeywordList(List<com.ralbevo.vipmobile.phone.app.data.freeresource.JrNewsKeywordList> jrNewsKeywordList) {
        JrNewsKeywordList = jrNewsKeywordList;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        ContentUrl = contentUrl;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each keyword through writeValue, which writes a Parcelable element as
        // its class name followed by its contents. JrNewsKeywordList is Parcelable, so its entries
        // go out that way.
        dest.writeList(this.JrNewsKeywordList);
        dest.writeInt(this.NewsSn);
        // writeString accepts null and readString gives null back for it, so an unset string stays
        // null after the round trip.
        dest.writeString(this.Title);
        dest.writeString(this.HomePagePic);
        dest.writeString(this.FreeSourceUrl);
        dest.writeString(this.PublishTime);
        dest.writeString(this.BriefIntroduction);
        dest.writeInt(this.ClickCount);
        dest.writeInt(this.LoveCount);
        // IsLove is stored as a single byte: 1 for true and 0 for false.
        dest.writeByte(this.IsLove ? (byte) 1 : (byte) 0);
        dest.writeString(this.CategorySeoName);
        dest.writeString(this.CategoryName);
        dest.writeString(this.CategoryBackground);
        dest.writeString(this.CategoryBackgroundColor);
        dest.writeString(this.ContentUrl);
    }

    public FreeResourcesList() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A mismatch shifts every
     * later read; for example, reading Title's string where NewsSn's int was written would
     * misalign every field after it.
     */
    protected FreeResourcesList(Parcel in) {
        // A fresh list is needed because readList adds into the list it is given, so a keyword
        // list written as null comes back empty here, not null.
        this.JrNewsKeywordList = new ArrayList<com.ralbevo.vipmobile.phone.app.data.freeresource.JrNewsKeywordList>();
        in.readList(this.JrNewsKeywordList, com.ralbevo.vipmobile.phone.app.data.freeresource.JrNewsKeywordList.class.getClassLoader());
        this.NewsSn = in.readInt();
        this.Title = in.readString();
        this.HomePagePic = in.readString();
        this.FreeSourceUrl = in.readString();
        this.PublishTime = in.readString();
        this.BriefIntroduction = in.readString();
        this.ClickCount = in.readInt();
        this.LoveCount = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 that writeToParcel writes for true.
        this.IsLove = in.readByte() != 0;
        this.CategorySeoName = in.readString();
        this.CategoryName = in.readString();
        this.CategoryBackground = in.readString();
        this.CategoryBackgroundColor = in.readString();
        this.ContentUrl = in.readString();
    }

    /**
     * Android looks up this public static final CREATOR by name when rebuilding the object, both
     * through readParcelable and through readList in FreeResources.
     */
    public static final Creator<FreeResourcesList> CREATOR = new Creator<FreeResourcesList>() {
        @Override
        public FreeResourcesList createFromParcel(Parcel source) {
            return new FreeResourcesList(source);
        }

        @Override
        public FreeResourcesList[] newArray(int size) {
            return new FreeResourcesList[size];
        }
    };
}
