/*
 * Holds the description of one downloadable rendition: its bitrate, resolution, URI, selection
 * flag, and byte and segment counters. The size counters are longs, and the int getters narrow
 * them, returning -1 whenever the value lies outside 0..Integer.MAX_VALUE. The copy constructor
 * duplicates every field, giving a separate object whose counters can change without touching the
 * source.
 */
package dorsafen.nmp.sdk.download;

import app.util.MessageBuilder;

public class MediaInfo {

    public int mBitrate = 0;
    public String mResolution = "";
    public long mTotalSizeInBytesEstimate = 0;
    public long mTotalSizeInBytesDownloaded = 0;
    public int mNumberOfSegmentsDownloaded = 0;
    public boolean mSelected = false;
    public String mURI = null;

    public MediaInfo(int bitrate, String resolution, String uri) {
        mBitrate = bitrate;
        mResolution = resolution;
        setUri(uri);
    }

    public final int getBitrate() {
        return mBitrate;
    }

    public final String getResolution() {
        return mResolution;
    }

    public final int getTotalSizeEstimate() {
        // A 3,000,000,000-byte estimate exceeds Integer.MAX_VALUE (2,147,483,647) and yields -1;
        // callers that need the real figure use getTotalSizeEstimateWithLong.
        if (mTotalSizeInBytesEstimate < 0 || mTotalSizeInBytesEstimate > Integer.MAX_VALUE) {
            return -1;
        } else {
            return (int) mTotalSizeInBytesEstimate;
        }
    }

    public final long getTotalSizeEstimateWithLong() {
        return mTotalSizeInBytesEstimate;
    }

    public final int getTotalSizeDownload() {
        // The same narrowing rule as the estimate applies: negative totals or totals above the int
        // range become -1.
        if (mTotalSizeInBytesDownloaded < 0 || mTotalSizeInBytesDownloaded > Integer.MAX_VALUE) {
            return -1;
        } else {
            return (int) mTotalSizeInBytesDownloaded;
        }
    }

    public final long getTotalSizeDownloadWithLong() {
        return mTotalSizeInBytesDownloaded;
    }

    public final int getNumberOfSegmentsDownloaded() {
        return mNumberOfSegmentsDownloaded;
    }

    public void setNumberOfSegmentsDownloaded(int numberOfSegmentsDownloaded) {
        mNumberOfSegmentsDownloaded = numberOfSegmentsDownloaded;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setUri(String uri) {
        mURI = uri;
    }

    public void setTotalSizeInBytesEstimate(long totalSizeInBytesEstimate) {
        mTotalSizeInBytesEstimate = totalSizeInBytesEstimate;
    }

    @Override
    public final String toString() {
        return MessageBuilder.builder("MediaInfo birate: ").append(mBitrate).append("\nresolution: ").append(mResolution).append(
                "\nselected: ").append(mSelected).append("\ntotalSizeInBytesEstimate: ").append(mTotalSizeInBytesEstimate).append(
                        "\ntotalSizeInBytesDownloaded: ").append(mTotalSizeInBytesDownloaded).append("\nnumberOfSegmentsDownloaded: ").append(
                                mNumberOfSegmentsDownloaded).toString();
    }

    /**
     * Field values are copied one by one; the String fields are shared references, which is
     * harmless because Strings are immutable.
     */
    public MediaInfo(MediaInfo mediaInfo) {
        mBitrate = mediaInfo.mBitrate;
        mResolution = mediaInfo.mResolution;
        mTotalSizeInBytesEstimate = mediaInfo.mTotalSizeInBytesEstimate;
        mTotalSizeInBytesDownloaded = mediaInfo.mTotalSizeInBytesDownloaded;
        mNumberOfSegmentsDownloaded = mediaInfo.mNumberOfSegmentsDownloaded;
        mSelected = mediaInfo.mSelected;
        setUri(mediaInfo.mURI);
    }
}
