/*
 * Fetches bundle data for a list of folders. execute collects the folders' collection ids and
 * starts a token refresh, whose CollectionBundleCallback lists the bundles for those ids.
 * handleBundleResponse converts each bundle into the bundles list. When includeChannels is set and
 * channels were found, it dispatches a channel-info request; that reply arrives as a
 * ChannelListResult and is matched by pendingRequestId. Every successful path ends in
 * deliverResult, which unregisters this object and posts the collected bundles with the original
 * folders.
 */
package app.bundle.request;

import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;

import app.access.EventDispatcher;
import app.analytics.tracking.GdprHelper;
import app.content.merge.TokenRequest;
import org.greenrobot.eventbus.Subscribe;
import app.phoenix.model.bundle.BundlePayload;
import app.phoenix.model.bundle.PhoenixBundle;
import app.result.catalog.BundleListResult;
import app.result.channels.ChannelListResult;
import remote.kaltura.channel.KalturaChannelInfoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

public class BundleDataRequest extends BundleRequestBase {

    /**
     * When false, channel ids are still gathered, but no channel-info request is made.
     */
    public boolean includeChannels;

    /**
     * Key of the outstanding channel-info request; it stays null until one is dispatched.
     */
    public String pendingRequestId;
    public List<? extends Folder> folders;

    public BundleDataRequest(String sessionId, List<? extends Folder> folders, boolean includeChannels) {
        super(sessionId, "GetBundleDataRequest");
        this.folders = folders;
        this.includeChannels = includeChannels;
    }

    /**
     * A null payload or null bundle list delivers at once with the bundles gathered so far, and
     * null entries are skipped.
     */
    public static void handleBundleResponse(BundleDataRequest request, BundlePayload bundleResponse) {
        ArrayList<Integer> channelIds = new ArrayList<>();
        if (bundleResponse != null) {
            List<PhoenixBundle> bundles = bundleResponse.bundles;
            if (bundles != null) {
                for (PhoenixBundle bundle : bundles) {
                    if (bundle != null) {
                        final KalturaBundleData data = request.toBundleData(bundle);
                        if (data.getKalturaChannels() != null) {
                            for (KalturaChannel channel : data.getKalturaChannels()) {
                                channelIds.add(channel.getId());
                            }
                        }
                        request.bundles.add(data);
                    }
                }
                // Channel ids from all bundles go out in one request, duplicates included; bundles
                // with channels [1, 2] and [2, 3] give one request for [1, 2, 2, 3].
                if (request.includeChannels && !channelIds.isEmpty()) {
                    KalturaChannelInfoRequest channelRequest = new KalturaChannelInfoRequest(UUID.randomUUID().toString(), channelIds);
                    request.pendingRequestId = channelRequest.sessionKey;
                    EventDispatcher.dispatchUpdate(channelRequest);
                    // Returning here defers delivery until the channel reply has been handled.
                    return;
                }
            }
        }
        request.deliverResult();
    }

    @Override
    public void execute() {
        super.execute();
        // Subscribes before the token refresh so the channel reply can be received; deliverResult
        // and prepareRequest unsubscribe again.
        EventDispatcher.registerSubscriber(this);
        if (folders != null && !folders.isEmpty()) {
            final ArrayList ids = new ArrayList<>();
            for (Folder folder: folders) {
                ids.add(folder.collectionId);
            }

            new TokenRequest.TokenRefresher(true, new CollectionBundleCallback(this, ids)).start();
        } else {
            // With no folders, an empty result is posted at once.
            deliverResult();
        }
    }

    @Override
    public void prepareRequest() {
        EventDispatcher.unregisterSubscriber(this);
        postError(new BundleListResult(bundles, folders), lastError);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ChannelListResult response) {
        // Only the reply to this request's own channel call is handled.
        if (response.message.equals(pendingRequestId)) {
            List<KalturaChannel> channels = response.channels;
            // Channel details are merged into the bundle entries already built before the result
            // is posted.
            GdprHelper.updateBundleChannels(bundles, channels);
            deliverResult();
        }
    }

    public final void deliverResult() {
        EventDispatcher.unregisterSubscriber(this);
        postEvent(new BundleListResult(bundles, folders));
    }

    /**
     * Filled by handleBundleResponse; the same list is posted in both the success and the error
     * result.
     */
    public List<KalturaBundleData> bundles = new ArrayList<>();


}
