/*
 * Checks that a cast search with no device in reach stays empty. After the status request, the
 * test polls up to 20 idle rounds for CastManager to start discovering. It then expects the cast
 * state to report no devices and the companion connection to be disconnected. Finally, a chooser
 * built from CompanionManager's current Chromecast list is shown and must have removed itself
 * after one idle round.
 */
package app.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.google.android.gms.cast.framework.CastState;

import app.access.CompanionManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.device.chooser.ChooseDeviceDialog;
import app.remote.request.ChromecastStatusRequest;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Casting with no cast device on the network (the Cast stand-ins find none): the cast icon's
 * request searches the routes, the state stays "no devices" and the cast chooser closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class NoCastDeviceTest {

    @Test
    public void castSearchFindsNoDevice() throws Exception {
        SignedIn.signIn();
        EventDispatcher.dispatchUpdate(new ChromecastStatusRequest(AppUtils.getAppKeyName(), true));
        for (int i = 0; i < 20 && !CastManager.instance.discovering.get(); i++) {
            SignedIn.idle();
        }
        // Repeats the loop's condition, so a loop that ran out of rounds without discovery fails
        // here.
        assertTrue(CastManager.instance.discovering.get());
        assertEquals(CastState.NO_DEVICES_AVAILABLE, CastManager.instance.castContext.getCastState());
        assertEquals(CompanionManager.ConnectionState.DISCONNECTED, CompanionManager.getInstance().connectionState);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The device list comes from CompanionManager as it stands now, which is empty after the
        // search above.
        ChooseDeviceDialog chooser = new ChooseDeviceDialog(false, CompanionDeviceType.CHROMECAST,
                CompanionManager.getInstance().getChromecastsWithStatus(), null, null);
        chooser.show(activity.getSupportFragmentManager(), "ChooseDeviceAlertDialog");
        // One idle round runs the show transaction and the dialog's own dismissal.
        SignedIn.idle();
        assertFalse(chooser.isAdded());
    }
}
