package com.calmetra.remotesdk.model;

import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.google.android.gms.cast.CastDevice;

/**
 * A cast receiver found through the media router; its id is the cast device id.
 */
public class Chromecast extends CompanionDevice {

    public Chromecast() {
        super();
    }

    public Chromecast(String id, String name, int port) {
        super();
        this.id = id;
        this.name = name;
        this.port = port;
    }

    /** The receiver behind a cast device, or null when there is no device. */
    public static Chromecast fromCastDevice(CastDevice castDevice) {
        if (castDevice == null) {
            return null;
        }
        return new Chromecast(castDevice.getDeviceId(), castDevice.getFriendlyName(), castDevice.getServicePort());
    }

    @Override
    public CompanionDeviceType getType() {
        return CompanionDeviceType.CHROMECAST;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return (o instanceof Chromecast) && id != null && id.equals(((Chromecast) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.format("Chromecast [id=%s, name=%s, port=%s]", id, name, port);
    }
}
