/*
 * Request body that describes the device and the app. Gson serializes its six final fields under
 * snake_case keys such as app_version and device_manufacturer, and sends CBCRMID as cbcrmid.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoRequest {
    @SerializedName("app_version")
    private final String AppVersion;

    @SerializedName("cbcrmid")
    private final String CBCRMID;

    @SerializedName("device_name")
    private final String DeviceName;

    @SerializedName("device_manufacturer")
    private final String DeviceManufacturer;

    @SerializedName("android_version")
    private final String AndroidVersion;

    @SerializedName("network")
    private final String Network;

    /**
     * All arguments are positional strings, so swapping two still compiles. Keep the order: app
     * version, CBCRMID, device name, manufacturer, Android version, network.
     */
    public DeviceInfoRequest(String AppVersion,String CBCRMID,String DeviceName,String DeviceManufacturer,String AndroidVersion,String Network) {
        this.AppVersion = AppVersion;
        this.CBCRMID = CBCRMID;
        this.DeviceName = DeviceName;
        this.DeviceManufacturer = DeviceManufacturer;
        this.AndroidVersion = AndroidVersion;
        this.Network = Network;
    }
}
