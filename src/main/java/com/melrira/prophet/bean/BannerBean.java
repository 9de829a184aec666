/*
 * Data holder for one banner, parsed from JSON by either fastjson or Gson.
 */
package com.melrira.prophet.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * One home banner; img is the image URL.
 */
public class BannerBean {

    /**
     * Both annotations name the same JSON key, so either parser maps it to this field.
     */
    @JSONField(name = "id")
    @SerializedName("id")
    private String id;
    @JSONField(name = "img")
    @SerializedName("img")
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "BannerBean{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
