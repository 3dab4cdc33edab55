/*
 * Holds one buyer show (its id, the design it shows, an image URL, a count and the owning user)
 * and lets Android pass it between components through a Parcel; writeToParcel and the private
 * Parcel constructor must stay in step.
 */
package com.mitemex.meiyin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyerShowBean implements Parcelable {
    /**
     * 买手秀ID
     */
    public long showId;
    /**
     * 所晒设计的ID
     */
    public long designId;
    /**
     * 图片URL
     */
    public String url;
    /**
     * 数量
     */
    public int count;
    /**
     * 拥有者
     */
    public UserBean owner;

    public BuyerShowBean() {
    }

    @Override
    public int describeContents() {
        // The content holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as showId, designId, url, count, owner. The Parcel constructor reads
        // them back in this same order, so change both together.
        dest.writeLong(this.showId);
        dest.writeLong(this.designId);
        dest.writeString(this.url);
        dest.writeInt(this.count);
        // A null owner is written as null and read back as null; the owner is rebuilt with
        // UserBean's class loader.
        dest.writeParcelable(this.owner, 0);
    }

    private BuyerShowBean(Parcel in) {
        this.showId = in.readLong();
        this.designId = in.readLong();
        this.url = in.readString();
        this.count = in.readInt();
        this.owner = in.readParcelable(UserBean.class.getClassLoader());
    }

    /**
     * Android requires this public static field to rebuild instances; createFromParcel hands the
     * Parcel to the private constructor, which reads the fields in the order writeToParcel wrote
     * them.
     */
    public static final Parcelable.Creator<BuyerShowBean> CREATOR = new Parcelable.Creator<BuyerShowBean>() {
        public BuyerShowBean createFromParcel(Parcel source) {
            return new BuyerShowBean(source);
        }

        public BuyerShowBean[] newArray(int size) {
            return new BuyerShowBean[size];
        }
    };
}
