/*
 * Opens the set-top box chooser dialog on a bare activity twice. The first time uses the default
 * active network; the second follows a switch to a connected Wi-Fi network. Each time a
 * devices-found update is dispatched, and the test reads the message the dialog shows in place of
 * its hidden device list. Both expected texts come from the app's string resources.
 */
package app.device.chooser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.ixvoza.vtv.nz.R;

import app.access.CompanionManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.remote.request.DevicesFoundRequest;
import app.start.SignedIn;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device chooser for a set-top box when the household has none found: it says so on a home
 * network (wifi) and says the remote is not available over a mobile network.
 */
@RunWith(RobolectricTestRunner.class)
public class NoBoxFoundTest {

    private static String chooserMessage() throws Exception {
        // A fresh activity and dialog on each call mean the second call sees only the network
        // state set after the first.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChooseDeviceDialog dialog = new ChooseDeviceDialog(true, CompanionDeviceType.BOX,
                new ArrayList<>(CompanionManager.getInstance().boxes.values()), null, null);
        dialog.show(activity.getSupportFragmentManager(), "ChooseDeviceAlertDialog");
        // The dispatched update is what makes the dialog settle its view; the ten idle passes let
        // it handle the update before the checks.
        EventDispatcher.dispatchUpdate(new DevicesFoundRequest(AppUtils.getAppKeyName()));
        for (int i = 0; i < 10; i++) {
            SignedIn.idle();
        }
        assertEquals(View.GONE, dialog.deviceList.getVisibility());
        assertEquals(View.VISIBLE, dialog.messageText.getVisibility());
        return dialog.messageText.getText().toString();
    }

    @Test
    public void noBoxFoundIsShownByNetwork() throws Exception {
        // The first call runs on Robolectric's default active network, which is mobile rather than
        // Wi-Fi, so the not-available-over-mobile text is expected.
        assertEquals(AppUtils.getStringRes(R.string.modal_message_swoosh_not_available_over_mobile), chooserMessage());

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network info makes the second call take the home-network branch and
        // show the box-not-found text.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(AppUtils.getStringRes(R.string.modal_message_box_not_found), chooserMessage());
    }
}
