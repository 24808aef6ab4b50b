/*
 * Builds a ChannelListState from a channel list response and publishes it through
 * channelListResult. buildChannelList keeps the response's first channel and copies only channels
 * whose epgId is not yet in seenEpgIds, and postChannelList hands the state to observers.
 */
package app.related;

import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.epg.response.ChannelListResponse;
import app.login.ui.BaseRequestViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelListViewModel extends BaseRequestViewModel {

    public MutableLiveData<ChannelListState> channelListResult = new MutableLiveData<>();
    /**
     * Kept across calls and never cleared here, so a channel returned by an earlier response is
     * left out of later lists.
     */
    public Set<Integer> seenEpgIds = new HashSet<>();

    @Override
    public void reload() {
    }

    public static class ChannelListState {

        public List<Channel> channels = new ArrayList<>();
        public Channel firstChannel;
        public List<Channel> extraChannels;
    }

    public ChannelListState buildChannelList(ChannelListResponse result) {
        ChannelListState state = new ChannelListState();
        if (result.success && result.channels != null && !result.channels.isEmpty()) {
            result.channels.size();
            int i = 0;
            for (Channel ch : result.channels) {
                // firstChannel is taken before the duplicate check. For example, with epgId 1 seen
                // earlier, a response of [1, 2] gives firstChannel 1 but channels [2].
                if (i == 0) {
                    state.firstChannel = ch;
                    i++;
                }
                if (!seenEpgIds.contains(ch.epgId)) {
                    seenEpgIds.add(ch.epgId);
                    state.channels.add(ch);
                }
            }
        }

        if (result.success && result.providers != null) {
            state.extraChannels = result.providers;
        }

        return state;
    }

    public void postChannelList(ChannelListState state) {
        channelListResult.postValue(state);
    }
}
