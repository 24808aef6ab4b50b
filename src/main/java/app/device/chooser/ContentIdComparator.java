package app.device.chooser;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.content.model.PlayableItem;
import app.content.model.ThirdPartyItem;

import java.util.Comparator;

/**
 * Orders only pairs where both items are ThirdPartyItem with assets, by ascending asset id. Every
 * other pair compares equal, so mixed lists stay in their existing relative order under a stable
 * sort.
 */
public final class ContentIdComparator implements Comparator<PlayableItem> {

    @Override
    public int compare(PlayableItem lhs, PlayableItem rhs) {
        if (lhs instanceof ThirdPartyItem && rhs instanceof ThirdPartyItem) {
            BaseContentObject lhsAsset = lhs.asset;
            BaseContentObject rhsAsset = rhs.asset;
            if (lhsAsset != null && rhsAsset != null) {
                return Integer.compare(lhsAsset.id, rhsAsset.id);
            }
        }
        return 0;
    }

}
