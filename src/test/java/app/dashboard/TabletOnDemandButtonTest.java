/*
 * Drives the signed-in home screen at a landscape tablet size through two journeys. The first taps
 * the On demand button, checks that the started intent targets TopLevelActivity, then builds that
 * activity from the intent and waits for its rails fragment to fill. The second finds one poster
 * tile by its accessibility text, taps it, and builds the programme info activity from the intent
 * the tap started. Every wait is a bounded loop of SignedIn.idle passes, so a screen that never
 * settles ends the loop and is caught by the assertion after it.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.programinfo.TabletProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.calmetra.vodafonetv.category.OnDemandCategoryTest;
import com.ixvoza.vtv.nz.R;

import app.ondemand.rail2.OnDemandRailsFragment;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Home on a tablet: the dashboard's On demand button opens the top-level screen on its On demand
 * section with its rails, and a tile of its On demand column opens the film's programme info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletOnDemandButtonTest {

    @Test
    public void onDemandButtonOpensTheOnDemandRails() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        // Up to 50 idle passes, stopping once the button is laid out; if it never is, the loop
        // gives up and the tap still runs.
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.bt_ondemand_button)); i++) {
            SignedIn.idle();
        }
        // Clears activities started earlier, so the next started activity read below is the one
        // the tap caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the dashboard scrolls sideways to its On demand column
        SignedIn.tap(SignedIn.scrolledTo(home.findViewById(R.id.bt_ondemand_button)));
        // If the tap started nothing, next is null and the following line fails with a
        // NullPointerException.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopLevelActivity.class.getName(), next.getComponent().getClassName());

        // Building from the tapped intent carries its extras into TopLevelActivity, so it opens on
        // the section the dashboard chose.
        FragmentActivity top = Robolectric.buildActivity(TopLevelActivity.class, next).setup().get();
        OnDemandRailsFragment onDemand = null;
        // The fragment list is rescanned on every pass because the rails fragment can attach only
        // after some idling; the loop ends when its listsArea has children or after 100 passes.
        for (int i = 0; i < 100 && (onDemand == null || onDemand.listsArea.getChildCount() == 0); i++) {
            SignedIn.idle();
            for (Fragment f : top.getSupportFragmentManager().getFragments()) {
                if (f instanceof OnDemandRailsFragment) {
                    onDemand = (OnDemandRailsFragment) f;
                }
            }
        }
        // If no OnDemandRailsFragment ever attached, onDemand is still null and this line throws
        // instead of comparing.
        assertEquals(3, onDemand.listsArea.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOnDemandTileOpensItsProgrammeInfo() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        ViewGroup column = home.findViewById(R.id.rl_ondemand_area);
        // a poster tile shows no name: Red Signal's tile is the one that a screen reader names so
        View tile = SignedIn.rested(() -> {
            View found = null;
            // A child without rl_item_root is skipped. When several tiles match, the last one
            // wins, because found keeps its earlier value otherwise.
            for (int i = 0; i < column.getChildCount(); i++) {
                View root = column.getChildAt(i).findViewById(R.id.rl_item_root);
                // String.valueOf turns a missing content description into the text "null", so a
                // tile with no description never matches and never throws.
                found = root != null && "Red Signal".contentEquals(String.valueOf(root.getContentDescription())) ? root : found;
            }
            return found;
        });
        SignedIn.tap(SignedIn.scrolledTo(tile));
        Intent opened = SignedIn.started(TabletProgrammeInfoActivity.class);
        // A null intent means the tap started no programme info screen; the message reports that
        // instead of a later crash.
        assertNotNull("Red Signal's tile opened no screen", opened);
        TabletProgrammeInfoActivity info = Robolectric.buildActivity(TabletProgrammeInfoActivity.class, opened).setup().get();
        TextView title = info.findViewById(R.id.tv_item_title);
        // The title is polled until laid out, because its text can arrive after the activity is
        // set up.
        for (int i = 0; i < 100 && !SignedIn.laidOut(title); i++) {
            SignedIn.idle();
        }
        assertEquals("Red Signal", title.getText().toString());
    }
}
