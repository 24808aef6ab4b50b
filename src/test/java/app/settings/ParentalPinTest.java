package app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.auth.login.ValidatePinRequest;
import app.network.result.kaltura.MasterPinResult;
import app.start.Backend;
import app.start.SignedIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parental PIN that the settings ask for before a parental change: the signed-in user's PIN
 * (the stand-in's demo user has 1234) is accepted, a wrong one refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalPinTest {

    final List<MasterPinResult> results = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        Backend.ensureRunning();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(MasterPinResult result) {
        results.add(result);
    }

    @Test
    public void wrongPinRefusedRightPinAccepted() throws Exception {
        SignedIn.signIn();
        // the sign-in goes on with the household's users, whose default user holds the PIN
        for (int i = 0; i < 30; i++) {
            SignedIn.idle();
        }
        EventDispatcher.registerSubscriber(this);
        EventDispatcher.dispatchUpdate(new ValidatePinRequest(AppUtils.getAppKeyName(), "9999"));
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            SignedIn.idle();
        }
        assertFalse(results.get(0).masterPinFound);
        EventDispatcher.dispatchUpdate(new ValidatePinRequest(AppUtils.getAppKeyName(), "1234"));
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            SignedIn.idle();
        }
        assertTrue(results.get(1).masterPinFound);
    }
}
