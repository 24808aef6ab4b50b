package app.tv.rail.content;

import h.a.l.d_2;

import java.util.List;

/**
 * Callback that hands the fetched channel list to findPreviousEpisode, carrying the handler, state
 * and fallback mode captured when the fetch started.
 */
public final class ResolveListConsumer implements d_2 {
    public final NextEpisodeResolver resolver;
    public final EpisodeIndex state;
    public final NextEpisodeResolver.FallbackMode fallbackMode;
    public final h.a.f_2 resultHandler;

    public ResolveListConsumer(NextEpisodeResolver resolver,
                               h.a.f_2 resultHandler,
                               EpisodeIndex state,
                               NextEpisodeResolver.FallbackMode fallbackMode) {
        this.resolver = resolver;
        this.resultHandler = resultHandler;
        this.state = state;
        this.fallbackMode = fallbackMode;
    }

    @Override
    public final void accept(Object channels) {
        // The raw cast assumes the upstream emits a List of Channel; anything else fails later
        // inside the resolver.
        this.resolver.findPreviousEpisode(this.resultHandler, this.state, (List) channels, this.fallbackMode);
    }
}
