package app.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.atomic.AtomicInteger;

import dorsafen.nmp.sdk.NMPAudioSpecifications;
import dorsafen.nmp.sdk.NMPMediaPlayer;

/**
 * The player SDK on the host: its audio probe on a device whose audio manager reports no output
 * properties (the host's), the events still queued when a player is released, and the volume a
 * player is given.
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

    @Test
    public void metadataQueuedBeforeReleaseReachesNoListener() {
        NMPMediaPlayer player = new NMPMediaPlayer(RuntimeEnvironment.getApplication());
        AtomicInteger heard = new AtomicInteger();
        player.setOnTimedMetaDataAvailableListener(
                (NMPMediaPlayer.OnNMPTimedMetadataAvailableListener) (mp, metadata) -> heard.incrementAndGet());
        player.mEventHandler.obtainMessage(NMPMediaPlayer.MEDIA_SUBTITLE_DATA,
                NMPMediaPlayer.MEDIA_METADATA_ID3_TAG, 0, new byte[] {1}).sendToTarget();
        player.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, heard.get());
    }

    @Test
    public void fullVolumeSetsTheMusicStreamToItsMaximum() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        new NMPMediaPlayer(context).setVolume(1.0F, 1.0F);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
