/*
 * Channel-visibility settings screen. Loaded lineups are sorted by channel number, published, and
 * their visible channels counted. toggleShowUnsubscribed flips the stored preference, applies it
 * to the lineup through ChannelListRepository.setChannelsVisibility and reloads the list through
 * onChannelsLoaded. On destroy it records a BooleanFlagResponse(false) if anything changed.
 */
package com.calmetra.vodafonetv.viewmodel.settings;

import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.epg.response.BooleanFlagResponse;
import app.analytics.bus.AnalyticsBus;
import app.channels.ChannelListRepository;
import app.channel.provider.ProviderRegistry;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SettingsChannelsVisibilityViewModel extends SettingsChannelsViewModel {

    /**
     * Mirrors the stored show-unsubscribed preference, set on load and on each toggle.
     */
    public MutableLiveData<Boolean> showUnsubscribed = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasChanges = new MutableLiveData<>();
    /**
     * Number of visible channels in the last loaded lineup, recomputed from zero on each load.
     */
    public AtomicInteger visibleCount = new AtomicInteger(0);

    @Override
    public void loadChannels() {
        super.loadChannels();
        showUnsubscribed.postValue(AppPreferences.getChannelsShowUnsubscribed());
    }

    @Override
    public void saveChanges() {
        AnalyticsBus.postRecordEvent(new BooleanFlagResponse(false));
    }

    @Override
    public void onChannelsLoaded(final List<Channel> lineup) {
        // sort channels
        List<Channel> channelList = new ArrayList<>(lineup);
        // Sorts a copy, so the caller's list is untouched; numbers 5, 2, 9 become 2, 5, 9.
        if (channelList.size() > 1) {
            Collections.sort(channelList, (first, second) -> Integer.compare(first.getNumber(), second.getNumber()));
        }
        channels.postValue(channelList);
        loading.postValue(false);
        // count visible channels
        visibleCount.set(0);
        // Visibility is counted after the list is posted, so observers can see the channels before
        // the count is updated.
        if (!channelList.isEmpty()) {
            for (Channel channel : channelList) {
                if (channel.isChannelVisible()) {
                    visibleCount.set(visibleCount.get() + 1);
                }
            }
        }
        visibleCount.get();
    }

    public void toggleShowUnsubscribed() {
        channelsChanged = true;
        // The new value is the negation of the stored preference, so two quick toggles restore the
        // original setting.
        boolean showUnasked = !AppPreferences.getChannelsShowUnsubscribed();
        AppUtils.setPrefBool("key_settings_channels_show_unsubscribed", showUnasked);
        addDisposable(ProviderRegistry.getLineupSource()
                .getLineup(true)
                .flatMap(channelList -> ChannelListRepository.setChannelsVisibility(showUnasked, channelList))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(channelList -> onChannelsLoaded((List<Channel>) channelList),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        // Updated at once, before the reloaded lineup arrives.
        showUnsubscribed.setValue(showUnasked);
    }
}
