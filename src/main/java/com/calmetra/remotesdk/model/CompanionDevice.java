package com.calmetra.remotesdk.model;

import android.text.TextUtils;

import com.calmetra.remotesdk.model.enums.CompanionDeviceType;

/**
 * A device the app can send content to: a set-top box (Box) or a cast receiver (Chromecast).
 */
public abstract class CompanionDevice extends BaseObject {

    public String id;
    public String name;
    public String ip;
    public int port;
    public boolean connected;
    public VolumeInfo volumeInfo;
    /** A line shown under the device's name in the device lists; none when empty. */
    public String description;

    public CompanionDevice() {
        super();
    }

    public abstract CompanionDeviceType getType();

    /** True for a set-top box; false for null or any other device. */
    public static boolean isBox(CompanionDevice device) {
        return device != null && device.getType() == CompanionDeviceType.BOX;
    }

    /** True for a cast receiver; false for null or any other device. */
    public static boolean isChromecast(CompanionDevice device) {
        return device != null && device.getType() == CompanionDeviceType.CHROMECAST;
    }

    /**
     * A field counts as changed only when this device has a non-empty value that differs.
     */
    public boolean configsWasChanged(CompanionDevice other) {
        return (!TextUtils.isEmpty(name) && !name.equals(other.name))
                || (!TextUtils.isEmpty(ip) && !ip.equals(other.ip))
                || (port != 0 && port != other.port);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public VolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    public void setVolumeInfo(VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
    }
}
