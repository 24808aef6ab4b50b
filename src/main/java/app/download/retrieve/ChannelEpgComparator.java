/*
 * Orders channels by ascending epgId; for ids 5 and 3 it returns 2, placing 3 first.
 */
package app.download.retrieve;

import com.calmetra.vodafonetv.lib.model.Channel;

import java.util.Comparator;

public class ChannelEpgComparator implements Comparator<Channel>
{
    public ChannelEpgComparator(AddDownloadToPlayItemRequest request) {

    }

    @Override public int compare(Channel text1, Channel text2) {
        return text1.epgId - text2.epgId;
    }
}
