/*
 * Collects the login request values (device and app identity, account credentials, extra info
 * strings and the connected account triple), each as a private field with a plain getter and
 * setter and no validation.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class ParentLoginBody {

    /**
     * Unset int fields stay 0, so a body built without setLanguage, setBrand, setPlatform,
     * setDevice or setConnectedType carries 0 for each of them.
     */
    private int Language;
    private int Brand;
    private int Platform;
    private int Device;
    private String Version;
    private String DeviceID;
    private String PhoneNumber;
    private String Account;
    private String Password;
    /**
     * The array is stored and returned by reference, so changing its elements after setting it
     * also changes this body's contents.
     */
    private String[] AddtionalInfo;
    private String ConnectedClientSn;
    /**
     * ConnectedClientSn and ConnectedBrand are Strings while ConnectedType is an int;
     * JRConnectedBean holds ConnectedBrand as an int, so values copied from it need converting.
     */
    private String ConnectedBrand;
    private int ConnectedType;

    public int getLanguage() {
        return Language;
    }

    public void setLanguage(int language) {
        Language = language;
    }

    public int getBrand() {
        return Brand;
    }

    public void setBrand(int brand) {
        Brand = brand;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String[] getAddtionalInfo() {
        return AddtionalInfo;
    }

    public void setAddtionalInfo(String[] addtionalInfo) {
        AddtionalInfo = addtionalInfo;
    }

    public void setConnectedBrand(String ConnectedBrand) {
        this.ConnectedBrand = ConnectedBrand;
    }

    public void setConnectedClientSn(String ConnectedClientSn) {
        this.ConnectedClientSn = ConnectedClientSn;
    }

    public String getConnectedBrand() {
        return ConnectedBrand;
    }

    public String getConnectedClientSn() {
        return ConnectedClientSn;
    }

    public void setConnectedType(int ConnectedType) {
        this.ConnectedType = ConnectedType;
    }

    public int getConnectedType() {
        return ConnectedType;
    }
}
