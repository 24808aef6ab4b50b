package dorsafen.nmp.sdk.caption.external;

/**
 * Told by the download thread how a download started through Downloader.start ended.
 */
public interface OnDownLoadCompleteListener {
	/**
	 * @param responseCode the HTTP response code
	 * @param data the downloaded bytes
	 * @param size the number of bytes downloaded
	 * @param url the path of the downloaded url
	 * @param userData the user data given to Downloader.start
	 */
	void onDownLoadComplete(int responseCode, byte[] data, int size, String url, Object userData);

	/**
	 * Called instead when the server answered with another code than 200.
	 */
	void onDownloadError(int responseCode, Object userData);
}
