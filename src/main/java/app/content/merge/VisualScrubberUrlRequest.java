/*
 * Builds a sprite image URL for an asset at 20 seconds before the cached current time, starts an
 * asynchronous image load for it and waits for the matching download result. The listener accepts
 * only events whose request id and URL both match the values set in execute. If the cache does not
 * already hold the received bitmap, the listener stores it there. It then posts an AssetResult
 * with the URL stripped of its time suffix. execute must run before any event can match, since it
 * sets fullUrl and requestId.
 */
package app.content.merge;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.access.EventDispatcher;
import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.ImageLoader;
import app.analytics.tracking.SpriteUrls;
import app.model.DownloadEvent;
import app.network.result.AssetResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisualScrubberUrlRequest extends TokenRequest {

    public Asset asset;
    public String baseUrl;

    /**
     * Both stay null until execute runs. The listener compares events against fullUrl and strips
     * timeSuffix from their content.
     */
    public String fullUrl = null;
    public String timeSuffix = null;

    /**
     * Set in execute to the app key name and matched against each download event's requestId. The
     * constructor argument goes only to the superclass.
     */
    public String requestId;

    public VisualScrubberUrlRequest(final String requestId, Asset asset, final String serverUrl) {
        super(requestId, "GetVisualScrubberUrlRequest");
        this.asset = asset;
        this.baseUrl = serverUrl;
    }

    @Override
    public void execute() {
        super.execute();

        // Request asset bitmap sprite image in order to expose the URL
        timeSuffix = SpriteUrls.spriteUrl(asset, 0, TimeSync.getTimeCache().currentSeconds() - 20L);
        fullUrl = baseUrl + timeSuffix;

        // Registered before the load starts, so a result delivered right away is not missed.
        EventDispatcher.registerSubscriber(this);
        ImageLoader.loadImageAsync(fullUrl, (requestId = AppUtils.getAppKeyName()), -1, -1, false);
    }

    @Override
    public void prepareRequest() {
        postError(new AssetResult(null, null), lastError);
    }

    /*
    **************************** Listeners ****************************
    */

    /**
     * Receives the image download result for this request.
     *
     * @param event It stores the response from a content request
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(DownloadEvent event) {
        // baseUrl is what gets posted when the event carries no content.
        String url = baseUrl;
        if (event.requestId.equals(requestId) && TextUtils.equals(event.url, fullUrl)) {
            EventDispatcher.unregisterSubscriber(this);

            if (!TextUtils.isEmpty(event.content)) {

                // Removes every occurrence of the suffix from the returned content, and the cache
                // key below adds it back at the end.
                url = (timeSuffix != null)
                        ? event.content.replace(timeSuffix, "")
                        : event.content;

                final String cacheKey = url + timeSuffix;

                // Store image in memory cache in order to avoid future downloads.
                // Cache keys always end with a line break.
                if (event.bitmap != null) {
                    ImageLoader loaderInstance = ImageLoader.getInstance();

                    // Keys are made to end with a line break for both the lookup and the store, so
                    // the same entry is found whichever form was built.
                    boolean isImageAvailable = !TextUtils.isEmpty(cacheKey)
                            && (!cacheKey.endsWith("\n")
                                    ? loaderInstance.downloader.get(cacheKey + "\n") != null
                                    : loaderInstance.downloader.get(cacheKey) != null);
                    if (!isImageAvailable) {
                        ImageLoader cacheInstance = ImageLoader.getInstance();
                        if (!TextUtils.isEmpty(cacheKey) && event.bitmap != null) {
                            if (!cacheKey.endsWith("\n")) {
                                cacheInstance.downloader.set(cacheKey + "\n", event.bitmap);
                            } else {
                                cacheInstance.downloader.set(cacheKey, event.bitmap);
                            }
                        }
                    }
                }
            }

            // Posted for every matching event, even one with no content or no bitmap.
            final AssetResult result = new AssetResult(asset, url);
            postEvent(result);
        }
    }

}
