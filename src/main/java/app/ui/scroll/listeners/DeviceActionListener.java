package app.ui.scroll.listeners;

import com.calmetra.remotesdk.model.CompanionDevice;

/**
 * Told of a tap on a device row (a box or a Chromecast) that asks to connect to it.
 */
public interface DeviceActionListener {
    void connectToDevice(CompanionDevice device);
}
