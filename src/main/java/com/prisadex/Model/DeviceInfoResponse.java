/*
 * Reads device details back under the same keys as DeviceInfoRequest, but has no network field.
 * The fields are final, yet Gson still sets them reflectively when parsing, so their values come
 * from the JSON and not from the constructor.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfoResponse {
    @Expose
    @SerializedName("app_version")
    private final String AppVersion;

    @Expose
    @SerializedName("cbcrmid")
    private final String CBCRMID;

    @Expose
    @SerializedName("device_name")
    private final String DeviceName;

    @Expose
    @SerializedName("device_manufacturer")
    private final String DeviceManufacturer;

    @Expose
    @SerializedName("android_version")
    private final String AndroidVersion;

    /**
     * For code that builds an instance directly. It takes five values in the same order as
     * DeviceInfoRequest, leaving out network.
     */
    public DeviceInfoResponse(String AppVersion,String CBCRMID,String DeviceName,String DeviceManufacturer,String AndroidVersion) {
        this.AppVersion = AppVersion;
        this.CBCRMID = CBCRMID;
        this.DeviceName = DeviceName;
        this.DeviceManufacturer = DeviceManufacturer;
        this.AndroidVersion = AndroidVersion;
    }

    public String getAppVersion(){ return AppVersion; }
    public String getCBCRMID(){ return CBCRMID; }
    public String getDeviceName() {return DeviceName; }
    public String getDeviceManufacturer() {return DeviceManufacturer; }
    public String getAndroidVersion() {return AndroidVersion; }

}
