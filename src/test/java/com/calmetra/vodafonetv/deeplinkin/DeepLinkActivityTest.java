package com.calmetra.vodafonetv.deeplinkin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;

import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deep links: a link to a film's programme info (programInfoScreen/media/ID) finds the film at the
 * backend stand-in and opens its programme info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void aFilmLinkOpensItsProgrammeInfo() throws Exception {
        SignedIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://tv.example/programInfoScreen/media/2001"))).setup();
        Intent next = null;
        for (int i = 0; i < 100 && (next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(MobileProgrammeInfoActivity.class.getName())); i++) {
            SignedIn.idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MobileProgrammeInfoActivity.class.getName(), next.getComponent().getClassName());
        Asset asset = (Asset) next.getSerializableExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_ASSET");
        assertEquals("Silent Valley", asset.title);
    }
}
