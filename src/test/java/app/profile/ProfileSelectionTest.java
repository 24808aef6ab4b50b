/*
 * Drives the sign-in activity's profile selection with Robolectric, advancing the app through
 * SignedIn.idle in bounded polling loops until rows, buttons or a started activity appear. The
 * first test picks a profile and expects HomeActivity to start and AppUtils to report site guid
 * "7002". It then rebuilds the selection from the same intent and adds "Kim" through the last row.
 * The second test signs out through the settings drawer and signs in again, then builds
 * HomeActivity from the intent that sign-in started. It waits for the guide's rows to show the day
 * CacheConfig.keepDays.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheConfig;
import app.badge.IntentFactory;
import app.profile.picker.ProfileSelectionFragment;
import app.settings.SettingsDrawer;
import app.start.SignedIn;
import app.tvguide.ChannelScheduleTest;
import app.tvguide.TvGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The profile selection of the sign-in activity (opened after sign-in and after a profile is
 * removed), signed in as demo against the backend stand-in: it lists the household's profile, and
 * the one picked becomes the active profile, after which the app goes home; its last row adds a profile.
 * Settings, Sign out returns to sign-in; signed in again, the TV guide shows today's programmes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSelectionTest {

    @Test
    public void thePickedProfileBecomesActiveAndHomeFollows() throws Exception {
        SignedIn.signIn();
        // The same intent (SELECT_PROFILE, flag true) is reused below to build a second selection
        // activity.
        Intent intent = IntentFactory.createAuthIntent(RuntimeEnvironment.getApplication(), AuthenticationActivity.AuthScreenType.SELECT_PROFILE, true);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        // The container fragment's root view is cast straight to RecyclerView, so the selection
        // fragment's view must be the list itself.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Up to 50 idle rounds, stopping as soon as two rows are bound; the row reads after the
        // loop need them laid out.
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            SignedIn.idle();
        }
        assertEquals("Sam", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // The body is empty: each call pops one queued intent, so the queue is empty before the
        // tap and the polling below sees only what the tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens that sign-in started before
        }
        // The tap goes to the row's rl_profile_item layout, the view that takes the click, not to
        // its name text.
        SignedIn.tap(list.getChildAt(0).findViewById(R.id.rl_profile_item));
        Intent next = null;
        // Polls up to 100 idle rounds, taking the first activity started after the tap.
        for (int i = 0; i < 100 && next == null; i++) {
            SignedIn.idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7002", AppUtils.getProfileSiteGuid());

        // the selection's last row adds a profile: its name typed, Confirm; the selection lists it
        AuthenticationActivity again = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        list = (RecyclerView) again.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            SignedIn.idle();
        }
        // getChildCount counts only attached rows, so the last child is the add row only while
        // every row fits on screen.
        SignedIn.tap(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.rl_profile_item));
        // The name is typed only once the confirm button is laid out, which shows the add screen
        // is up.
        for (int i = 0; i < 50 && !SignedIn.laidOut(again.findViewById(R.id.cb_confirm)); i++) {
            SignedIn.idle();
        }
        ((EditText) again.findViewById(R.id.etv_username)).setText("Kim");
        SignedIn.tap(again.findViewById(R.id.cb_confirm));
        View added = null;
        for (int i = 0; i < 100 && added == null; i++) {
            SignedIn.idle();
            // "Kim" counts only while the container holds the selection fragment again, so the
            // typed name still showing on the add screen cannot pass the check.
            boolean selection = again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileSelectionFragment;
            added = selection ? SignedIn.shown(again.getWindow().getDecorView(), "Kim") : null;
        }
        assertNotNull(added);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedOutAndInAgainTheGuideShowsTodaysProgrammes() throws Exception {
        SignedIn.signIn();
        // SettingsDrawer.open returns the home activity whose drawer holds the sign-out entry.
        FragmentActivity home = SettingsDrawer.open();
        SettingsDrawer.tap(home.findViewById(R.id.settings_default_sign_out));
        SignedIn.signInAgain();

        // Robolectric does not launch started activities itself, so home is built from the intent
        // that the second sign-in started.
        home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        TvGuideFragment guide = ChannelScheduleTest.openGuide(home);
        // The loop ends silently after 100 rounds, so the same check is asserted once more below.
        for (int i = 0; i < 100 && !ChannelScheduleTest.rowsShowDay(guide, CacheConfig.keepDays); i++) {
            SignedIn.idle();
        }
        assertTrue(ChannelScheduleTest.rowsShowDay(guide, CacheConfig.keepDays));
    }
}
