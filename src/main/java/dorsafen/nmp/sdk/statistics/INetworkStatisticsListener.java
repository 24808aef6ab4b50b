package dorsafen.nmp.sdk.statistics;

/**
 * Application listener of network statistics events (ABR bitrate changes, URL changes, errors and
 * finished HTTP requests).
 */
public interface INetworkStatisticsListener
{
	void availableBitratesChanged();

	void selectedBitrateChanged();

	void urlChanged();

	void errorChanged();

	void httpProcessingEnded(HTTPProcessing processing);
}
