/*
 * Holds the state shared by recording presenters (the rail type, the content hub, a map from
 * request key to category and a growing asset list) and passes each loaded page of assets on to
 * the view.
 */
package app.mytv.category.filter;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.content.model.RailType;
import app.events.pending.ContentMergeHub;
import f.l.e.q.category.CategoryPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecordingsPresenter extends CategoryPresenter {
    public RailType railType;
    public List<Asset> assets = new ArrayList<>();
    public ContentMergeHub repository;
    /**
     * Keyed by the request key the hub returns, so a later result can be matched back to the
     * category that asked for it.
     */
    public Map<String, MyTvCategoryUI> categoriesById = new HashMap<>();
    public List<Asset> loadedAssets = new ArrayList<>();


    public BaseRecordingsPresenter(
            final RailType type,
            final CategoryView v, final ContentMergeHub dispatcher, final MyTvCategoryUI category) {
        railType = type;
        view = v;
        this.repository = dispatcher;
        this.category = category;
    }

    /**
     * Appends non-null assets to the running list; a null list is still passed to the view as it
     * is, along with the success flag.
     */
    public void notifyCategoryLoaded(final MyTvCategoryUI category, final boolean success, final List<? extends Asset> assets) {
        if (assets != null) {
            this.assets.addAll(assets);
        }
        view.onAssets(category, success, assets);
    }
}
