/*
 * Handles taps on asset tiles by reading the AssetUI stored in the view's tag and opening a second
 * level screen for it through the host. The host is cast to
 * TabletDashboardFragment.ScreenNavigatorHost on each handled click, so it must implement that
 * type. MYTV taps use the loader-based open with the watch-next rail type, while ONDEMAND and
 * SEARCH taps use the plain open with the on demand rail type. Taps on any other screen are
 * ignored.
 */
package app.dashboard.rail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.model.AssetUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.badge.RailViewUtils;
import app.content.model.RailType;
import app.dashboard.TabletDashboardFragment;
import app.ui.scroll.slot.Placeholder;

public class BaseAssetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TopLevelActivity.TopLevelScreen screenType;

    public Placeholder host;

    public BaseAssetViewHolder(View itemView, Placeholder host, TopLevelActivity.TopLevelScreen screenType) {
        super(itemView);
        this.host = host;
        this.screenType = screenType;
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is missing or is not an AssetUI are ignored.
        if (v.getTag() != null && v.getTag() instanceof AssetUI) {
            AssetUI assetUI = (AssetUI) v.getTag();

            switch (screenType) {
                case MYTV: {
                    ((TabletDashboardFragment.ScreenNavigatorHost) host).openSecondLevelScreenFromLoader(
                            SecondLevelScreen.generalToPi(
                                    assetUI.asset,
                                    RailViewUtils.getAssetTitle(assetUI.asset, assetUI.asset.isSeries()),
                                    RailType.WATCH_NEXT_RAIL,
                                    null),
                            true);
                    break;
                }
                // On demand tiles and search results open through a different host method and rail
                // type than MYTV.
                case ONDEMAND:
                case SEARCH: {
                    ((TabletDashboardFragment.ScreenNavigatorHost) host).openSecondLevelScreen(
                            SecondLevelScreen.generalToPi(
                                    assetUI.asset,
                                    RailViewUtils.getAssetTitle(assetUI.asset, assetUI.asset.isSeries()),
                                    RailType.ONDEMAND_RAIL,
                                    null),
                            true);
                    break;
                }
            }
        }
    }
}
