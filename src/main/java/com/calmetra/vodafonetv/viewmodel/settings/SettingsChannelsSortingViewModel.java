/*
 * Channel-order settings screen. loadSortedChannels fetches the lineup, reorders it with
 * ChannelListRepository.orderChannels and publishes it to channels. saveSortedChannels runs a
 * given lineup through filterVisibleChannels. Both mark channelsChanged, so the base onDestroy
 * calls saveChanges, which records a BooleanFlagResponse(true) on the analytics bus.
 */
package com.calmetra.vodafonetv.viewmodel.settings;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.epg.response.BooleanFlagResponse;
import app.analytics.bus.AnalyticsBus;
import app.channels.ChannelListRepository;
import app.channel.provider.ProviderRegistry;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SettingsChannelsSortingViewModel extends SettingsChannelsViewModel {

    @Override
    public void loadChannels() {
        super.loadChannels();
    }

    @Override
    public void saveChanges() {
        AnalyticsBus.postRecordEvent(new BooleanFlagResponse(true));
    }

    public void loadSortedChannels() {
        // The flag is set before the load starts, so saveChanges runs on destroy even if the load
        // fails.
        channelsChanged = true;
        addDisposable(ProviderRegistry.getLineupSource()
                .getLineup(true)
                .flatMap(ChannelListRepository::orderChannels)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(channelList -> channels.postValue((List<Channel>) channelList),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    public void saveSortedChannels(final List<Channel> lineup) {
        channelsChanged = true;
        ProviderRegistry.getLineupSource();
        // The emitter is handed to filterVisibleChannels, which must signal it; the emitted result
        // replaces channels.
        addDisposable(Single.create(emitter -> ChannelListRepository.filterVisibleChannels(lineup, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(channelList -> channels.postValue((List<Channel>) channelList),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }
}
