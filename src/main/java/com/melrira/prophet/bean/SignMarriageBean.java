/*
 * Holds five text fields parsed from JSON, each bound to the same key in fastjson and Gson, with
 * key_word mapped to keyword. writeToParcel and the Parcel constructor move the five strings in
 * one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.melrira.prophet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class SignMarriageBean implements Parcelable {

    /**
     * Needs the annotations because the JSON key key_word is not the same as the field name.
     */
    @JSONField(name = "key_word")
    @SerializedName("key_word")
    private String keyword;
    @JSONField(name = "answer")
    @SerializedName("answer")
    private String answer;
    @JSONField(name = "poem")
    @SerializedName("poem")
    private String poem;
    @JSONField(name = "label")
    @SerializedName("label")
    private String label;
    @JSONField(name = "explain")
    @SerializedName("explain")
    private String explain;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    @Override
    public String toString() {
        // A null value prints as 'null' in quotes, the same as the literal text null.
        return "SignMarriageBean{" +
                "keyword='" + keyword + '\'' +
                ", answer='" + answer + '\'' +
                ", poem='" + poem + '\'' +
                ", label='" + label + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is keyword, answer, poem, label, explain. The reader uses the same order,
        // and since every value is a string, a mismatch raises no error but swaps the texts.
        dest.writeString(this.keyword);
        dest.writeString(this.answer);
        dest.writeString(this.poem);
        dest.writeString(this.label);
        dest.writeString(this.explain);
    }

    public SignMarriageBean() {
    }

    /**
     * Reads the five strings back in writeToParcel's order; readString returns null wherever null
     * was written.
     */
    protected SignMarriageBean(Parcel in) {
        this.keyword = in.readString();
        this.answer = in.readString();
        this.poem = in.readString();
        this.label = in.readString();
        this.explain = in.readString();
    }

    public static final Parcelable.Creator<SignMarriageBean> CREATOR = new Parcelable.Creator<SignMarriageBean>() {
        @Override
        public SignMarriageBean createFromParcel(Parcel source) {
            return new SignMarriageBean(source);
        }

        @Override
        public SignMarriageBean[] newArray(int size) {
            // Every slot in the new array starts as null.
            return new SignMarriageBean[size];
        }
    };
}
