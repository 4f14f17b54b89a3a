/*
 * Holds a list of booked sessions. Each session is a Data record that sorts by start time, matches
 * by start time plus sessionSn, and can travel between Android components as a Parcelable. Each
 * Data can carry one CanShowMGMInviteInfo, which is parceled inside it through writeParcelable and
 * readParcelable, so the two classes' Parcel code has to stay in step. Apart from
 * getSessionPeriod, compareTo, equals and the Parcel code, the members only store and return
 * values, with no range or null checks on set.
 */
package com.ralbevo.vipmobile.phone.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

/**
 * The outer wrapper is not Parcelable itself; only the nested Data and CanShowMGMInviteInfo items
 * can be written to a Parcel.
 */
public class BookedCourseData extends Entry {

    /**
     * The field shares the name Data with the nested class. Java keeps type names and variable
     * names apart, so List<Data> still means the nested type.
     */
    private List<Data> Data;

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getData.
     */
    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * Static nested, so instances exist without an enclosing BookedCourseData. That lets the
     * CREATOR below build one from a Parcel on its own.
     */
    public static class Data implements Comparable<Data>, Parcelable {

        private String titleEN;
        /**
         * Public as well as having accessors, so other code can read or change it directly without
         * calling setStatus.
         */
        public int status;
        private String HumanEndDate;
        private String HumanStartDate;
        private String title;
        private String sessionSn;
        private int consultantSn;
        private String consultantImg;
        private String consultantName;
        /**
         * Accessed through isCycle() and setCycle(), which drop the field's is prefix from the
         * setter name.
         */
        private boolean isCycle;
        private boolean InvitationWatch;
        private boolean canCancel;
        private String usePoints;
        private String titleLocal;
        private long startTime;
        private int sessionType;
        private String lobbySn;
        private long endTime;
        private String materialSn;
        private String attendSn;
        private String level;
        /**
         * May be null. writeParcelable records a null marker and readParcelable returns null for
         * it, so a missing object survives a round trip.
         */
        private CanShowMGMInviteInfo canShowMGMInviteInfo;
        private String videoFileName;
        private long videoStartTime;
        private long videoEndTime;
        /**
         * Accessed through isCanCycleCancel and setCanCycleCancel, whose word order differs from
         * the field name, so search for both spellings when changing it.
         */
        private boolean canCancelCycle;

        private String introduction;

        public void setTitleEN(String titleEN) {
            this.titleEN = titleEN;
        }

        public String getTitleEN() {
            return titleEN;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(final int status) {
            this.status = status;
        }

        public void setHumanEndDate(String HumanEndDate) {
            this.HumanEndDate = HumanEndDate;
        }

        public String getHumanEndDate() {
            return HumanEndDate;
        }

        public void setHumanStartDate(String HumanStartDate) {
            this.HumanStartDate = HumanStartDate;
        }

        public String getHumanStartDate() {
            return HumanStartDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }

        public String getSessionSn() {
            return sessionSn;
        }

        public void setConsultantSn(int consultantSn) {
            this.consultantSn = consultantSn;
        }

        public int getConsultantSn() {
            return consultantSn;
        }

        public void setConsultantImg(String consultantImg) {
            this.consultantImg = consultantImg;
        }

        public String getConsultantImg() {
            return consultantImg;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
        }

        public String getConsultantName() {
            return consultantName;
        }

        public boolean isCycle() {
            return isCycle;
        }

        public void setCycle(boolean cycle) {
            this.isCycle = cycle;
        }

        public boolean isInvitationWatch() {
            return InvitationWatch;
        }

        public void setInvitationWatch(boolean InvitationWatch) {
            this.InvitationWatch = InvitationWatch;
        }

        public void setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
        }

        public boolean getCanCancel() {
            return canCancel;
        }

        public void setUsePoints(String usePoints) {
            this.usePoints = usePoints;
        }

        public String getUsePoints() {
            return usePoints;
        }

        public void setTitleLocal(String titleLocal) {
            this.titleLocal = titleLocal;
        }

