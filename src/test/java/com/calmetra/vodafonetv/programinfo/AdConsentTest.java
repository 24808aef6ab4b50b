package com.calmetra.vodafonetv.programinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.AdsConfig;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.ondemand.rail2.OnDemandRailsTest;
import app.rail.RailAdapter2;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A film with ads (the stand-in's Paper Moons, of the household's Basic subscription, whose ad opt-in
 * names the ad app "adsapp" of the FAQ definition's consents): its Watch asks for the ad consent; Disagree
 * plays nothing, Agree plays it with the ad settings of that app (generic, not personalised).
 */
@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    @Test
    public void aFilmWithAdsAsksForConsentAndItsAnswerReachesThePlayer() throws Exception {
        RecyclerView rail = movies(OnDemandRailsTest.onDemandTab().getView());
        int at = 0;
        while (!"Paper Moons".equals(((Asset) ((RailAdapter2) rail.getAdapter()).items.get(at)).title)) {
            at++;
        }
        SignedIn.tap(SignedIn.scrolledTo(rail.getLayoutManager().findViewByPosition(at)));
        MobileProgrammeInfoActivity screen = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();

        Dialog consent = watch(screen);
        SignedIn.tap(SignedIn.shown(consent.getWindow().getDecorView(), "Common button disagree"));
        assertNull(SignedIn.started(VideoActivity.class));

        consent = watch(screen);
        SignedIn.tap(SignedIn.shown(consent.getWindow().getDecorView(), "Common button agree"));
        // on mobile data, Yes
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == consent; i++) {
            SignedIn.idle();
        }
        SignedIn.tap(SignedIn.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Common button yes"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
        AdsConfig ads = player.playerViewModel.getAdProvider();
        assertNotNull(ads);
        assertEquals("adsapp Preroll", ads.appId + " " + ads.adType);
        assertFalse(ads.isPersonalized);
    }

    /** Taps the film's Watch once it rests; the ad consent dialog that it shows, with its ads subtitle. */
    static Dialog watch(MobileProgrammeInfoActivity screen) throws InterruptedException {
        SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> SignedIn.shown(screen.getWindow().getDecorView(), "Programme information button watch"))));
        DialogFragment consent = null;
        for (int i = 0; i < 100 && (consent == null || consent.getDialog() == null || !consent.getDialog().isShowing()); i++) {
            SignedIn.idle();
            consent = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        }
        assertNotNull("Watch showed no ad consent", consent == null ? null : consent.getDialog());
        assertNotNull(SignedIn.shown(consent.getDialog().getWindow().getDecorView(), "Privacy consent subtitle ads"));
        return consent.getDialog();
    }

    static RecyclerView movies(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RailAdapter2
                && ((RailAdapter2) ((RecyclerView) view).getAdapter()).items.stream().anyMatch(a -> "Paper Moons".equals(((Asset) a).title))) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = movies(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
