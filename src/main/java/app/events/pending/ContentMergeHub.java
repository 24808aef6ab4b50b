/*
 * Sends recording queries through EventDispatcher and routes each type of reply to its own Rx
 * subject. mergeAndRecord and mergeAndRecordAlt build a request under a random UUID session key,
 * mark that key pending, dispatch the request and return the key, which callers can match against
 * the message of later replies. The create methods only build requests and leave registration and
 * dispatch to the caller, for instance through addAllPending. Six handlers forward a reply only
 * when its message removes a pending key; the delete, cancel, AssetBatchSaveResult and
 * AssetBatchResult handlers drop the key if present but forward every reply.
 */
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
import app.recording.request2.AssetBatchResult;
import app.recording.request2.AssetBatchSaveResult;
import app.recording.request2.CancelAssetRecordingResult;
import app.recording.request2.CancelSeriesRecordingResult;
import app.recording.request2.DeleteAssetRecordingResult;
import app.recording.request2.DeleteSeriesRecordingResult;
import app.recording.request2.PaginatedAssetsResult;
import app.recording.request2.RecordingAssetsResult;
import app.recording.request2.RecordingIdsResult;
import app.recording.request2.SeriesRecordingBatchResult;
import response.search.SearchEpisodesResponse;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class ContentMergeHub extends PendingIdRegistry {
  /**
   * Each subject is a PublishSubject, so a subscriber receives only replies emitted after it
   * subscribes; subscribe before calling a send method, or a fast reply can be missed.
   */
  public PublishSubject<LongPairResponse> stateEvents = PublishSubject.create();
  public PublishSubject<PaginatedAssetsResult> groupEvents = PublishSubject.create();
  /**
   * Wrapped with toSerialized so onNext calls arriving from several background threads reach
   * subscribers one at a time; no other subject here is wrapped this way.
   */
  public Subject<RecordingAssetsResult> episodeEvents = PublishSubject.<RecordingAssetsResult>create().toSerialized();
  public PublishSubject<RecordingIdsResult> folderEvents = PublishSubject.create();
  public PublishSubject<SearchEpisodesResponse> seasonEvents = PublishSubject.create();
  public PublishSubject<DeleteSeriesRecordingResult> seriesEvents = PublishSubject.create();
  public PublishSubject<CancelSeriesRecordingResult> contentEvents = PublishSubject.create();
  public PublishSubject<CancelAssetRecordingResult> promoEvents = PublishSubject.create();
  public PublishSubject<DeleteAssetRecordingResult> trailerEvents = PublishSubject.create();
  public PublishSubject<SeriesRecordingBatchResult> recommendationEvents = PublishSubject.create();
  public PublishSubject<AssetBatchSaveResult> profileEvents = PublishSubject.create();
  public PublishSubject<AssetBatchResult> genreEvents = PublishSubject.create();

  /**
   * Throws a NullPointerException with no message whenever RealmHelper.getSectionLoader() returns
   * null; otherwise returns the key a reply must carry in its message to be forwarded.
   */
  public String mergeAndRecord(ContentMergePaginationContext context, List<QueryFilter> filters, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
    // Fails straight away when getSectionLoader returns null, before any request is built or sent.
    if (RealmHelper.getSectionLoader() == null) {
      throw new NullPointerException();
    }
    // Arrays.asList wraps the varargs array as a fixed-size list; passing no statuses gives an
    // empty list.
    RecordingsByQueryRequest request = new RecordingsByQueryRequest(UUID.randomUUID().toString(), context, filters, sortOrder, Arrays.asList(statuses));
    // Registered before dispatchUpdate, so a reply that arrives at once still passes the check in
    // the handler below.
    addPendingId(request.sessionKey);
    EventDispatcher.dispatchUpdate(request);
    return request.sessionKey;
  }

  /**
   * Builds the same query request as mergeAndRecord but neither registers its key nor dispatches
   * it; if it is dispatched without its key registered first, replies that go through a pending
   * check are dropped.
   */
  public RecordingsByQueryRequest createMerge(ContentMergePaginationContext context, List<QueryFilter> filters, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
    if (RealmHelper.getSectionLoader() == null) {
      throw new NullPointerException();
    }
    return new RecordingsByQueryRequest(UUID.randomUUID().toString(), context, filters, sortOrder, Arrays.asList(statuses));
  }

  /**
   * Same flow as mergeAndRecord with a RecordingIdsRequest, including the section-loader check and
   * registering before dispatch.
   */
  public String mergeAndRecordAlt(ContentMergePaginationContext context, List<QueryFilter> filters, ProgramSortOrder sortOrder, RecordingStatus... statuses) {
    if (RealmHelper.getSectionLoader() == null) {
      throw new NullPointerException();
    }
    app.recording.request.RecordingIdsRequest request = new app.recording.request.RecordingIdsRequest(UUID.randomUUID().toString(), context, filters, sortOrder, Arrays.asList(statuses));
    addPendingId(request.sessionKey);
    EventDispatcher.dispatchUpdate(request);
    return request.sessionKey;
  }

  /**
   * Builds a series request under a fresh UUID key without the section-loader check; the key is
   * neither registered nor dispatched here.
   */
  public RecordingsSeriesRequest createGenreMerge(ContentMergePaginationContext context, List<RecordingStatus> statuses, ProgramSortOrder sortOrder, BaseRequest.AuthMode authMode, GenreDescription description) {
    return new RecordingsSeriesRequest(UUID.randomUUID().toString(), context, statuses, sortOrder, authMode, null);
  }

  /**
   * Same as createGenreMerge but builds a RecordingsSingleRequest.
   */
  public RecordingsSingleRequest createGenreListMerge(ContentMergePaginationContext context, List<RecordingStatus> statuses, ProgramSortOrder sortOrder, BaseRequest.AuthMode authMode, GenreDescription description) {
    return new RecordingsSingleRequest(UUID.randomUUID().toString(), context, statuses, sortOrder, authMode, null);
  }

  /**
   * With ThreadMode.BACKGROUND, EventBus delivers on a background thread when the event is posted
   * from the main thread and on the posting thread otherwise, so subscribers of these subjects
   * cannot assume the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(LongPairResponse event) {
    // removePendingId removes one occurrence of the key, so each registration lets one reply
    // through; a later reply with the same key, or one whose key this hub never registered, is
    // dropped.
    if (removePendingId(event.message)) {
      stateEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(PaginatedAssetsResult event) {
    if (removePendingId(event.message)) {
      groupEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(RecordingAssetsResult event) {
    if (removePendingId(event.message)) {
      episodeEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(RecordingIdsResult event) {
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
  public void onEventBackgroundThread(SeriesRecordingBatchResult event) {
    if (this.removePendingId(event.message)) {
      this.recommendationEvents.onNext(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(DeleteSeriesRecordingResult event) {
    // The key is cleared if present, but the reply is emitted either way, so subscribers should
    // compare its message with their own key.
    this.removePendingId(event.message);
    this.seriesEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(CancelAssetRecordingResult event) {
    this.removePendingId(event.message);
    this.promoEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(DeleteAssetRecordingResult event) {
    this.removePendingId(event.message);
    this.trailerEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(CancelSeriesRecordingResult event) {
    this.removePendingId(event.message);
    this.contentEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetBatchSaveResult event) {
    this.removePendingId(event.message);
    this.profileEvents.onNext(event);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(AssetBatchResult event) {
    this.removePendingId(event.message);
    this.genreEvents.onNext(event);
  }
}
