package app.swipe;

import com.calmetra.vodafonetv.components.swipe_item.SwipeLayout;

/**
 * Swipe listener with empty hand release, start close and update callbacks.
 */
public abstract class EmptySwipeListener implements SwipeLayout.SwipeListener {
    /**
     * Only these three callbacks get empty bodies, so subclasses still have to implement
     * onStartOpen, onOpen, onClose and any other interface methods.
     */
    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

    }

    @Override
    public void onStartClose(SwipeLayout layout) {

    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

    }
}
