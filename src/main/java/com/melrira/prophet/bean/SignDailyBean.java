/*
 * Holds seven text fields parsed from JSON, each bound to the same key in fastjson and Gson, with
 * only key_word renamed to keyword. It can be printed with toString and moved through an Android
 * Parcel. writeToParcel and the Parcel constructor keep the same seven-field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.melrira.prophet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class SignDailyBean implements Parcelable {

    /**
     * The JSON key key_word differs from the field name keyword, so both libraries need this
     * annotation to fill the field.
     */
    @JSONField(name = "key_word")
    @SerializedName("key_word")
    private String keyword;
    @JSONField(name = "title")
    @SerializedName("title")
    private String title;
    @JSONField(name = "allusion")
    @SerializedName("allusion")
    private String allusion;
    @JSONField(name = "desc")
    @SerializedName("desc")
    private String desc;
    @JSONField(name = "comparison")
    @SerializedName("comparison")
    private String comparison;
    @JSONField(name = "answer")
    @SerializedName("answer")
    private String answer;
    @JSONField(name = "poem")
    @SerializedName("poem")
    private String poem;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAllusion() {
        return allusion;
    }

    public void setAllusion(String allusion) {
        this.allusion = allusion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getComparison() {
        return comparison;
    }

    public void setComparison(String comparison) {
        this.comparison = comparison;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getPoem() {
        return poem;
    }

    public void setPoem(String poem) {
        this.poem = poem;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so a null field prints as 'null', which looks the same
        // as the literal text null.
        return "SignDailyBean{" +
                "keyword='" + keyword + '\'' +
                ", title='" + title + '\'' +
                ", allusion='" + allusion + '\'' +
                ", desc='" + desc + '\'' +
                ", comparison='" + comparison + '\'' +
                ", answer='" + answer + '\'' +
                ", poem='" + poem + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are inside.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All seven values are strings, so their order is the only thing that tells them apart in
        // the parcel, and the reader must match it exactly.
        dest.writeString(this.keyword);
        dest.writeString(this.title);
        dest.writeString(this.allusion);
        dest.writeString(this.desc);
        dest.writeString(this.comparison);
        dest.writeString(this.answer);
        dest.writeString(this.poem);
    }

    public SignDailyBean() {
    }

    /**
     * Reads keyword first and poem last, matching writeToParcel. Swapping desc and comparison here
     * would silently exchange their texts, since both are plain strings and no error is raised.
     */
    protected SignDailyBean(Parcel in) {
        this.keyword = in.readString();
        this.title = in.readString();
        this.allusion = in.readString();
        this.desc = in.readString();
        this.comparison = in.readString();
        this.answer = in.readString();
        this.poem = in.readString();
    }

    public static final Parcelable.Creator<SignDailyBean> CREATOR = new Parcelable.Creator<SignDailyBean>() {
        @Override
        public SignDailyBean createFromParcel(Parcel source) {
            return new SignDailyBean(source);
        }

        @Override
        public SignDailyBean[] newArray(int size) {
            return new SignDailyBean[size];
        }
    };
}
