/*
 * A plain holder for an owner's name, id and avatar URL that can travel in Intents and Bundles as
 * a Parcelable. CREATOR rebuilds it through the private Parcel constructor. A new field has to be
 * added to writeToParcel and to that constructor at the same position.
 */
package com.mitemex.meiyin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设计或买家秀的拥有者，由 JSON 的 owner{username, id, headPicUrl} 得来。
 */
public class UserBean implements Parcelable {
    /**
     * 用户名
     */
    public String ownerName;
    /**
     * 用户ID
     */
    public long ownerId;
    /**
     * 头像URL
     */
    public String headUrl;

    public UserBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeString(this.ownerName);
        dest.writeLong(this.ownerId);
        dest.writeString(this.headUrl);
    }

    private UserBean(Parcel in) {
        this.ownerName = in.readString();
        this.ownerId = in.readLong();
        this.headUrl = in.readString();
    }

    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        // Android calls this when unparcelling arrays; every slot starts out null.
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
