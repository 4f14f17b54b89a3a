/*
 * Response wrapper with an int code, a message, an int timestamp and a nested bean linking one
 * account to another. The bean holds the account's brand and client number next to the connected
 * account's type, brand and client number. All members are plain accessors with no checks.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class ConnectAccountInfo extends Entry {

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

    public static class DataBean extends Entry{

        private int Brand;
        /**
         * ClientSn is an int here but ConnectedClientSn below is a string, so comparing the two
         * sides needs a conversion first.
         */
        private int ClientSn;
        /**
         * ConnectedType is a bare int code; its values are not defined in this class.
         */
        private int ConnectedType;
        private int ConnectedBrand;
        private String ConnectedClientSn;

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
