package app.content.model;

import com.calmetra.vodafonetv.lib.model.Channel;

import java.util.ArrayList;

/**
 * Channel schedule that keeps track of its initialization state.
 */
public class LazyChannelSchedule
		extends ChannelPrograms
{
	public enum ScheduleState
	{
		NOT_INITIALIZED, INITIALIZING, INITIALIZED
	}

	/**
	 * Starts NOT_INITIALIZED with an empty program list, until loading fills it.
	 */
	public ScheduleState state = ScheduleState.NOT_INITIALIZED;

	public LazyChannelSchedule(Channel channel2)
	{
		super(channel2, new ArrayList<>());
	}
}
