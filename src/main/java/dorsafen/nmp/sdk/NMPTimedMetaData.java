package dorsafen.nmp.sdk;

/**
 * Defines the class for representing a timed meta data.
 *
 */
public class NMPTimedMetaData {
    public byte[] 	mMetaData = null;
    public long	mTimeStamp = 0;

    /**
     * Initialize an instance of {@link NMPTimedMetaData}
     *
     * @param data the meta data to store
     * @param timestamp the PTS associated with the meta data
     */
    public NMPTimedMetaData(byte[] data, long timestamp)
    {
        mMetaData 	= data;
        mTimeStamp 	= timestamp;
    }

    /**
     * @return the stored meta data
     */
    public byte[] getMetaData()
    {
        return mMetaData;
    }

    /**
     * @return the PTS of meta data
     */
    public long getTimeStamp()
    {
        return mTimeStamp;
    }
}
