/*
 * Holds a user account record. UserInfo wraps a single UserInfoData through setData and getData,
 * and nothing here copies or checks that object. UserInfoData is two things at once: a LiteOrm
 * entity stored in the "user" table, and an object whose field names Gson uses as JSON keys.
 * Because of that, the same instance can be filled from JSON and then saved to the database. The
 * key strings and USER_TYPE codes are constants for other code, and no method in this file reads
 * them.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

public class UserInfo extends Entry{
    
    /**
     * Both key strings are equal to their own constant names.
     */
    public static final String USER_INFO_DATA = "USER_INFO_DATA";
    
    public static final String USER_INFO_BRAND_ID = "USER_INFO_BRAND_ID";
    
    /**
     * The five user type codes are distinct ints from 1 to 5, and no field in this class stores
     * one of them.
     */
    public static final int USER_TYPE_PERIOD = 1;
    
    public static final int USER_TYPE_BEFOR = 2;
    
    public static final int USER_TYPE_AFTER = 3;
    
    public static final int USER_TYPE_REGISTER = 4;
    
    public static final int USER_TYPE_VISITORS = 5;

    /**
     * Null until setData is called; getData returns the same reference that was last set, not a
     * copy.
     */
    private UserInfoData data;
    
    public void setData(UserInfoData data) {
        this.data = data;
    }

    public UserInfoData getData() {
        return data;
    }

    @Table("user")
    public static class UserInfoData extends Entry{
        
        @Column("token")
        public String token;
        
        @Column("approve")
        public boolean approve;
        
        @Column("account")
        public String account;
        
        @Column("clientSn")
        public String clientSn;
        
        @Column("brandId")
        public String brandId;
        
        /**
         * Auto-increment primary key that LiteOrm assigns on insert; before that it holds the int
         * default 0.
         */
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        public int _id;
        
        @Column("username")
        private String username;
        
        @Column("password")
        public String password;
        
        @Column("usernameEn")
        private String usernameEn;
        
        @Column("isDemo")
        public boolean isDemo;
        
        @Column("powerSession")
        public boolean powerSession;
        
        @Column("level")
        public String level;
        
        @Column("webSite")
        public String webSite;

        @Column("metting")
        public boolean metting;
        
        @Column("isUnlimitProductClient")
        public boolean isUnlimitProductClient;
        
        @Column("encryptConnectedClientSn")
        private String encryptConnectedClientSn;
        
        @Column("isComboProduct")
        public boolean isComboProduct;
        
        /**
         * Gson uses the availableSessionType key for this field. The array stays null when that
         * key is absent from the input.
         */
        @Column("availableSessionType")
        @SerializedName("availableSessionType")
        private int[] availableSessionType;
        
        /**
         * These session-type flags, like the other booleans here, are false unless set or present
         * in the input.
         */
        @Column("oneVFour45")
        public boolean oneVFour45;
        
        @Column("oneVSix45")
        public boolean oneVSix45;
        
        @Column("lobby10")
        public boolean lobby10;
        
        @Column("lobby20")
        public boolean lobby20;
        
        @Column("contractId")
        public String contractId;
        
        @Column("smallClassSessionType")
        public int smallClassSessionType;

        @Column("Identity")
        @SerializedName("Identity")
        private int identity;
        
        @Column("specialOneVOne45")
        public boolean specialOneVOne45;
        
        @Column("lobby45")
        public boolean lobby45;
        
        @Column("oneVThree45")
        public boolean oneVThree45;
        
        @Column("oneVOne45")
        public boolean oneVOne45;
        
        @Column("oneVTwo45")
        public boolean oneVTwo45;
        
        //判断是否预约过24小时课程 
        @Column("reserveIn24Hours")
        public boolean reserveIn24Hours;
        
        //用来判断用户是否跳过设定的常用老师界面
        public boolean isFinshSetting;
        
        public void setFinshSetting(boolean isFinshSetting) {
            this.isFinshSetting = isFinshSetting;
        }

        public boolean isFinshSetting() {
            return isFinshSetting;
        }

        public boolean isComboProduct() {
            return isComboProduct;
        }

        /**
         * Setters named setIsX write public fields. Assigning the field directly has the same
         * effect, because neither path checks the value.
         */
        public void setIsComboProduct(boolean isComboProduct) {
            this.isComboProduct = isComboProduct;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getClientSn() {
            return clientSn;
        }

        public void setClientSn(String clientSn) {
            this.clientSn = clientSn;
        }

        public boolean isApprove() {
            return approve;
        }

        public void setApprove(boolean approve) {
            this.approve = approve;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public boolean isPowerSession() {
            return powerSession;
        }

        /**
         * Stores the argument in powerSession, the field behind the powerSession column.
         */
        public void setPowerSession(boolean isPower) {
            this.powerSession = isPower;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public boolean isDemo() {
            return isDemo;
        }

        public void setIsDemo(boolean isDemo) {
            this.isDemo = isDemo;
        }
        
        public boolean isMetting() {
	        return metting;
        }

        public void setMetting(boolean metting) {
	        this.metting = metting;
        }

        public boolean isUnlimitProductClient() {
	        return isUnlimitProductClient;
        }

        /**
         * Writes the field directly, without this, because the parameter name differs from the
         * field name.
         */
        public void setIsUnlimitProductClient(boolean unlimitProductClient) {
	        isUnlimitProductClient = unlimitProductClient;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsernameEn() {
            return usernameEn;
        }

        public void setUsernameEn(String usernameEn) {
            this.usernameEn = usernameEn;
        }
        
        public void setEncryptConnectedClientSn(String encryptConnectedClientSn) {
        	this.encryptConnectedClientSn = encryptConnectedClientSn;
        }
        
        public String getEncryptConnectedClientSn() {
        	return encryptConnectedClientSn;
        }
        
		/**
		 * Returns the stored array itself, so changes a caller makes to its elements are seen by
		 * every later reader of this object.
		 */
		public int[] getAvailableSessionType() {
			return availableSessionType;
		}
		
		/**
		 * Keeps the caller's array by reference, so later edits the caller makes to it show
		 * through getAvailableSessionType.
		 */
		public void setAvailableSessionType(int[] sessionTypes) {
			availableSessionType = sessionTypes;
		}	

		public int getIdentity() {
			return identity;
		}

		/**
		 * Sets the value that is read and written under the Identity key and column.
		 */
		public void setIdentity(int identity) {
			this.identity = identity;
		}    
    }
}
