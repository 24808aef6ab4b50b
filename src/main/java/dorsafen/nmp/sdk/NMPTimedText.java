package dorsafen.nmp.sdk;

/**
 * Defines the class for representing a timed text reference info for one timed text cue.
 *
 */
public class NMPTimedText {

    /** Unknown type */
    public static final int TYPE_UNKNOWN = 0;
    /** ID3 APIC (Attached Picture Frames) Type */
    public static final int TYPE_ID3_APIC = 1;
    /** ID3 TXXX BMP (User defined Filename outside container) Type */
    public static final int TYPE_ID3_TXXX_BITMAP = 2;
    /** ID3 TXXX SRT (User defined Filename outside container) Type */
    public static final int TYPE_ID3_TXXX_TEXT = 3;
    /** DVB subtitling embedded in TS Type */
    public static final int TYPE_DVB_BITMAP = 4;
    /** CEA 608 subtitling in TS or Fmp4 Type */
    public static final int TYPE_CC_608 = 5;
    /** CEA 708 subtitling in TS or Fmp4 Type */
    public static final int TYPE_CC_708 = 6;
    /** WEBVTT subtitling in Fmp4 Type */
    public static final int TYPE_WEBVTT = 7;
    /** SRT subtitling in Fmp4 Type */
    public static final int TYPE_SRT = 8;
    /** SMPTE timed image in Fmp4 Type */
    public static final int TYPE_SMPTE_IMAGE = 9;
    /** SMPTE timed text in Fmp4 Type */
    public static final int TYPE_SMPTE_TEXT = 10;

    public int 	mType = TYPE_UNKNOWN;
    public long	mBeginTime = 0;
    public long	mEndTime = 0;
    public String	mXML = null;

    /**
     * Initialize an instance of {@link NMPTimedText}
     *
     * @param type type of timed text
     * @param start start time in ms associated with the text
     * @param end end time in ms associated with the text
     * @param xml xml data associated with the text defined by type
     */
    public NMPTimedText(int type, long start, long end, String xml)
    {
        mType 	= type;
        mBeginTime 	= start;
        mEndTime = end;
        mXML = xml;
    }

    /**
     * Initialize an instance of {@link NMPTimedText} as a copy of another one.
     *
     * @param other another NMPTimedText instance
     */
    public NMPTimedText(NMPTimedText other)
    {
        mType 		= other.mType;
        mBeginTime 	= other.mBeginTime;
        mEndTime    = other.mEndTime;
        mXML		= other.mXML;
    }

    /**
     * @return the start time in ms of timed text
     */
    public long getBeginTime()
    {
        return mBeginTime;
    }

    /**
     * @return the end time in ms of timed text
     */
    public long getEndTime()
    {
        return mEndTime;
    }

    /**
     * @return the type of timed text
     */
    public int getType()
    {
        return mType;
    }

    /**
     * @return the xml data of timed text
     */
    public String getXML()
    {
        return mXML;
    }
}
