package dorsafen.nmp.sdk.info;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import dorsafen.nmp.sdk.NMPLog;

/**
 *  Report the physical screen specs for the device.
 */
public class DeviceScreen {

    public final static String TAG = "DeviceScreen";

    /** The width in pixels. */
    public int width = 0;

    /** The height in pixels. */
    public int height = 0;

    /**
     * The screen density in dots per inch.
     */
    public int density = 0;

    /**
     * Instantiates a new NMP device screen, populates current screen specs.
     *
     * @param context
     *            the current Android Context
     */
    public DeviceScreen(Context context) {
        getNMPDeviceScreen(context);
    }

    private void getNMPDeviceScreen(Context context) {
        NMPLog.v(TAG, "Enter");
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // These results are overwritten on the next line; getRealMetrics gives the full display
        // size, including system decoration areas.
        display.getMetrics(mMetrics);
        NMPLog.d(TAG,"Getting Screen Dimensions via getRealMetrics");
        // getRealMetrics needs API level 17 or later.
        display.getRealMetrics(mMetrics);

        Point size = new Point(mMetrics.widthPixels, mMetrics.heightPixels);

        // Width and height follow the current orientation, so they swap when the device is
        // rotated.
        this.width = size.x;
        this.height = size.y;
        this.density = mMetrics.densityDpi;

        NMPLog.v(TAG,"Leave");
    }

    /**
     * To JSON string.
     *
     * @return the JSON String of NMPDeviceScreen
     */
    public String toJSONString() {
        String density = "";
        // A density of 0 is taken to mean unknown and is written as JSON null; width and height
        // have no such handling.
        if(this.density == 0) {
            density = "null";
        } else {
            density = String.valueOf(this.density);
        }
        return new StringBuilder("{")
                .append("\"width\"").append(":").append(this.width)
                .append(",")
                .append("\"height\"").append(":").append(this.height)
                .append(",")
                .append("\"density\"").append(":").append(density)
                .append("}").toString();
    }

    /**
     * To String.
     *
     * @return the NMPDeviceScreen as a User readable string.
     */
    @Override
    public String toString() {
        return new StringBuilder("DeviceScreen : \n")
                .append("size : '").append(this.width).append("x")
                .append(this.height).append("'\n")
                .append("density : '").append(this.density).append("'\n")
                .toString();
    }
}
