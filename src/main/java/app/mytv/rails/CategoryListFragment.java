package app.mytv.rails;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.RefreshableLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.asset.list.AssetDownloadStatusResponse;
import app.badge.BadgeHelper;
import app.badge.RailViewUtils;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.login.ui.BaseFragment;
import app.mytv.recordings.PlaylistViewModel;
import app.ui.events.ContentUpdatedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen of the My TV rails: one rail view per category, in the order the playlist view model
 * publishes them. Subclasses create and bind the rail views; this class places them in the lists
 * area, keeps them in railViews by category id and rebinds them on every published list.
 */
public abstract class CategoryListFragment extends BaseFragment {

    /**
     * Kinds of My TV category. The order is relied on by ordinal: 0 and 1 are the watch-next rails,
     * 7 and 9 the non-standard ones (see RailViewUtils.getRailType and isMyTvStandardCategory).
     */
    public enum MyTvCategoryType {
        CONTINUE_WATCHING_LOCAL,
        CONTINUE_WATCHING_RECOMMENDATION,
        RECORDED,
        SCHEDULED,
        DOWNLOADS,
        PURCHASES_RENTALS,
        WISHLIST,
        SUBSCRIPTIONS,
        EXTERNAL,
        KALTURA
    }

    // Rail views by category id, in screen order
    public final Map<String, View> railViews = new LinkedHashMap<>();
    // The categories last published, in screen order
    public List<CategoryState> railCategories = new ArrayList<>();
    public final AssetDownloadStatusResponse assetDownloadStatus = new AssetDownloadStatusResponse(null);
    // Rail type of the category last created or opened; the entry point of the screens it opens
    public RailType currentRailType;
    public PlaylistViewModel playlistViewModel;
    public LinearLayout listsArea;

    public abstract View createRailView(CategoryState categoryState, int position);

    public abstract void bindRailView(CategoryState categoryState, View railView);

    public abstract void onAssetChanged(CategoryUI category, Asset asset);

    public abstract void scrollToFocusedCategory();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistViewModel = new ViewModelProvider(this).get(PlaylistViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rails_fragment, container, false);
        listsArea = view.findViewById(R.id.ll_lists_area);
        railViews.clear();
        if (playlistViewModel.pages == null) {
            playlistViewModel.pages = new MutableLiveData<>();
        }
        playlistViewModel.pages.observe(getViewLifecycleOwner(), this::onRailsLoaded);
        // The categories are requested once; a recreated view shows the list already loaded.
        if (playlistViewModel.currentItems == null) {
            playlistViewModel.reload();
        }
        return view;
    }

    /**
     * Creates the views of new categories, drops those of categories no longer listed and binds
     * every rail to its current state.
     */
    public void onRailsLoaded(List<CategoryState> rails) {
        railCategories = rails != null ? rails : new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // the statuses (bookmarks, badges) of the rails' assets are asked for; the reply fills assetDownloadStatus
        List<Asset> assets = new ArrayList<>();
        for (CategoryState state : railCategories) {
            ids.add(state.categoryId);
            for (BaseContentObject item : state.getContent()) {
                if (item instanceof Asset) {
                    assets.add((Asset) item);
                }
            }
        }
        BadgeHelper.runDefaultStatusQuery(assets, pendingItems);
        Iterator<Map.Entry<String, View>> iterator = railViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, View> entry = iterator.next();
            if (!ids.contains(entry.getKey())) {
                listsArea.removeView(entry.getValue());
                iterator.remove();
            }
        }
        for (int i = 0; i < railCategories.size(); i++) {
            CategoryState state = railCategories.get(i);
            View railView = railViews.get(state.categoryId);
            if (railView == null) {
                railView = createRailView(state, i);
                railViews.put(state.categoryId, railView);
                listsArea.addView(railView);
            }
            bindRailView(state, railView);
            // a rail shown while loading has its content requested
            if (state.loadState == RailViewUtils.OverlayState.LOADING) {
                playlistViewModel.loadItem(state, BaseRequest.AuthMode.NORMAL);
            }
        }
        updateEmptyState();
        scrollToFocusedCategory();
        // the rails published end a pull to refresh, so the next pull is taken
        RefreshableLayout refreshableLayout = getView() == null ? null : getView().findViewById(R.id.refreshable_layout);
        if (refreshableLayout != null) {
            refreshableLayout.setState(RefreshableLayout.RefreshState.IDLE);
        }
    }

    // The lists area is shown only while there is a rail to show
    public void updateEmptyState() {
        if (listsArea != null) {
            listsArea.setVisibility(railViews.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The category with that id and the list view of its rail, or null when no rail has that id.
     */
    public Pair<CategoryUI, View> findRailView(String categoryId) {
        for (CategoryState state : railCategories) {
            View railView = railViews.get(state.categoryId);
            if (state.categoryId != null && state.categoryId.equals(categoryId) && railView != null) {
                return new Pair<>(state.categoryUi, railView.findViewById(R.id.rv_list));
            }
        }
        return null;
    }

    public void setCategoryType(MyTvCategoryType categoryType) {
        currentRailType = RailViewUtils.getRailType(new MyTvCategoryUI(categoryType, null));
    }

    // Pull to refresh: the categories are loaded again
    public void refreshRails() {
        playlistViewModel.reload();
    }

    public void openSecondLevelScreen(SecondLevelScreen screen, boolean forward) {
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.openSecondLevelScreen(screen, forward);
        }
    }

    @Override
    public void refreshUi() {
        for (CategoryState state : railCategories) {
            bindRailView(state, railViews.get(state.categoryId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentUpdatedEvent event) {
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetDownloadStatusResponse response) {
        // A reply to this screen's status query is merged into the rails' state and shown
        if (pendingItems.remove(response.message) && response.success && response.assetResults != null) {
            assetDownloadStatus.mergeFrom(response);
            refreshUi();
        }
    }
}
