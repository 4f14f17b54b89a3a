/*
 * A Parcelable holder of two class counts and a validity flag, so it can travel between Android
 * components inside a Parcel or Bundle.
 */
package com.ralbevo.vipmobile.phone.app.data.center;

import android.os.Parcel;
import android.os.Parcelable;

public class LStudyTargetParamer implements Parcelable {
    // 目标课时数
    public int currentClassCount;
    public int nextClassCount;
    // 是否满足条件
    public boolean isCurrentTargetValid = false;

    public LStudyTargetParamer() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes the values up.
     */
    protected LStudyTargetParamer(Parcel in) {
        currentClassCount = in.readInt();
        nextClassCount = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isCurrentTargetValid = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentClassCount);
        dest.writeInt(nextClassCount);
        dest.writeByte((byte) (isCurrentTargetValid ? 1 : 0));
    }

    /**
     * Android finds this factory through the static field named CREATOR when unparceling.
     */
    public static final Creator<LStudyTargetParamer> CREATOR = new Creator<LStudyTargetParamer>() {
        @Override
        public LStudyTargetParamer createFromParcel(Parcel in) {
            return new LStudyTargetParamer(in);
        }

        @Override
        public LStudyTargetParamer[] newArray(int size) {
            return new LStudyTargetParamer[size];
        }
    };
}
