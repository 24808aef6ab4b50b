/*
 * Drives a sliding filter panel with two lists. config.channelRecycler shows ChannelCategory
 * entries through categoryAdapter, and config.categoryRecycler shows date rows through
 * channelAdapter, a DateHeaderAdapter. The constructor runs init, which builds the date list,
 * fills the category list through setupCategories, sets the filter icon and posts a scroll to the
 * saved selections. Picking a category or a date notifies the CategorySelectCallback, marks the
 * selection when config.visible is set, and slides the panel shut when config.expanded is set;
 * both are ignored while animating. The panel hooks keep both lists scrolled to their selections
 * and switch the filter icon between its up, down, selected and default images.
 */
package app.filterpanel;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;

import app.recordings.selector.ChannelCategoryAdapter;
import app.recordings.selector.DateHeaderAdapter;
import app.recordings.selector.SelectorAdapter;
import app.access.AccessControlManager;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.DateFormatCache;
import app.callbacks.CategorySelectCallback;
import app.ui.scroll.selector.CategorySelectListener;
import app.ui.scroll.selector.ItemSelectListener;
import app.badge.DurationFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The basic class to help manage filter and channel category and selection
 */
public class ChannelCategoryPresenter extends SlidePanel
{

    /**
     * Options read by init and the panel hooks; each recycler, and the filter icon, may be null,
     * and a null one skips its list or icon.
     */
    public static class Config
    {
        public SlidePanel.Callback baseConfig;
        /**
         * When true, picking a category or date slides the panel closed afterwards.
         */
        public boolean expanded = false;
        /**
         * When true, a picked category or date is marked as selected in its adapter.
         */
        public boolean visible = true;
        /**
         * Holds the date list built in init, backed by channelAdapter and channelLayoutManager.
         */
        public RecyclerView categoryRecycler;
        public View container;
        public ImageView filterIcon;
        public View filterView;
        public Context context;
        /**
         * Holds the category list built in setupCategories, backed by categoryAdapter and
         * categoryLayoutManager.
         */
        public RecyclerView channelRecycler;
        public List<ChannelCategory> categories;
        public CategorySelectCallback listener;

        public Config(Context context)
        {
            this.context = context;
        }
    }

    public Config config;

    public ChannelCategoryAdapter categoryAdapter;

    public DateHeaderAdapter channelAdapter;
    public LinearLayoutManager channelLayoutManager;
    public LinearLayoutManager categoryLayoutManager;
    public DateFormatCache dateFormatter;
    public ArrayList<ChannelCategory> categoryList = new ArrayList<>();
    /**
     * True until the first onShown; while it is true, onShowing posts the half-item nudges that
     * onShown later reverses.
     */
    public boolean firstLoad = true;

    public ChannelCategoryPresenter(Config config)
    {
        // The base panel is built before config is stored; init needs config, so it runs
        // afterwards.
        super(config.context, config.filterView, config.container);
        this.config = config;
        init();
    }


    @Override public void onHidden()
    {
        scrollToSelection();
    }

    @Override public void onHiding()
    {
        // Shows the collapsed icon variant with a fade.
        updateFilterIcon(false, true);
    }

    /**
     * Use to scroll to correct place
     * @param isVisible
     */
    @Override public void onVisibilityChanged(boolean isVisible)
    {
        if (isVisible)
        {
            scrollToSelection();
        }
    }

    /**
     * On the first show, nudges both lists after a short delay
     */
    @Override public void onShown()
    {
        // For the first show only, this undoes the nudges posted in onShowing after 100 ms.
        // channelRecycler was moved down by half an item and is smooth-scrolled back up;
        // categoryRecycler was moved up and is smooth-scrolled back down.
        if (firstLoad)
        {
            firstLoad = false;
            new Handler().postDelayed(new Runnable()
            {
                @Override public void run()
                {
                    if (config.channelRecycler != null)
                    {
                        smoothScrollToSelection(config.channelRecycler, false);
                    }
                    if (config.categoryRecycler != null)
                    {
                        smoothScrollToSelection(config.categoryRecycler, true);
                    }
                }
            }, 100);
        }
    }

    @Override public void onShowing()
    {
        // Shows the expanded icon variant with a fade before positioning the lists.
        updateFilterIcon(true, true);
        scrollToSelection();
        if (firstLoad)
        {
            if (config.channelRecycler != null)
            {
                config.channelRecycler.post(new ScrollDownRunnable(this, config.channelRecycler));
            }

            if (config.categoryRecycler != null)
            {
                config.categoryRecycler.post(new ScrollUpRunnable(this, config.categoryRecycler));
            }
        }
    }

