/*
 * Orders items by asset file quality first, then by channel number and, for equal numbers, by
 * channel name.
 */
package app.device.chooser;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;

import java.util.Comparator;

import app.model2.VideoQuality;
import app.content.model.PlayableItem;

public final class QualityChannelComparator implements Comparator<PlayableItem> {

    @Override
    public int compare(PlayableItem lhs, PlayableItem rhs) {

        AssetFile lhsFile = lhs.assetFile;
        AssetFile rhsFile = rhs.assetFile;

        // Returns -1 when both files exist and VideoQuality.isBestQuality accepts the lhs format
        // against the rhs one; otherwise channel ordering decides.
        if (lhsFile != null && rhsFile != null && VideoQuality.isBestQuality(lhsFile.format, rhsFile.format)) {
            return -1;
        }

        Channel lhsChannel = lhs.channel;
        Channel rhsChannel = rhs.channel;
        if (lhsChannel != null && rhsChannel != null) {
            // For example, numbers 5 and 9 give -4.
            return lhsChannel.number == rhsChannel.number
                    ? lhsChannel.name.compareTo(rhsChannel.name)
                    : lhsChannel.number - rhsChannel.number;
        }

        // When either channel is missing, lhs is placed after rhs.
        return 1;
    }

}
