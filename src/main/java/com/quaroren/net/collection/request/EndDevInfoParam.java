/*
 * Mutable bean describing the device: identifiers, OS and build values, telephony and SIM values,
 * and screen size and density. Fields are filled one by one through setters after the no-arg
 * constructor. Nothing here reads the device or validates values, so any field left unset stays
 * null, 0 or 0f.
 */
package com.quaroren.net.collection.request;

/**
 * Device description sent to as/open/endDev/androidSave.
 */
public class EndDevInfoParam {

    /**
     * deVersion and devName are independent strings; the class relates them neither to each other
     * nor to osVersion.
     */
    private String deVersion;
    private String devName;
    /**
     * Plain string with no format check; it stays null when the caller cannot supply it.
     */
    private String imei;
    private String osVersion;
    /**
     * Three screen ints follow; screenResolveHeight is held apart from screenHeight, and nothing
     * here derives one from the other.
     */
    private int screenHeight;
    private int screenResolveHeight;
    private int screenWidth;
    /**
     * Telephony and SIM values are strings apart from networkType and phoneType; each stays at its
     * default when not set.
     */
    private String simCountryIso;
    private String line1Number;
    private String networkOperator;
    /**
     * networkType and phoneType are stored as raw ints, with no mapping to names in this class.
     */
    private int networkType;
    private int phoneType;
    private String simOperatorName;
    private String subscriberId;
    /**
     * Build code name, incremental and release are strings; buildSdk below is the only int among
     * the build values.
     */
    private String buildCodeName;
    private String buildIncremental;
    private String buildRelease;
    private int buildSdk;
    /**
     * Brand, manufacturer and model are kept as three separate strings, even where a device
     * reports the same text for two of them.
     */
    private String brand;
    private String manufacturer;
    private String model;
    /**
     * The only float field; it defaults to 0f when not set.
     */
    private float screenDensity;

    /**
     * No-arg constructor; callers fill the fields through setters, or a serializer fills them.
     */
    public EndDevInfoParam() {
    }

    public String getDeVersion() {
        return deVersion;
    }

    public void setDeVersion(String deVersion) {
        this.deVersion = deVersion;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenResolveHeight() {
        return screenResolveHeight;
    }

    public void setScreenResolveHeight(int screenResolveHeight) {
        this.screenResolveHeight = screenResolveHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getSimCountryIso() {
        return simCountryIso;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public String getLine1Number() {
        return line1Number;
    }

    public void setLine1Number(String line1Number) {
        this.line1Number = line1Number;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getBuildCodeName() {
        return buildCodeName;
    }

    public void setBuildCodeName(String buildCodeName) {
        this.buildCodeName = buildCodeName;
    }

    public String getBuildIncremental() {
        return buildIncremental;
    }

    public void setBuildIncremental(String buildIncremental) {
        this.buildIncremental = buildIncremental;
    }

    public String getBuildRelease() {
        return buildRelease;
    }

    public void setBuildRelease(String buildRelease) {
        this.buildRelease = buildRelease;
    }

    public int getBuildSdk() {
        return buildSdk;
    }

    public void setBuildSdk(int buildSdk) {
        this.buildSdk = buildSdk;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getScreenDensity() {
        return screenDensity;
    }

    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }

}
