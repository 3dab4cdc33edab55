/*
 * Holds one design (its id, two image URLs, a name, a price, a count and the owning user) and
 * carries it through a Parcel for passing between Android components. The write and read order
 * must match exactly.
 */
package com.mitemex.meiyin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DesignBean implements Parcelable {
    public long designId;
    public String showUrl;
    public String url;
    /**
     * 设计名称
     */
    public String name;
    public int price;
    public int count;
    /**
     * 拥有者
     */
    public UserBean owner;

    public DesignBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is designId, url, showUrl, name, price, count, owner, which differs from
        // the declaration order; the Parcel constructor reads in this same write order, so change
        // both together.
        dest.writeLong(this.designId);
        dest.writeString(this.url);
        dest.writeString(this.showUrl);
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeInt(this.count);
        // The owner is rebuilt below with UserBean's class loader, and a null owner reads back as
        // null.
        dest.writeParcelable(this.owner, flags);
    }

    private DesignBean(Parcel in) {
        this.designId = in.readLong();
        this.url = in.readString();
        this.showUrl = in.readString();
        this.name = in.readString();
        this.price = in.readInt();
        this.count = in.readInt();
        this.owner = in.readParcelable(UserBean.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the private Parcel constructor, and newArray only allocates an
     * empty typed array.
     */
    public static final Parcelable.Creator<DesignBean> CREATOR = new Parcelable.Creator<DesignBean>() {
        public DesignBean createFromParcel(Parcel source) {
            return new DesignBean(source);
        }

        public DesignBean[] newArray(int size) {
            return new DesignBean[size];
        }
    };
}
