package dorsafen.nmp.sdk.statistics;

/**
 * Represents an HTTP processing event of a URL.
 * Some times, one single processing is handled by several requests. Here, the processing
 * represents the entire time the NMP SDK spend to handle the request and place it into the player.
 *
 *
 */
public class HTTPProcessing
{
	public final String TAG = "HTTPProcessing";
	public HTTPTransfer mHttpTransfer;
	public TimeRange mTimeRange;
	public String mUrl;
	public int mHttpStatus = 0;
	public String mMimeType;

	/**
	 * Duration is stored as given and is not derived from endTime minus startTime, so the three
	 * values may disagree.
	 */
	public HTTPProcessing(long startTime, long endTime, long duration ,int payloadSize , String url, int httpStatus, String mimetype)
	{
		// Both holders are created before any setter runs; the getters below rely on them never
		// being null.
		mTimeRange = new TimeRange();
		mHttpTransfer = new HTTPTransfer();

		mTimeRange.setStartTime(startTime);
		mTimeRange.setEndTime(endTime);
		mTimeRange.setDuration(duration);

		mUrl = url;
		// The payload size is kept in the transfer object, not on this class, so getResponse reads
		// it back from there.
		mHttpTransfer.setPayloadSize(payloadSize);
		mHttpStatus = httpStatus;
		mMimeType = mimetype;
	}

	/**
	 * Duration of the URL processing
	 * Unit milliseconds
	 */
	public long getDuration()
	{
		return mTimeRange.getDuration();
	}

	/**
	 * End time of the URL processing
	 * Unit: number of milliseconds since January 1, 1970, 00:00:00 GMT
	 */
	public long getEndTime()
	{
		return mTimeRange.getEndTime();
	}

	/**
	 * MIME Type of the last response
	 *
	 */
	public String getMimeType()
	{
		return mMimeType;
	}

	/**
	 * Total number of bytes of the last response
	 *
	 */
	public int getResponse()
	{
		return mHttpTransfer.getPayloadSize();
	}

	/**
	 * Start time of the URL processing
	 * Unit: number of milliseconds since January 1, 1970, 00:00:00 GMT
	 */
	public long getStartTime()
	{
		return mTimeRange.getStartTime();
	}

	/**
	 * HTTP status of the last response
	 *
	 * @return Integer
	 *  Code:<br>
	 * 	1xx: Informational – Request received, continuing process<br>
	 *	2xx: Success – The action was successfully received, understood, and accepted<br>
	 *	3xx: Redirection – Further action must be taken in order to complete the request<br>
	 *	4xx: Client Error – The request contains bad syntax or cannot be fulfilled<br>
	 *	5xx: Server Error – The server failed to fulfill an apparently valid request
	 */
	public Integer getStatus()
	{
		// The int field is boxed on return, so callers never receive null; a status never set
		// reads as 0.
		return mHttpStatus;
	}

	/**
	 * URL encountered during this processing.
	 * Note: one single processing is handled by several requests
	 *
	 */
	public String getUrl()
	{
		return mUrl;
	}

}
