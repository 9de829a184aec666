/*
 * Holds an account's data as parsed from JSON and parcels it so it can pass between Android
 * components. It has no name annotations, so JSON keys are matched to the member names as spelled,
 * and names such as head_portrait and lastlogintime must stay as they are. writeToParcel and the
 * Parcel constructor move four strings, three longs, three strings and three ints in that order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.melrira.prophet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {

    private String usertoken;
    private String nickname;
    private String head_portrait;
    private String username;
    /**
     * The three time fields are longs, written with writeLong and read with readLong. Their unit
     * is whatever the JSON supplies, since no conversion happens here.
     */
    private long nowtime;
    private long lastlogintime;
    private long createtime;
    private String lastloginip;
    private String bindmobile;
    private String bindemail;
    /**
     * ispwd, uid and accounttype are ints taken as given, and nothing here checks their range.
     */
    private int ispwd;
    private int uid;
    private int accounttype;

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getNowtime() {
        return nowtime;
    }

    public void setNowtime(long nowtime) {
        this.nowtime = nowtime;
    }

    public long getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(long lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public void setLastloginip(String lastloginip) {
        this.lastloginip = lastloginip;
    }

    public String getBindmobile() {
        return bindmobile;
    }

    public void setBindmobile(String bindmobile) {
        this.bindmobile = bindmobile;
    }

    public String getBindemail() {
        return bindemail;
    }

    public void setBindemail(String bindemail) {
        this.bindemail = bindemail;
    }

    public int getIspwd() {
        return ispwd;
    }

    public void setIspwd(int ispwd) {
        this.ispwd = ispwd;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers are not, so a null nickname prints as 'null' while an
        // unset uid prints as 0.
        return "UserBean{" +
                "usertoken='" + usertoken + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", username='" + username + '\'' +
                ", nowtime=" + nowtime +
                ", lastlogintime=" + lastlogintime +
                ", createtime=" + createtime +
                ", lastloginip='" + lastloginip + '\'' +
                ", bindmobile='" + bindmobile + '\'' +
                ", bindemail='" + bindemail + '\'' +
                ", ispwd=" + ispwd +
                ", uid=" + uid +
                ", accounttype=" + accounttype +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: four strings, then the three longs, then three
        // more strings, then the ints.
        dest.writeString(this.usertoken);
        dest.writeString(this.nickname);
        dest.writeString(this.head_portrait);
        dest.writeString(this.username);
        // Each long takes eight bytes and each int four, so reading a long where an int was
        // written would also consume the next field's bytes.
        dest.writeLong(this.nowtime);
        dest.writeLong(this.lastlogintime);
        dest.writeLong(this.createtime);
        dest.writeString(this.lastloginip);
        dest.writeString(this.bindmobile);
        dest.writeString(this.bindemail);
        dest.writeInt(this.ispwd);
        dest.writeInt(this.uid);
        dest.writeInt(this.accounttype);
    }

    public UserBean() {
    }

    /**
     * Reads in exactly the write order, so a new field must be inserted at the same position in
     * both methods. For example, a string written after username but not read here would be
     * consumed by readLong as nowtime, and every later field would shift.
     */
    protected UserBean(Parcel in) {
        this.usertoken = in.readString();
        this.nickname = in.readString();
        this.head_portrait = in.readString();
        this.username = in.readString();
        this.nowtime = in.readLong();
        this.lastlogintime = in.readLong();
        this.createtime = in.readLong();
        this.lastloginip = in.readString();
        this.bindmobile = in.readString();
        this.bindemail = in.readString();
        this.ispwd = in.readInt();
        this.uid = in.readInt();
        this.accounttype = in.readInt();
    }

    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
