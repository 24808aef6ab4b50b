package dorsafen.nmp.sdk.statistics;

/**
 * Network figures the media player supplies to NetworkStatistics.
 */
public interface INetworkInnerListener
{
	String getContentUrl();

	String getFinalUrl();

	String getFinalIPAddress();

	int getBytesDownloaded();

	int getDownloadBitrate();

	int getDownloadBitrateAverage();
}
