/*
 * Response for one dubbing result. It nests Data first, then the book, user and share sections.
 * The classes are plain holders with getters only, and no field is assigned anywhere in this code
 * except in the Parcel constructor. The book section carries a list of per-page records, and only
 * those records are Parcelable.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

import java.util.List;

/**
 * 当前配音结果：绘本信息（每页的录音）、用户得分、分享信息
 */
public class StoryBookDubResultData extends GreenDayEntry {
    /**
     * Null when the response has no Data section. Callers must check it before calling getBookInfo
     * or the other getters.
     */
    private StoryBookDubResult Data;

    public StoryBookDubResult getData() {
        return Data;
    }

    public static class StoryBookDubResult {
        private BookInfoBean BookInfo;
        private UserInfoBean UserInfo;
        private ShareInfoBean ShareInfo;

        public BookInfoBean getBookInfo() {
            return BookInfo;
        }

        public UserInfoBean getUserInfo() {
            return UserInfo;
        }

        public ShareInfoBean getShareInfo() {
            return ShareInfo;
        }

        public static class BookInfoBean {
            private String Title;
            private String Cover;
            private List<RecordBean> Record;

            public String getTitle() {
                return Title;
            }

            public String getCover() {
                return Cover;
            }

            /**
             * Each entry is one page's record. The list may be null or empty when the response has
             * none.
             */
            public List<RecordBean> getRecord() {
                return Record;
            }

            /**
             * 一页的配音：句子、图片、录音地址
             */
            public static class RecordBean implements Parcelable {
                private String Text;
                private String PngLink;
                private String Audio;

                /**
                 * Reads Text, PngLink and Audio in the order writeToParcel writes them. Changing
                 * one side without the other shifts every string.
                 */
                protected RecordBean(Parcel in) {
                    Text = in.readString();
                    PngLink = in.readString();
                    Audio = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(Text);
                    dest.writeString(PngLink);
                    dest.writeString(Audio);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Required by Parcelable. createFromParcel delegates to the Parcel constructor,
                 * and newArray returns an empty array of the given size.
                 */
                public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
                    @Override
                    public RecordBean createFromParcel(Parcel in) {
                        return new RecordBean(in);
                    }

                    @Override
                    public RecordBean[] newArray(int size) {
                        return new RecordBean[size];
                    }
                };

                public String getText() {
                    return Text;
                }

                public String getPngLink() {
                    return PngLink;
                }

                public String getAudio() {
                    return Audio;
                }
            }
        }

        public static class UserInfoBean {
            /**
             * The user's score for this dubbing. It is 0 when it is never assigned.
             */
            private int RecordScore;

            public int getRecordScore() {
                return RecordScore;
            }
        }

        /**
         * Title, description, link and icon used when the result is shared.
         */
        public static class ShareInfoBean {
            private String ShareTitle;
            private String ShareDesc;
            private String ShareUrl;
            private String ShareIcon;

            public String getShareTitle() {
                return ShareTitle;
            }

            public String getShareDesc() {
                return ShareDesc;
            }

            public String getShareUrl() {
                return ShareUrl;
            }

            public String getShareIcon() {
                return ShareIcon;
            }
        }
    }
}
