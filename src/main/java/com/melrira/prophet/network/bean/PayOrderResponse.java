/*
 * Holds a payment order reply of eight strings and a nested WxOrderBean on top of the inherited
 * code and message, and travels between Android components as a Parcelable. writeToParcel flattens
 * the eleven values in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR lets the framework rebuild instances and arrays.
 */
package com.melrira.prophet.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderResponse extends DataResponse implements Parcelable {

    private String orderno;

    private String paymethod;

    private String ordertype;

    private String sellerversion;

    private String orderpackinfo;

    private String packageid;

    /**
     * Price is kept as text, so it is parceled like the other strings with no numeric parsing
     * here.
     */
    private String payprice;

    private String paygateway;

    /**
     * Sent through writeParcelable, so WxOrderBean must itself implement Parcelable.
     */
    private WxOrderBean payappurl;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getSellerversion() {
        return sellerversion;
    }

    public void setSellerversion(String sellerversion) {
        this.sellerversion = sellerversion;
    }

    public String getOrderpackinfo() {
        return orderpackinfo;
    }

    public void setOrderpackinfo(String orderpackinfo) {
        this.orderpackinfo = orderpackinfo;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getPaygateway() {
        return paygateway;
    }

    public void setPaygateway(String paygateway) {
        this.paygateway = paygateway;
    }

    public WxOrderBean getPayappurl() {
        return payappurl;
    }

    public void setPayappurl(WxOrderBean payappurl) {
        this.payappurl = payappurl;
    }

    @Override
    public String toString() {
        return "PayOrderResponse{" +
                "orderno='" + orderno + '\'' +
                ", paymethod='" + paymethod + '\'' +
                ", ordertype='" + ordertype + '\'' +
                ", sellerversion='" + sellerversion + '\'' +
                ", orderpackinfo='" + orderpackinfo + '\'' +
                ", packageid='" + packageid + '\'' +
                ", payprice='" + payprice + '\'' +
                ", paygateway='" + paygateway + '\'' +
                ", payappurl=" + payappurl +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read contract: a Parcel carries no field names, so each value
        // must keep the same position as its read in the Parcel constructor, and a new field needs
        // matching lines in both.
        dest.writeString(this.orderno);
        dest.writeString(this.paymethod);
        dest.writeString(this.ordertype);
        dest.writeString(this.sellerversion);
        dest.writeString(this.orderpackinfo);
        dest.writeString(this.packageid);
        dest.writeString(this.payprice);
        dest.writeString(this.paygateway);
        dest.writeParcelable(this.payappurl, flags);
        // The inherited code and message go last, so a parceled copy keeps the server status too.
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    /**
     * Leaves every field null or zero for the setters to fill.
     */
    public PayOrderResponse() {
    }

    protected PayOrderResponse(Parcel in) {
        this.orderno = in.readString();
        this.paymethod = in.readString();
        this.ordertype = in.readString();
        this.sellerversion = in.readString();
        this.orderpackinfo = in.readString();
        this.packageid = in.readString();
        this.payprice = in.readString();
        this.paygateway = in.readString();
        // The class loader lets the Parcel locate WxOrderBean's CREATOR; a null payappurl written
        // earlier reads back as null.
        this.payappurl = in.readParcelable(WxOrderBean.class.getClassLoader());
        this.code = in.readInt();
        this.message = in.readString();
    }

    /**
     * Android looks up this public static field by name to recreate parceled instances; newArray
     * sizes arrays of them.
     */
    public static final Parcelable.Creator<PayOrderResponse> CREATOR = new Parcelable.Creator<PayOrderResponse>() {
        @Override
        public PayOrderResponse createFromParcel(Parcel source) {
            return new PayOrderResponse(source);
        }

        @Override
        public PayOrderResponse[] newArray(int size) {
            return new PayOrderResponse[size];
        }
    };
}
