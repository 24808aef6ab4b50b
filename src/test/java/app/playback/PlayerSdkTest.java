package app.playback;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import dorsafen.nmp.sdk.NMPAudioSpecifications;

/**
 * The player SDK on the host: its audio probe on a device whose audio manager reports no output
 * properties (the host's).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest {

    @Test
    public void anAudioManagerWithoutOutputPropertiesLeavesTheFramesToTheTrack() {
        NMPAudioSpecifications.sFramesPerBuffer = 0;
        // the SDK's own probe, not the host's audio output stand-in
        Shadow.directlyOn(NMPAudioSpecifications.class, "getInfoFromAudioManager",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        assertEquals(0, NMPAudioSpecifications.sFramesPerBuffer);
    }
}
