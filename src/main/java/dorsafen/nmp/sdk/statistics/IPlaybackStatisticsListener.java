package dorsafen.nmp.sdk.statistics;

/**
 * Application listener of playback statistics events.
 */
public interface IPlaybackStatisticsListener
{
	void streamBitrateChanged();

	void resolutionChanged();
}
