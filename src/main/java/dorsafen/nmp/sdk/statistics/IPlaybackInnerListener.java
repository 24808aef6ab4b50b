package dorsafen.nmp.sdk.statistics;

/**
 * Playback figures the media player supplies to PlaybackStatistics.
 */
public interface IPlaybackInnerListener
{
	int getBufferedDuration();
}
