/*
 * Models a response carrying a parent account and its connected accounts: JuniorInfo holds Code,
 * Message, an int TimeStamp and one DataBean. The DataBean joins a ParentUserInfo, which adds user
 * names to the account fields of UserInfoBean, with a list of JRConnectedBean entries describing
 * each connected client. Only DataBean and JRConnectedBean extend Entry; the outer class and both
 * user info classes do not.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

public class JuniorInfo {

    private int Code;
    private DataBean Data;
    private String Message;
    private int TimeStamp;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public static class DataBean extends Entry {

        private ParentUserInfo UserInfo;
        /**
         * Stored and returned by reference, and null until setJRConnected is called.
         */
        private List<JRConnectedBean> JRConnected;

        public List<JRConnectedBean> getJRConnected() {
            return JRConnected;
        }

        public void setJRConnected(List<JRConnectedBean> JRConnected) {
            this.JRConnected = JRConnected;
        }

        public ParentUserInfo getUserInfo() {
            return UserInfo;
        }

        public void setUserInfo(ParentUserInfo userInfo) {
            UserInfo = userInfo;
        }

        /**
         * 家长账号信息（旧版本的名称，ParentUserInfo在其上另带姓名）
         */
        public static class UserInfoBean {

            private String account;
            private String password;
            /**
             * token, clientSn and brandId have getters but no setters, and nothing shown assigns
             * them, so unless written at field level they stay null, null and 0.
             */
            private String token;
            private String clientSn;
            private int brandId;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getToken() {
                return token;
            }

            public String getClientSn() {
                return clientSn;
            }

            public int getBrandId() {
                return brandId;
            }
        }

        /**
         * Inherits all five account fields and their accessors, so a ParentUserInfo can be passed
         * wherever a UserInfoBean is expected.
         */
        public static class ParentUserInfo extends UserInfoBean {

            private String userName;
            private String userNameEN;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserNameEN() {
                return userNameEN;
            }

            public void setUserNameEN(String userNameEN) {
                this.userNameEN = userNameEN;
            }
        }

        public static class JRConnectedBean extends Entry {

            private int Brand;
            /**
             * ClientSn is an int while ConnectedClientSn is a String, so comparing the two needs
             * one of them converted first.
             */
            private int ClientSn;
            /**
             * An int here, whereas ParentLoginBody keeps ConnectedBrand as a String, so copying
             * this value into a login body needs a conversion such as String.valueOf.
             */
            private int ConnectedBrand;
            private String ConnectedClientSn;
            private int ConnectedType;
            private String EncryptConnectedClientSn;

            public void setEncryptConnectedClientSn(String EncryptConnectedClientSn) {
                this.EncryptConnectedClientSn = EncryptConnectedClientSn;
            }

            public String getEncryptConnectedClientSn() {
                return EncryptConnectedClientSn;
            }

            public int getBrand() {
                return Brand;
            }

            public void setBrand(int Brand) {
                this.Brand = Brand;
            }

            public int getClientSn() {
                return ClientSn;
            }

            public void setClientSn(int ClientSn) {
                this.ClientSn = ClientSn;
            }

            public int getConnectedType() {
                return ConnectedType;
            }

            public void setConnectedType(int ConnectedType) {
                this.ConnectedType = ConnectedType;
            }

            public int getConnectedBrand() {
                return ConnectedBrand;
            }

            public void setConnectedBrand(int ConnectedBrand) {
                this.ConnectedBrand = ConnectedBrand;
            }

            public String getConnectedClientSn() {
                return ConnectedClientSn;
            }

            public void setConnectedClientSn(String ConnectedClientSn) {
                this.ConnectedClientSn = ConnectedClientSn;
            }
        }
    }
}
