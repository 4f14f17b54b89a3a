/*
 * Holds one keyword entry with its Sn, Word, Link, Seo flag and ProductSn, and makes it Parcelable
 * so it can sit inside the keyword list of FreeResourcesList. writeToParcel writes int, string,
 * string, byte, int, and the Parcel constructor must read them back in that order.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource;

import android.os.Parcel;
import android.os.Parcelable;

public class JrNewsKeywordList implements Parcelable {

    private int Sn;
    private String Word;
    private String Link;
    private boolean Seo;
    private int ProductSn;

    public int getSn() {
        return Sn;
    }

    public void setSn(int Sn) {
        this.Sn = Sn;
    }

    public String getWord() {
        return Word;
    }

    public void setWord(String Word) {
        this.Word = Word;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public boolean isSeo() {
        return Seo;
    }

    public void setSeo(boolean Seo) {
        this.Seo = Seo;
    }

    public int getProductSn() {
        return ProductSn;
    }

    public void setProductSn(int ProductSn) {
        this.ProductSn = ProductSn;
    }

    public JrNewsKeywordList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Sn);
        dest.writeString(this.Word);
        dest.writeString(this.Link);
        // Seo goes out as one byte, 1 or 0. The constructor treats any nonzero byte as true.
        dest.writeByte(this.Seo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ProductSn);
    }

    /**
     * The order must match writeToParcel exactly. Reading a string where an int was written would
     * misalign every field after it.
     */
    protected JrNewsKeywordList(Parcel in) {
        this.Sn = in.readInt();
        this.Word = in.readString();
        this.Link = in.readString();
        this.Seo = in.readByte() != 0;
        this.ProductSn = in.readInt();
    }

    public static final Creator<JrNewsKeywordList> CREATOR = new Creator<JrNewsKeywordList>() {
        @Override
        public JrNewsKeywordList createFromParcel(Parcel source) {
            return new JrNewsKeywordList(source);
        }

        @Override
        public JrNewsKeywordList[] newArray(int size) {
            return new JrNewsKeywordList[size];
        }
    };
}
