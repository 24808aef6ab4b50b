package app.ondemand.rail2;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.toplevel.HomeActivity;

import app.start.SignedIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home: after sign-in the home screen's On demand tab builds a rail per menu category and fills it
 * with the stand-in's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class OnDemandRailsTest {

    /** Signs in, opens the home screen that sign-in starts and waits for a filled On demand rail. */
    public static OnDemandRailFragment onDemandTab() throws Exception {
        SignedIn.signIn();
        FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        for (int i = 0; i < 150; i++) {
            SignedIn.idle();
            for (Fragment screen : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                    if (tab instanceof OnDemandRailFragment && !titles((OnDemandRailFragment) tab).isEmpty()) {
                        return (OnDemandRailFragment) tab;
                    }
                }
            }
        }
        return null;
    }

    static String titles(OnDemandRailFragment tab) {
        StringBuilder out = new StringBuilder();
        for (List<? extends Asset> rail : tab.assetsByCategory.values()) {
            for (Asset asset : rail) {
                out.append(asset.title).append(';');
            }
        }
        return out.toString();
    }

    @Test
    public void theOnDemandRailShowsTheStandInsSeries() throws Exception {
        assertTrue(titles(onDemandTab()).contains("Harbour Lights"));
    }
}
