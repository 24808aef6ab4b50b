package dorsafen.nmp.sdk.statistics;

/**
 * Provides statistics regarding the renderer or video sink component.
 *
 *
 */
public class RenderingStatistics
{
	public static IRenderingInnerListener mInnerListener = null;

	/**
	 * Sets an instance of a class that implements the IRenderingInnerListener
	 * interface, used to query the rendering statistics.
	 *
	 * @param listener Listener providing rendering statistics.
	 */

	public static void setRenderingInnerListener(IRenderingInnerListener listener)
	{
		mInnerListener = listener;
	}

	/**
	 * Return the number of frames dropped by the video sink since
	 * the playback started.
	 */
	public static int getFrameDrops()
	{
		// Each getter returns 0 while no inner listener is set, so callers cannot tell "no
		// renderer attached" from a true zero count or rate.
		if(mInnerListener == null)
		{
			return 0;
		}
		else
		{
			return mInnerListener.getFrameDrops();
		}
	}

	/**
	 * Return the instantaneous number of frames dropped by the video sink per second.
	 */
	public static int getFrameDropsPerSecond()
	{
		if(mInnerListener == null)
		{
			return 0;
		}
		else
		{
			return mInnerListener.getFrameDropsPerSecond();
		}
	}

	/**
	 * Return the instantaneous number of frames that should be rendered by the
	 * video sink per second, whether or not they are actually renderered.
	 */
	public static int getFramesPerSecondNominal()
	{
		if(mInnerListener == null)
		{
			return 0;
		}
		else
		{
			return mInnerListener.getFramesPerSecondNominal();
		}
	}

	/**
	 * Return the instantaneous number of frames rendered by the video sink per second.
	 */
	public static int getFramesPerSecond()
	{
		if(mInnerListener == null)
		{
			return 0;
		}
		else
		{
			return mInnerListener.getFramesPerSecond();
		}

	}
}
