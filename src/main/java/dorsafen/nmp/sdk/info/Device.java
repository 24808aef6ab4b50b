package dorsafen.nmp.sdk.info;

import android.content.Context;

/**
 * The Class Device.
 * Provides all device hardware infomation,
 * these value may be used to test compatibility
 * for media content delivery
 */
public class Device
{
    /**
     * Instantiates a new device.
     *
     * @param context the context
     */
    public Device(Context context)
    {
        // CPU info is read from /proc and /sys here, in the constructor, so building a Device does
        // file I/O on the calling thread.
        this.mDeviceCPU = new DeviceCPU();
        // populateInfo must run before the CPU values are read; until then they keep their
        // defaults of one core, 0.0 GHz and no NEON.
        this.mDeviceCPU.populateInfo();
        this.mDeviceGPU = new DeviceGPU();
        // The GPU values are never detected, so they stay at their defaults.
        this.mDeviceHardware = new DeviceHardware();
        // The screen reads its metrics through the given context, so the context must be able to
        // return the window service.
        this.mDeviceScreen = new DeviceScreen(context);
    }

    /** The hardware. */
    public DeviceHardware mDeviceHardware = null;

    /** The screen. */
    public DeviceScreen mDeviceScreen = null;

    /** The cpu. */
    public DeviceCPU mDeviceCPU = null;

    /** The gpu. */
    public DeviceGPU mDeviceGPU = null;

    /** The os. */
    public DeviceOS mDeviceOS = new DeviceOS();

    /**
     * Gets the cPU.
     *
     * @return the cPU
     */
    public DeviceCPU getCPU() {
        return this.mDeviceCPU;
    }

    /**
     * Gets the gPU.
     *
     * @return the gPU
     */
    public DeviceGPU getGPU() {
        return this.mDeviceGPU;
    }


    /**
     * Gets the hardware.
     *
     * @return the hardware
     */
    public DeviceHardware getHardware() {
        return this.mDeviceHardware;
    }

    /**
     * Gets the os.
     *
     * @return the os
     */
    public DeviceOS getOS() {
        return this.mDeviceOS;
    }

    /**
     * Gets the screen.
     *
     * @return the screen
     */
    public DeviceScreen getScreen() {
        return this.mDeviceScreen;
    }

}