        public String getTitleLocal() {
            return titleLocal;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setLobbySn(String lobbySn) {
            this.lobbySn = lobbySn;
        }

        public String getLobbySn() {
            return lobbySn;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setMaterialSn(String materialSn) {
            this.materialSn = materialSn;
        }

        public String getMaterialSn() {
            return materialSn;
        }

        public void setAttendSn(String attendSn) {
            this.attendSn = attendSn;
        }

        public String getAttendSn() {
            return attendSn;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }

        public void setCanShowMGMInviteInfo(CanShowMGMInviteInfo canShowMGMInviteInfo) {
            this.canShowMGMInviteInfo = canShowMGMInviteInfo;
        }

        public CanShowMGMInviteInfo getCanShowMGMInviteInfo() {
            return canShowMGMInviteInfo;
        }

        public void setVideoFileName(String videoFileName) {
            this.videoFileName = videoFileName;
        }

        public String getVideoFileName() {
            return videoFileName;
        }

        public long getVideoStartTime() {
            return videoStartTime;
        }

        public void setVideoStartTime(long videoStartTime) {
            this.videoStartTime = videoStartTime;
        }

        public long getVideoEndTime() {
            return videoEndTime;
        }

        public void setVideoEndTime(long videoEndTime) {
            this.videoEndTime = videoEndTime;
        }

        public boolean isCanCycleCancel() {
            return canCancelCycle;
        }

        public void setCanCycleCancel(boolean canCycleCancel) {
            this.canCancelCycle = canCycleCancel;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        // Length of the session in minutes
        public int getSessionPeriod() {
            // Treats both times as milliseconds and uses integer division, which drops any
            // remainder. With startTime 1,000,000 and endTime 2,800,000, the difference of
            // 1,800,000 gives 30. A difference of 89,999 gives 1, and an endTime before startTime
            // gives a negative count.
            int months = (int) ((endTime - startTime) / 60000);
            return months;
        }

        public int compareTo(Data another) {
            // Orders ascending by startTime only, so two sessions with the same start compare as 0
            // whatever their sessionSn. Comparing with > and < rather than subtracting keeps the
            // sign right for any pair of long values.
            return this.startTime > another.startTime ? 1 : (this.startTime < another.startTime ? -1 : 0);
        }

        @Override
        public boolean equals(Object o) {
            final Data another = (Data) o;
            // Two records are equal only when both startTime and sessionSn match. The argument
            // must be a non-null Data whose sessionSn is non-null; anything else throws.
            // List.contains, indexOf and remove use this test.
            if (another.startTime == this.startTime && another.sessionSn.equals(this.sessionSn)) {
                return true;
            }
            return false;
        }

        @Override
        public int describeContents() {
            // Zero declares that the parceled data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read order in Data(Parcel) exactly, because the Parcel
            // has no field names. Every field is written, so a copy rebuilt from a Parcel keeps
            // all of them.
            dest.writeString(this.titleEN);
            dest.writeInt(this.status);
            dest.writeString(this.HumanEndDate);
            dest.writeString(this.HumanStartDate);
            dest.writeString(this.title);
            dest.writeString(this.sessionSn);
            dest.writeInt(this.consultantSn);
            dest.writeString(this.consultantImg);
            dest.writeString(this.consultantName);
            // The nested object is written as its class name plus its own writeToParcel output.
            // Its read at the matching position in Data(Parcel) depends on that.
            dest.writeParcelable(this.canShowMGMInviteInfo, flags);
            dest.writeString(this.usePoints);
            dest.writeString(this.titleLocal);
            dest.writeLong(this.startTime);
            dest.writeInt(this.sessionType);
            dest.writeString(this.lobbySn);
            // Booleans travel as one byte, 1 for true and 0 for false. The reader treats any
            // non-zero byte as true.
            dest.writeByte(this.canCancel ? (byte) 1 : (byte) 0);
            dest.writeLong(this.endTime);
            dest.writeString(this.materialSn);
            dest.writeString(this.attendSn);
            dest.writeString(this.level);
            dest.writeString(this.videoFileName);
            dest.writeLong(this.videoStartTime);
            dest.writeLong(this.videoEndTime);
            dest.writeByte(this.isCycle ? (byte) 1 : (byte) 0);
            dest.writeByte(this.InvitationWatch ? (byte) 1 : (byte) 0);
            dest.writeByte(this.canCancelCycle ? (byte) 1 : (byte) 0);
            dest.writeString(this.introduction);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor, so this
         * empty one keeps new Data() available.
         */
        public Data() {
        }

        /**
         * Reached through CREATOR. Each read consumes the next value in the stream, so reordering,
         * adding or removing a line here without the same change in writeToParcel shifts every
         * later field.
         */
        protected Data(Parcel in) {
            this.titleEN = in.readString();
            this.status = in.readInt();
            this.HumanEndDate = in.readString();
            this.HumanStartDate = in.readString();
            this.title = in.readString();
            this.sessionSn = in.readString();
            this.consultantSn = in.readInt();
            this.consultantImg = in.readString();
            this.consultantName = in.readString();
            // Passing this class loader lets the Parcel locate CanShowMGMInviteInfo's CREATOR when
            // rebuilding the nested object.
            this.canShowMGMInviteInfo = in.readParcelable(CanShowMGMInviteInfo.class.getClassLoader());
            this.usePoints = in.readString();
            this.titleLocal = in.readString();
            this.startTime = in.readLong();
            this.sessionType = in.readInt();
            this.lobbySn = in.readString();
            this.canCancel = in.readByte() != 0;
            this.endTime = in.readLong();
            this.materialSn = in.readString();
            this.attendSn = in.readString();
            this.level = in.readString();
            this.videoFileName = in.readString();
            this.videoStartTime = in.readLong();
            this.videoEndTime = in.readLong();
            this.isCycle = in.readByte() != 0;
            this.InvitationWatch = in.readByte() != 0;
            this.canCancelCycle = in.readByte() != 0;
            this.introduction = in.readString();
        }

        /**
         * Android finds this through its required name CREATOR when unparceling Data, including
         * lists and arrays of Data.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            // Returns an array of the given size filled with nulls, for the platform to populate.
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /**
     * Four values, parceled in the order canShow, showStartTime, showEndTime, showLink. Data
     * writes it inside its own Parcel, so changes here alter what Data's reader sees at that
     * position.
     */
    public static class CanShowMGMInviteInfo implements Parcelable {

        private boolean canShow;
        private long showStartTime;
        private long showEndTime;
        private String showLink;

        public void setCanShow(boolean canShow) {
            this.canShow = canShow;
        }

        public boolean getCanShow() {
            return canShow;
        }

        public void setShowStartTime(long showStartTime) {
            this.showStartTime = showStartTime;
        }

        public long getShowStartTime() {
            return showStartTime;
        }

        public void setShowEndTime(long showEndTime) {
            this.showEndTime = showEndTime;
        }

        public long getShowEndTime() {
            return showEndTime;
        }

        public void setShowLink(String showLink) {
            this.showLink = showLink;
        }

        public String getShowLink() {
            return showLink;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // canShow uses the same 1/0 byte encoding as Data's booleans.
            dest.writeByte(this.canShow ? (byte) 1 : (byte) 0);
            dest.writeLong(this.showStartTime);
            dest.writeLong(this.showEndTime);
            dest.writeString(this.showLink);
        }

        public CanShowMGMInviteInfo() {
        }

        /**
         * Reads in exactly the order writeToParcel wrote, starting with the canShow byte.
         */
        protected CanShowMGMInviteInfo(Parcel in) {
            this.canShow = in.readByte() != 0;
            this.showStartTime = in.readLong();
            this.showEndTime = in.readLong();
            this.showLink = in.readString();
        }

        /**
         * Required static CREATOR; Data(Parcel) reaches it through readParcelable.
         */
        public static final Creator<CanShowMGMInviteInfo> CREATOR = new Creator<CanShowMGMInviteInfo>() {
            @Override
            public CanShowMGMInviteInfo createFromParcel(Parcel source) {
                return new CanShowMGMInviteInfo(source);
            }

            @Override
            public CanShowMGMInviteInfo[] newArray(int size) {
                return new CanShowMGMInviteInfo[size];
            }
        };
    }
}
