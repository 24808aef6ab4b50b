package dorsafen.nmp.sdk.statistics;

/**
 * Rendering figures the media player supplies to RenderingStatistics.
 */
public interface IRenderingInnerListener
{
	int getFramesPerSecond();

	int getFramesPerSecondNominal();

	int getFrameDrops();

	int getFrameDropsPerSecond();
}
