/*
 * Holds one master's profile as parsed from JSON, with each annotated field bound to the same key
 * in both fastjson and Gson, and flattens it to and from an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the nine fields in exactly the same order and with the same
 * types. A subclass extends the stream by writing its own fields after calling the super methods.
 */
package com.melrira.prophet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MasterBean implements Parcelable {

    /**
     * Has no name annotation, so this field maps to the JSON key id.
     */
    private String id;
    @JSONField(name = "m_name")
    @SerializedName("m_name")
    private String name;
    @JSONField(name = "m_img")
    @SerializedName("m_img")
    private String img;
    @JSONField(name = "m_orders")
    @SerializedName("m_orders")
    private int orderCount;
    @JSONField(name = "m_age")
    @SerializedName("m_age")
    private int age;
    @JSONField(name = "m_part")
    @SerializedName("m_part")
    private ArrayList<String> parts;
    @JSONField(name = "m_synopsis")
    @SerializedName("m_synopsis")
    private String desc;
    /**
     * Stored as an int and written with writeInt, not as a boolean; isAffection below is handled
     * the same way.
     */
    @JSONField(name = "is_divination")
    @SerializedName("is_divination")
    private int isDivination;
    @JSONField(name = "is_affection")
    @SerializedName("is_affection")
    private int isAffection;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public List<String> getParts() {
        return parts;
    }

    public void setParts(ArrayList<String> parts) {
        this.parts = parts;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsDivination() {
        return isDivination;
    }

    public void setIsDivination(int isDivination) {
        this.isDivination = isDivination;
    }

    public int getIsAffection() {
        return isAffection;
    }

    public void setIsAffection(int isAffection) {
        this.isAffection = isAffection;
    }

    @Override
    public String toString() {
        return "MasterBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", orderCount=" + orderCount +
                ", age=" + age +
                ", parts=" + parts +
                ", desc='" + desc + '\'' +
                ", isDivination=" + isDivination +
                ", isAffection=" + isAffection +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img);
        dest.writeInt(this.orderCount);
        dest.writeInt(this.age);
        // writeStringList accepts a null list, and createStringArrayList reads it back as null, so
        // parts keeps its null state across parcelling.
        dest.writeStringList(this.parts);
        dest.writeString(this.desc);
        dest.writeInt(this.isDivination);
        dest.writeInt(this.isAffection);
    }

    public MasterBean() {
    }

    /**
     * Reads in the order writeToParcel wrote: three strings, two ints, the list, a string, then
     * two ints. Swapping any two reads would shift every later value. Protected so that a subclass
     * can call it first from its own Parcel constructor.
     */
    protected MasterBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.img = in.readString();
        this.orderCount = in.readInt();
        this.age = in.readInt();
        this.parts = in.createStringArrayList();
        this.desc = in.readString();
        this.isDivination = in.readInt();
        this.isAffection = in.readInt();
    }

}
