/*
 * Holds one media segment built by Playlist parsing. It keeps the int duration, an optional
 * byte-range length and offset within the resource, the resolved URI, and the local file name made
 * for it.
 */
package dorsafen.nmp.sdk.download;

public class Segment {
    public boolean mIsByterange = false;
    public int mDuration = 0;
    
    public long mLength = 0;
    public long mOffset = 0;

    public String mAbsoluteURI = null;
    public String mFileName = "";

    public Segment() { }

    /**
     * Only this constructor marks the segment as a byte range.
     */
    public Segment(int duration, long length, long offset) {
        mIsByterange = true;
        mDuration = duration;
        mLength = length;
        mOffset = offset;
    }

    public Segment(int duration) {
        mDuration = duration;
    }
    public Segment(int duration, String absoluteURI, String fileName) {
        mDuration = duration;
        mAbsoluteURI = absoluteURI;
        mFileName = fileName;
    }
    
    /**
     * The text leaves out mFileName.
     */
    @Override
    public final String toString() {
    	StringBuilder mb = new StringBuilder();
        mb.append("Segment duration: ").append(mDuration);
        mb.append("\nisByterange: ").append(mIsByterange);
        mb.append("\nLength: ").append(mLength);
        mb.append("\nOffset: ").append(mOffset);
        mb.append("\nabsoluteURI: ").append(mAbsoluteURI);
        return mb.toString();
    }
}
