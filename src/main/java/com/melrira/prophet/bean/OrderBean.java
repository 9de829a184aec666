/*
 * Carries one order's data as parsed from JSON, with every field bound by annotation to the same
 * snake_case key in both fastjson and Gson. Every value except the status is kept as a string,
 * including payment and the time fields, so no number or date parsing happens here. writeToParcel
 * and the Parcel constructor move eleven strings and then one int in a fixed order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.melrira.prophet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class OrderBean implements Parcelable {

    /**
     * The JSON key order_id maps onto a field named id, so getId and setId read and write that
     * key.
     */
    @JSONField(name = "order_id")
    @SerializedName("order_id")
    private String id;
    @JSONField(name = "payment")
    @SerializedName("payment")
    private String payment;
    @JSONField(name = "master_service")
    @SerializedName("master_service")
    private String masterService;
    @JSONField(name = "create_time")
    @SerializedName("create_time")
    private String createTime;
    @JSONField(name = "estimate_name")
    @SerializedName("estimate_name")
    private String estimateName;
    @JSONField(name = "estimate_mobile")
    @SerializedName("estimate_mobile")
    private String estimateMobile;
    @JSONField(name = "estimate_birthday")
    @SerializedName("estimate_birthday")
    private String estimateBirthday;
    @JSONField(name = "wx_no")
    @SerializedName("wx_no")
    private String wxNo;
    @JSONField(name = "estimate_time")
    @SerializedName("estimate_time")
    private String estimateTime;
    @JSONField(name = "master_name")
    @SerializedName("master_name")
    private String masterName;
    @JSONField(name = "master_img")
    @SerializedName("master_img")
    private String masterImg;
    /**
     * The only numeric field; the JSON key is order_status, and its value is passed through
     * unchanged.
     */
    @JSONField(name = "order_status")
    @SerializedName("order_status")
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getMasterService() {
        return masterService;
    }

    public void setMasterService(String masterService) {
        this.masterService = masterService;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEstimateName() {
        return estimateName;
    }

    public void setEstimateName(String estimateName) {
        this.estimateName = estimateName;
    }

    public String getEstimateMobile() {
        return estimateMobile;
    }

    public void setEstimateMobile(String estimateMobile) {
        this.estimateMobile = estimateMobile;
    }

    public String getEstimateBirthday() {
        return estimateBirthday;
    }

    public void setEstimateBirthday(String estimateBirthday) {
        this.estimateBirthday = estimateBirthday;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public String getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterImg() {
        return masterImg;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and the constructor below must read in the same
        // sequence.
        dest.writeString(this.id);
        dest.writeString(this.payment);
        dest.writeString(this.masterService);
        dest.writeString(this.createTime);
        dest.writeString(this.estimateName);
        dest.writeString(this.estimateMobile);
        dest.writeString(this.estimateBirthday);
        dest.writeString(this.wxNo);
        dest.writeString(this.estimateTime);
        dest.writeString(this.masterName);
        dest.writeString(this.masterImg);
        // Status goes last and as an int, so the reader calls readInt only after all eleven
        // strings.
        dest.writeInt(this.status);
    }

    public OrderBean() {
    }

    /**
     * Mirrors writeToParcel field by field, so a new field must go at the same position in both
     * methods. For example, if a string is written before masterName but not read here, masterName
     * receives that string, masterImg receives the name, and readInt for status lands on string
     * data.
     */
    protected OrderBean(Parcel in) {
        this.id = in.readString();
        this.payment = in.readString();
        this.masterService = in.readString();
        this.createTime = in.readString();
        this.estimateName = in.readString();
        this.estimateMobile = in.readString();
        this.estimateBirthday = in.readString();
        this.wxNo = in.readString();
        this.estimateTime = in.readString();
        this.masterName = in.readString();
        this.masterImg = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new OrderBean[size];
        }
    };
}
