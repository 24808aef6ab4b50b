package dorsafen.nmp.sdk.download;

import java.util.ArrayList;

/** @hide */
public class Asset {
	public String mContentID = null;
	public String mPRMSynatx = null;
	public int    mDuration = 0;
	public int    mNumbersOfSegments = 0;
	public MediaInfo[] mMediasInfo = null;
	public int mIDInDBTable = -1;

	public ArrayList<Playlist.MediaTrack> mMediaPlaylists = null;
	public int mCurMediaIndex = 0;

	public Asset() {}
	/**
	 * Copy constructor. Each MediaInfo is copied one by one. mMediaPlaylists and mCurMediaIndex
	 * are not copied and keep their defaults.
	 */
	public Asset(Asset cpy){
		mContentID = cpy.mContentID;
		mPRMSynatx = cpy.mPRMSynatx;
		mDuration  = cpy.mDuration;
		mNumbersOfSegments = cpy.mNumbersOfSegments;
		mIDInDBTable = cpy.mIDInDBTable;

		if( cpy.mMediasInfo != null ){
			mMediasInfo = new MediaInfo[cpy.mMediasInfo.length];
			for (int i=0; i< cpy.mMediasInfo.length; i++){
				mMediasInfo[i] = new MediaInfo(cpy.mMediasInfo[i]);
			}
		}
	}

	/**
	 * Return asset media duration in seconds
	 */
	public final int getDuration() {
		return mDuration;
	}

	/**
	 * Return the info of medias of the asset
	 */
	public final MediaInfo[] getMediaInfo() {
		return mMediasInfo;
	}

	/**
	 * Return asset media number of segments
	 */
	public final int getNumberOfSegments() {
		return mNumbersOfSegments;
	}

	/**
	 * Return the contentID for the asset.
	 */
	public final String getPRMContentID() {
		return mContentID;
	}

	/**
	 * Return the PRM Syntax of the asset.
	 */
	public final String getPRMSyntax() {
		return mPRMSynatx;
	}

	/**
	 * Return if the asset is DRM protected
	 */
	public final boolean isProtected() {
		// An empty content ID counts as unprotected, the same as null.
		return  mContentID!= null  && !mContentID.isEmpty();
	}

	/**
	 * Return asset information in string
	 */
	@Override
	public final String toString(){
		String assetStr = "Asset: contentID: " + mContentID + "\n" +
				"prmSynatx: " + mPRMSynatx + "\n" +
				"duration: " + mDuration + "\n" +
				"numbersOfSegments: " + mNumbersOfSegments;
		// The media list is added straight after the segment count, with no newline before "[".
		if (getMediaInfo()!=null&&getMediaInfo().length>0){
			assetStr+="[";
			for (int i = 0; i< getMediaInfo().length;i++)
				assetStr+="Media " + i + " info: " + getMediaInfo()[i].toString() + "\n";
			assetStr+="]";
		}
		return assetStr;
	}

}
