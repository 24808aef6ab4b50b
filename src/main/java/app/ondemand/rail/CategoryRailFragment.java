/*
 * Shows on-demand assets as a vertical stack of category rails, each filled in two stages.
 * createPlaceholderRail inflates a rail in its loading state and registers an empty asset list;
 * bindRailList later swaps in the loaded assets and an adapter. After either step,
 * updateCategorySelector rebuilds the category selector from the rails that are visible and
 * re-registers the sticky scroll listener. Given a category id, categoryListener.onQueryChanged
 * either scrolls the outer ScrollView to that rail or opens a full category screen. Content
 * callbacks open folder or asset detail screens.
 */
package app.ondemand.rail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.filterpanel.CategoryFilterView;
import app.rail.RailAdapter;
import app.rail.MobileRailAdapter;
import app.ui.scroll.StickyCategoryListener;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Supports navigation of assets using a categories rail and a list of assets
 */
public class CategoryRailFragment
		extends MediaLibraryFragment
{
	public CategoryFilterView categorySelector;
	public View rootView;
	public RelativeLayout categoryRoot;
	/**
	 * Height in pixels of the sticky category area, read once when the class loads, which needs
	 * the library app context to exist by then. onQueryChanged subtracts it so the target rail
	 * ends up that far below the scroll view's top.
	 */
	public static float categoryAreaHeight;
	public StickyCategoryListener scrollListener;

	static {
		categoryAreaHeight =
				VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.rail_category_area_height);
	}

	/**
	 * Passed to the category selector and to every rail adapter this fragment creates, so events
	 * from both land in the same callbacks.
	 */
	public final CategoryListener categoryListener = new CategoryListener() {

		@Override
		public void onCategorySelected(CategoryUI category)
		{
			// A null category is ignored. Otherwise it starts a disclaimer screen built from the
			// category's menu description, but only when the fragment is attached to an
			// AbstractActivity.
			if (category != null) {
				Intent intent = IntentFactory.createDisclaimerIntent(getActivityOf(CategoryRailFragment.this).getApplicationContext(),
						category.menuCategory.description);
				AbstractActivity abstractActivity = getAbstractActivity();
				if (abstractActivity != null) {
					abstractActivity.startIntent(intent, true);
				}
			}
		}

		@Override
		public void onCategoryRemoved(CategoryUI category)
		{
			// Only on-demand categories react. The category UI is rebuilt from its menu data, then
			// a second-level screen for it is pushed onto the back stack. onQueryChanged also
			// calls this for full rails.
			if (category instanceof OnDemandCategoryUI) {
				OnDemandCategoryUI odCategory = (OnDemandCategoryUI) category;
				odCategory = loadCategoryUi(CategoryRailFragment.this, odCategory);
				SecondLevelScreen subScreen =
						SecondLevelScreen.generalToCategory(odCategory, category.title, true, category);
				AbstractActivity abstractActivity = getAbstractActivity();
				if (abstractActivity != null) {
					abstractActivity.openSecondLevelScreenInternal(subScreen, true,
							AbstractActivity.forwardAnimations, false);
				}
			}
		}

		@Override
		public void onContentMoved(BaseContentObject element, CategoryUI category)
		{
			// Null content is ignored. The media library is saved as the selected top-level screen
			// before navigating. Folders open a folder screen and assets open a detail screen; any
			// other content type only saves the screen.
			if (element == null) {
				return;
			}
			RailViewUtils
					.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.MEDIA_LIBRARY);

			if (element instanceof Folder) {
				openFolder(CategoryRailFragment.this, RailViewUtils.createFolderScreen((Folder) element), true);
			} else if (element instanceof Asset) {
				Asset asset = (Asset) element;
				openDetail(CategoryRailFragment.this, SecondLevelScreen
						.generalToPi(asset,
								RailViewUtils.getAssetTitle(asset, asset.isSeries()),
								RailType.ONDEMAND_RAIL,
								category), true);
			}
		}

		@Override
		public void onQueryChanged(String categoryId)
		{
			// Returns early when the fragment has no view yet, because the scroll view and the
			// rails live inside it.
			View root = getView();
			if (root == null) {
				return;
			}
			ScrollView scrollView = (ScrollView) root.findViewById(R.id.sv_scroll_area);

			// Get position of the category rail
			CategoryUI searchedCategory = null;
			View rail = null;
			// Matches the category by its unique identifier and skips categories that have no rail
			// view; the first match wins.
			for (CategoryUI categoryUI : getCategoryMap(CategoryRailFragment.this).keySet()) {
				if (categoryUI.getUniqueIdentifier().equals(categoryId)
						&& categoryViews.get(categoryUI) != null) {
					searchedCategory = categoryUI;
					rail = categoryViews.get(categoryUI).findViewById(R.id.rv_list);
					break;
				}
			}

			// A rail counts as full when its menu category has children or its adapter reports
			// show-more. A full rail collapses the selector and opens its own category screen
			// instead of scrolling.
			if (searchedCategory != null && rail != null) {
				boolean fullRail = false;
				MenuCategory cat = searchedCategory.menuCategory;
				if (cat != null && cat.children != null && !cat.children.isEmpty()) {
					fullRail = true;
				} else {
					RecyclerView railList = (RecyclerView) rail;
					// The cast requires the MobileRailAdapter that bindRailList installs.
					MobileRailAdapter adapter = (MobileRailAdapter) railList.getAdapter();

					if (adapter != null && adapter.computeShowMore()) {
						fullRail = true;
					}
				}
				// Open the category screen instead of scrolling to the rail
				if (fullRail) {
					categorySelector.animateExpansion(false);
					onCategoryRemoved(searchedCategory);
					return;
				}
			}

			// Scrolls by the rail's screen y, less categoryAreaHeight, minus the scroll view's
			// screen y. Rail at 900, scroll view at 200, area 120: railLoc becomes 780, so the
			// view scrolls down 580 and the rail ends 120 pixels below the scroll view's top. With
			// no match, nothing scrolls.
			if (rail != null) {
				final int[] railLoc = new int[2];
				final int[] scrollLoc = new int[2];
				rail.getLocationOnScreen(railLoc);
				scrollView.getLocationOnScreen(scrollLoc);
				railLoc[1] = (int) (railLoc[1] - categoryAreaHeight);
				categorySelector.animateExpansion(false);
				int diff = railLoc[1] - scrollLoc[1];
				scrollView.scrollBy(0, diff);
			}
		}

		@Override
		public void onContentToggled(BaseContentObject contentObject, boolean checked)
		{
		}
	};

	/**
	 * Insertion-ordered map from each category to its current assets. A placeholder registers an
	 * empty list, and bindRailList replaces it with the loaded items under the same key.
	 */
	public HashMap<OnDemandCategoryUI, List<? extends Asset>> assetsByCategory =
			new LinkedHashMap<>();

	@Override
	public void bindRailList(View rail, CategoryState state, List<? extends Asset> items)
	{
		OnDemandCategoryUI cat = (OnDemandCategoryUI) state.categoryUi;
		items.size();
		String catName = cat.title;
		assetsByCategory.put(cat, items);

		// Hide loading view
		LinearLayout loadingView = (LinearLayout) rail.findViewById(R.id.v_loading_list);
		// Switches the rail from its loading state to the list; these views are found only in the
		// rail_list layout that createPlaceholderRail inflates.
		loadingView.setVisibility(View.GONE);
		// Show list
		RecyclerView assetsList = (RecyclerView) rail.findViewById(R.id.rv_list);
		assetsList.setVisibility(View.VISIBLE);
		// Config list
		assetsList.setHasFixedSize(true);
		View listDivider = rail.findViewById(R.id.v_list_divider);

		// Add margin decorator
		RailViewUtils.addSpacingDecoration(assetsList,
				getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin));
		LinearLayoutManager layoutManager =
				new UnscrollableLinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		assetsList.setLayoutManager(layoutManager);

		boolean fullRail = true;
		// The adapter gets the shared categoryListener along with the fragment's cache and search
		// state; the category decides the downloads flag.
		RailAdapter adapter =
				new MobileRailAdapter(getActivity(), cat, items, categoryListener, cacheEnabled,
						fullRail, true, searchState, RailViewUtils.isDownloadsCategory(cat));
		adapter.railType = RailType.FOLDER_CONTENT;
		assetsList.setAdapter(adapter);
		if (RailViewUtils.shouldShowEndOfRail(true, items, cat)) {
			listDivider.setVisibility(View.GONE);
		} else {
			listDivider.setVisibility(View.VISIBLE);
		}

		// Rebuilds the selector once the rail is showing content, then records the category's
		// assets through mapAssetsToCategory.
		updateCategorySelector();
		mapAssetsToCategory(cat, items);
	}

	@Override
	public void refreshUi()
	{
		super.refreshUi();
	}

	public final void updateCategorySelector()
	{
		// Builds the selector list from rails whose views are VISIBLE, in categoryViews iteration
		// order. Hidden rails are left out of both the selector and the sticky listener's map.
		List<CategoryUI> nonEmptyCats = new ArrayList<>();

		Map<CategoryUI, View> visibleCatRails = new LinkedHashMap<>(categoryViews.size());
		for (CategoryUI categoryUi : categoryViews.keySet()) {
			if (categoryViews.get(categoryUi).getVisibility() == View.VISIBLE) {
				nonEmptyCats.add(categoryUi);
				visibleCatRails.put(categoryUi, categoryViews.get(categoryUi));
			}
		}
		categorySelector.setCategories(nonEmptyCats, true);
		// Selecting needs at least two visible categories
		if (nonEmptyCats.size() < 2) {
			categorySelector.disable();
		} else {
			categorySelector.enable();
		}

		// Without a root view there is no scroll view to watch, so the listener stays as it is
		// until onCreateView has run.
		if (rootView != null) {
			ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.sv_scroll_area);
			// The old listener is removed before it is replaced, so only one
			// StickyCategoryListener, holding the latest visible rail map, stays attached to the
			// scroll view's observer.
			if (scrollListener == null) {
				scrollListener =
						new StickyCategoryListener(categorySelector, rootView, visibleCatRails);
			} else {
				ViewTreeObserver vto = scrollView.getViewTreeObserver();
				vto.removeOnScrollChangedListener(scrollListener);
				scrollListener =
						new StickyCategoryListener(categorySelector, rootView, visibleCatRails);
			}
			scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		View fragmentBase = super.onCreateView(inflater, container, savedInstanceState);
		View rootView = fragmentBase;
		// The selector is built from views inside the layout that super.onCreateView returns, so
		// that layout must contain these ids.
		this.categorySelector = new CategoryFilterView(getActivity(),
				(RecyclerView) rootView.findViewById(R.id.rv_category_selector),
				(LinearLayout) rootView.findViewById(R.id.ll_category_selector),
				(TextView) rootView.findViewById(R.id.tv_header_category),
				(ImageView) rootView.findViewById(R.id.iv_category_arrow),
				rootView.findViewById(R.id.v_category_overlay),
				categoryListener);

		this.rootView = fragmentBase;
		this.categoryRoot = (RelativeLayout) rootView.findViewById(R.id.rl_category_selector_root);

		// Made focusable in touch mode so the root can receive the key events handled below.
		this.rootView.setFocusableInTouchMode(true);
		this.rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// On key down, Back collapses an expanded selector and consumes the event. Every
				// other case returns false, so normal back handling runs.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (categorySelector.isExpanded()) {
							categorySelector.collapse();
							return true;
						}
					}
				}
				return false;
			}
		});

		return fragmentBase;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// When sync is enabled, the category selector root is hidden on each resume.
		if (AppUtils.isSyncEnabled()) {
			categoryRoot.setVisibility(View.GONE);
		}
	}

	@Override
	public View createPlaceholderRail(OnDemandCategoryUI category)
	{
		ViewGroup contentView = this.getContentView();
		if (contentView == null) {
			return null;
		}

		LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with attachToRoot false: contentView only supplies the layout parameters, and
		// the view is not added here.
		View category_rail = vi.inflate(R.layout.rail_list, contentView, false);
		TextView categoryTitle = (TextView) category_rail.findViewById(R.id.tv_category);
		// Registers an empty asset list so the category appears in assetsByCategory before its
		// data arrives.
		assetsByCategory.put(category, Collections.<Asset>emptyList());

		// With no rails registered yet, this is the first category: it becomes the selected one,
		// and its title view keeps the layout's setting. Later rails show their own title.
		if (railsById.isEmpty()) {
			// First item selected
			categorySelector.setSelectedCategory(category);
		} else {
			categoryTitle.setVisibility(View.VISIBLE);
			categoryTitle.setText(category.title);
		}

		// Starts in the loading state: list, error text and retry hidden, loading view and spinner
		// shown. bindRailList later swaps the list and the loading view.
		RecyclerView list = (RecyclerView) category_rail.findViewById(R.id.rv_list);
		list.setVisibility(View.GONE);
		LinearLayout loadingView = (LinearLayout) category_rail.findViewById(R.id.v_loading_list);
		loadingView.setVisibility(View.VISIBLE);
		TextView errorTextView = ((TextView) category_rail.findViewById(R.id.tv_error_msg));
		errorTextView.setVisibility(View.GONE);
		Button retryButton = ((Button) category_rail.findViewById(R.id.bv_retry_button));
		setTextResource(retryButton, R.string.common_button_retry);
		retryButton.setVisibility(View.GONE);
		DelayedRelativeLayout loadingSpinner =
				(DelayedRelativeLayout) category_rail.findViewById(R.id.drl_loading);
		loadingSpinner.setVisibility(View.VISIBLE);
		updateCategorySelector();
		return category_rail;
	}

	@Override
	public void setUserVisibleHint(boolean visible)
	{
		super.setUserVisibleHint(visible);
		if (visible) {
			RailViewUtils.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.ONDEMAND);
		}
	}

	public static OnDemandCategoryUI loadCategoryUi(CategoryRailFragment fragment, OnDemandCategoryUI categoryUI)
	{
		// With menu data, a fresh category UI is built from the menu category. Otherwise the
		// input, including null, is returned unchanged.
		if (categoryUI != null && categoryUI.menuCategory != null) {
			return RailViewUtils
					.buildCategoryUi(fragment.getContext(), null, categoryUI.menuCategory,
							1, true, false);
		} else {
			return categoryUI;
		}
	}

	public static void openFolder(CategoryRailFragment fragment, SecondLevelScreen subScreen,
			boolean addToBackStack)
	{
		// Both navigation helpers do nothing when the fragment is not attached to an
		// AbstractActivity. openFolder takes the second-level screen route and openDetail the
		// asset screen route.
		AbstractActivity abstractActivity = fragment.getAbstractActivity();
		if (abstractActivity != null) {
			abstractActivity.openSecondLevelScreenInternal(subScreen, addToBackStack,
					AbstractActivity.forwardAnimations, false);
		}
	}

	public static void openDetail(CategoryRailFragment fragment, SecondLevelScreen subScreen,
			boolean addToBackStack)
	{
		AbstractActivity abstractActivity = fragment.getAbstractActivity();
		if (abstractActivity != null) {
			abstractActivity.openAssetScreen(subScreen, addToBackStack,
					AbstractActivity.forwardAnimations, false);
		}
	}

	public static Map<CategoryUI, View> getCategoryMap(CategoryRailFragment fragment) {
		// Returns the fragment's own map, not a copy, so changes made through it alter the
		// fragment's rail views.
		return fragment.categoryViews;
	}

	public static AbstractActivity getActivityOf(CategoryRailFragment fragment) {
		return fragment.getAbstractActivity();
	}
}
