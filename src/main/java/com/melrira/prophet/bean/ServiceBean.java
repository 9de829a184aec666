/*
 * Data holder for one service entry, parsed from JSON by fastjson or Gson and passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR is how Android rebuilds instances.
 */
package com.melrira.prophet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * One service a master offers; its id is the s_id of an order.
 */
public class ServiceBean implements Parcelable {

    @JSONField(name = "id")
    @SerializedName("id")
    private String id;
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;
    /**
     * Price in yuan as the server formats it, e.g. "88.00".
     */
    @JSONField(name = "price")
    @SerializedName("price")
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "ServiceBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, price must match the reads in the Parcel constructor, or fields come
        // back swapped.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.price);
    }

    /**
     * A no-argument constructor lets the JSON parsers create an instance before filling it.
     */
    public ServiceBean() {
    }

    protected ServiceBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.price = in.readString();
    }

    /**
     * Android finds this field by name to unparcel the bean; newArray builds typed arrays of it.
     */
    public static final Parcelable.Creator<ServiceBean> CREATOR = new Parcelable.Creator<ServiceBean>() {
        @Override
        public ServiceBean createFromParcel(Parcel source) {
            return new ServiceBean(source);
        }

        @Override
        public ServiceBean[] newArray(int size) {
            return new ServiceBean[size];
        }
    };
}
