/*
 * Decides how a playable item reaches the player. With a connected companion device,
 * requestPlayback goes straight to startWatch. Otherwise it fetches the ads configuration through
 * GdprConsentManager, and onPlaybackResult chooses between watching, a pending dialog and an
 * error. startWatch posts channel items and downloaded start-over items as ready at once, and
 * loads playback info for the rest. That result is posted as ready, as needing a download, or as
 * an error with an analytics event. Results arrive on computation threads, so postValue is used.
 */
package app.viewmodel;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.model.AssetBundle;

import app.badge.IntentFactory;
import app.content.model.ChannelContentItem;
import app.content.model.ChannelRecording;
import app.content.model.PlayableItem;
import app.content.model.StartOverItem;
import app.access.CompanionManager;
import app.analytics2.AppSection;
import app.channels.GdprConsentManager;
import app.channel.provider.GdprGateway;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.MenuContentGateway;
import app.model2.AssetAccessType;
import app.model2.ErrorHolder;
import app.ads.gdpr.AdsResponse;
import app.analytics.tracking.DorsafenUtils.EntryPoint;
import app.login.ui.BaseRequestViewModel;

import io.reactivex.Single;

import java.util.Objects;

/**
 * ViewModel tasked with fetching the access information and adapting the playback
 */
public class PlaybackViewModel extends BaseRequestViewModel {

    public final MutableLiveData<PlayableItem> playbackReady = new MutableLiveData<>();
    public final MutableLiveData<ErrorHolder> contentInfo = new MutableLiveData<>();
    public final MutableLiveData<Pair<PlayableItem, AdsResponse>> pendingDialog = new MutableLiveData<>();
    /**
     * Posted when playback info succeeds but reports the item as not valid.
     */
    public final MutableLiveData<PlayableItem> downloadRequired = new MutableLiveData<>();

    @Override
    public void observeSources() {
        // not used
    }

    @Override
    public void reload() {
        // not used
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Only the cases that break out of the switch reach startWatch; the dialog, failure and
     * unknown cases return first. A failure also tracks an analytics event named by the error
     * code, or null without an error, flagged as live when the item's type is LIVE.
     */
    public final void onPlaybackResult(PlayableItem playbackItem, AdsResponse result) {
        // 0: watch, 1-2: watch with the ads config, 3-4: pending dialog, 5: failure
        switch (result.playbackMode.ordinal()) {
            case 0:
                break;
            case 1:
            case 2:
                playbackItem.adsConfig = result.adsConfig;
                break;
            case 3:
            case 4:
                pendingDialog.postValue(new Pair<>(playbackItem, result));
                return;
            case 5:
                contentInfo.postValue(result.error);
                String actionName =
                        result.error != null ? result.error.errorCode : null;
                trackAnalyticsEvent(actionName, AppSection.Playout, playbackItem.asset,
                                    playbackItem.channel, playbackItem.type,
                                    AssetAccessType.LIVE == playbackItem.type
                );
                return;
            default:
                return;
        }
        startWatch(playbackItem);
    }

    public final void startWatch(PlayableItem playbackItem) {
        // Items needing no playback lookup: channel content items, and start-over items whose
        // second type is DOWNLOAD.
        boolean hasless =
                playbackItem instanceof ChannelContentItem || (playbackItem instanceof StartOverItem
                        && ((StartOverItem) playbackItem).type2 ==
                                AssetAccessType.DOWNLOAD);
        if (hasless) {
            playbackReady.postValue(playbackItem);
        } else {
            // Stream errors go to the RxJava missing-error handler rather than to contentInfo;
            // only unsuccessful results reach the screen.
            addDisposable(((MenuContentGateway) ProviderRegistry.getChannelCache()).loadPlaybackInfo( //
                    playbackItem.asset, playbackItem.channel, EntryPoint.WATCH_BUTTON) //
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation()) //
                    .observeOn(io.reactivex.schedulers.Schedulers.computation()) //
                    .subscribe(result -> {
                                if (result.success) {
                                    // The assignment stores the result's validity on the item and
                                    // branches on it in one step.
                                    if ((playbackItem.valid = result.valid)) {
                                        playbackReady.postValue(playbackItem);
                                    } else {
                                        downloadRequired.postValue(playbackItem);
                                    }
                                } else {
                                    if (contentInfo != null) {
                                        contentInfo.postValue(result.error);
                                        String actionName =
                                                result.error != null ? result.error.errorCode :
                                                        null;
                                        trackAnalyticsEvent(actionName, AppSection.Playout,
                                                            playbackItem.asset, playbackItem.channel,
                                                            playbackItem.type,
                                                            AssetAccessType.LIVE ==
                                                                    playbackItem.type
                                        );
                                    }
                                }
                            }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING //
                    ));
        }
    }

    /**
     * Plays the first asset of the bundle as a ChannelRecording with no channel, so the bundle
     * must not be empty.
     */
    public void playBundle(final AssetBundle item) {
        PlayableItem playableItem = new ChannelRecording(item.getBundle().get(0), null, item);
        requestPlayback(playableItem);
    }

    public void requestPlayback(PlayableItem playbackItem) {
        if (IntentFactory.isDeviceAvailable(CompanionManager.getConnectedDevice())) {
            startWatch(playbackItem);
        } else {
            GdprGateway gdprGateway = ProviderRegistry.getGdprSource();
            Asset asset = playbackItem.asset;
            Channel channel = playbackItem.channel;
            Objects.requireNonNull(gdprGateway);
            GdprConsentManager consentManager = new GdprConsentManager();
            // The emitter is handed to fetchAdsConfig, so the Single completes whenever the
            // consent manager answers, and onPlaybackResult then runs on a computation thread.
            Single<AdsResponse> stream = Single.create(emitter -> consentManager.fetchAdsConfig( //
                    asset, channel, emitter));
            addDisposable(stream.subscribeOn(io.reactivex.schedulers.Schedulers.computation()) //
                    .observeOn(io.reactivex.schedulers.Schedulers.computation()) //
                    .subscribe(result -> onPlaybackResult(playbackItem, result),
                       io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        }
    }
}
