package app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.launch.LaunchActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.auth.login.ValidatePinRequest;
import app.network.result.kaltura.MasterPinResult;
import app.start.Backend;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity signIn = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        ((EditText) signIn.findViewById(R.id.etv_username)).setText("demo");
        ((EditText) signIn.findViewById(R.id.etv_password)).setText("demo");
        signIn.findViewById(R.id.bv_sign_in).performClick();
        for (int i = 0; i < 150 && AppUtils.getProfileSiteGuid() == null; i++) {
            idle();
        }
        // the sign-in goes on with the household's users, whose default user holds the PIN
        for (int i = 0; i < 30; i++) {
            idle();
        }
        EventDispatcher.registerSubscriber(this);
        EventDispatcher.dispatchUpdate(new ValidatePinRequest(AppUtils.getAppKeyName(), "9999"));
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            idle();
        }
        assertFalse(results.get(0).masterPinFound);
        EventDispatcher.dispatchUpdate(new ValidatePinRequest(AppUtils.getAppKeyName(), "1234"));
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            idle();
        }
        assertTrue(results.get(1).masterPinFound);
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }
}
