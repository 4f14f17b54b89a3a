/*
 * Post body carrying an integer client serial, a password and a verification code, each bound by
 * Gson's SerializedName to a capitalised JSON key.
 */
package com.ralbevo.vipmobile.phone.app.data.register;

import com.google.gson.annotations.SerializedName;

public class SetPasswordPost {

    @SerializedName("ClientSn")
    private int clientSn;
    /**
     * Each field is serialized under its annotation's key, so renaming a Java field alone leaves
     * the JSON unchanged.
     */
    @SerializedName("Password")
    private String password;
    /**
     * VerifiyCode : 123456
     */

    @SerializedName("VerifiyCode")
    private String verifiyCode;

    public int getClientSn() {
        return clientSn;
    }

    public void setClientSn(int clientSn) {
        this.clientSn = clientSn;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifiyCode() {
        return verifiyCode;
    }

    public void setVerifiyCode(String verifiyCode) {
        this.verifiyCode = verifiyCode;
    }
}
