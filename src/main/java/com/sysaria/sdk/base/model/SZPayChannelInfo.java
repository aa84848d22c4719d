/*
 * Describes one payment channel for display, as a name, an integer type and an icon string, and
 * can be passed between Android components as a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR is the entry point the platform calls to rebuild
 * instances from a Parcel.
 */
package com.sysaria.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SZPayChannelInfo implements Parcelable {
    /**
     * 充值渠道显示的名称
     */
     private String displayName;

    /**
     * 充值渠道类型
     */
     private int channelType;

    /**
     * 充值渠道图标
     */
     private String channelIcon;

     public SZPayChannelInfo(String displayName, int channelType, String channelIcon){
        this.displayName = displayName;
        this.channelType = channelType;
        this.channelIcon = channelIcon;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes string, int, string in that order; the Parcel constructor reads them back in the same
     * order, so adding or reordering a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayName);
        dest.writeInt(this.channelType);
        dest.writeString(this.channelIcon);
    }

    /**
     * The no-argument form leaves every field null or 0 until the setters are used.
     */
    public SZPayChannelInfo() {
    }

    protected SZPayChannelInfo(Parcel in) {
        this.displayName = in.readString();
        this.channelType = in.readInt();
        this.channelIcon = in.readString();
    }

    public static final Creator<SZPayChannelInfo> CREATOR = new Creator<SZPayChannelInfo>() {
        @Override
        public SZPayChannelInfo createFromParcel(Parcel source) {
            return new SZPayChannelInfo(source);
        }

        @Override
        public SZPayChannelInfo[] newArray(int size) {
            return new SZPayChannelInfo[size];
        }
    };
}
