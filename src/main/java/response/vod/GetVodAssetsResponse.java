/*
 * Holds one page of on-demand assets for a menu item as a BaseResult.
 */
package response.vod;

import app.access.ErrorMapper;
import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import java.util.List;

public class GetVodAssetsResponse extends BaseResult {

    public MenuItemType menuItem;
    public int pageNumber;
    public List<Asset> assets;

    public GetVodAssetsResponse(MenuItemType menuItem, int pageNumber, List<Asset> assets) {
        // The superclass gets the error looked up for the channel multifilter operation in the
        // on-demand section, the same for every instance.
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.onDemand));
        this.menuItem = menuItem;
        this.pageNumber = pageNumber;
        this.assets = assets;
    }

    @Override
    public String toString() {
        // Prints the asset count rather than the assets, for example assetsSize=20 for twenty
        // entries; a null list prints 0.
        return "GetVodAssetsResponse{" +
                "menuItem=" + menuItem +
                ", pageNumber=" + pageNumber +
                ", assetsSize=" + (assets != null ? assets.size() : 0) +
                '}';
    }
}
