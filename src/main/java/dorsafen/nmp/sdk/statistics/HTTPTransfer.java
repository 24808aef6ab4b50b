package dorsafen.nmp.sdk.statistics;

/*
 * For internal use.
 * Holds the payload size of an HTTP transfer.
 */
public class HTTPTransfer
{
	/**
	 * Stays 0 until setPayloadSize is called.
	 */
	public int mPayloadSize;
	
	public int getPayloadSize()
	{
		return mPayloadSize;
	}
	
	public void setPayloadSize(int payloadSize)
	{
		mPayloadSize = payloadSize;
	}
}
