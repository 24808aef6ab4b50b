/*
 * Orders channels by ascending epgId, using the difference of the two ids.
 */
package app.device.chooser;

import com.calmetra.vodafonetv.lib.model.Channel;

import java.util.Comparator;

public final class ChannelEpgComparator implements Comparator<Channel> {

    @Override
    public int compare(Channel lhs, Channel rhs) {
        return lhs.epgId - rhs.epgId;
    }
}
