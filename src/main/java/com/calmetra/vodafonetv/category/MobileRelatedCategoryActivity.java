/*
 * Loads the items of a related category screen in pages of 20, as a menu category listing or as an
 * actor, director or genre search chosen by the category's type. Each load sets loadInProgress,
 * sends one request and stores the id that its answer will carry in pendingRequestIds. The
 * event-bus handlers accept only responses whose message matches a pending id and pass the outcome
 * to onLoadFinished. Only menu categories page further on scroll, while the searches fetch one
 * page. initScreen starts the first load, or repeats it if the screen is set up again while a load
 * was still running.
 */
package com.calmetra.vodafonetv.category;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.model.ActorRelatedCategoryUI;
import com.calmetra.vodafonetv.model.DirectorRelatedCategoryUI;
import com.calmetra.vodafonetv.model.GenreRelatedCategoryUI;
import com.calmetra.vodafonetv.model.RelatedCategoryUI;

import app.badge.AssetActions;
import app.badge.RailViewUtils;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.access.EventDispatcher;
import app.search.request.SearchAssetsOfGenreRequest;
import app.search.request.SearchAssetsWithActorRequest;
import app.search.request.SearchAssetsWithDirectorRequest;
import app.config.request.MenuAssetListRequest;
import response.search.SearchAssetsByNameResponse;
import response.search.SearchAssetsByTextResponse;
import response.search.SearchAssetsWithChannelsResponse;
import response.vod.GetVodAssetsResponse;
import app.content.model.ContentOffer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileRelatedCategoryActivity extends MobileCategoryActivity {

    //region Overload Methods
    @Override
    public void initScreen() {
        if (selectedCategory != null) {
            // A load begins only once: after data has arrived, or while a request is still out,
            // this branch does nothing.
            if (!dataLoaded && !loadInProgress) {
                // the screen pages on its own: the rail's context (its page, all requested) is left behind
                selectedCategory.context = null;
                loadContent(false);
            } else if (loadInProgress) {

                // restore the pagination state of a menu category before requesting it again
                if (selectedCategory.menuCategory != null && selectedCategory.context != null) {
                    selectedCategory.context.restoreContextFromHistory();
                }

                // The flag is cleared by hand because loadContent returns at once while it is
                // true; the earlier id stays in pendingRequestIds, so its response is still
                // accepted if it arrives.
                loadInProgress = false;
                loadContent(false);
            }
        }
    }
    //endregion

    @Override
    public void onOptionClicked(AssetActions.ButtonType optionType, ContentOffer offer) {

    }

    @Override
    public void onWatchAllClicked() {
    }

    @Override
    public void onNetworkChanged() {
        // nothing to do here
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    @Override
    public void loadContent(boolean clearItens) {

        synchronized (loadInProgress) {

            // A second call while a request is out is ignored; each branch below that sends
            // nothing sets the flag back to false so a later call can try again.
            if (!loadInProgress) {

                loadInProgress = true;

                pageSize = 20;

                RelatedCategoryUI relatedCategoryUI = (RelatedCategoryUI) selectedCategory;
                // Menu categories are requested with the SKIP merge rule and the searches with
                // NORMAL, both from offset 0 with 20 items.
                if (relatedCategoryUI.menuCategory != null) {
                    relatedCategoryUI.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.SKIP,
                            0, 20);
                    // The returned string is the id the menu response will carry; an empty one
                    // means there is no request to wait for.
                    String requestId = RailViewUtils.resolveCategoryText(relatedCategoryUI, BaseRequest.AuthMode.NORMAL, relatedCategoryUI.asset,null);
                    if (!TextUtils.isEmpty(requestId)) {
                        pendingRequestIds.add(requestId);
                    } else {
                        loadInProgress = false;
                    }
                } else {

                    relatedCategoryUI.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.NORMAL,
                            0, 20);
                    // The concrete type decides which search is sent; each request's sessionKey is
                    // stored so that its response, which carries that key as message, can be
                    // matched.
                    if (relatedCategoryUI instanceof ActorRelatedCategoryUI) {
                        ActorRelatedCategoryUI actorPageCarouselItem = (ActorRelatedCategoryUI) relatedCategoryUI;
                        BaseRequest request = new SearchAssetsWithActorRequest(AppUtils.getAppKeyName(), relatedCategoryUI.internalId,
                                actorPageCarouselItem.mediaId, relatedCategoryUI.assetTypes,
                                actorPageCarouselItem.actor, relatedCategoryUI.seriesId,
                                relatedCategoryUI.context);
                        EventDispatcher.dispatchUpdate(request);
                        pendingRequestIds.add(request.sessionKey);
                    } else if (relatedCategoryUI instanceof DirectorRelatedCategoryUI) {
                        DirectorRelatedCategoryUI directorPageCarouselItem = (DirectorRelatedCategoryUI) relatedCategoryUI;
                        BaseRequest request = new SearchAssetsWithDirectorRequest(AppUtils.getAppKeyName(), relatedCategoryUI.internalId,
                                directorPageCarouselItem.mediaId, relatedCategoryUI.assetTypes,
                                directorPageCarouselItem.director, relatedCategoryUI.seriesId,
                                relatedCategoryUI.context);
                        EventDispatcher.dispatchUpdate(request);
                        pendingRequestIds.add(request.sessionKey);
                    } else if (relatedCategoryUI instanceof GenreRelatedCategoryUI) {
                        BaseRequest request = new SearchAssetsOfGenreRequest(AppUtils.getAppKeyName(), relatedCategoryUI.internalId,
                                ((GenreRelatedCategoryUI) relatedCategoryUI).mediaId, relatedCategoryUI.assetTypes, ((GenreRelatedCategoryUI) relatedCategoryUI).genre,
                                relatedCategoryUI.seriesId, relatedCategoryUI.context, ((GenreRelatedCategoryUI) relatedCategoryUI).channelId);
                        EventDispatcher.dispatchUpdate(request);
                        pendingRequestIds.add(request.sessionKey);
                    } else {
                        // A related category of any other type sends nothing.
                        loadInProgress = false;
                    }
                }
            }

        }
    }

    @Override
    public void loadNextPageIfNeeded(int itemCount, int firstVisiblePosition) {

        // Actor, director and genre searches have no menu category, so scrolling never asks them
        // for a further page.
        if (selectedCategory.menuCategory != null) {
            super.loadNextPageIfNeeded(itemCount, firstVisiblePosition);
        }

    }

    //region Event Bus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchAssetsByNameResponse data) {
        // remove() returns true only for an id this screen is waiting for, so responses to other
        // requests are dropped and a repeated response is handled once.
        if (pendingRequestIds.remove(data.message)) {
            onLoadFinished(data.success, data.assets, data.throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchAssetsByTextResponse data) {
        if (pendingRequestIds.remove(data.message)) {
            onLoadFinished(data.success, data.assets, data.throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchAssetsWithChannelsResponse data) {
        if (pendingRequestIds.remove(data.message)) {
            onLoadFinished(data.success, data.assets, data.throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuAssetListRequest data) {
        if (pendingRequestIds.remove(data.message)) {
            // Menu and VOD listings update the category's pagination state before the items are
            // shown; the search responses skip this step.
            selectedCategory.finishedRequest(data.success, selectedCategory.paginated);
            onLoadFinished(data.success, data.assets, data.throwable);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetVodAssetsResponse data) {
        if (pendingRequestIds.remove(data.message)) {
            selectedCategory.finishedRequest(data.success, selectedCategory.paginated);
            onLoadFinished(data.success, data.assets, data.throwable);
        }
    }
    //endregion

}
