/*
 * Tracks asset status requests by caller key and publishes their results. submitRequest builds a
 * ListRequest or RecordingsRequest, records its session key in pendingNames and queues it in the
 * shared AssetEventHandler. observeResults matches each event's message to a pending key on the
 * main thread and appends the pair to the results list. observeSources calls startLoading on
 * list-update and refresh events, which leads to the subclass's reload. getResults must be called
 * before results can be recorded, because observeResults skips them while resultsLiveData is null.
 */
package app.login.ui;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.access.SyncManager;
import app.analytics.tracking.AppUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.badging.ListRequest;
import app.badging.RecordingsRequest;
import app.content.merge.BaseRequest;
import app.events.pending.AssetEventHandler;
import app.model2.ProgramAttribute;
import app.analytics.bus.AnalyticsBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequestViewModel extends BaseViewModel
{
    public       MutableLiveData<Boolean> loadingLiveData;
    /**
     * The list inside is mutated in place; observers are only notified when setValue is called
     * again.
     */
    public       MutableLiveData<List<Pair<String, AssetDownloadStatusResponse>>> resultsLiveData;

    // request id -> caller key
    public final Map<String, String> pendingNames = new HashMap<>();

    public AssetEventHandler cache;

    /**
     * While false, submitRequest ignores all requests.
     */
    public boolean enabled;

    public BaseRequestViewModel()
    {
        this.loadingLiveData = new MutableLiveData<>();
    }

    /**
     * This forgets every request this model is waiting for, both locally and in the handler.
     */
    public void clearPending()
    {
        if ( pendingNames != null )
        {
            final AssetEventHandler handler = getCache();
            // The keys are copied before the lock so the handler gets a stable collection to
            // remove.
            List<String> pending = new ArrayList<>( pendingNames.keySet() );
            // pendingIds is shared with the handler, so the removal takes its lock.
            synchronized ( handler.pendingIds )
            {
                handler.pendingIds.removeAll( pending );
            }
            pendingNames.clear();
            // The results list is cleared in place without setValue, so observers are not notified
            // of the change.
            if ( resultsLiveData != null && resultsLiveData.getValue() != null )
            {
                resultsLiveData.getValue().clear();
            }
        }
    }

    /**
     * Created lazily with an empty list. setValue requires the main thread, so the first call must
     * come from it.
     */
    public LiveData<List<Pair<String, AssetDownloadStatusResponse>>> getResults()
    {
        if ( resultsLiveData == null )
        {
            resultsLiveData = new MutableLiveData<>();
            resultsLiveData.setValue( new ArrayList<Pair<String, AssetDownloadStatusResponse>>() );
        }
        return resultsLiveData;
    }

    /**
     * Created on first use; every caller after that shares the same handler and its pendingIds.
     */
    public final AssetEventHandler getCache()
    {
        if ( cache == null )
        {
            cache = new AssetEventHandler();
        }
        return cache;
    }

    public void observeSources()
    {
        // List-update events are observed on a computation thread, so startLoading and reload can
        // run off the main thread here.
        addDisposable( AnalyticsBus.listUpdateEvents
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(event ->
                {
                    if ( event.needsRefresh() )
                    {
                        startLoading();
                    }
                } ) );

        // Refresh events are delivered on the main thread, so reload implementations must handle
        // both threads.
        addDisposable( AnalyticsBus.refreshEvents
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(evt -> startLoading() ) );
    }

    /**
     * Called when loading has to happen.
     */
    public abstract void reload();

    public void observeResults()
    {
        addDisposable( getCache().eventSubject
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event ->
                {
                    // Events that are null or unknown, including a second event for an already
                    // answered request, are dropped.
                    if ( event != null && pendingNames.containsKey( event.message ) )
                    {
                        // Removing the key means each request yields at most one result pair.
                        String name = pendingNames.remove( event.message );
                        if ( resultsLiveData != null )
                        {
                            List<Pair<String, AssetDownloadStatusResponse>> results = resultsLiveData.getValue();
                            if ( results != null )
                            {
                                results.add( new Pair<>( name, event ) );
                                // The same list is set again only to notify observers of the new
                                // pair.
                                resultsLiveData.setValue( results );
                            }
                        }
                    }
                } ) );
    }

    public final void startLoading()
    {
        // postValue is used because startLoading can be called from a computation thread. Nothing
        // here sets loading back to false.
        loadingLiveData.postValue( true );
        reload();
    }

    // submits a request for the assets, remembering the caller key for its response
    public void submitRequest( String cacheKey, List<? extends Asset> rows, List<ProgramAttribute> programAttributes )
    {
        // Disabled state, null rows and empty rows all return without queuing anything.
        if ( !enabled || rows == null || rows.isEmpty() )
        {
            return;
        }

        final AssetEventHandler handler = getCache();
        final String appKey = AppUtils.getAppKeyName();
        final BaseRequest request;
        // SyncManager.enabled decides the request type; both types take the same arguments.
        if ( SyncManager.enabled )
        {
            request = new ListRequest( appKey, rows, programAttributes, true );
        }
        else
        {
            request = new RecordingsRequest( appKey, rows, programAttributes, true );
        }
        // The request's sessionKey is what a result event carries in message. Example: cacheKey
        // "rec" is stored under that key, and the matching event later yields the pair ("rec",
        // event).
        pendingNames.put( request.sessionKey, cacheKey );
        handler.addAllPending( Collections.singletonList( request ) );
    }
}
