/*
 * Carries the dialog's settings (range bounds, title, default date and current date) as strings
 * that the dialog parses with the pattern "yyyy-MM-dd". It travels to the dialog as a Parcelable
 * argument. The Parcel constructor and writeToParcel handle the five fields in the same fixed
 * order, and Builder offers a fluent way to fill them.
 */
package com.melrira.framework.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据
 */
public class ChooseTimeDlgData implements Parcelable {

    private String startDate;//最小时间
    private String endDate;//最大时间
    private String title;//标题
    private String defaultVal;//打开dialog的默认时间
    private String curVal;//当前选择的时间

    /**
     * Unset fields become empty strings here, while Builder leaves them null; both read as unset
     * because the dialog checks them with TextUtils.isEmpty.
     */
    public ChooseTimeDlgData(){
        this.startDate = "";
        this.endDate = "";
        this.title = "";
        this.defaultVal = "";
        this.curVal = "";
    }
    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing one order without
     * the other shifts values between fields.
     */
    protected ChooseTimeDlgData(Parcel in) {
        startDate = in.readString();
        endDate = in.readString();
        title = in.readString();
        defaultVal = in.readString();
        curVal = in.readString();
    }

    /**
     * Parcelable requires this CREATOR so that getParcelable can rebuild the object on the dialog
     * side.
     */
    public static final Creator<ChooseTimeDlgData> CREATOR = new Creator<ChooseTimeDlgData>() {
        @Override
        public ChooseTimeDlgData createFromParcel(Parcel in) {
            return new ChooseTimeDlgData(in);
        }

        @Override
        public ChooseTimeDlgData[] newArray(int size) {
            return new ChooseTimeDlgData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    public String getCurVal() {
        return curVal;
    }

    public void setCurVal(String curVal) {
        this.curVal = curVal;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Copies the builder's values through the setters with no checks, so null or malformed strings
     * pass through unchanged.
     */
    private ChooseTimeDlgData(Builder builder){
        setStartDate(builder.startDate);
        setEndDate(builder.endDate);
        setTitle(builder.title);
        setDefaultVal(builder.defaultVal);
        setCurVal(builder.curVal);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(title);
        dest.writeString(defaultVal);
        dest.writeString(curVal);
    }

    @Override
    public int describeContents() {
        // Holds only strings and no file descriptors, so there are no special contents to flag.
        return 0;
    }

    /**
     * Each setter returns the same builder for chaining, and build() may be called with any subset
     * of fields set.
     */
    public static final class Builder{
        private String startDate;//最小时间
        private String endDate;//最大时间
        private String title;//标题
        private String defaultVal;//打开dialog的默认时间
        private String curVal;//当前选择的时间

        public Builder() {
        }

        public Builder startDate(String val){
            startDate = val;
            return this;
        }
        public Builder endDate(String val){
            endDate = val;
            return this;
        }
        public Builder title(String val){
            title= val;
            return this;
        }
        public Builder defaultVal(String val){
            defaultVal =val;
            return this;
        }
        public Builder curVal(String val){
            curVal = val;
            return this;
        }
        public ChooseTimeDlgData build(){
            return new ChooseTimeDlgData(this);
        }

    }

}
