/*
 * Request to send a verification code, either to a mobile number with its country or to an email,
 * together with the code's purpose; fields go out under the annotated JSON keys.
 */
package com.ralbevo.vipmobile.phone.app.data.register;

import com.google.gson.annotations.SerializedName;

/**
 * 发送验证码的请求：手机号和国家，或邮箱，以及验证码用途
 */
public class SendVerificateCodePost {
    @SerializedName("VerificationType")
    private int verificationType;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("Country")
    private String country;
    @SerializedName("Email")
    private String email;

    public void setVerificationType(int verificationType) {
        this.verificationType = verificationType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
