package dorsafen.nmp.sdk;

/**
 * Defines the class for representing track info. Track info contains the
 * type and details of an audio, video, subtitle or timed text information.
 *
 */
public class NMPTrackInfo {
    /** Default empty track name */
    public final static String DEFAULT_TRACK_NAME = "";

    /** Unknown media track */
    public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    /** Video track included audio */
    public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
    /** Separate audio track w/o video */
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    /** Timed text track */
    public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;
    /** Subtitle track */
    public static final int MEDIA_TRACK_TYPE_SUBTITLE = 4;

    /** AVC Encode type */
    public static final int VIDEO_TRACK_ENCODING_TYPE_AVC = 0;

    /** AAC Encode type */
    public static final int AUDIO_TRACK_ENCODING_TYPE_AAC = 0;

    /** Subtitle Track Encoding type EIA 608 */
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_EIA_608 = 1;
    /** Subtitle Track Encoding type EIA 708 */
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_EIA_708 = 2;
    /** Subtitle Track Encoding type ID3 */
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_ID3 = 3;
    /** Subtitle Track Encoding type WEBVTT */
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_WEBVTT = 4;
    /** Subtitle Track Encoding type SRT */
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_SRT = 5;
    /** Subtitle Track Encoding type SMPTE */
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_SMPTE = 6;
    /** Subtitle Track Encoding type DVB Bitmap */
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_DVB_BITMAP = 0;

    public final int mType;
    public final int mEncodeType;
    public final String mName;
    public final String mLanguage;
    public final String mCharacteristics;
    public boolean mActive;


  
    /**
     * Initialize an instance of {@link NMPTrackInfo}
     *
     * @param type the type of the track
     * @param encodeType the encode type of the track
     * @param name the name of the track
     * @param language the language of the track
     * @param active active state of the track. true: active, false: inactive
     */
    public NMPTrackInfo(int type, int encodeType, String name, String language, boolean active) {
        this(type, encodeType, name, language, DEFAULT_TRACK_NAME, active);
    }

    /**
     * Initialize an instance of {@link NMPTrackInfo}
     *
     * @param type the type of the track
     * @param encodeType the encode type of the track
     * @param name the name of the track
     * @param language the language of the track
     * @param characteristics the characteristics of the track
     * @param active active state of the track. true: active, false: inactive
     */
    public NMPTrackInfo(int type, int encodeType, String name, String language, String characteristics, boolean active) {
        mType = type;
        mEncodeType = encodeType;
        mName = name;
        mLanguage = language;
        mActive = active;
        mCharacteristics = characteristics;
    }
    /**
     * @return the type of the track
     */
    public int getTrackType() {
        return mType;
    }
    /**
     * @return the encode type of the track
     */
    public int getEncodeType() {
        return mEncodeType;
    }
    /**
     * @return the name of the track
     */
    public String getName() {
        return mName;
    }
    /**
     * @return the language of the track
     */
    public String getLanguage() {
        return mLanguage;
    }
    /**
     * @return the characteristics of the track
     */
    public String getCharacteristics() {
        return mCharacteristics;
    }
    /**
     * @return active state of the track
     * @deprecated
     */
    @Deprecated
    public boolean getActive() {
        return mActive;
    }

    /**
     * @return active state of the track
     */
    public boolean isActive() {
        return mActive;
    }

    /*
     * Sets the active state of the track.
     */
    public void setActive(boolean active) {
        mActive = active;
    }

}
