/*
 * Holds a response envelope made of a numeric code, a message, an int timestamp and one DataBean
 * record with brand, client and lead numbers, an email, a legal ID card number and a phone. Fields
 * use capitalized names while the accessors follow the usual get/set form, so any lookup by field
 * name must use the capitalized spelling.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class GuardianInfo extends Entry{

    private int Code;
    private DataBean Data;
    private String Message;
    /**
     * TimeStamp is int, so values beyond Integer.MAX_VALUE cannot be held, whereas HomeData and
     * SessionTypeInfoData keep their timestamps as long.
     */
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

    /**
     * Unlike the inner Data classes of the other response types, DataBean is static, so it can be
     * created without a GuardianInfo instance.
     */
    public static class DataBean extends Entry {

        private int Brand;
        private int ClientSn;
        private String Email;
        private int LeadSn;
        /**
         * Text identifiers such as LegalIdCardNumber, Phone and Email are String and read null
         * when unset, while Brand, ClientSn and LeadSn are int and read 0.
         */
        private String LegalIdCardNumber;
        private String Phone;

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

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public int getLeadSn() {
            return LeadSn;
        }

        public void setLeadSn(int LeadSn) {
            this.LeadSn = LeadSn;
        }

        public String getLegalIdCardNumber() {
            return LegalIdCardNumber;
        }

        public void setLegalIdCardNumber(String LegalIdCardNumber) {
            this.LegalIdCardNumber = LegalIdCardNumber;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }
    }
}
