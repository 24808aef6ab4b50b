/*
 * Callbacks for picking a season's asset, updating items by id and position, going back, and index
 * changes.
 */
package app.ui.scroll.series;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Season;

public interface SeriesListener {
    void onAssetSelected(Season season, int index, Asset asset);

    void onItemUpdated(String assetId, int position);

    void onBack();

    void onIndexChanged(int index);
}
