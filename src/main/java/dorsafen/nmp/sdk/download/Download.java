package dorsafen.nmp.sdk.download;

/** @hide */
public class Download {
	public DownloadState mState = DownloadState.STATE_PREPARING;
	public DownloadError mReason = DownloadError.ERROR_UNKNOWN;

	public String mUUID = null;
	public String mURI = null;
	public String mLocalURI = null;
	/**
	 * Starts as an empty string rather than null. The copy constructor does not copy it, so copies
	 * keep "".
	 */
	public String mPrivateMetadata = "";

	public int mStartTime = 0;
	public int mTimeElapsed = 0;
	public int mTimeRemaining = 0;
	public int mBitrateEstimate = 0;
	public boolean mIsmp4 = false;
	public Asset   mAsset = new Asset();

	public Download(String uuid, String uri){
		mUUID = uuid;
		mURI = uri;
		// The mp4 flag comes from the URI alone and is worked out again in the copy constructor,
		// not copied.
		if (Parser.isMp4Url(uri))
			mIsmp4 = true;
	}
	/**
	 * mAsset is copied in depth through Asset's copy constructor, so changes to the copy's asset
	 * do not reach the original.
	 */
	public Download(Download cpy){
		mUUID = cpy.mUUID;
		mState = cpy.mState;
		mReason = cpy.mReason;
		mURI = cpy.mURI;
		mLocalURI = cpy.mLocalURI;
		mStartTime = cpy.mStartTime;
		mTimeElapsed = cpy.mTimeElapsed;
		mTimeRemaining = cpy.mTimeRemaining;
		mBitrateEstimate = cpy.mBitrateEstimate;
		mAsset = new Asset(cpy.mAsset);
		if (Parser.isMp4Url(mURI))
			mIsmp4 = true;
	}

	/**
	 * Return asset information processed before download is started
	 */
	public final Asset getAsset() {
		return mAsset;
	}

	/**
	 * Return the latest bitrate estimate
	 */
	public final int getBitrateEstimate() {
		return mBitrateEstimate;
	}

	/**
	 * Return download error
	 */
	public final DownloadError getError() {
		return mReason;
	}

	/**
	 * Return download start time
	 * Unit: second
	 */
	public final int getStartTime() {
		return mStartTime;
	}

	/**
	 * Return download's state
	 */
	public final DownloadState getState() {
		return mState;
	}

	/**
	 * Return download elapsed time
	 * Unit: second
	 */
	public final int getTimeElapsed() {
		return mTimeElapsed;
	}

	/**
	 * Return download remaining time
	 * Unit: second
	 */
	public final int getTimeRemaining() {
		return mTimeRemaining;
	}

	/**
	 * Return download URI
	 */
	public final String getURI() {
		return mURI;
	}

	/**
	 * Return download unique identifier
	 */
	public final String getUUID() {
		return mUUID;
	}

	public final String getlocalURI() {
		return mLocalURI;
	}

	/**
	 * Return download info in string
	 */
	@Override
	public final String toString(){
		return "NMPDownload UUID: "+mUUID+" state: " + mState+" reason: " + mReason +
				"\nlocalURI: " + mLocalURI +
				"\nURI: " + mURI +
				"\nstartTime: " + mStartTime +
				"timeElapsed: " + mTimeElapsed +
				"timeRemaining: " + mTimeRemaining +
				"\nbitrateEstimate: " + mBitrateEstimate +
				"\nasset: " + mAsset.toString();
	}

}
