/*
 * Request to check a verification code: the VID returned when the code was sent, the code the user
 * typed and the code's purpose, each under its annotated JSON key.
 */
package com.ralbevo.vipmobile.phone.app.data.register;

import com.google.gson.annotations.SerializedName;

/**
 * 校验验证码的请求：发送验证码时返回的编号、用户输入的验证码、验证码用途
 */
public class CheckVerificateCodePost {
    @SerializedName("VID")
    private int vid;
    @SerializedName("Code")
    private String code;
    @SerializedName("VerificationType")
    private int verificationType;

    public void setVID(int vid) {
        this.vid = vid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setVerificationType(int verificationType) {
        this.verificationType = verificationType;
    }
}
