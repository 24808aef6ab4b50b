/*
 * Fallback reset for a row animation. If no animation listener has marked the shared guard
 * finished, it sets started, which makes their start callbacks skip the delayed completion, and
 * then resets the holder's expansion.
 */
package app.recordings.selector;

import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder;
import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder.AnimationGuard;

public class StateReleaseRunnable implements Runnable {

    public final AnimationGuard state;
    public final ChannelViewHolder holder;

    public StateReleaseRunnable(ChannelViewHolder holder, AnimationGuard state) {
        this.holder = holder;
        this.state = state;
    }

    @Override
    public void run() {
        if (!state.finished) {
            state.started = true;
            holder.resetExpansion();
        }
    }
}
