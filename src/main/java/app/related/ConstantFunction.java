package app.related;

import app.tv.rail.content.EpisodeIndex;

import io.reactivex.functions.Function;

// Ignores the loaded detail state and emits the episode index it was built with
public final class ConstantFunction implements Function {
	/**
	 * Lets a chain that loads detail state finish with the episode index instead.
	 */
	public ConstantFunction(EpisodeIndex indexed) {
		index = indexed;
	}

	@Override
	public final Object apply(Object obj) {
		return index;
	}

	public final EpisodeIndex index;
}
