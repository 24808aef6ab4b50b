package com.calmetra.vodafonetv.viewmodel.settings;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.epg.response.BooleanFlagResponse;
import app.analytics.bus.AnalyticsBus;
import app.channels.ChannelListRepository;
import tv.core.app.data.repository.managers.LineupStore;

import h.a.e_2;
import h.a.n.a;

import java.util.List;

/**
 * Channel settings screen for reordering; when it is destroyed after a change it posts a record
 * event flagged true.
 */
public class SettingsChannelsSortingViewModel extends SettingsChannelsViewModel {

    @Override
    public void loadChannels() {
        super.loadChannels();
    }

    @Override
    public void saveChanges() {
        BooleanFlagResponse payload = new BooleanFlagResponse(true);
        AnalyticsBus.postRecordEvent(payload);
    }

    public void loadSortedChannels() {
        // Marked before loading, so leaving the screen posts the save event even if the load
        // fails.
        channelsChanged = true;
        add(LineupStore.instance.getChannelsGateway()
                .loadChannels(true)
                .d(ChannelListRepository::orderChannels)
                .k(a.a_4)
                .g(a.a_4)
                .i(channelList -> channels.postValue(channelList),
                        h.a.m.b.a.d));
    }

    public void saveSortedChannels(final List<Channel> lineup) {
        channelsChanged = true;
        LineupStore.instance.getChannelsGateway();
        // The given lineup is filtered through the repository and the result replaces the channels
        // shown.
        add(e_2.b(emitter -> ChannelListRepository.filterVisibleChannels(lineup, emitter))
                .k(a.a_4)
                .g(a.a_4)
                .i(channelList -> channels.postValue(channelList),
                        h.a.m.b.a.d));
    }
}
