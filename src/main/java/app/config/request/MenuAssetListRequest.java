/*
 * Result holding the list of assets for a menu item.
 */
package app.config.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import java.util.ArrayList;
import java.util.List;

import app.network.result.BaseResult;

public class MenuAssetListRequest extends BaseResult {

    public List<Asset> assets = new ArrayList<>();

    public MenuAssetListRequest(MenuItemType type, List<Asset> assets, List<Channel> channels) {
        // Keeps the caller's list itself, not a copy, so changes made on either side show on both;
        // a null argument leaves assets null.
        this.assets = assets;
    }
}
