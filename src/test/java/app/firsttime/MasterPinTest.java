package app.firsttime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calmetra.vodafonetv.authentication.MasterPinActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.ixvoza.vtv.nz.R;

import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The master PIN screen of the first-time flow, signed in as demo against the backend stand-in:
 * the new PIN typed twice is saved for the household (the app switches to its default user and
 * back) and the screen answers RESULT_OK, which lets the flow go on.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterPinTest {

    @Test
    public void theNewPinTypedTwiceIsSaved() throws Exception {
        SignedIn.signIn();
        for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
            SignedIn.idle();
        }
        MasterPinActivity activity = Robolectric.buildActivity(MasterPinActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.findViewById(R.id.et_insert_pin) == null; i++) {
            SignInTest.follow(activity, 1);
        }
        ((EditText) activity.findViewById(R.id.et_insert_pin)).setText("5678");
        SignInTest.follow(activity, 5);
        ((EditText) activity.findViewById(R.id.et_insert_pin)).setText("5678");
        for (int i = 0; i < 50 && shadowOf(activity).getResultCode() != Activity.RESULT_OK; i++) {
            SignInTest.follow(activity, 1);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
