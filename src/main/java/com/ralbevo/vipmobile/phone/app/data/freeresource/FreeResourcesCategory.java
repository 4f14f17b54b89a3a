/*
 * A free resource category passed between screens as a Parcelable: number, name, SEO name,
 * background image and background color.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 免费资源的一个栏目：编号、名称、SEO名称、背景图和背景色
 */
public class FreeResourcesCategory implements Parcelable {
    private int CategorySn;
    private String CategoryName;
    private String CategorySeoName;
    private String CategoryBackground;
    private String CategoryBackgroundColor;

    public FreeResourcesCategory() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, one int and then four strings; swapping
     * two would put values in the wrong fields.
     */
    protected FreeResourcesCategory(Parcel in) {
        CategorySn = in.readInt();
        CategoryName = in.readString();
        CategorySeoName = in.readString();
        CategoryBackground = in.readString();
        CategoryBackgroundColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CategorySn);
        dest.writeString(CategoryName);
        dest.writeString(CategorySeoName);
        dest.writeString(CategoryBackground);
        dest.writeString(CategoryBackgroundColor);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * Android uses this to rebuild the object from a Parcel and to create typed arrays.
     */
    public static final Creator<FreeResourcesCategory> CREATOR = new Creator<FreeResourcesCategory>() {
        @Override
        public FreeResourcesCategory createFromParcel(Parcel source) {
            return new FreeResourcesCategory(source);
        }

        @Override
        public FreeResourcesCategory[] newArray(int size) {
            return new FreeResourcesCategory[size];
        }
    };
}
