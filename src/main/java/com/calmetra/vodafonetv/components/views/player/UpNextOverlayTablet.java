/*
 * Tablet variant of the overlay with a single button under the next-episode panel. For
 * recommendation content, the button, or show() when there is no next episode, fills a vertical
 * area with one horizontal list per rail. Each rail view is stored by category id in railViews, so
 * updateRail can push refreshed content into the matching adapter. For other content the button
 * asks the listener for more episodes. Paginated rails get an UpNextScrollListener that drives
 * further loading through this overlay.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.UpNextCategoryUI;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.mytv.transform.UpNextViewModel;
import app.rail.TabletRailAdapter;
import app.progress.upnext.UpNextScrollListener;
import app.ui.scroll.category.CategoryListener;

import java.util.HashMap;
import java.util.Map;

public class UpNextOverlayTablet
        extends UpNextOverlay {
    /**
     * Stays null if the layout has no v_rails container, since it is looked up only inside that
     * container.
     */
    public LinearLayout listsArea;
    public TextView somethingElseButton;
    /**
     * reset, show and populateRails all dereference it without a null check.
     */
    public View railsContainer;

    /**
     * Rail views by category id
     */
    public Map<String, View> railViews = new HashMap<>();

    /**
     * Field initializer, assigned after the base constructor's initViews; onAttachedToWindow
     * attaches it to the button.
     */
    public View.OnClickListener buttonClickListener = this::onButtonClick;

    public UpNextOverlayTablet(Context context) {
        super(context);
    }

    public UpNextOverlayTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpNextOverlayTablet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs inside the base constructor before this class's field initializers. These fields must
     * keep having no initializers, or the views found here would be overwritten. The base
     * initViews has already set the button's default text.
     */
    @Override
    public void initViews() {
        super.initViews();
        somethingElseButton = findViewById(R.id.ctv_button_something_else);
        railsContainer = this.findViewById(R.id.v_rails);
        if (railsContainer != null) {
            listsArea = railsContainer.findViewById(R.id.ll_lists_area);
        }
    }

    /**
     * Hides the button and the rail area; the rails themselves and railViews stay until the next
     * populateRails.
     */
    @Override
    public void reset() {
        super.reset();
        somethingElseButton.setVisibility(View.GONE);
        railsContainer.setVisibility(View.GONE);
    }

    /**
     * Example: recommendation content with two rails and a next episode shows the panel and the
     * button but no rails. The rails appear only after a button tap.
     */
    @Override
    public synchronized void show() {
        if (shown) {
            return;
        }
        shown = true;

        if (getNextEpisode() != null) {
            // if there is a next episode, show it and hide the rails
            nextEpisodeLayout.setVisibility(View.VISIBLE);
            railsContainer.setVisibility(View.GONE);
        }

        // With rails but no next episode, the rails are filled immediately. With no rails the
        // button is hidden, since there is nothing to open.
        if (details != null && details.mode == UpNextViewModel.ContentKind.Recommendation) {
            if (getRailsSize() > 0) {
                somethingElseButton.setVisibility(View.VISIBLE);
                if (getNextEpisode() == null) {
                    // If there is NO next episode, auto-show the recommendation rail(s)
                    populateRails();
                }
            } else {
                somethingElseButton.setVisibility(View.GONE);
            }
        } else {
            // For non-recommendation content, just show the button
            somethingElseButton.setVisibility(View.VISIBLE);
        }

        // Sent once per show until reset clears the shown flag.
        if (listener != null) {
            ((VideoActivity.UpNextHandler) listener).onOverlayShown();
        }
    }

    /**
     * Ignores rails whose view has not been built yet. Content is diffed into the existing adapter
     * only when the rail is loaded and its load state is HIDE_OVERLAY. The list's adapter must be
     * the TabletRailAdapter set by populateRails.
     */
    @Override
    public void updateRail(CategoryState rail) {
        if (rail == null) { return; }

        View railView = railViews.get(rail.categoryId);

        if (railView == null) {
            // The rail view has not been added yet
            return;
        }

        if (rail.loaded && rail.loadState == RailViewUtils.OverlayState.HIDE_OVERLAY) {
            RecyclerView list = railView.findViewById(R.id.rv_list);
            TabletRailAdapter adapter = (TabletRailAdapter)list.getAdapter();
            if (adapter != null) {
                adapter.updateItemsWithDiff(rail.getContent());
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        somethingElseButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        somethingElseButton.setOnClickListener(null);
    }

    @Override
    public void setDetails(UpNextViewModel.UpNextContent content) {
        super.setDetails(content);
        if (content == null) { return; }

        if (content.mode == UpNextViewModel.ContentKind.Recommendation) {
            somethingElseButton.setText(AppUtils.getStringRes(R.string.player_upnext_button_else));
        } else {
            somethingElseButton.setText(AppUtils.getStringRes(R.string.recommendations_up_next_more_episodes));
        }
    }

    /**
     * Recommendation content reacts only to the something-else id: it notifies the listener again
     * and rebuilds the rails, replacing any already shown. Other content asks the listener for
     * more episodes of details.nextAsset.
     */
    public void onButtonClick(View v) {
        if (details == null) { return; }

        if (details.mode == UpNextViewModel.ContentKind.Recommendation) {
            if (v.getId() == R.id.ctv_button_something_else) {
                if (listener != null) {
                    ((VideoActivity.UpNextHandler)listener).onOverlayShown();
                }
                populateRails();
            }
        } else {
            if (listener != null) {
                ((VideoActivity.UpNextHandler)listener).showMoreEpisodes(details.nextAsset);
            }
        }
    }

    /**
     * Listener object that is registered INSIDE each of the recommendation rail views.
     */
    public final CategoryListener railListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI category) { }

        @Override
        public void onCategoryRemoved(CategoryUI category) { }

        @Override
        public void onContentToggled(BaseContentObject baseContentObject, boolean isLiked) { }

        @Override
        public void onContentMoved(BaseContentObject baseContentObject, CategoryUI category) {
            if (!(baseContentObject instanceof Asset) || listener == null) return;
            ((VideoActivity.UpNextHandler) UpNextOverlayTablet.this.listener).playAsset((Asset) baseContentObject);
        }

        @Override
        public void onQueryChanged(String query) { }
    };

    /**
     * Builds one view per rail and adds it to listsArea after removing the views already
     * there, so calling it again, for example once from show() and once from a button click,
     * replaces the rails.
     */
    public final void populateRails() {
        // show rails
        nextEpisodeLayout.setVisibility(View.GONE);
        // Clearing the views and the map together keeps railViews limited to lists currently on
        // screen, so updateRail never targets removed rails.
        this.railsContainer.setVisibility(View.VISIBLE);
        listsArea.removeAllViews();
        railViews.clear();
        if (getRails() != null) {
            for (CategoryState rail : getRails()) {
                // get the view
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated against rootLayout only for layout parameters, not attached there; it
                // is added to listsArea at the end of the loop.
                View view = inflater.inflate(R.layout.view_player_rail_list, rootLayout, false);

                TextView categoryView = view.findViewById(R.id.tv_category);
                String name;
                // Requires categoryUi.menuCategory to be non-null for every rail. Naming matches
                // the mobile buttons: fixed strings for SIMILAR and DIFFERENT, the resolved title
                // otherwise.
                switch (RailViewUtils.getRecommendationType(rail.categoryUi.menuCategory.name)) {
                    case SIMILAR:
                        name = AppUtils.getStringRes(R.string.recommendations_up_next_something_similar);
                        break;
                    case DIFFERENT:
                        name = AppUtils.getStringRes(R.string.recommendations_up_next_something_different);
                        break;
                    default:
                        MenuCategory menuCategory = rail.categoryUi.menuCategory;
                        name = IntentFactory.resolveTitle(menuCategory, menuCategory.name);
                        break;
                }
                categoryView.setText(name);
                // The tag carries the rail's category UI; the header itself is disabled.
                categoryView.setTag(rail.categoryUi);
                categoryView.setEnabled(false);

                ((LinearLayout) view.findViewById(R.id.v_loading_list)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_error_msg)).setVisibility(View.GONE);
                ((Button) view.findViewById(R.id.bv_retry_button)).setVisibility(View.GONE);
                // The loading, error and retry elements of the rail layout are all hidden, because
                // the rail's content is passed in directly below.
                view.findViewById(R.id.tv_error_icon).setVisibility(View.GONE);
                ((ProgressBar) view.findViewById(R.id.pb_loading)).setVisibility(View.GONE);

                final LinearLayoutManager llm = new LinearLayoutManager(getContext());
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                CustomHorizontalRecyclerView list = view.findViewById(R.id.rv_list);
                list.setVisibility(View.VISIBLE);
                list.setHasFixedSize(false);
                list.setLayoutManager(llm);
                // Applies the same left-margin dimension the mobile carousel uses, as side margins
                // on the list.
                list.setSidesMargin(getResources().getDimensionPixelOffset(R.dimen.player_rail_list_margin_left));

                // rail not loaded yet, so it requires initialization
                TabletRailAdapter adapter = new TabletRailAdapter(getContext(), null, rail.getContent(), railListener, false, true, null, false);
                // Marks the adapter as an on-demand rail.
                adapter.mediaConfig = RailType.ONDEMAND_RAIL;
                list.setAdapter(adapter);

                // add pagination listener
                UpNextCategoryUI upnext = (UpNextCategoryUI) rail.categoryUi;
                // rail.categoryUi must be an UpNextCategoryUI or this cast throws. Pagination is
                // attached only when the rail is flagged paginated and has a context.
                if (upnext != null && upnext.paginated && upnext.context != null) {
                    list.addOnScrollListener(new UpNextScrollListener(this, llm, rail));
                }

                // keep a map of the added rail views
                railViews.put(rail.categoryId, view);

                // finally add the view
                listsArea.addView(view);
            }
        }
    }
}
