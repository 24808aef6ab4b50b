package dorsafen.nmp.sdk.info;

/**
 * The Class DeviceGPU.
 * Provides GPU detail infomation,
 * the values are not detected.
 */
public class DeviceGPU
{
    /** GPU cores. */
    public int cores = 0;

    /** GPU frequency GHz, e.g. 1.8 */
    public float frequency = (float) 0.0;


    /**
    * To String.
    *
    * @return String
    */
    @Override
    public String toString() {
        return new StringBuilder("DeviceGPU : \n")
            .append("cores : '").append(this.cores).append("'\n")
            .append("frequency : '").append(this.frequency).append("'").toString();
    }

    /**
    * To JSON String, both values are reported as null.

    * @return String
    */
    public String toJSONString()
    {
        // Both values are always written as null, whatever the fields hold.
        return "{"+ "\"cores\"" + ": " + "null" + ","
            + "\"frequency\"" + ":" + "null" + "}";
    }

}
