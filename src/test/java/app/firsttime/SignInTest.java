package app.firsttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetra.vodafonetv.launch.LaunchActivity;
import com.ixvoza.vtv.nz.R;

import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.model2.ErrorHolder;
import app.start.Backend;
import app.start.SignedIn;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in from the start against the backend stand-in: an empty field and a wrong password show the
 * app's own messages on the sign-in screen (their zone shown at full alpha once its fade ends);
 * demo/demo signs in as the demo user.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.ensureRunning();
    }

    @Test
    public void mistakesShowTheAppsMessagesAndDemoSignsIn() throws Exception {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Each pass may replace activity as launch hands over to later screens, so the fields
        // below come from the screen that shows the sign-in button.
        for (int i = 0; i < 200 && !SignedIn.laidOut(activity.findViewById(R.id.bv_sign_in)); i++) {
            activity = follow(activity, 1);
        }
        EditText username = activity.findViewById(R.id.etv_username);
        EditText password = activity.findViewById(R.id.etv_password);
        TextView message = activity.findViewById(R.id.tv_error_message);
        View zone = activity.findViewById(R.id.ll_error_zone);

        username.setText("demo");
        // With only the username filled, Go sets the no-password message at once, so it is checked
        // before any idling.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(AppUtils.getStringRes(R.string.sign_in_message_no_password_inserted), message.getText().toString());
        // Six 100 ms steps let the error zone's fade run to its end, when its alpha is 1.
        follow(activity, 6);
        assertTrue(message.isShown() && zone.getAlpha() == 1);

        password.setText("wrong");
        SignedIn.tap(activity.findViewById(R.id.bv_sign_in));
        for (int i = 0; i < 50 && message.getText().length() == 0; i++) {
            follow(activity, 1);
        }
        // The expected text is formatted from the same string resource and the code ErrorHolder
        // gives for A103, so it follows the resource's wording.
        assertEquals(String.format(AppUtils.getStringRes(R.string.error_code_xA103), new ErrorHolder("A103", null).errorCode), message.getText().toString());
        follow(activity, 6);
        assertTrue(message.isShown() && zone.getAlpha() == 1);

        password.setText("demo");
        SignedIn.tap(activity.findViewById(R.id.bv_sign_in));
        // The site id reaches storage only once sign-in completes; 50 steps allow about 5 seconds.
        for (int i = 0; i < 50 && !StorageHolder.getStorage().getConsentsByKey("Active_SiteGuid").containsKey("Active_SiteGuid"); i++) {
            follow(activity, 1);
        }
        assertEquals("7001", StorageHolder.getStorage().getConsentsByKey("Active_SiteGuid").get("Active_SiteGuid"));
    }

    /** Runs the main looper and the app's threads for a while; the screen the app starts shows. */
    static Activity follow(Activity activity, int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            // The looper's clock alone would not let the app's threads or the backend's answers
            // progress, so real time passes too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Only a permission not yet granted is granted; the zero-filled results read as
            // PERMISSION_GRANTED for each.
            if (request != null && activity.checkSelfPermission(request.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component is ignored; otherwise the started activity is built,
            // set up and used from then on.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        return activity;
    }
}
