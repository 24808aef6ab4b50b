package com.calmetra.vodafonetv.programinfo;

import android.app.Dialog;

import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The film with personalised ads (Market Day), its consent declined: Disagree plays it without ad settings; played
 * again, it is not asked again while the answer has not expired, and plays with the generic ad settings (no ad app).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalisedAdDisagreeTest {

    @Test
    public void declinedPlaysWithoutPersonalisedAdsAndIsNotAskedAgain() throws Exception {
        SignedIn.signIn();
        MobileProgrammeInfoActivity screen = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("media/2504");
        Dialog consent = AdConsentTest.watch(screen, "Privacy consent subtitle personalized ads");
        SignedIn.tap(SignedIn.shown(consent.getWindow().getDecorView(), "Common button disagree"));
        PersonalisedAdConsentTest.played(consent, "no ad settings");
        PersonalisedAdConsentTest.playedAgain("null Preroll false");
    }
}
