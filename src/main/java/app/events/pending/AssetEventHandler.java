/*
 * Forwards each download-status reply to eventSubject only when its message removes an id still
 * pending in the inherited registry, whose constructor subscribes this handler to the dispatcher.
 */
package app.events.pending;

import io.reactivex.subjects.PublishSubject;
import app.asset.list.AssetDownloadStatusResponse;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AssetEventHandler extends PendingIdRegistry {
  public PublishSubject<AssetDownloadStatusResponse> eventSubject = PublishSubject.create();

  public AssetEventHandler() {
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetDownloadStatusResponse result) {
    // Takes the id through removePendingId, so this check runs under the lock.
    if (removePendingId(result.message)) {
      eventSubject.onNext(result);
    }
  }
}
