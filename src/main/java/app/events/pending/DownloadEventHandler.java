package app.events.pending;

import io.reactivex.subjects.PublishSubject;
import app.network.result.MenuResult;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Forwards a MenuResult to assetEvents only when its message matches a pending id.
 */
public class DownloadEventHandler extends PendingIdRegistry {
    public PublishSubject<MenuResult> assetEvents = PublishSubject.create();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MenuResult result) {
        // Takes the id through removePendingId, so this check runs under
        // the lock.
        if (removePendingId(result.message)) {
            assetEvents.onNext(result);
        }
    }
}
