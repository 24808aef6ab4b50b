package com.calmetra.vodafonetv.programinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calmetra.vodafonetv.lib.model.AdsConfig;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A film with personalised ads (the stand-in's Market Day, opened by its link, of the household's Basic subscription, whose
 * personalised ad opt-in names the ad app "persads" of the FAQ definition's consents): its Watch asks for the personalised
 * ad consent; Agree plays it with that app's personalised ad settings; played again, it is not asked again (its agreed version is stored).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalisedAdConsentTest {

    @Test
    public void agreedOncePlaysWithPersonalisedAdsAndIsNotAskedAgain() throws Exception {
        SignedIn.signIn();
        MobileProgrammeInfoActivity screen = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("media/2504");
        Dialog consent = AdConsentTest.watch(screen, "Privacy consent subtitle personalized ads");
        SignedIn.tap(SignedIn.shown(consent.getWindow().getDecorView(), "Common button agree"));
        played(consent, "persads Preroll true");
        playedAgain("persads Preroll true");
    }

    /** Opens the film again and taps its Watch: it plays with the given ad settings, not asked again. */
    static void playedAgain(String ads) throws InterruptedException {
        MobileProgrammeInfoActivity again = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("media/2504");
        Dialog last = ShadowAlertDialog.getLatestAlertDialog();
        SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> SignedIn.shown(again.getWindow().getDecorView(), "Programme information button watch"))));
        played(last, ads);
    }

    /** The next dialog after the given one is the mobile data question (not a consent): Yes plays the film with the given ad settings (app, type, personalised, or none). */
    static void played(Dialog before, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && (ShadowAlertDialog.getLatestAlertDialog() == before || !ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++) {
            SignedIn.idle();
        }
        Dialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("Watch showed no dialog", next != before && next.isShowing());
        assertNotNull("Watch asked the consent again", SignedIn.shown(next.getWindow().getDecorView(), "Common button yes"));
        SignedIn.tap(SignedIn.shown(next.getWindow().getDecorView(), "Common button yes"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
        AdsConfig ads = player.playerViewModel.getAdProvider();
        assertEquals(expected, ads == null ? "no ad settings" : ads.appId + " " + ads.adType + " " + ads.isPersonalized);
    }
}
