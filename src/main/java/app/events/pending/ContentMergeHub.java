package app.events.pending;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GenreDescription;

import app.access.EventDispatcher;
import app.asset.list.LongPairResponse;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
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
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Sends recording and content requests and hands each reply to its own stream, matched by session
 * key.
 */
public class ContentMergeHub extends PendingIdRegistry {
  public PublishSubject<LongPairResponse> stateEvents = PublishSubject.create();
  public PublishSubject<PaginatedAssetsRequest> groupEvents = PublishSubject.create();
  public Subject<RecordingAssetsRequest> episodeEvents = PublishSubject.<RecordingAssetsRequest>create().toSerialized();
  public PublishSubject<RecordingIdsRequest> folderEvents = PublishSubject.create();
  public PublishSubject<SearchEpisodesResponse> seasonEvents = PublishSubject.create();
  public PublishSubject<DeleteSeriesRecordingRequest> seriesEvents = PublishSubject.create();
  public PublishSubject<CancelSeriesRecordingRequest> contentEvents = PublishSubject.create();
  public PublishSubject<CancelAssetRecordingRequest> promoEvents = PublishSubject.create();
  public PublishSubject<DeleteAssetRecordingRequest> trailerEvents = PublishSubject.create();
  public PublishSubject<SeriesRecordingBatchRequest> recommendationEvents = PublishSubject.create();
  public PublishSubject<AssetBatchSaveRequest> profileEvents = PublishSubject.create();
  public PublishSubject<AssetBatchRequest> genreEvents = PublishSubject.create();

  public String mergeAndRecord(ContentMergePaginationContext context, List<QueryFilter> filters, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
    // Fails straight away when getSectionLoader returns null, before any request is built or sent.
    if (RealmHelper.getSectionLoader() == null) {
      throw new NullPointerException();
    }
    // The varargs statuses become a list; an empty call sends an empty list.
    RecordingsByQueryRequest request = new RecordingsByQueryRequest(UUID.randomUUID().toString(), context, filters, sortOrder, Arrays.asList(statuses));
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
    if (RealmHelper.getSectionLoader() == null) {
      throw new NullPointerException();
    }
    return new RecordingsByQueryRequest(UUID.randomUUID().toString(), context, filters, sortOrder, Arrays.asList(statuses));
  }

  public String mergeAndRecordAlt(ContentMergePaginationContext context, List<QueryFilter> filters, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
    if (RealmHelper.getSectionLoader() == null) {
      throw new NullPointerException();
    }
    app.recording.request.RecordingIdsRequest request = new app.recording.request.RecordingIdsRequest(UUID.randomUUID().toString(), context, filters, sortOrder, Arrays.asList(statuses));
    EventDispatcher.dispatchUpdate(request);
    addPendingId(request.sessionKey);
    return request.sessionKey;
  }

  /**
   * The description argument is not passed on; the request always gets null.
   */
  public RecordingsSeriesRequest createGenreMerge(ContentMergePaginationContext context, List<RecordingStatus> statuses, ProgramSortOrder sortOrder, BaseRequest.AuthMode authMode, GenreDescription description) {
    return new RecordingsSeriesRequest(UUID.randomUUID().toString(), context, statuses, sortOrder, authMode, null);
  }

  public RecordingsSingleRequest createGenreListMerge(ContentMergePaginationContext context, List<RecordingStatus> statuses, ProgramSortOrder sortOrder, BaseRequest.AuthMode authMode, GenreDescription description) {
    return new RecordingsSingleRequest(UUID.randomUUID().toString(), context, statuses, sortOrder, authMode, null);
  }

  /**
   * Handlers like this one forward an event only if its message was a pending id, so replies to
   * other callers or repeats are dropped.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(LongPairResponse event) {
    if (removePendingId(event.message)) {
      stateEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(PaginatedAssetsRequest event) {
    if (removePendingId(event.message)) {
      groupEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(RecordingAssetsRequest event) {
    if (removePendingId(event.message)) {
      episodeEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(RecordingIdsRequest event) {
    if (this.removePendingId(event.message)) {
      this.folderEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(SearchEpisodesResponse event) {
    if (this.removePendingId(event.message)) {
      this.seasonEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(SeriesRecordingBatchRequest event) {
    if (this.removePendingId(event.message)) {
      this.recommendationEvents.onNext(event);
    }
  }

  /**
   * The delete, cancel and batch handlers forward every event, pending or not, and any pending id
   * is still cleared.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(DeleteSeriesRecordingRequest event) {
    this.removePendingId(event.message);
    this.seriesEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(CancelAssetRecordingRequest event) {
    this.removePendingId(event.message);
    this.promoEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(DeleteAssetRecordingRequest event) {
    this.removePendingId(event.message);
    this.trailerEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(CancelSeriesRecordingRequest event) {
    this.removePendingId(event.message);
    this.contentEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetBatchSaveRequest event) {
    // The success value is not used; failed replies are forwarded as well.
    this.removePendingId(event.message);
    this.profileEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetBatchRequest event) {
    this.removePendingId(event.message);
    this.genreEvents.onNext(event);
  }
}
