/*
 * Channel program list that carries promotion details; the constructor does not set kind, folder
 * or promotion, so they stay null until a caller assigns them.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Promotion;

import java.util.List;

/**
 * Aggregates channel program data for a promoted channel
 */
public class PromotedChannelPrograms
		extends ChannelPrograms
{
	public enum PromotionKind
	{
		VDF_RED, VDF_AQUA
	}

	public PromotionKind kind;
	public Folder folder;
	public Promotion promotion;

	public PromotedChannelPrograms(Channel channel, List<Program> programs)
	{
		super(channel, programs);
	}
}
