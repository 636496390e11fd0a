/*
 * Describes the device and the app install. Device name and brand are read from android.os.Build
 * when the object is created and have no setters, so they are fixed for each instance. The
 * version, refer, manufacturer, model and id are filled in by callers.
 */
package com.common.lib.entity;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {
    private String version;
    private String refer;
    /**
     * Build values do not change while the app runs, so every instance gets the same two strings.
     */
    private String device = Build.DEVICE;
    private String device_brand = Build.BRAND;
    private String device_manufacturer;
    private String device_model;
    private String device_id;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getDevice() {
        return device;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_manufacturer() {
        return device_manufacturer;
    }

    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
