/*
 * Holds one channel together with its program list; the constructor stores both references as
 * given, and either may be null.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;

import java.util.List;

/**
 * Aggregates channel program data
 */
public class ChannelPrograms
{
	public Channel channel;
	public List<Program> programs;

	public ChannelPrograms(Channel channel2, List<Program> programs2)
	{
		this.channel = channel2;
		this.programs = programs2;
	}
}
