/*
 * Common request body whose field names are the JSON keys; subclasses add their own fields and
 * inherit brand, platform, device, version and, on request, the logged-in child's clientSn.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.net.UserTransferData;
import com.ralbevo.androidcore.apisdk.net.UserTransferTool;
import com.ralbevo.androidcore.utils.DeviceInfo;

/**
 * GreenDay接口请求body的公共字段（字段名即JSON名）：品牌、平台（2 app）、设备（1 安卓）、版本、学员编号
 */
public class GreenDayBody {
    private String Brand;
    private int Platform = 2;
    private int Device = 1;
    private String Version;
    private String ClientSn;
    /**
     * Boxed, so it stays null until setApiVersion is called, while the int fields always carry a
     * value.
     */
    private Integer ApiVersion;

    public GreenDayBody() {
        this(false);
    }

    /**
     * @param withClientSn true时带上当前登录学员（孩子）的clientSn
     */
    public GreenDayBody(boolean withClientSn) {
        Brand = UserTransferTool.getBrandId();
        Version = DeviceInfo.VersionName;
        UserTransferData user = UserTransferTool.getTransferData();
        // With no current user the clientSn stays null even when it was asked for; the no-argument
        // constructor never sets it.
        if (withClientSn && user != null) {
            ClientSn = user.getChildClientSn();
        }
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getClientSn() {
        return ClientSn;
    }

    public void setClientSn(String clientSn) {
        ClientSn = clientSn;
    }

    public void setApiVersion(int apiVersion) {
        ApiVersion = apiVersion;
    }
}