    /**
     * Smooth-scrolls the list by half an item height, down or up
     */
    public final void smoothScrollToSelection(RecyclerView recycler, boolean smoothToDown)
    {
        if (smoothToDown)
        {
            // The distance is half an item height, for example 48 px for a 96 px row. Without any
            // adapter, getItemOffset returns -1, and the lists then move by 1 px in the opposite
            // direction.
            recycler.smoothScrollBy(0, getItemOffset());
        }
        else
        {
            recycler.smoothScrollBy(0, -getItemOffset());
        }
    }

    public final void scrollToSelected(LinearLayoutManager layoutManager, SelectorAdapter adapter)
    {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int distance = lastVisible - firstVisible;
        // Needs at least two laid-out rows and a selection. Before layout, the visible positions
        // are -1 and nothing happens.
        if (lastVisible > 0 && distance > 0 && adapter.selectedPosition != -1)
        {
            //put the selected item in the middle of the visible range
            int position = adapter.selectedPosition - distance / 2;
            // Example: rows 10 to 17 are visible, so distance is 7 and selectedPosition 20 puts
            // row 17 at the top, leaving the selection about three rows down. For selectedPosition
            // 2, the result -1 is clamped to row 0.
            layoutManager.scrollToPositionWithOffset(position < 0 ? 0 : position, 0);

        }

    }

    /**
     *
     * @return half the height of a selector item, or -1 without an adapter
     */
    public final int getItemOffset()
    {
        if (categoryAdapter != null)
        {
            // The category adapter's context is preferred, and both branches read the same
            // dimension. Integer division rounds down, so a 97 px row gives 48.
            int itemHeight = categoryAdapter.context.getResources().getDimensionPixelSize(R.dimen.category_selector_item_height);
            return itemHeight / 2;
        }
        else if (channelAdapter != null)
        {
            int itemHeight = channelAdapter.context.getResources().getDimensionPixelSize(R.dimen.category_selector_item_height);
            return itemHeight / 2;
        }
        else
        {
            return -1;
        }
    }

    public ChannelCategory getSelectedCategory()
    {
        return categoryAdapter != null ? categoryAdapter.selectedCategory : null;
    }

