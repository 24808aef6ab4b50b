package app.events.pending;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GenreDescription;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.asset.list.LongPairResponse;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.recording.request.RecordingsByQueryAltRequest;
import app.recording.request.RecordingsByQueryRequest;
import app.recording.request.RecordingsSeriesRequest;
import app.recording.request.RecordingsSingleRequest;
import app.recording.request2.AssetBatchRequest;
import app.recording.request2.AssetBatchSaveRequest;
import app.recording.request2.CancelAssetRecordingRequest;
import app.recording.request2.CancelSeriesRecordingRequest;
import app.recording.request2.DeleteAssetRecordingRequest;
import app.recording.request2.DeleteSeriesRecordingRequest;
import app.recording.request2.PaginatedAssetsRequest;
import app.recording.request2.RecordingAssetsRequest;
import app.recording.request2.RecordingIdsRequest;
import app.recording.request2.SeriesRecordingBatchRequest;
import response.search.SearchEpisodesResponse;

import java.util.Arrays;
import java.util.List;

import n.b.a.l_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Sends recording and content requests and hands each reply to its own stream, matched by session
 * key.
 */
public class ContentMergeHub extends PendingIdRegistry {
  public h.a.o.b_2<LongPairResponse> stateEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<PaginatedAssetsRequest> groupEvents = new h.a.o.b_2<>();
  public h.a.o.d_2<RecordingAssetsRequest> episodeEvents = new h.a.o.b_2<RecordingAssetsRequest>().l();
  public h.a.o.b_2<RecordingIdsRequest> folderEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<SearchEpisodesResponse> seasonEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<DeleteSeriesRecordingRequest> seriesEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<CancelSeriesRecordingRequest> contentEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<CancelAssetRecordingRequest> promoEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<DeleteAssetRecordingRequest> trailerEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<SeriesRecordingBatchRequest> recommendationEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<AssetBatchSaveRequest> profileEvents = new h.a.o.b_2<>();
  public h.a.o.b_2<AssetBatchRequest> genreEvents = new h.a.o.b_2<>();

  public String mergeAndRecord(ContentMergePaginationContext context, List<QueryFilter> filters, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
    // Fails straight away when getRepoH returns null, before any request is built or sent.
    if (RealmHelper.getRepoH() == null) {
      throw new NullPointerException();
    }
    // The varargs statuses become a list; an empty call sends an empty list.
    RecordingsByQueryRequest request = new RecordingsByQueryRequest(AppUtils.getContext(), context, filters, sortOrder, Arrays.asList(statuses));
    EventDispatcher.dispatchUpdate(request);
    // Registered after dispatchUpdate, so a reply that arrives before addPendingId fails the check
    // in the handler below and is dropped.
    addPendingId(request.sessionKey);
    return request.sessionKey;
  }

  /**
   * Builds the request without sending it or registering an id; the caller sends it and tracks the
   * reply.
   */
  public RecordingsByQueryRequest createMerge(ContentMergePaginationContext context, List<QueryFilter> filters, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
    if (RealmHelper.getRepoH() == null) {
      throw new NullPointerException();
    }
    return new RecordingsByQueryRequest(AppUtils.getContext(), context, filters, sortOrder, Arrays.asList(statuses));
  }

  public String mergeAndRecordAlt(ContentMergePaginationContext context, List<QueryFilter> filters, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
    if (RealmHelper.getRepoH() == null) {
      throw new NullPointerException();
    }
    RecordingsByQueryAltRequest request = new RecordingsByQueryAltRequest(AppUtils.getContext(), context, filters, sortOrder, Arrays.asList(statuses));
    EventDispatcher.dispatchUpdate(request);
    addPendingId(request.sessionKey);
    return request.sessionKey;
  }

  /**
   * The description argument is not passed on; the request always gets null.
   */
  public RecordingsSeriesRequest createGenreMerge(ContentMergePaginationContext context, List<RecordingStatus> statuses, ProgramSortOrder sortOrder, BaseRequest.AuthMode authMode, GenreDescription description) {
    return new RecordingsSeriesRequest(AppUtils.getContext(), context, statuses, sortOrder, authMode, null);
  }

  public RecordingsSingleRequest createGenreListMerge(ContentMergePaginationContext context, List<RecordingStatus> statuses, ProgramSortOrder sortOrder, BaseRequest.AuthMode authMode, GenreDescription description) {
    return new RecordingsSingleRequest(AppUtils.getContext(), context, statuses, sortOrder, authMode, null);
  }

  /**
   * Handlers like this one forward an event only if its message was a pending id, so replies to
   * other callers or repeats are dropped.
   */
  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(LongPairResponse event) {
    if (removePendingId(event.message)) {
      stateEvents.d(event);
    }
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(PaginatedAssetsRequest event) {
    if (removePendingId(event.message)) {
      groupEvents.d(event);
    }
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(RecordingAssetsRequest event) {
    if (removePendingId(event.message)) {
      episodeEvents.d(event);
    }
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(RecordingIdsRequest event) {
    if (this.removePendingId(event.message)) {
      this.folderEvents.d(event);
    }
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(SearchEpisodesResponse event) {
    if (this.removePendingId(event.message)) {
      this.seasonEvents.d(event);
    }
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(SeriesRecordingBatchRequest event) {
    if (this.removePendingId(event.message)) {
      this.recommendationEvents.d(event);
    }
  }

  /**
   * The delete, cancel and batch handlers forward every event, pending or not, and any pending id
   * is still cleared.
   */
  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(DeleteSeriesRecordingRequest event) {
    if (event.success) {
      // Read and then thrown away; it has no effect on what gets forwarded.
      boolean flag = ((DeleteSeriesRecordingRequest) event).forceDelete;
    }

    this.removePendingId(event.message);
    this.seriesEvents.d(event);
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(CancelAssetRecordingRequest event) {
    if (event.success) {
      boolean flag = ((CancelAssetRecordingRequest) event).forceCancel;
    }

    this.removePendingId(event.message);
    this.promoEvents.d(event);
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(DeleteAssetRecordingRequest event) {
    if (event.success) {
      boolean flag = ((DeleteAssetRecordingRequest) event).forceDelete;
    }

    this.removePendingId(event.message);
    this.trailerEvents.d(event);
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(CancelSeriesRecordingRequest event) {
    if (event.success) {
      boolean flag = ((CancelSeriesRecordingRequest) event).forceCancel;
    }

    this.removePendingId(event.message);
    this.contentEvents.d(event);
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetBatchSaveRequest event) {
    // The success value is not used; failed replies are forwarded as well.
    boolean flag = ((AssetBatchSaveRequest) event).success;
    this.removePendingId(event.message);
    this.profileEvents.d(event);
  }

  @l_2(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetBatchRequest event) {
    boolean flag = ((AssetBatchRequest) event).success;
    this.removePendingId(event.message);
    this.genreEvents.d(event);
  }
}
