package app.channels;

import static org.junit.Assert.assertEquals;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.channel.provider.ProviderRegistry;
import app.device.register.GetMenuRequest;
import app.epg.response.ChannelListResponse;
import app.start.SignedIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Live channels: the menu read after sign-in refreshes the channel lineup from the backend
 * stand-in into the store, from which the channel list is served in channel number order.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLineupTest {

    @Test
    public void theMenuLoadsTheLineup() throws Exception {
        SignedIn.signIn();
        // the menu as the app's foreground refresh asks for it (no cache reload scope)
        EventDispatcher.dispatchUpdate(new GetMenuRequest(AppUtils.getAppKeyName(), null, GetMenuRequest.MenuTrigger.PROFILE_DATA_REFRESH));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100 && names.isEmpty(); i++) {
            SignedIn.idle();
            ChannelListResponse lineup = ProviderRegistry.getLineupSource().getLineup(true).blockingGet();
            for (Channel channel : lineup.channels) {
                names.add(channel.number + " " + channel.name);
            }
        }
        assertEquals(Arrays.asList("1 News One", "2 Sport Live", "3 Family Kids", "4 Cinema Classic"), names);
    }
}
