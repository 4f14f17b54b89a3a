/*
 * Model for a storybook's details: an outer wrapper holds one BookDetail, which carries book
 * metadata, dubbing settings and two lists of per-page audio and video entries. BookDetail and
 * both entry types implement Parcelable, so they can travel through Android bundles and intents.
 * Each writeToParcel writes its fields in a fixed order, and the matching Parcel constructor reads
 * them back in that same order. Nested lists are written and rebuilt through the entry types'
 * CREATOR objects. BookDetail also has two static fields that every instance shares and that are
 * never put in the parcel.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoryBookDetailData {
    /**
     * Single payload object; it stays null until setData is called.
     */
    private BookDetail Data;

    public BookDetail getData() {
        return Data;
    }

    public void setData(BookDetail Data) {
        this.Data = Data;
    }

    /**
     * Its only declared constructor takes a Parcel, so Java gives it no implicit no-argument
     * constructor, and parceled instances are built through CREATOR.
     */
    public static class BookDetail implements Parcelable {
        private String MaterialId;
        private boolean IsJunior;
        private boolean Success;
        private boolean HasMp3;
        private boolean HasMp4;
        private String CoverFile;
        private String MaterialSn;
        private String ShareUrl;
        private String Title;
        private String Author;
        private boolean Locked;
        private int Views;
        private String Desc;
        private int CompletePercentage;
        private int CompleteQuality;
        private int JumpPage;
        private boolean CanBeDubbed;

        /**
         * Instance value that is written to and read from the parcel; it is separate from the
         * static lowScoreLine below despite the shared name.
         */
        private int LowScoreLine;

        /**
         * May be null; the parcel keeps a null here, since writeIntArray records a null array and
         * createIntArray returns null for it.
         */
        private int[] EachPageStarRule;

        public String getMaterialId() {
            return MaterialId;
        }

        public void setMaterialId(String MaterialId) {
            this.MaterialId = MaterialId;
        }

        /**
         * Reads the same IsJunior field as isJunior(); the two getters always agree.
         */
        public boolean isIsJunior() {
            return IsJunior;
        }

        public void setIsJunior(boolean IsJunior) {
            this.IsJunior = IsJunior;
        }

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean Success) {
            this.Success = Success;
        }

        public boolean isHasMp3() {
            return HasMp3;
        }

        public void setHasMp3(boolean HasMp3) {
            this.HasMp3 = HasMp3;
        }

        public boolean isHasMp4() {
            return HasMp4;
        }

        public void setHasMp4(boolean HasMp4) {
            this.HasMp4 = HasMp4;
        }

        public String getCoverFile() {
            return CoverFile;
        }

        public void setCoverFile(String CoverFile) {
            this.CoverFile = CoverFile;
        }

        public String getMaterialSn() {
            return MaterialSn;
        }

        public void setMaterialSn(String MaterialSn) {
            this.MaterialSn = MaterialSn;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String ShareUrl) {
            this.ShareUrl = ShareUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public boolean isLocked() {
            return Locked;
        }

        public void setLocked(boolean Locked) {
            this.Locked = Locked;
        }

        public int getViews() {
            return Views;
        }

        public void setViews(int Views) {
            this.Views = Views;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public int getCompletePercentage() {
            return CompletePercentage;
        }

        public void setCompletePercentage(int CompletePercentage) {
            this.CompletePercentage = CompletePercentage;
        }

        public int getCompleteQuality() {
            return CompleteQuality;
        }

        public void setCompleteQuality(int CompleteQuality) {
            this.CompleteQuality = CompleteQuality;
        }

        public int getJumpPage() {
            return JumpPage;
        }

        public void setJumpPage(int JumpPage) {
            this.JumpPage = JumpPage;
        }

        public boolean isCanBeDubbed() {
            return CanBeDubbed;
        }

        public void setCanBeDubbed(boolean CanBeDubbed) {
            this.CanBeDubbed = CanBeDubbed;
        }

        /**
         * Declared among the accessors; both lists go into the parcel after the star-rule array,
         * with Mp3List first.
         */
        private List<Mp3ListBean> Mp3List;
        private List<Mp4ListBean> Mp4List;

        public List<Mp3ListBean> getMp3List() {
            return Mp3List;
        }

        public void setMp3List(List<Mp3ListBean> Mp3List) {
            this.Mp3List = Mp3List;
        }

        public List<Mp4ListBean> getMp4List() {
            return Mp4List;
        }

        public void setMp4List(List<Mp4ListBean> Mp4List) {
            this.Mp4List = Mp4List;
        }

        /**
         * Second accessor pair for IsJunior; this pair and isIsJunior/setIsJunior share the field,
         * so a change made through either setter shows in both getters.
         */
        public boolean isJunior() {
            return IsJunior;
        }

        public void setJunior(boolean junior) {
            IsJunior = junior;
        }

        public int getLowScoreLine() {
            return LowScoreLine;
        }

        public void setLowScoreLine(int lowScoreLine) {
            LowScoreLine = lowScoreLine;
        }

        /**
         * Returns the stored array reference itself, so changes a caller makes to its elements
         * show up in this object.
         */
        public int[] getEachPageStarRule() {
            return EachPageStarRule;
        }

        public void setEachPageStarRule(int[] eachPageStarRule) {
            EachPageStarRule = eachPageStarRule;
        }

        /**
         * Static, so one value is shared by every BookDetail. It is not written to the parcel, and
         * setLowScoreLine does not touch it because that setter writes the instance field.
         */
        public static int lowScoreLine;

        /**
         * Static counterpart of EachPageStarRule with the same sharing; it is likewise outside the
         * parcel and outside the instance setter.
         */
        public static int[] eachPageStarRule;


        /**
         * Audio entry for one page. Besides the five fields it shares with Mp4ListBean, it has an
         * image, a dubbing URL and a dubbing score, and all three of these are parceled too.
         */
        public static class Mp3ListBean implements Parcelable {
            private String Title;
            private String FileName;
            private String Time;
            private int Page;
            private String play_url;

            public String getMp3Img() {
                return mp3Img;
            }

            public void setMp3Img(String mp3Img) {
                this.mp3Img = mp3Img;
            }

            /**
             * Declared after its accessors; placement in the class does not matter, only the order
             * used in writeToParcel and the Parcel constructor.
             */
            private String mp3Img;

            public String getDubUrl() {
                return dubUrl;
            }

            public void setDubUrl(String dubUrl) {
                this.dubUrl = dubUrl;
            }

            public int getDubscore() {
                return dubscore;
            }

            public void setDubscore(int dubscore) {
                this.dubscore = dubscore;
            }

            private String dubUrl;
            private int dubscore;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getFileName() {
                return FileName;
            }

            public void setFileName(String FileName) {
                this.FileName = FileName;
            }


            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            public int getPage() {
                return Page;
            }

            public void setPage(int Page) {
                this.Page = Page;
            }

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }

            /**
             * Zero means the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes in the order Title, FileName, Time, Page, play_url, mp3Img, dubUrl, dubscore.
             * A parcel carries no field names, so if the constructor read in a different order,
             * every later value would shift into the wrong field.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.Title);
                dest.writeString(this.FileName);
                dest.writeString(this.Time);
                dest.writeInt(this.Page);
                dest.writeString(this.play_url);
                dest.writeString(this.mp3Img);
                dest.writeString(this.dubUrl);
                dest.writeInt(this.dubscore);
            }

            /**
             * Reverses writeToParcel field by field; a field added to one side must be added at
             * the same position on the other.
             */
            protected Mp3ListBean(Parcel in) {
                this.Title = in.readString();
                this.FileName = in.readString();
                this.Time = in.readString();
                this.Page = in.readInt();
                this.play_url = in.readString();
                this.mp3Img = in.readString();
                this.dubUrl = in.readString();
                this.dubscore = in.readInt();
            }

            /**
             * Used by Parcel and by BookDetail's createTypedArrayList to rebuild entries; newArray
             * only allocates an array of nulls of the requested size.
             */
            public static final Creator<Mp3ListBean> CREATOR = new Creator<Mp3ListBean>() {
                @Override
                public Mp3ListBean createFromParcel(Parcel source) {
                    return new Mp3ListBean(source);
                }

                @Override
                public Mp3ListBean[] newArray(int size) {
                    return new Mp3ListBean[size];
                }
            };
        }

        /**
         * Video entry for one page with just the five common fields; it has no image, dubbing URL
         * or score.
         */
        public static class Mp4ListBean implements Parcelable {
            private String Title;
            private String FileName;
            private String Time;
            private int Page;
            private String play_url;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getFileName() {
                return FileName;
            }

            public void setFileName(String FileName) {
                this.FileName = FileName;
            }

            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            public int getPage() {
                return Page;
            }

            public void setPage(int Page) {
                this.Page = Page;
            }

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes three strings, then the int Page, then play_url, matching the read order
             * below.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.Title);
                dest.writeString(this.FileName);
                dest.writeString(this.Time);
                dest.writeInt(this.Page);
                dest.writeString(this.play_url);
            }

            /**
             * Reads back in exactly the order writeToParcel wrote.
             */
            protected Mp4ListBean(Parcel in) {
                this.Title = in.readString();
                this.FileName = in.readString();
                this.Time = in.readString();
                this.Page = in.readInt();
                this.play_url = in.readString();
            }

            public static final Creator<Mp4ListBean> CREATOR = new Creator<Mp4ListBean>() {
                @Override
                public Mp4ListBean createFromParcel(Parcel source) {
                    return new Mp4ListBean(source);
                }

                @Override
                public Mp4ListBean[] newArray(int size) {
                    return new Mp4ListBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each boolean goes out as one byte, 1 for true and 0 for false. The two static fields are
         * never written. The lists go last through writeTypedList, which calls each entry's
         * writeToParcel and also records a null list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.MaterialId);
            dest.writeByte(this.IsJunior ? (byte) 1 : (byte) 0);
            dest.writeByte(this.Success ? (byte) 1 : (byte) 0);
            dest.writeByte(this.HasMp3 ? (byte) 1 : (byte) 0);
            dest.writeByte(this.HasMp4 ? (byte) 1 : (byte) 0);
            dest.writeString(this.CoverFile);
            dest.writeString(this.MaterialSn);
            dest.writeString(this.ShareUrl);
            dest.writeString(this.Title);
            dest.writeString(this.Author);
            dest.writeByte(this.Locked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.Views);
            dest.writeString(this.Desc);
            dest.writeInt(this.CompletePercentage);
            dest.writeInt(this.CompleteQuality);
            dest.writeInt(this.JumpPage);
            dest.writeByte(this.CanBeDubbed ? (byte) 1 : (byte) 0);
            dest.writeInt(this.LowScoreLine);
            // Must stay between LowScoreLine and Mp3List to line up with the constructor's reads.
            dest.writeIntArray(this.EachPageStarRule);
            dest.writeTypedList(this.Mp3List);
            dest.writeTypedList(this.Mp4List);
        }

        /**
         * Mirrors writeToParcel step for step; any nonzero byte reads as true, so a written 1
         * restores true.
         */
        protected BookDetail(Parcel in) {
            this.MaterialId = in.readString();
            this.IsJunior = in.readByte() != 0;
            this.Success = in.readByte() != 0;
            this.HasMp3 = in.readByte() != 0;
            this.HasMp4 = in.readByte() != 0;
            this.CoverFile = in.readString();
            this.MaterialSn = in.readString();
            this.ShareUrl = in.readString();
            this.Title = in.readString();
            this.Author = in.readString();
            this.Locked = in.readByte() != 0;
            this.Views = in.readInt();
            this.Desc = in.readString();
            this.CompletePercentage = in.readInt();
            this.CompleteQuality = in.readInt();
            this.JumpPage = in.readInt();
            this.CanBeDubbed = in.readByte() != 0;
            this.LowScoreLine = in.readInt();
            this.EachPageStarRule = in.createIntArray();
            // Each list is rebuilt with its entry type's CREATOR; a list written as null comes
            // back as null, not as an empty list.
            this.Mp3List = in.createTypedArrayList(Mp3ListBean.CREATOR);
            this.Mp4List = in.createTypedArrayList(Mp4ListBean.CREATOR);
        }

        /**
         * Parcel entry point for BookDetail, delegating to the protected constructor.
         */
        public static final Creator<BookDetail> CREATOR = new Creator<BookDetail>() {
            @Override
            public BookDetail createFromParcel(Parcel source) {
                return new BookDetail(source);
            }

            @Override
            public BookDetail[] newArray(int size) {
                return new BookDetail[size];
            }
        };
    }

}