    /**
     * Display the categories
     */
    public final void setupCategories(Context context, List<ChannelCategory> categories, CategorySelectCallback listener)
    {
        // Without channelRecycler nothing changes, and any earlier categoryAdapter stays in place.
        if (config.channelRecycler != null)
        {
            // The lambda captures this call's listener, so later category taps go to it rather
            // than to config.listener.
            CategorySelectListener itemClickListener = category -> onCategoryClicked(listener, category);

            //Clear everything
            categoryList.clear();

            //Set elements
            if (categories != null && !categories.isEmpty())
            {
                categoryList.addAll(categories);
            }

            // A new adapter is built on each call over the cleared and refilled categoryList, so
            // the selection held by the previous adapter is dropped with it; a null or empty
            // argument gives an empty list.
            categoryAdapter = new ChannelCategoryAdapter(context, categoryList, itemClickListener);

            config.channelRecycler.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            config.channelRecycler.setLayoutManager(layoutManager);
            config.channelRecycler.setAdapter(categoryAdapter);
            // Stored for scrollToSelected, paired with categoryAdapter.
            categoryLayoutManager = layoutManager;

            //set adapter in action
            config.channelRecycler.setAdapter(categoryAdapter);

            // The list is filled either way, but it is shown only when the EPG_FILTERS feature is
            // enabled.
            if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.EPG_FILTERS))
            {
                config.channelRecycler.setVisibility(View.GONE);
            }
            else
            {
                config.channelRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles a picked category: notifies the listener, marks it selected and closes the panel if configured
     */
    public void onCategoryClicked(CategorySelectCallback listener, ChannelCategory category)
    {
        // The same guard, callback order and config flags as CategorySelectionListener, applied to
        // a category instead of a date position.
        if (!animating)
        {
            listener.onCategorySelected(category);
            if (config.visible)
            {
                selectCategory(category);
            }
            if (config.expanded)
            {
                slide(false);
            }
        }
    }

    /**
     * Scrolls both lists to their saved selection
     */
    public final void scrollToSelection()
    {
        //scroll to saved selection
        if (config.channelRecycler != null)
        {
            // Each pairing matches its guard: categoryLayoutManager is only assigned when
            // channelRecycler is present, and channelLayoutManager only when categoryRecycler is
            // present.
            scrollToSelected(categoryLayoutManager, categoryAdapter);
        }

        if (config.categoryRecycler != null)
        {
            scrollToSelected(channelLayoutManager, channelAdapter);
        }
    }


    public void setCategories(List<ChannelCategory> categories)
    {
        // Uses the inherited context and config.listener, so the category callback is reset to the
        // configured one.
        setupCategories(context, categories, config.listener);
    }

    /**
     * Enables or dims the filter icon
     */
    public void setFilterActive(boolean isActive)
    {
        // Active restores full opacity and applies the icon for the current state without a fade.
        // Inactive dims the icon to 20% and leaves the image as it is.
        this.enabled = isActive;
        if (config.filterIcon != null)
        {
            if (isActive)
            {
                config.filterIcon.setAlpha(1f);
                updateFilterIcon(isVisible(), false);
            }
            else
            {
                config.filterIcon.setAlpha(0.2f);
            }
        }
    }

    public void selectCategory(ChannelCategory category)
    {
        if (category != null)
        {
            ChannelCategoryAdapter adapter = categoryAdapter;
            // Requires categoryAdapter, which exists only after setupCategories ran with a
            // channelRecycler.
            int index = adapter.categories.indexOf(category);
            adapter.selectedCategory = category;
            if (index == -1)
            {
                //fall back to an equal entry of the list
                for (ChannelCategory item : adapter.categories)
                {
                    // Compares in the reverse direction to indexOf (item.equals(category)) and
                    // adopts the list's own instance. If nothing matches, selectedPosition becomes
                    // -1, which scrollToSelected treats as no selection.
                    if (item.equals(category))
                    {
                        adapter.selectedCategory = item;
                        index = adapter.categories.indexOf(item);
                        break;
                    }
                }
            }
            adapter.selectedPosition = index;
            adapter.notifyDataSetChanged();
            updateFilterIcon(isVisible(), false);
        }
    }

    public void setChannelPosition(int selectedPosition)
    {
        // Requires channelAdapter, which init creates only when config.categoryRecycler is set.
        channelAdapter.selectedPosition = selectedPosition;
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the filter icon for the expanded state and whether a category other than ALL is selected
     */
    public final void updateFilterIcon(boolean isExpanded, boolean animate)
    {
        if (config.filterIcon != null)
        {
            // Without categoryAdapter no category counts as selected.
            ChannelCategory selectedCategory = getSelectedCategory();
            // Without categoryAdapter, getSelectedCategory is null, so the default icon is used.
            boolean isChoosen = (selectedCategory != null
                    && !selectedCategory.getType().equals(ChannelCategory.CategoryType.ALL));

            //Which icon to use
            int iconResId;
            if (isExpanded)
            {
                iconResId = isChoosen ? R.drawable.ic_filter_up_selected : R.drawable.ic_filter_up_default;
            }
            else
            {
                iconResId = isChoosen ? R.drawable.ic_filter_selected : R.drawable.ic_filter_default;
            }

            //Apply animation
            if (animate)
            {
                // Fades the icon out over 100 ms. IconFadeListener then sets iconResId and fades
                // the icon back in.
                DorsafenUtils.fadeViewAnimated(config.filterIcon, 100, false, new IconFadeListener(this, iconResId));
            }
            else
            {
                config.filterIcon.setImageResource(iconResId);
            }
        }
    }

    public void init()
    {
        if (config != null)
        {
            // config.baseConfig becomes the inherited listener.
            this.listener = config.baseConfig;
            Context context = config.context;
            final CategorySelectCallback selectionListener = config.listener;

            if (config.categoryRecycler != null)
            {
                // Date taps go through CategorySelectionListener, which uses this presenter's
                // animating flag and config flags.
                ItemSelectListener dateSelectListener = new CategorySelectionListener(this, selectionListener);

                dateFormatter = DurationFormatter.createDateSelectionTexts();
                SimpleDateFormat normalDate = dateFormatter.getFormat(DateFormatCache.DayType.REGULAR);
                SimpleDateFormat yesterday = dateFormatter.getFormat(DateFormatCache.DayType.YESTERDAY);
                SimpleDateFormat today = dateFormatter.getFormat(DateFormatCache.DayType.TODAY);
                SimpleDateFormat tomorrow = dateFormatter.getFormat(DateFormatCache.DayType.TOMORROW);

                channelAdapter = new DateHeaderAdapter(context, dateSelectListener, normalDate, yesterday, today, tomorrow, null);

                RecyclerView recyclerView = config.categoryRecycler;
                recyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);

                recyclerView.setAdapter(categoryAdapter);

                channelLayoutManager = layoutManager;
                config.categoryRecycler.setAdapter(channelAdapter);
            }


            //Apply the configured categories
            setupCategories(config.context, config.categories, config.listener);

            // Starts with the collapsed icon, without a fade.
            updateFilterIcon(false, false);

            //scroll to the saved selection once posted
            new Handler().post(new Runnable()
            {
                @Override public void run()
                {
                    // Runs on a later message so the lists have had a layout pass; before layout,
                    // scrollToSelected finds no visible positions and does nothing.
                    scrollToSelection();
                }
            });
        }
    }


}
