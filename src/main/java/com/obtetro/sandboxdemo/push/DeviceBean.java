/*
 * Holds the device details that RemotePush.registerDevice fills in and Jackson serializes into the
 * JSON body of the registration request. Every property is a String with a plain getter and
 * setter, and each JSON key is derived from its getter name.
 */
package com.obtetro.sandboxdemo.push;

public class DeviceBean {

    private String clientDeviceName;

    private String clientDeviceToken;

    private String clientLang;

    private String clientOS;

    /**
     * Kept as a String, not a boolean, so it is serialized as a JSON string. It stays null unless
     * a caller sets it, and registerDevice does not set it.
     */
    private String isPremium;

    private String loginIp;

    private String productID;

    /**
     * Not set by registerDevice, so it is serialized as null unless another caller fills it in.
     */
    private String productIDFA;

    private String productVersion;

    /**
     * The JSON key follows this getter's exact spelling, so renaming the getter changes the key
     * the server receives.
     */
    private String productlListUpdateTime;

    /**
     * Filled from RemotePush.getDeviceId, which yields the ANDROID_ID or the Wi-Fi MAC without
     * colons, and can be empty or null when both lookups fail.
     */
    private String clientDeviceId;

    public String getClientDeviceName() {
        return clientDeviceName;
    }

    public void setClientDeviceName(String clientDeviceName) {
        this.clientDeviceName = clientDeviceName;
    }

    public String getClientDeviceToken() {
        return clientDeviceToken;
    }

    public void setClientDeviceToken(String clientDeviceToken) {
        this.clientDeviceToken = clientDeviceToken;
    }

    public String getClientLang() {
        return clientLang;
    }

    public void setClientLang(String clientLang) {
        this.clientLang = clientLang;
    }

    public String getClientOS() {
        return clientOS;
    }

    public void setClientOS(String clientOS) {
        this.clientOS = clientOS;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductIDFA() {
        return productIDFA;
    }

    public void setProductIDFA(String productIDFA) {
        this.productIDFA = productIDFA;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getProductlListUpdateTime() {
        return productlListUpdateTime;
    }


    public void setProductlListUpdateTime(String productlListUpdateTime) {
        this.productlListUpdateTime = productlListUpdateTime;
    }

    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

}
