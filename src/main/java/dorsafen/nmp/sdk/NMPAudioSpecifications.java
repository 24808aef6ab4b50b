/*
 * Detects the device's audio output sample rate, its frames per buffer and, on TV devices, its
 * output latency, and returns them as strings in a map. The results live in static fields that
 * every method shares. getAudioInfo fills them once: it reads the AudioManager properties, then
 * builds a temporary stereo 16-bit stream track sized from that sample rate to measure latency and
 * any missing frame count, then releases the track on a background thread. While the sample rate
 * is non-zero, later calls return the cached values.
 */
package dorsafen.nmp.sdk;

import android.annotation.TargetApi;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NMPAudioSpecifications {

    public NMPAudioSpecifications() {
        throw new IllegalStateException("Doesn't allow instantiate this class, use static method getAudioInfo.");
    }

    public static final String TAG = "NMPAudioSpecs";

    /**
     * Zero means not yet detected, and getAudioInfo reruns detection while the sample rate is
     * still zero.
     */
    public static int sSampleRate = 0;
    public static int sFramesPerBuffer = 0;
    public static int sAudioLatency = 0;
    /**
     * Set by generateTrack and read by getLatency, so generateTrack must run first.
     */
    public static int sBufferSize = 0;

    public static int calculateBufferSize() {
        int minBuffer, maxBuffer, bufferSize;
        // Sizes are bytes of stereo 16-bit audio, 4 bytes per frame, rounded down to a multiple of
        // 4. At 48000 Hz the range is 48000 to 144000 bytes; a platform minimum of 3840 gives 3840
        // * 4 = 15360, which is below the floor, so 48000 is used. At 22050 Hz the floor is 22048.
        // A negative error code from getMinBufferSize also falls to the floor.
        minBuffer = sSampleRate / 4 * 4;
        maxBuffer = sSampleRate * 3 / 4 * 4;
        bufferSize = Math.max(minBuffer, Math.min(AudioTrack.getMinBufferSize(sSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT) * 4, maxBuffer));
        return bufferSize;
    }

    public static AudioTrack generateTrack() {
        AudioTrack track = null;
        sBufferSize = calculateBufferSize();
        // AudioTrack.Builder exists only from API 23, so older devices use the stream-type
        // constructor with the same format and size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(sSampleRate)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                            .build())
                    .setBufferSizeInBytes(sBufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
        } else {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sSampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, sBufferSize, AudioTrack.MODE_STREAM);
        }
        return track;

    }

    public static boolean isAndroidTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static void getFramesPerBufferFromTrack(final AudioTrack track) {
        try {
            // The method is looked up as declared and made accessible because it is not public
            // API. If any step fails, the exception is logged and sFramesPerBuffer keeps its
            // value.
            Method method = AudioTrack.class.getDeclaredMethod("getNativeFrameCount");
            method.setAccessible(true);

            // The returned count is divided by 8; for example 3840 gives 480.
            sFramesPerBuffer = ((Integer) method.invoke(track)) / (4*2);
            NMPLog.d(TAG, "fpb: " + sFramesPerBuffer);
        } catch (Exception e) {
            NMPLog.w(TAG, e.getMessage());
        }
    }

    public static void getInfoFromAudioTrack() {
        sSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        NMPLog.d(TAG, "From audio track: sr: " + sSampleRate);
    }

    /**
     * Both properties can be missing on some devices, and Integer.parseInt then throws
     * NumberFormatException, which is caught here; a missing sample rate is then read from the
     * audio track.
     */
    @TargetApi(17)
    public static void getInfoFromAudioManager(Context context) {
        AudioManager audioMan = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            sSampleRate = Integer.parseInt(audioMan.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
        } catch (NumberFormatException e) {
            NMPLog.w(TAG, e.getMessage());
            getInfoFromAudioTrack();
        }
        try {
            sFramesPerBuffer = Integer.parseInt(audioMan.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
        } catch (NumberFormatException e) {
            // A missing frame count keeps its old value here; getAudioInfo asks the track instead
            // when the count is still zero.
            NMPLog.w(TAG, e.getMessage());
        }
        NMPLog.d(TAG, "from audio manager: "
                + "sr: " + sSampleRate + " "
                + "fpb: " + sFramesPerBuffer);
    }

    public static void getInfo(Context context) {
        getInfoFromAudioManager(context);
    }

    public static void getLatency(AudioTrack track) {
        try {
            Class<?> c = AudioTrack.class;
            Method method;
            // Any failure is caught and logged, and sAudioLatency then keeps its value. This
            // includes a missing method, or division by zero when sSampleRate is 0.
            method = c.getMethod("getLatency");
            // For example, with a reported latency of 300 ms, a 48000-byte buffer and 48000 Hz,
            // the buffer plays for 48000 / 4 * 1000 / 48000 = 250 ms, so 50 is stored; negative
            // results are stored as 0.
            int latency = (Integer) method.invoke(track);
            // subtract the playback time of the buffer (in ms) from the reported latency
            sAudioLatency = Math.max(0, latency - sBufferSize / 4 * 1000 / sSampleRate);
            NMPLog.d(TAG, "Get latency from audio track, latency = " + sAudioLatency);
        } catch (Exception e) {
            NMPLog.w(TAG, e.getMessage());
        }
    }

    public static void releaseTrack(final AudioTrack audioTrack) {
        // flush and release run on a new thread so the caller returns without waiting for them;
        // failures there are only logged.
        Thread nativeRelease = new Thread() {
            @Override
            public void run() {
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } catch (Exception e) {
                    NMPLog.w(TAG, e.getMessage());
                }
            }
        };
        nativeRelease.start();
    }

    public static Map<String, String> getAudioInfo(Context context) {
        NMPLog.i(TAG, "Enter");

        // The order matters: getInfo sets the sample rate that generateTrack sizes the track from,
        // and the track must exist before latency and frame count are read from it.
        if (sSampleRate == 0) {
            getInfo(context);

            AudioTrack track = generateTrack();
            // Latency is measured only on TV devices; elsewhere it keeps its earlier value, 0
            // unless set before.
            if (isAndroidTV(context)) {
                getLatency(track);
            }
            if (sFramesPerBuffer == 0) {
                getFramesPerBufferFromTrack(track);
            }
            releaseTrack(track);
        }

        // The keys are fixed, and the values are the decimal forms of the static fields, 0
        // wherever detection found nothing.
        Map<String, String> audioInfo = new HashMap<>();
        audioInfo.put("Sample_rate", Integer.toString(sSampleRate));
        audioInfo.put("Frames_per_buffer", Integer.toString(sFramesPerBuffer));
        audioInfo.put("Latency", Integer.toString(sAudioLatency));
        NMPLog.i(TAG, "Leave with audio info: " + audioInfo.toString());
        return audioInfo;
    }
}
