package app.events.pending;

import app.access.EventDispatcher;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the session keys of requests still waiting for a reply, so a subclass forwards only
 * replies to its own requests and each one at most once.
 */
public class PendingIdRegistry {
  public final List<String> pendingIds = new ArrayList<>();

  public PendingIdRegistry() {
    EventDispatcher.registerSubscriber(this);
  }

  public void addPendingId(String id) {
    synchronized (pendingIds) {
      pendingIds.add(id);
    }
  }

  /**
   * Copies the ids before clearing so the file removal works on a snapshot; the copy and clear
   * happen while holding the pendingIds lock.
   */
  public void flushPendingIds() {
    List<String> arr;
    synchronized (pendingIds) {
      arr = new ArrayList<>(pendingIds);
      pendingIds.clear();
    }
    RealmHelper.removeAllFiles(arr);
  }

  public boolean removePendingId(String id) {
    synchronized (pendingIds) {
      return pendingIds.remove(id);
    }
  }

  public void addAllPending(List<? extends BaseRequest> list) {
    if (list != null) {
      for (BaseRequest request : list) {
        // The id is stored before the request is sent, so a fast reply finds its key already
        // waiting.
        addPendingId(request.sessionKey);
        EventDispatcher.dispatchUpdate(request);
      }
    }
  }
}
