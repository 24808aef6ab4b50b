/*
 * Bridges the channel fetch in resolveNext to the synchronous previous-episode search. When the
 * channel list arrives, accept passes it to findPreviousEpisode together with the emitter, the
 * shared EpisodeIndex and the starting fallback mode captured at construction. findPreviousEpisode
 * then completes the emitter itself.
 */
package app.tv.rail.content;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class ResolveListConsumer implements Consumer {
    public final NextEpisodeResolver resolver;
    public final EpisodeIndex state;
    public final NextEpisodeResolver.FallbackMode fallbackMode;
    public final SingleEmitter resultHandler;

    public ResolveListConsumer(NextEpisodeResolver resolver,
                               SingleEmitter resultHandler,
                               EpisodeIndex state,
                               NextEpisodeResolver.FallbackMode fallbackMode) {
        this.resolver = resolver;
        this.resultHandler = resultHandler;
        this.state = state;
        this.fallbackMode = fallbackMode;
    }

    @Override
    public final void accept(Object channels) {
        this.resolver.findPreviousEpisode(this.resultHandler, this.state, (List) channels, this.fallbackMode);
    }
}
