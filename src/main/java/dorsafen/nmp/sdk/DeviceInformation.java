/*
 * Collects device details (OS, CPU, GPU, hardware, screen) and secure-player capabilities into one
 * object and renders them either as one JSON text or as a plain concatenated string. The
 * constructor builds both parts once, and the getters return those same instances. Both render
 * methods read from them on every call. The JSON is assembled by hand from the constant fragments
 * at the bottom, so its nesting depends on the order in which toJSONString concatenates them.
 */
package dorsafen.nmp.sdk;

import android.content.Context;

import dorsafen.nmp.sdk.info.Device;
import dorsafen.nmp.sdk.info.SecurePlayer;

public class DeviceInformation {

    public Device mDevice;

    public SecurePlayer mSecurePlayer;

    /**
     * Only the device part needs the Context; the secure-player part is built without one.
     */
    public DeviceInformation(Context context) {
        this.mDevice =  new Device(context);
        this.mSecurePlayer = new SecurePlayer();
    }

    public Device getDevice() {
        return this.mDevice;
    }

    public SecurePlayer getSecurePlayer() {
        return this.mSecurePlayer;
    }

    /**
     * Produces {"device":{"OS":…,"CPU":…,"GPU":…,"hardware":…,"screen":…} , "secureplayer":
     * {"codecs":…,"DRMs":…,"streamings":…}}, where each … is the string returned by the matching
     * part. The result is valid JSON only if each of those strings is itself a JSON value.
     */
    public String toJSONString() {
        return JSON_DEVICE_INFORMATION_START_STRING
                + JSON_OS_INFORMATION_START_STRING
                + this.mDevice.getOS().toJSONString()
                + JSON_COMMON_ENUMERATE_STRING
                + JSON_CPU_INFORMATION_START_STRING
                + this.mDevice.getCPU().toJSONString()
                + JSON_COMMON_ENUMERATE_STRING
                + JSON_GPU_INFORMATION_START_STRING
                + this.mDevice.getGPU().toJSONString()
                + JSON_COMMON_ENUMERATE_STRING
                + JSON_HARDWARE_INFORMATION_START_STRING
                + this.mDevice.getHardware().toJSONString()
                + JSON_COMMON_ENUMERATE_STRING
                + JSON_SCREEN_INFORMATION_START_STRING
                + this.mDevice.getScreen().toJSONString()
                + JSON_DEVICE_INFORMATION_END_STRING
                + JSON_SECUREPLAYER_INFORMATION_START_STRING
                + JSON_SECUREPLAYER_CODECS_START_STRING
                + this.mSecurePlayer.getCodecJSONString()
                + JSON_COMMON_ENUMERATE_STRING
                + JSON_SECUREPLAYER_DRMS_START_STRING
                + this.mSecurePlayer.getDRMTypeJSONString()
                + JSON_COMMON_ENUMERATE_STRING
                + JSON_SECUREPLAYER_STREAMINGS_START_STRING
                + this.mSecurePlayer.getStreamingTypeJSONString()
                + JSON_SECUREPLAYER_INFORMATION_END_STRING;
    }

    @Override
    public String toString()    {
        // The parts are joined with no separator, so any spacing comes only from the parts' own
        // strings.
        return this.mDevice.getOS().toString()
            + this.mDevice.getCPU().toString()
            + this.mDevice.getGPU().toString()
            + this.mDevice.getHardware().toString()
            + this.mDevice.getScreen().toString()
            + this.mSecurePlayer.getCodecTypeString()
            + this.mSecurePlayer.getDRMTypeString()
            + this.mSecurePlayer.getStreamingTypeString();
    }

    private static final String JSON_STRING_QUOTE = "\"";
    /**
     * Opens both the outer object and the nested "device" object;
     * JSON_DEVICE_INFORMATION_END_STRING closes only the inner one.
     */
    private static final String JSON_DEVICE_INFORMATION_START_STRING = "{" + JSON_STRING_QUOTE + "device" + JSON_STRING_QUOTE + ":{";
    private static final String JSON_DEVICE_INFORMATION_END_STRING = "}";
    private static final String JSON_OS_INFORMATION_START_STRING = JSON_STRING_QUOTE + "OS" + JSON_STRING_QUOTE + ":";
    private static final String JSON_CPU_INFORMATION_START_STRING = JSON_STRING_QUOTE + "CPU" + JSON_STRING_QUOTE + ":";
    private static final String JSON_GPU_INFORMATION_START_STRING = JSON_STRING_QUOTE + "GPU" + JSON_STRING_QUOTE + ":";
    private static final String JSON_HARDWARE_INFORMATION_START_STRING = JSON_STRING_QUOTE + "hardware" + JSON_STRING_QUOTE + ":";
    private static final String JSON_SCREEN_INFORMATION_START_STRING = JSON_STRING_QUOTE + "screen"
        + JSON_STRING_QUOTE + ":";
    /**
     * The leading comma separates the closed "device" object from the "secureplayer" member of the
     * outer object.
     */
    private static final String JSON_SECUREPLAYER_INFORMATION_START_STRING
        = " , " + JSON_STRING_QUOTE + "secureplayer" + JSON_STRING_QUOTE + ": {";
    private static final String JSON_SECUREPLAYER_CODECS_START_STRING
        = JSON_STRING_QUOTE + "codecs" + JSON_STRING_QUOTE + ":";
    private static final String JSON_SECUREPLAYER_DRMS_START_STRING
        = JSON_STRING_QUOTE + "DRMs" + JSON_STRING_QUOTE + ":";
    private static final String JSON_SECUREPLAYER_STREAMINGS_START_STRING
        = JSON_STRING_QUOTE + "streamings" + JSON_STRING_QUOTE + ":";
    /**
     * Closes the "secureplayer" object and then the outer object.
     */
    private static final String JSON_SECUREPLAYER_INFORMATION_END_STRING = "}" + JSON_DEVICE_INFORMATION_END_STRING;

    private static final String JSON_COMMON_ENUMERATE_STRING = ",";
}
