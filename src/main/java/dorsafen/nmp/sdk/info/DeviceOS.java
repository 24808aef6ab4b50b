/*
 * Reports the platform as "Android" with its release version from Build.VERSION.RELEASE, read when
 * the object is created, as a two-field JSON object or a labelled text block.
 */
package dorsafen.nmp.sdk.info;

import android.os.Build;

public class DeviceOS
{
    public String type = "Android";
    public String version = Build.VERSION.RELEASE;

    public String toJSONString()
    {
        // Both values are written between double quotes as JSON strings.
        return new StringBuilder("{")
                .append("\"type\"").append(":").append("\"")
                .append(this.type).append("\",")
                .append("\"version\"").append(":").append("\"").
                append(this.version).append("\"}")
                .toString();
    }

    @Override
    public String toString() {
        return new StringBuilder("DeviceOS : \n")
            .append("type : '").append(this.type).append("'\n")
            .append("version : '").append(this.version).append("'\n")
            .toString();
    }
}
