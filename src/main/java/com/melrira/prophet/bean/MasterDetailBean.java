/*
 * Extends the master profile with a long description, a picture and a list of services, and
 * appends those three to the parent's Parcel layout, so the parent's fields come first in both
 * directions.
 */
package com.melrira.prophet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MasterDetailBean extends MasterBean {

    @JSONField(name = "m_desc")
    @SerializedName("m_desc")
    private String descDetail;
    @JSONField(name = "desc_pic")
    @SerializedName("desc_pic")
    private String descImg;
    /**
     * Parcelled with writeList, so each element is read back using ServiceBean's class loader.
     */
    @JSONField(name = "service")
    @SerializedName("service")
    private ArrayList<ServiceBean> service;

    public String getDescDetail() {
        return descDetail;
    }

    public void setDescDetail(String descDetail) {
        this.descDetail = descDetail;
    }

    public String getDescImg() {
        return descImg;
    }

    public void setDescImg(String descImg) {
        this.descImg = descImg;
    }

    public ArrayList<ServiceBean> getService() {
        return service;
    }

    public void setService(ArrayList<ServiceBean> service) {
        this.service = service;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run first, because the Parcel constructor calls super(in), which consumes the
        // parent's fields before these three.
        super.writeToParcel(dest, flags);
        dest.writeString(this.descDetail);
        dest.writeString(this.descImg);
        dest.writeList(this.service);
    }

    public MasterDetailBean() {
    }

    protected MasterDetailBean(Parcel in) {
        super(in);
        this.descDetail = in.readString();
        this.descImg = in.readString();
        // A fresh list is created here before reading, so after unparcelling, service is not null,
        // though it may be empty.
        this.service = new ArrayList<ServiceBean>();
        in.readList(this.service, ServiceBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MasterDetailBean> CREATOR = new Parcelable.Creator<MasterDetailBean>() {
        @Override
        public MasterDetailBean createFromParcel(Parcel source) {
            return new MasterDetailBean(source);
        }

        @Override
        public MasterDetailBean[] newArray(int size) {
            return new MasterDetailBean[size];
        }
    };
}
