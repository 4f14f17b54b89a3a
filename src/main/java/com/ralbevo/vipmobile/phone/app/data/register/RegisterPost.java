/*
 * Registration request written under the annotated JSON keys; it implements Serializable, so it
 * can be put in an Intent or a Bundle as a Serializable extra.
 */
package com.ralbevo.vipmobile.phone.app.data.register;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 注册请求：手机号、国家、密码、品牌、学员姓名、家长邮箱、年龄段
 */
public class RegisterPost implements Serializable {
    @SerializedName("Cellphone")
    private String cellphone;
    @SerializedName("CountryId")
    private String countryId;
    @SerializedName("Password")
    private String password;
    @SerializedName("Brand")
    private int brand;
    @SerializedName("Name")
    private String name;
    @SerializedName("ParentMail")
    private String parentMail;
    @SerializedName("AgeAreaId")
    private int ageAreaId;
    /**
     * Channel is a free string, unlike brand and age range, which are int identifiers.
     */
    @SerializedName("Channel")
    private String channel;

    /**
     * Only cellphone and password can be read back; the other fields have setters alone.
     */
    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentMail(String parentMail) {
        this.parentMail = parentMail;
    }

    public void setAgeAreaId(int ageAreaId) {
        this.ageAreaId = ageAreaId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
