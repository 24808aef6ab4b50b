package app.device.chooser;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.content.model.PlayableItem;
import app.content.model.ThirdPartyItem;

import java.util.Comparator;

/**
 * Orders ThirdPartyItem items with assets by ascending asset id, ahead of all other items. The
 * other items compare equal among themselves, so they stay in their existing relative order under
 * a stable sort.
 */
public final class ContentIdComparator implements Comparator<PlayableItem> {

    @Override
    public int compare(PlayableItem lhs, PlayableItem rhs) {
        boolean lhsKeyed = hasAsset(lhs);
        boolean rhsKeyed = hasAsset(rhs);
        if (lhsKeyed && rhsKeyed) {
            BaseContentObject lhsAsset = lhs.asset;
            BaseContentObject rhsAsset = rhs.asset;
            return Integer.compare(lhsAsset.id, rhsAsset.id);
        }
        if (lhsKeyed != rhsKeyed) {
            return lhsKeyed ? -1 : 1;
        }
        return 0;
    }

    private static boolean hasAsset(PlayableItem item) {
        return item instanceof ThirdPartyItem && item.asset != null;
    }

}
