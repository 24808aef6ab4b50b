package app.parental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.search.SearchAssetsTest;
import app.start.SignedIn;
import app.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parental advisories: a film flagged adult (the stand-in's Red Velvet) is hidden, as the phone's
 * parental rules hide adult content: a search for "Red" lists Red Signal but not it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdultAdvisoryHiddenTest {

    @Test
    public void anAdultFilmIsHiddenFromTheSearch() throws Exception {
        SignedIn.signIn();
        FragmentActivity search = SearchAssetsTest.searchFor("Red");
        View film = null;
        for (int i = 0; i < 100 && film == null; i++) {
            SignedIn.idle();
            film = SignedIn.shown(search.getWindow().getDecorView(), "Red Signal");
        }
        assertTrue(StartApp.describe(search), film != null);
        assertEquals(StartApp.describe(search), null, SignedIn.shown(search.getWindow().getDecorView(), "Red Velvet"));
    }
}
