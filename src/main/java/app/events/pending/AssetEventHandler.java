package app.events.pending;

import app.asset.list.AssetDownloadStatusResponse;

import n.b.a.l_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Forwards an AssetDownloadStatusResponse to eventSubject only for ids it is waiting for, once per
 * id.
 */
public class AssetEventHandler extends PendingIdRegistry {
  public h.a.o.b_2<AssetDownloadStatusResponse> eventSubject = new h.a.o.b_2<>();

  public AssetEventHandler() {
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetDownloadStatusResponse result) {
    // Takes the list without the lock, unlike removePendingId.
    if (pendingIds.remove(result.message)) {
      eventSubject.d(result);
    }
  }
}
