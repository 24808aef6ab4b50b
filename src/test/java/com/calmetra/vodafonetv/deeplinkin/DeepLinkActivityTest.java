/*
 * Signs in, hands the app a link to programInfoScreen/media/2001, and checks that the programme
 * info screen was started for that film. The asset is read back from the started intent's extra.
 */
package com.calmetra.vodafonetv.deeplinkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;

import app.badge.RailViewUtils;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Deep links: a link to a film's programme info (programInfoScreen/media/ID) finds the film at the
 * backend stand-in and opens its programme info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void aFilmLinkOpensItsProgrammeInfo() throws Exception {
        SignedIn.signIn();
        SignedIn.openLink("https://tv.example/programInfoScreen/media/2001");
        Intent next = SignedIn.started(MobileProgrammeInfoActivity.class);
        // The failure message carries the stored deep link result and the error the app recorded,
        // so a missing intent shows why nothing opened.
        assertNotNull("kept " + RailViewUtils.getStoredDeepLinkResult() + ", error " + VodafoneTVApp.crashlyticsCallback, next);
        assertEquals(MobileProgrammeInfoActivity.class.getName(), next.getComponent().getClassName());
        // The extra key must match the one the app writes, or the cast reads null.
        Asset asset = (Asset) next.getSerializableExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_ASSET");
        assertEquals("Silent Valley", asset.title);
    }
}
