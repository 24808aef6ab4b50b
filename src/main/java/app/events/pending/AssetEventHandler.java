package app.events.pending;

import io.reactivex.subjects.PublishSubject;
import app.asset.list.AssetDownloadStatusResponse;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Forwards an AssetDownloadStatusResponse to eventSubject only for ids it is waiting for, once per
 * id.
 */
public class AssetEventHandler extends PendingIdRegistry {
  public PublishSubject<AssetDownloadStatusResponse> eventSubject = PublishSubject.create();

  public AssetEventHandler() {
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetDownloadStatusResponse result) {
    // Takes the list without the lock, unlike removePendingId.
    if (pendingIds.remove(result.message)) {
      eventSubject.onNext(result);
    }
  }
}
