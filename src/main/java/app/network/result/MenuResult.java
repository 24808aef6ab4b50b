package app.network.result;

import com.calmetra.vodafonetv.lib.model.MenuCategory;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.model2.MenuCategory2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result model for Kaltura menu retrievals.
 * <p>
 * Holds a flat list of categories, as well as a map of category lists by key.
 */
public class MenuResult extends BaseResult
{
    /**
     * Both collections start empty rather than null, so callers can iterate without a null check.
     */
    public List<MenuCategory> categories = new ArrayList<>();
    public Map<String, List<MenuCategory>> categoriesByGroup = new HashMap<>();

    /**
     * The menu argument is ignored; the result starts with the menu error mapping and with empty
     * collections.
     */
    public MenuResult(MenuCategory2 menu)
    {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_GET_MENU, null);
    }
}
