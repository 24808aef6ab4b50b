package app.events.pending;

import app.network.result.MenuResult;

import n.b.a.l_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Forwards a MenuResult to assetEvents only when its message matches a pending id.
 */
public class DownloadEventHandler extends PendingIdRegistry {
    public h.a.o.b_2<MenuResult> assetEvents = new h.a.o.b_2<>();

    @l_2(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MenuResult result) {
        // Takes the list directly rather than through removePendingId, so this check runs without
        // the lock.
        if (pendingIds.remove(result.message)) {
            assetEvents.d(result);
        }
    }
}
