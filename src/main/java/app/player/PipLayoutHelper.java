package app.player;

import com.calmetra.vodafonetv.tvguide.PipActionsLayout;

import app.access.EventDispatcher;
import app.catalog.store.sync.RealmHelper;

/**
 * Readies a guide row's action bar before it is bound to a programme.
 */
public final class PipLayoutHelper {

    private PipLayoutHelper() {
    }

    /**
     * Registers the layout for the recording and device results it waits for (its bus handlers);
     * PipActionsLayout.setActivated(false) unregisters it again when the row collapses.
     * Registering twice is harmless. The companion devices are then asked for, as programme info
     * does: the found devices (DeviceListResult), then the paired one (DeviceResult).
     */
    public static void prepare(PipActionsLayout layout) {
        EventDispatcher.registerSubscriber(layout);
        RealmHelper.getMenuDataLoader().findDevices();
        RealmHelper.getMenuDataLoader().findPairedDevice();
    }
}
