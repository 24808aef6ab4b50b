package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.search.MobileSearchActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.start.SignedIn;
import app.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Search, by touches: home's search icon opens the search screen; a title such as "Silent" lists the stand-in's
 * film, whose row opens its programme info; a title that matches nothing shows the no-results message naming it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAssetsTest {

    /** The shown view of the text (its tappable row), once it shows; null if it never does. */
    static View shown(FragmentActivity screen, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            SignedIn.idle();
            found = SignedIn.shown(screen.getWindow().getDecorView(), text);
        }
        return found;
    }

    /** The search screen, opened from home's search icon by touch, with the title typed into its field. */
    public static FragmentActivity searchFor(String title) throws InterruptedException {
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.action_show_search)); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(home.findViewById(R.id.action_show_search));
        FragmentActivity search = Robolectric.buildActivity(MobileSearchActivity.class, SignedIn.started(MobileSearchActivity.class)).setup().get();
        EditText query = search.findViewById(R.id.et_search_query);
        SignedIn.tap(query);
        query.setText(title);
        return search;
    }

    @Test
    public void aTitleListsTheFilmThatOpensAndAnUnknownOneNothing() throws Exception {
        SignedIn.signIn();
        FragmentActivity search = searchFor("Silent");
        EditText query = search.findViewById(R.id.et_search_query);
        View film = shown(search, "Silent Valley");
        assertTrue(StartApp.describe(search), film != null);
        SignedIn.tap(film);
        assertTrue("the film's row opened no programme info", SignedIn.started(MobileProgrammeInfoActivity.class) != null);

        query.setText("zzzqqq");
        View none = shown(search, IntentFactory.formatString(AppUtils.getStringRes(R.string.search_no_results), "zzzqqq"));
        assertTrue(StartApp.describe(search), none != null);
        assertEquals(null, SignedIn.shown(search.getWindow().getDecorView(), "Silent Valley"));
    }
}
