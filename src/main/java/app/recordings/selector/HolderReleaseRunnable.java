package app.recordings.selector;

import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder;
import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder.AnimationGuard;

/**
 * This class is used to reset the holder back to its original state, according to the expansion
 * state
 */
public class HolderReleaseRunnable implements Runnable {

    public final AnimationGuard state;
    public final ChannelViewHolder holder;

    public HolderReleaseRunnable(ChannelViewHolder holder,
                                 AnimationGuard state) {
        this.holder = holder;
        this.state = state;
    }

    /**
     * Resets the holder only if no animation has marked the guard finished, and sets started so a
     * later animation start skips its own work.
     */
    @Override
    public void run() {
        if (!state.finished) {
            state.started = true;
            holder.resetExpansion();
        }
    }
}
