/*
 * Pairs one FreeResourcesCategory with its list of FreeResourcesList entries and makes the pair
 * Parcelable so it can be passed in an Intent or Bundle. writeToParcel writes the category and
 * then the list, and the Parcel constructor reads them back in that same order.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FreeResources implements Parcelable {

    public FreeResourcesCategory category;
    public List<FreeResourcesList> resourceList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.category, flags);
        dest.writeList(this.resourceList);
    }

    public FreeResources() {
    }

    protected FreeResources(Parcel in) {
        this.category = in.readParcelable(FreeResourcesCategory.class.getClassLoader());
        // readList appends into the list it is given rather than returning one, so an empty list
        // is made first. A null list that was written out comes back as this empty list.
        this.resourceList = new ArrayList<FreeResourcesList>();
        in.readList(this.resourceList, FreeResourcesList.class.getClassLoader());
    }

    public static final Creator<FreeResources> CREATOR = new Creator<FreeResources>() {
        @Override
        public FreeResources createFromParcel(Parcel source) {
            return new FreeResources(source);
        }

        @Override
        public FreeResources[] newArray(int size) {
            return new FreeResources[size];
        }
    };
}
