/*
 * Holds the logged-in parent account and its linked child account: brand ids, client serials in
 * plain and encrypted forms, a token, a link type and a login type, plus parent account and user
 * names. Every field is read and written through plain getters and setters, and reset clears the
 * identifiers and the token.
 */
package com.ralbevo.vipmobile.phone.app.data.register;

public class AccountInfo {

    private int ParentBrandId;  // 89
    /**
     * Stored as an int, while the child serial below is a String, so the two cannot be compared
     * directly.
     */
    private int ParentClientSn; // 父母账户
    private String Token;
    /**
     * Uses 0 for no link and 1 for a link, per the note; reset returns it to 0.
     */
    private int ConnectedType;    //0:未绑定关系     1:和MJ绑定关系
    private int ChildBrandId;     //:72
    private String ChildClientSn;  // 少儿账号的ClientSn和ConnectClientSn
    private String ChildEncryptClientSn;//少儿加密账号
    private String ChildEncodeEncryptClientSn; //少儿二次加密的账号
    private String ParentAccount;
    private String ParentUserName;
    private String ParentUserNameEn;
    /**
     * Uses the codes in the note beside it, and reset leaves it untouched.
     */
    private int loginType; //0:普通登录，1:AppleId登录

    /**
     * Zeroes the brand ids, parent serial and link type, and nulls the token and the three child
     * serial strings; ParentAccount, both user names and loginType keep their values, so a caller
     * that needs them cleared must set them itself.
     */
    public void reset() {
        ParentBrandId = 0;
        ParentClientSn = 0;
        Token = null;
        ConnectedType = 0;
        ChildBrandId = 0;
        ChildClientSn = null;
        ChildEncryptClientSn = null;
        ChildEncodeEncryptClientSn = null;
    }

    public int getParentBrandId() {
        return ParentBrandId;
    }

    public void setParentBrandId(int parentBrandId) {
        ParentBrandId = parentBrandId;
    }

    public int getConnectedType() {
        return ConnectedType;
    }

    public void setConnectedType(int connectedType) {
        ConnectedType = connectedType;
    }

    public int getChildBrandId() {
        return ChildBrandId;
    }

    public void setChildBrandId(int childBrandId) {
        ChildBrandId = childBrandId;
    }

    public String getChildClientSn() {
        return ChildClientSn;
    }

    public void setChildClientSn(String childClientSn) {
        ChildClientSn = childClientSn;
    }

    public String getChildEncryptClientSn() {
        return ChildEncryptClientSn;
    }

    public void setChildEncryptClientSn(String childEncryptClientSn) {
        ChildEncryptClientSn = childEncryptClientSn;
    }

    public String getChildEncodeEncryptClientSn() {
        return ChildEncodeEncryptClientSn;
    }

    public void setChildEncodeEncryptClientSn(String childEncodeEncryptClientSn) {
        ChildEncodeEncryptClientSn = childEncodeEncryptClientSn;
    }

    public void setParentClientSn(int parentClientSn) {
        ParentClientSn = parentClientSn;
    }

    public int getParentClientSn() {
        return ParentClientSn;
    }


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }


    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getParentAccount() {
        return ParentAccount;
    }

    public void setParentAccount(String parentAccount) {
        ParentAccount = parentAccount;
    }

    public String getParentUserName() {
        return ParentUserName;
    }

    public void setParentUserName(String parentUserName) {
        ParentUserName = parentUserName;
    }

    public String getParentUserNameEn() {
        return ParentUserNameEn;
    }

    public void setParentUserNameEn(String parentUserNameEn) {
        ParentUserNameEn = parentUserNameEn;
    }
}
