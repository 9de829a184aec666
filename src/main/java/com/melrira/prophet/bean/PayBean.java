/*
 * Data holder for the WeChat pay parameters. Each field carries both fastjson and Gson annotations
 * with the same JSON key, so either parser fills it. All values are kept as strings.
 */
package com.melrira.prophet.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters from go_pay, copied unchanged into the SDK's PayReq; sign covers them all.
 */
public class PayBean {

    /**
     * The JSON keys use camel case here but lowercase for noncestr.
     */
    @JSONField(name = "appId")
    @SerializedName("appId")
    private String appId;
    @JSONField(name = "partnerId")
    @SerializedName("partnerId")
    private String partnerId;
    @JSONField(name = "prepayId")
    @SerializedName("prepayId")
    private String prepayId;
    /**
     * The JSON key is package, a Java keyword.
     */
    @JSONField(name = "package")
    @SerializedName("package")
    private String packageWx;
    @JSONField(name = "noncestr")
    @SerializedName("noncestr")
    private String noncestr;
    /**
     * Kept as a string, so the value is passed on without number conversion.
     */
    @JSONField(name = "timestamp")
    @SerializedName("timestamp")
    private String timestamp;
    @JSONField(name = "sign")
    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageWx() {
        return packageWx;
    }

    public void setPackageWx(String packageWx) {
        this.packageWx = packageWx;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including sign.
        return "PayBean{" +
                "appId='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", packageWx='" + packageWx + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
