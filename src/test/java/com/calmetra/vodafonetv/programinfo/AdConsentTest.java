package com.calmetra.vodafonetv.programinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import com.calmetra.vodafonetv.lib.model.AdsConfig;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.model2.SkipState;
import app.model3.ChannelRecord;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A film with ads (the stand-in's Sunday Drive, opened by its link, of the household's Basic subscription, whose ad opt-in
 * names the ad app "adsapp" of the FAQ definition's consents): its Watch asks for the ad consent; Disagree
 * plays nothing, Agree plays it with the ad settings of that app (generic, not personalised).
 */
@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    @Test
    public void aFilmWithAdsAsksForConsentAndItsAnswerReachesThePlayer() throws Exception {
        SignedIn.signIn();
        MobileProgrammeInfoActivity screen = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("media/2503");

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

    @Test
    public void aChannelWithoutAdSkipModeIsNotRestoredAsSkippable() {
        ChannelRecord record = new ChannelRecord();
        ChannelRecord.copyChannelTo(0, new Channel(), record);
        Channel restored = ChannelRecord.toChannel(null, record);
        assertNotNull(restored);
        assertNotEquals(SkipState.POSSIBLE, restored.getAdsSkipMode());
    }

    /** Taps the film's Watch once it rests; the ad consent dialog that it shows, with its ads subtitle. */
    static Dialog watch(MobileProgrammeInfoActivity screen) throws InterruptedException {
        return watch(screen, "Privacy consent subtitle ads");
    }

    /** Taps the film's Watch once it rests; the ad consent dialog that it shows, with the given subtitle. */
    static Dialog watch(MobileProgrammeInfoActivity screen, String subtitle) throws InterruptedException {
        SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> SignedIn.shown(screen.getWindow().getDecorView(), "Programme information button watch"))));
        DialogFragment consent = null;
        for (int i = 0; i < 100 && (consent == null || consent.getDialog() == null || !consent.getDialog().isShowing()); i++) {
            SignedIn.idle();
            consent = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        }
        assertNotNull("Watch showed no ad consent", consent == null ? null : consent.getDialog());
        assertNotNull(SignedIn.shown(consent.getDialog().getWindow().getDecorView(), subtitle));
        return consent.getDialog();
    }
}
