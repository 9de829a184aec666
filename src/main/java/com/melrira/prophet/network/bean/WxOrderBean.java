/*
 * Carries the payment parameters of one order, filled by Gson from JSON and passed between
 * components as a Parcelable. All seven fields are strings, and outside the class they can only be
 * read through getters.
 */
package com.melrira.prophet.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters of a payment order, as WeChat names them.
 */
public class WxOrderBean implements Parcelable {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key of that name is stored in packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "WxOrderBean{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings; the constructor below reads them back in the same order.
        dest.writeString(this.appid);
        dest.writeString(this.partnerid);
        dest.writeString(this.prepayid);
        dest.writeString(this.packageValue);
        dest.writeString(this.noncestr);
        dest.writeString(this.timestamp);
        dest.writeString(this.sign);
    }

    /**
     * Lets Gson create an instance before it fills the fields from JSON.
     */
    public WxOrderBean() {
    }

    /**
     * Reads the seven strings back in exactly the order writeToParcel wrote them; reordering or
     * adding a field on only one side shifts every later value into the wrong field.
     */
    protected WxOrderBean(Parcel in) {
        this.appid = in.readString();
        this.partnerid = in.readString();
        this.prepayid = in.readString();
        this.packageValue = in.readString();
        this.noncestr = in.readString();
        this.timestamp = in.readString();
        this.sign = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; newArray returns typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<WxOrderBean> CREATOR = new Parcelable.Creator<WxOrderBean>() {
        @Override
        public WxOrderBean createFromParcel(Parcel source) {
            return new WxOrderBean(source);
        }

        @Override
        public WxOrderBean[] newArray(int size) {
            return new WxOrderBean[size];
        }
    };
}
