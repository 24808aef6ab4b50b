/*
 * Reports a fixed device type plus the model and manufacturer strings taken from android.os.Build
 * when the object is created. It renders them either as a JSON object of three string fields or as
 * a labelled multi-line text block.
 */
package dorsafen.nmp.sdk.info;

import android.os.Build;

/**
 * The Class DeviceHardware.
 * Provides Device General detail infomation.
 */
public class DeviceHardware
{
    public String type = "Handheld";
    public String model = Build.MODEL;
    public String manufacturer = Build.MANUFACTURER;

    public String toJSONString()
    {
        // Produces {"type":"Handheld","model":"...","manufacturer":"..."}, with every value placed
        // between double quotes, unlike the bare numbers written by the CPU and screen objects.
        return new StringBuilder("{")
            .append("\"type\"").append(":").append("\"").append(this.type)
            .append("\",")
            .append("\"model\"").append(":").append("\"").append(this.model)
            .append("\",")
            .append("\"manufacturer\"").append(":").append("\"")
            .append(this.manufacturer).append("\"}")
            .toString();
    }

    /**
    * To String.
    *
    * @return the string
    */
    @Override
    public String toString() {
        return new StringBuilder("Device : \n")
            .append("type : '").append(this.type).append("'\n")
            .append("model : '").append(this.model).append("'\n")
            .append("manufacturer : '").append(this.manufacturer).append("'\n")
            .toString();
    }
}
