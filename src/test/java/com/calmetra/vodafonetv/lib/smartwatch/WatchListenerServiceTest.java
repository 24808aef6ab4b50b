/*
 * Checks the phone side of the watch link: a request sent through ShadowWatch to
 * WatchListenerService is answered by a data item that ShadowWatch collects. The ask helper clears
 * earlier answers, sends a tagged request on a path's mobile id and polls until an answer arrives.
 * The test first asks while signed out, expecting a failed result with an authentication error. It
 * then signs in and asks for channels, expecting the tag echoed and the lineup names in order.
 */
package com.calmetra.vodafonetv.lib.smartwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.ixvoza.smartwatchcommonlib.enums.Path;
import com.ixvoza.smartwatchcommonlib.model.Channel;
import com.ixvoza.smartwatchcommonlib.model.Channels;
import com.ixvoza.smartwatchcommonlib.utils.Utils;

import app.host.ShadowWatch;
import app.start.Backend;
import app.start.SignedIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch's requests (the watch stand-in, app.host.ShadowWatch) answered by the listener service
 * through the data layer: the channel lineup of the backend stand-in once signed in, the
 * authentication error while signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListenerServiceTest {

    /** The watch puts its request with its tag; the answer that the watch received. */
    static PutDataRequest ask(Path path) throws Exception {
        // Cleared first so that get(0) later returns this request's answer, not one left from an
        // earlier ask.
        ShadowWatch.received.clear();
        DataMap request = new DataMap();
        // The tag lets the watch match an answer to its request; the test checks that it comes
        // back unchanged.
        request.putString("tag", "w1");
        // A fresh service instance is set up for each request.
        ShadowWatch.send(Robolectric.setupService(WatchListenerService.class), path.getMobileId(), request);
        // Up to 100 idle rounds; if no answer arrives, get(0) on the empty list throws and fails
        // the test.
        for (int i = 0; i < 100 && ShadowWatch.received.isEmpty(); i++) {
            SignedIn.idle();
        }
        return ShadowWatch.received.get(0);
    }

    @Test
    public void theWatchGetsTheAuthenticationErrorThenTheChannelLineup() throws Exception {
        // The backend runs but no one is signed in yet, so the first answer must be the
        // authentication error.
        Backend.ensureRunning();
        PutDataRequest refused = ask(Path.PRELOAD_CONFIGS);
        DataMap error = DataMap.fromByteArray(refused.getData());
        // The answer goes out on the path's wearable id, the counterpart of the mobile id the
        // request used.
        assertEquals(Path.PRELOAD_CONFIGS.getWerableId(), refused.getUri().getPath());
        assertFalse(error.getBoolean("result"));
        assertEquals("authentication_failed", error.getString("message_error"));

        SignedIn.signIn();
        PutDataRequest answer = ask(Path.GET_CHANNELS);
        DataMap map = DataMap.fromByteArray(answer.getData());
        assertEquals(Path.GET_CHANNELS.getWerableId(), answer.getUri().getPath());
        assertEquals("w1", map.getString("tag"));
        assertTrue(map.getBoolean("result"));
        List<String> names = new ArrayList<>();
        // The lineup arrives as a serialized Channels object in the epg byte array, and
        // Utils.bytesToObject turns it back into objects.
        for (Channel channel : ((Channels) Utils.bytesToObject(map.getByteArray("epg"))).channels) {
            names.add(channel.name);
        }
        assertEquals(List.of("News One", "Sport Live", "Family Kids", "Cinema Classic"), names);
    }
}
