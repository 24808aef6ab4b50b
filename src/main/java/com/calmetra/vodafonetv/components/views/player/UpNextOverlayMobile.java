/*
 * Extends the base overlay with a phone layout: two toggle buttons above a one-item horizontal
 * carousel that shows one recommendation rail at a time. setDetails labels the buttons from the
 * content kind and the first two rails, then hides the carousel. show() sets which buttons and
 * dividers are visible from the rail count and whether a next episode exists, and may open the
 * first rail at once. loadRail swaps the next-episode panel for the carousel and marks the chosen
 * button. The base listener is cast to VideoActivity.UpNextHandler at every call, so it must be of
 * that type.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.carousel.CarouselLayoutManager;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.mytv.transform.UpNextViewModel;
import player.adapters.RailAdapter;
import ui.delayedview.carousel.NoOpCarouselCallback;
import ui.delayedview.carousel.CarouselSnapScrollListener;
import app.ui.scroll.category.CategoryListener;

import java.util.List;

public class UpNextOverlayMobile
        extends UpNextOverlay {
    /**
     * Hidden by reset, setDetails and show (when the next-episode panel is revealed); only
     * loadRail makes it visible.
     */
    public RecyclerView railList;
    public View topDivider;
    public View middleDivider;
    public TextView similarButton;
    public TextView differentButton;
    /**
     * Kept so the next loadRail can remove it before adding a new one; still null before the first
     * loadRail.
     */
    private CarouselSnapScrollListener snapScrollListener;

    public UpNextOverlayMobile(Context context) {
        super(context);
    }

    public UpNextOverlayMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpNextOverlayMobile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Used when exactly one rail exists. The button stays visible and selected but is made
     * unclickable, so tapping the only rail cannot reload it. The middle divider is hidden because
     * there is no second button.
     */
    private void setButtonSoloMode(View button) {
        middleDivider.setVisibility(View.GONE);
        topDivider.setVisibility(View.VISIBLE);
        button.setClickable(false);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Runs inside the base constructor, before this class's field initializers. These fields have
     * no initializers of their own, which is why the views found here survive; giving any of them
     * an initializer would overwrite the value set here.
     */
    @Override
    public void initViews() {
        super.initViews();
        railList = findViewById(R.id.rv_list);
        topDivider = findViewById(R.id.v_buttons_top_divider);
        middleDivider = findViewById(R.id.v_buttons_middle_divider);
        similarButton = findViewById(R.id.ctv_button_something_similar);
        differentButton = findViewById(R.id.ctv_button_something_different);
    }

    /**
     * Also hides the carousel and deselects both buttons; button texts and visibility stay until
     * the next setDetails and show.
     */
    @Override
    public void reset() {
        super.reset();
        railList.setVisibility(View.GONE);
        setButtonSelected(similarButton, false);
        setButtonSelected(differentButton, false);
    }

    /**
     * The shown flag makes repeat calls no-ops until reset clears it.
     */
    @Override
    public synchronized void show() {
        if (shown) {
            return;
        }
        shown = true;

        // The next-episode panel takes precedence. If it exists and is not yet visible, the panel
        // is shown and the carousel hidden.
        Asset nextAsset = getNextEpisode();
        if (nextAsset != null && nextEpisodeLayout.getVisibility() != View.VISIBLE) {
            setButtonSelected(similarButton, false);
            setButtonSelected(differentButton, false);

            nextEpisodeLayout.setVisibility(View.VISIBLE);
            railList.setVisibility(View.GONE);

        }

        // Example with two rails and no next episode: both buttons and both dividers are shown,
        // then rail 0 opens in the carousel with the similar button selected.
        if (details != null && details.mode == UpNextViewModel.ContentKind.Recommendation) {
            List<CategoryState> rails = getRails();
            if (rails != null) {
                // Zero rails and any count above two both hide every button and divider.
                switch (rails.size()) {
                    case 0:
                    default:
                        similarButton.setVisibility(View.GONE);
                        differentButton.setVisibility(View.GONE);
                        topDivider.setVisibility(View.GONE);
                        middleDivider.setVisibility(View.GONE);
                        break;
                    case 1:
                        // The hiding below is partly undone by loadRail. With one rail it calls
                        // setButtonSoloMode, so the similar button and top divider end up visible,
                        // selected and unclickable.
                        if (nextAsset == null) {
                            similarButton.setVisibility(View.GONE);
                            differentButton.setVisibility(View.GONE);
                            topDivider.setVisibility(View.GONE);
                            middleDivider.setVisibility(View.GONE);
                            loadRail(similarButton, getRail(0));
                        } else {
                            similarButton.setVisibility(View.VISIBLE);
                            differentButton.setVisibility(View.GONE);
                            topDivider.setVisibility(View.VISIBLE);
                            middleDivider.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        similarButton.setVisibility(View.VISIBLE);
                        differentButton.setVisibility(View.VISIBLE);
                        topDivider.setVisibility(View.VISIBLE);
                        middleDivider.setVisibility(View.VISIBLE);
                        // With two rails the first rail opens automatically only when there is no
                        // next episode; otherwise the user picks a rail with a button.
                        if (nextAsset == null) {
                            loadRail(similarButton, getRail(0));
                        }
                        break;
                }
            } else {
                similarButton.setVisibility(View.GONE);
                differentButton.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
                middleDivider.setVisibility(View.GONE);
            }
        } else {
            // Not a recommendation: only the first button is shown
            similarButton.setVisibility(View.VISIBLE);
            differentButton.setVisibility(View.GONE);
            topDivider.setVisibility(View.VISIBLE);
            middleDivider.setVisibility(View.GONE);
        }

        // Sent on each first show after a reset, not on repeat calls.
        if (listener != null) {
            ((VideoActivity.UpNextHandler) listener).onOverlayShown();
        }
    }

    /**
     * The selected state drives both the button's own state and its text style (MainText when
     * selected, SecondaryText otherwise). The click listener reads isSelected() to ignore taps on
     * the active rail.
     */
    public final void setButtonSelected(TextView button, boolean selected) {
        if (selected) {
            button.setSelected(true);
            button.setTextAppearance(getContext(), R.style.MainText);
        } else {
            button.setSelected(false);
            button.setTextAppearance(getContext(), R.style.SecondaryText);
        }
    }

    /**
     * A null rail returns before anything changes. A button other than the two rail buttons leaves
     * button state alone but still loads the rail.
     */
    public final void loadRail(View button, CategoryState rail) {
        if (rail == null) {
            return;
        }
        if (button == similarButton) {
            setButtonSelected(similarButton, true);
            if (getRailsSize() == 1) {
                setButtonSoloMode(similarButton);
            } else {
                similarButton.setClickable(true);
            }

            setButtonSelected(differentButton, false);
        } else if (button == differentButton) {
            setButtonSelected(similarButton, false);
            setButtonSelected(differentButton, true);
            if (getRailsSize() == 1) {
                setButtonSoloMode(differentButton);
            } else {
                differentButton.setClickable(true);
            }
        }

        // Rail content replaces the next-episode panel in the same space.
        nextEpisodeLayout.setVisibility(View.GONE);
        railList.setVisibility(View.VISIBLE);

        // A new adapter is built on every call, so switching buttons rebuilds the list from the
        // chosen rail's content.
        final RailAdapter railAdapter = new RailAdapter(getContext(), rail.getContent(), railListener);
        railList.setAdapter(railAdapter);

        // Layout manager for the rail list
        final CarouselLayoutManager clm = new CarouselLayoutManager(RecyclerView.HORIZONTAL);
        clm.itemTransformer = new NoOpCarouselCallback();
        clm.requestLayout();
        clm.layoutHelper.maxVisibleItems = 1;
        clm.requestLayout();

        float focusedWidth = getResources().getDimension(R.dimen.player_rail_list_width_focused);
        float normalWidth = getResources().getDimension(R.dimen.player_rail_list_width_unfocused);
        float marginStart = getResources().getDimension(R.dimen.player_rail_list_margin_left);
        // Route leaves room for one focused card, an unfocused card on each side and two margins.
        // Example: 300 focused, 200 unfocused and 16 margin give 300 + 400 + 32 = 732. With a
        // 600-wide root, babel = (732 - 600) / 2 = 66, so negative 66 margins stretch the list
        // equally past both root edges.
        int route = (int)(focusedWidth + (normalWidth * 2) + (marginStart * 2f));
        // Integer division drops an odd pixel. A root wider than route makes babel negative, which
        // turns the margins positive. If the root has not been laid out yet, its width is 0 and
        // babel is half of route.
        int babel = (route - rootLayout.getWidth()) / 2;
        // The cast relies on railList's parent being a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)railList.getLayoutParams();
        params.width = route;
        params.setMargins(-babel, params.topMargin, -babel, 0);
        railList.setLayoutParams(params);

        // Set the layout manager and scroll listeners
        railList.setLayoutManager(clm);
        railList
                .setHasFixedSize(true);
        // Each call replaces the previous snap scroll listener and adds a selection listener to
        // the new layout manager.
        railList.removeOnScrollListener(snapScrollListener);
        // A fresh listener per call, tied to the layout manager created in this call.
        snapScrollListener = new CarouselSnapScrollListener();
        railList
                .addOnScrollListener(snapScrollListener);
        CarouselLayoutManager.OnItemSelectionListener selectionListener = position ->  {
        };
        clm.itemSelectionListeners.add(selectionListener);
    }

    /**
     * Adds the rail-button clicks on top of the base image click; both are removed again on
     * detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        similarButton.setOnClickListener(buttonClickListener);
        differentButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        similarButton.setOnClickListener(null);
        differentButton.setOnClickListener(null);
    }

    /**
     * The base call stores details and fills the next-episode image and title. For null content
     * the base returns early, and so does this method.
     */
    @Override
    public void setDetails(UpNextViewModel.UpNextContent content) {
        super.setDetails(content);
        if (content == null) { return; }

        // Only the first two rails get button labels; any further rails are not reachable from
        // this layout.
        if (content.mode == UpNextViewModel.ContentKind.Recommendation) {
            List<CategoryState> rails = content.rails;
            if (rails != null && !rails.isEmpty()) {
                // getRail returns null for a missing index. With a single rail, rail2 is null and
                // the different button keeps whatever text it had.
                CategoryState rail1 = getRail(0);
                CategoryState rail2 = getRail(1);
                for (int i = 0; i < 2; i++) {
                    CategoryState rail = i == 0 ? rail1 : rail2;
                    if (rail != null) {
                        String name;
                        // Requires rail.categoryUi.menuCategory to be non-null. SIMILAR and
                        // DIFFERENT get fixed strings; any other type uses the title resolved from
                        // the menu category.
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
                        if(i==0){
                            similarButton.setText(name);
                        }else {
                            differentButton.setText(name);
                        }
                    }
                }
            }
        } else {
            // For non-recommendation content the first button becomes the more-episodes entry, and
            // its click goes to showMoreEpisodes.
            similarButton.setText(AppUtils.getStringRes(R.string.recommendations_up_next_more_episodes));
        }

        // Everything ends deselected and the carousel hidden, leaving it to show() to decide what
        // opens.
        setButtonSelected(similarButton, false);
        setButtonSelected(differentButton, false);
        railList.setVisibility(View.GONE);
    }

    /**
     * Field initializer, so it exists only after construction; onAttachedToWindow attaches it. For
     * recommendations, a tap on an unselected button loads rail 0 or 1, and a tap on the selected
     * one does nothing. For other content, any tap asks the listener for more episodes of
     * details.nextAsset, which may be null.
     */
    public OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (details == null) { return; }
            if (details.mode == UpNextViewModel.ContentKind.Recommendation) {
                switch (v.getId()) {
                    case R.id.ctv_button_something_similar:
                        if (!similarButton.isSelected()) {
                            loadRail(similarButton, getRail(0));
                        }
                        break;
                    case R.id.ctv_button_something_different:
                        if (!differentButton.isSelected()) {
                            loadRail(differentButton, getRail(1));
                        }
                        break;
                }
            } else {
                if (listener != null) {
                    ((VideoActivity.UpNextHandler) listener).showMoreEpisodes(details.nextAsset);
                }
            }
        }
    };

    /**
     * Only onContentMoved acts: an Asset is passed to the listener's playAsset, and anything else
     * is ignored.
     */
    public final CategoryListener railListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI category) {

        }

        @Override
        public void onCategoryRemoved(CategoryUI category) {

        }

        @Override
        public void onContentToggled(BaseContentObject baseContentObject, boolean isLiked) {

        }

        @Override
        public void onContentMoved(BaseContentObject baseContentObject, CategoryUI category) {
            if (!(baseContentObject instanceof Asset) || listener == null) return;
            ((VideoActivity.UpNextHandler) UpNextOverlayMobile.this.listener).playAsset((Asset) baseContentObject);
        }

        @Override
        public void onQueryChanged(String query) {

        }
    };
}
