/*
 * Builds the on-demand tab as a vertical list of horizontal rails, one per category, driven by
 * OndemandViewModel LiveData. onCreateView binds the views and registers observers before starting
 * the load. Category lists flow through onRailsLoaded, which creates placeholder rails and
 * requests each one. Rail results flow through onPendingResponses and renderCategoryResult, which
 * pick bindRailList or showRailError. Download-status updates go through onAssetsUpdated to
 * refreshCategory, and a loading signal clears everything in onRailsReset. These steps share
 * categoryViews, categoriesById and pendingPageLoads, and taps inside rails come back through
 * categoryListener to the static open*Screen helpers.
 */
package app.ondemand.rail2;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.calmetra.vodafonetv.viewmodel.ondemand.OndemandViewModel;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.content.model.NavigationLevel;
import app.content.model.RailType;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.login.ui.BaseCategoryFragment;
import app.rail.MobileRailAdapter;
import app.rail.TabletRailAdapter;
import app.resources.StringResourceIds;
import app.ui.scroll.PaginationScrollListener;
import app.ui.scroll.category.CategoryListener;

import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  fragment class to handle ondemand tab logic.
 */
public class OnDemandRailsFragment extends BaseCategoryFragment
{

	/**
	 * Opens an asset detail screen through the hosting AbstractActivity with forward animations;
	 * it does nothing when getAbstractActivity returns null.
	 */
	public static void openAssetScreen( OnDemandRailsFragment fragment, SecondLevelScreen aSecondLevelScreen, boolean aAddToBackstack )
	{
		AbstractActivity activity = fragment.getAbstractActivity();
		if( activity != null )
		{
			activity.openAssetScreen( aSecondLevelScreen, aAddToBackstack, AbstractActivity.forwardAnimations, false );
		}
	}

	/**
	 * Opens a category screen through openSecondLevelScreenInternal; it is skipped when the
	 * fragment has no AbstractActivity.
	 */
	public static void openCategoryScreen( OnDemandRailsFragment fragment, SecondLevelScreen aSecondLevelScreen, boolean aAddToBackstack )
	{
		AbstractActivity activity = fragment.getAbstractActivity();
		if( activity != null )
		{
			activity.openSecondLevelScreenInternal( aSecondLevelScreen, aAddToBackstack, AbstractActivity.forwardAnimations, false );
		}
	}

	/**
	 * Takes the same path as openCategoryScreen, with the same arguments and the same null check;
	 * only the call site and the screen it receives differ.
	 */
	public static void openFolderScreen( OnDemandRailsFragment fragment, SecondLevelScreen aSecondLevelScreen, boolean aAddToBackstack )
	{
		AbstractActivity activity = fragment.getAbstractActivity();
		if( activity != null )
		{
			activity.openSecondLevelScreenInternal( aSecondLevelScreen, aAddToBackstack, AbstractActivity.forwardAnimations, false );
		}
	}

	/**
	 * The view fields below are null until onCreateView assigns them, so applyScreenState,
	 * refreshUi and the rail methods must only run after the view exists.
	 */
	public LinearLayout listsArea;
	public ScrollView scrollArea;
	public LinearLayout screenLoading;
	public ImageView errorIcon;
	public TextView errorTitle, errorMessage;
	public Button retryButton;
	public DelayedRelativeLayout loadingLayout;
	public TextView offlineMessage;
	/**
	 * Scoped to this fragment through ViewModelProvider in onCreateView; every retry, rail load
	 * and pagination request goes through it.
	 */
	public OndemandViewModel viewModel;
	/**
	 * Passed to every TabletRailAdapter that bindRailList creates. Only two callbacks act:
	 * onCategoryRemoved opens a category screen, and onContentMoved opens a folder or asset
	 * screen.
	 */
	public final CategoryListener categoryListener = new CategoryListener()
	{

		@Override
		public void onCategorySelected( CategoryUI aCategoryUI )
		{
			//Not required
		}

		@Override
		public void onCategoryRemoved( CategoryUI aCategoryUI )
		{
			// Null categories, and categories that are not OnDemandCategoryUI, are ignored.
			if( aCategoryUI == null )
				return;

			if( aCategoryUI instanceof OnDemandCategoryUI )
			{
				OnDemandRailsFragment.openCategoryScreen( OnDemandRailsFragment.this, RailViewUtils.createOnDemandScreen( ( OnDemandCategoryUI ) aCategoryUI ), true );
			}
		}

		@Override
		public void onQueryChanged( String aQuery )
		{
			// Not required
		}

		@Override
		public void onContentToggled( BaseContentObject aContent, boolean aIsAdded )
		{
			// Not required
		}

		@Override
		public void onContentMoved( BaseContentObject aContent, CategoryUI aCategory )
		{
			if( aContent == null )
				return;

			// Folder is tested before Asset; non-null content that is neither type is ignored.
			if( aContent instanceof Folder )
			{
				OnDemandRailsFragment.openFolderScreen( OnDemandRailsFragment.this, RailViewUtils.createFolderScreen( ( Folder ) aContent ), true );
			}
			else if( aContent instanceof Asset )
			{
				// The title comes from RailViewUtils.getAssetTitle with the asset's series flag,
				// and the screen is tagged with RailType.ONDEMAND_RAIL and the category supplied
				// by the callback.
				OnDemandRailsFragment.openAssetScreen( OnDemandRailsFragment.this, SecondLevelScreen.generalToPi( ( Asset ) aContent, RailViewUtils.getAssetTitle( ( Asset ) aContent, ( ( Asset ) aContent ).isSeries() ), RailType.ONDEMAND_RAIL, aCategory ), true );
			}
		}
	};
	/**
	 * Map of CategoryUI objects for a given unique category ID.
	 */
	public Map<String, CategoryUI> categoriesById = new HashMap<>();

	/**
	 * List of CategoryUI objects for which we're loading additional pages.
	 */
	public List<CategoryUI> pendingPageLoads = new ArrayList<>();

	/**
	 * Drives the full-screen overlay. LOADING shows only the spinner, ERROR shows the icon, texts
	 * and retry button without the spinner, and HIDE_OVERLAY hides everything. The screenLoading
	 * container stays visible in both LOADING and ERROR.
	 */
	public final void applyScreenState( RailViewUtils.OverlayState aOverlayState )
	{
		switch( aOverlayState )
		{
		case LOADING:
			errorIcon.setVisibility( View.GONE );
			errorTitle.setVisibility( View.GONE );
			errorMessage.setVisibility( View.GONE );
			retryButton.setVisibility( View.GONE );
			loadingLayout.setVisibility( View.VISIBLE );
			screenLoading.setVisibility( View.VISIBLE );
			break;
		case ERROR:
			errorIcon.setVisibility( View.VISIBLE );
			errorTitle.setText( AppUtils.getStringRes( R.string.tlm_ondemand_data_load_error_title ) );
			errorTitle.setVisibility( View.VISIBLE );
			errorMessage.setText( AppUtils.getStringRes( R.string.tlm_ondemand_data_load_error_msg ) );
			errorMessage.setVisibility( View.VISIBLE );
			retryButton.setText( AppUtils.getStringRes( R.string.common_button_retry ) );
			retryButton.setVisibility( View.VISIBLE );
			// Retry hides the button and shows the spinner at once, then reloads the categories.
			// The error icon and texts stay visible until loadState delivers a new state.
			retryButton.setOnClickListener( view -> {
				retryButton.setVisibility( View.GONE );
				loadingLayout.setVisibility( View.VISIBLE );
				viewModel.loadCategories();
			} );
			loadingLayout.setVisibility( View.GONE );
			screenLoading.setVisibility( View.VISIBLE );
			break;
		case HIDE_OVERLAY:
			errorIcon.setVisibility( View.GONE );
			errorTitle.setVisibility( View.GONE );
			errorMessage.setVisibility( View.GONE );
			retryButton.setVisibility( View.GONE );
			loadingLayout.setVisibility( View.GONE );
			screenLoading.setVisibility( View.GONE );
			break;
		}
	}

	/**
	 * Binds a rail's title and arrow, both tagged with the category. The header links only when
	 * RailViewUtils.isRailClickable is true, or for an isKsqlCategory rail when secure streaming
	 * is enabled and the rail has elements. The disclaimer shows only when the category has a
	 * description and the rail has elements. createRailView passes false here, so those
	 * conditional parts stay off until bindRailList rebinds the header with real content.
	 */
	public final void bindRailHeader( final OnDemandCategoryUI aOnDemandCategory, final View aView, boolean aRailsWithElements )
	{
		final TextView categoryTextView = aView.findViewById( R.id.tv_category );
		categoryTextView.setText( aOnDemandCategory.menuCategory.name );
		categoryTextView.setTag( aOnDemandCategory );

		ImageView categoryArrowImageView = aView.findViewById( R.id.iv_category_arrow );
		categoryArrowImageView.setTag( aOnDemandCategory );
		
		boolean navigableLinks = RailViewUtils.isRailClickable( aOnDemandCategory ) || ( RailViewUtils.isKsqlCategory( aOnDemandCategory ) && AssetRules.isSecureStreamingEnabled() && aRailsWithElements );
		if( navigableLinks )
		{
			// The label and the arrow share one listener, which opens a second-level category
			// screen using the category's title.
			View.OnClickListener clickListener = view -> showSecondLevelScreen( SecondLevelScreen.generalToCategory( aOnDemandCategory, aOnDemandCategory.title, true, aOnDemandCategory ), true );

			/* Update category name */
			categoryTextView.setOnClickListener( clickListener );
			categoryTextView.setEnabled( true );

			/* Update category arrow icon */
			categoryArrowImageView.setVisibility( View.VISIBLE );
			categoryArrowImageView.setOnClickListener( clickListener );
		}
		else
		{
			/* Update category name */
			MessageBuilder.disableLabelAndHideIcon( categoryTextView, null, false, categoryArrowImageView, View.GONE );

			/* Update category arrow icon */
			categoryArrowImageView.setOnClickListener( null );
		}

		final TextView categoryDisclaimer = aView.findViewById( R.id.tv_disclaimer );
		ImageView disclaimerIcon = aView.findViewById( R.id.iv_disclaimer );
		categoryDisclaimer.setText( AppUtils.getStringRes( R.string.channel_info_disclaimer_label ) );
		categoryDisclaimer.setTag( aOnDemandCategory );
		disclaimerIcon.setTag( aOnDemandCategory );

		boolean showDisclaimer = RailViewUtils.hasCategoryDescription( aOnDemandCategory ) && aRailsWithElements;
		if( showDisclaimer )
		{
			// Opens the disclaimer intent with the menu category's description text.
			View.OnClickListener clickListener = view -> getAbstractActivity().startIntent( IntentFactory.createDisclaimerIntent( getAbstractActivity().getApplicationContext(), aOnDemandCategory.menuCategory.description ), true );
			categoryDisclaimer.setVisibility( View.VISIBLE );
			disclaimerIcon.setVisibility( View.VISIBLE );
			categoryDisclaimer.setOnClickListener( clickListener );
			disclaimerIcon.setOnClickListener( clickListener );
		}
		else
		{
			// The listeners are cleared as well as hidden, because the same rail view is rebound
			// on every result and a listener from an earlier binding would otherwise remain.
			categoryDisclaimer.setVisibility( View.GONE );
			disclaimerIcon.setVisibility( View.GONE );
			categoryDisclaimer.setOnClickListener( null );
			disclaimerIcon.setOnClickListener( null );
		}
	}

	/**
	 * Turns a rail into its error state. It shows the message, stops the rail spinner and shows
	 * the icon only when aShowIcon is set. A null aButtonText hides the retry button, which the
	 * empty-result case relies on.
	 */
	public final void showRailError( final View aView, final CategoryState aState, String aMessage, String aButtonText, boolean aShowIcon )
	{
		TextView errorMessageView = aView.findViewById( R.id.tv_error_msg );
		errorMessageView.setText( aMessage );
		errorMessageView.setVisibility( View.VISIBLE );
		final DelayedRelativeLayout railLoading = aView.findViewById( R.id.drl_loading );
		railLoading.setVisibility( View.GONE );
		final Button railRetryButton = aView.findViewById( R.id.bv_retry_button );
		aView.findViewById( R.id.tv_error_icon ).setVisibility( aShowIcon ? View.VISIBLE : View.GONE );
		railRetryButton.setText( aButtonText );
		/* Retry loading this rail */
		railRetryButton.setOnClickListener( view -> {
			railLoading.setVisibility( View.VISIBLE );
			railRetryButton.setVisibility( View.GONE );
			viewModel.loadRail( aState, BaseRequest.AuthMode.NORMAL );
		} );
		railRetryButton.setVisibility( aButtonText == null ? View.GONE : View.VISIBLE );
	}

	/**
	 * If assets list is not null or empty bind @param aAssets to the given View.
	 *
	 * @param aView  where the rail should be rendered
	 * @param aState the object request that was associated with @param aView
	 */
	public void bindRailList( final View aView, final CategoryState aState, List<? extends Asset> aAssets )
	{
		// Whether the header links and shows its disclaimer depends on aAssets being non-null and
		// non-empty.
		bindRailHeader( ( OnDemandCategoryUI ) aState.categoryUi, aView, aAssets != null && aAssets.size() > 0 );
		// Hide loading animation
		LinearLayout loadingAnimation = aView.findViewById( R.id.v_loading_list );
		loadingAnimation.setVisibility( View.GONE );
		// Bind rail rows
		RecyclerView railListRV = aView.findViewById( R.id.rv_list );
		RecyclerView.Adapter adapter = railListRV.getAdapter();
		// A TabletRailAdapter already on the list means the rail was bound before, so only a diff
		// update is applied. The existing layout manager and scroll listener are kept.
		if( adapter instanceof TabletRailAdapter )
		{
			TabletRailAdapter railAdapter3 = ( TabletRailAdapter ) adapter;
			railAdapter3.updateItemsWithDiff( aAssets );
		}
		else
		{
			// First binding builds a horizontal layout manager, an adapter wired to
			// categoryListener, cacheEnabled and searchState, and the optional pagination
			// listener.
			UnscrollableLinearLayoutManager layoutManager = new UnscrollableLinearLayoutManager( getActivity() );
			layoutManager.setOrientation( LinearLayoutManager.HORIZONTAL );
			railListRV.setLayoutManager( layoutManager );
			railListRV.setVisibility( View.VISIBLE );
			railListRV.setHasFixedSize( false );
			TabletRailAdapter railAdapter = new TabletRailAdapter( getContext(), aState.categoryUi, aAssets, categoryListener, cacheEnabled, searchState );
			railAdapter.mediaConfig = RailViewUtils.getRailType( aState.categoryUi );
			railListRV.setAdapter( railAdapter );

			// paginated is set by renderCategoryResult just before this call. A pagination
			// listener is added only here, on first binding.
			if( aState.categoryUi.paginated )
			{
				railListRV.addOnScrollListener( new PaginationScrollListener( layoutManager, aState.categoryUi )
				{

					@Override
					public void loadNextPage()
					{
						// Locks on the category so the check-then-add on pendingPageLoads happens
						// as one step. A category already in that list is skipped, so repeated
						// scroll events send at most one request per page.
						synchronized( aState.categoryUi )
						{
							if( !pendingPageLoads.contains( aState.categoryUi ) && aState.categoryUi.paginated )
							{
								if( aState.categoryUi.context != null )
								{
									/* Advance to the next page */
									aState.categoryUi.incrementPageNumber();
									aState.categoryUi.context.getPageNumber();
									String categoryName = aState.categoryUi.menuCategory.name;
								}
								else
								{
									aState.categoryUi.getPageNumber();
									String categoryName = aState.categoryUi.menuCategory.name;
								}

								/* Mark the category as loading its next page */
								pendingPageLoads.add( aState.categoryUi );
								viewModel.loadRail( aState, BaseRequest.AuthMode.NORMAL );
							}
						}
					}
				} );
			}
		}
		/* Disable scrolling for rails showing filler assets */
		if( railListRV.getLayoutManager() != null &&
				railListRV.getLayoutManager() instanceof UnscrollableLinearLayoutManager )
		{
			UnscrollableLinearLayoutManager layoutManager = ( UnscrollableLinearLayoutManager ) railListRV.getLayoutManager();
			// Only the first item is checked: a rail whose first item is a FilerAsset locks
			// scrolling. scrollEnabled is reset to true otherwise, because the layout manager
			// survives rebinds.
			if( aAssets != null && !aAssets.isEmpty() && aAssets.get( 0 ) instanceof FilerAsset )
			{
				layoutManager.scrollEnabled = false;
			}
			else
			{
				layoutManager.scrollEnabled = true;
			}
		}
	}

	/**
	 * Reapplies the localised offline message and retry label to the existing views.
	 */
	@Override
	public void refreshUi()
	{
		offlineMessage.setText( AppUtils.getStringRes( R.string.ondemand_offline_mode_message ) );
		setTextResource( retryButton, R.string.common_button_retry );
	}

	/**
	 * Identifies this fragment as the ONDEMAND top-level screen.
	 */
	@Override
	public TopLevelActivity.TopLevelScreen createCallback()
	{
		return TopLevelActivity.TopLevelScreen.ONDEMAND;
	}

	/**
	 * Refreshes one rail in place. It returns early when the category has no rail view, or when
	 * isShown is false because the view or one of its ancestors is not visible. onAssetsUpdated
	 * calls it with a null asset.
	 */
	@Override
	public void refreshCategory( CategoryUI aCategory, Asset aAsset )
	{
		/* Get the proper rail view */
		View railView = categoryViews.get( aCategory );
		if( railView == null || !railView.isShown() )
		{
			return;
		}

		/* Show rail view */
		railView.setVisibility( View.VISIBLE );

		/* Update rail list */
		RecyclerView railRV = ( RecyclerView ) railView.findViewById( R.id.rv_list );

		/* Return if there is no valid recycler */
		if( railRV == null || railRV.getAdapter() == null )
		{
			return;
		}

		/* Refresh the asset in the rail adapter */
		RecyclerView.Adapter adapter = railRV.getAdapter();
		// Tablet adapters refresh by asset, and mobile adapters refresh their visible items; other
		// adapter types are left untouched.
		if( adapter instanceof TabletRailAdapter )
		{
			TabletRailAdapter railAdapter = ( TabletRailAdapter ) adapter;

			/* Update Asset */
			railAdapter.refreshAsset( aAsset, railRV );
		}
		else if( adapter instanceof MobileRailAdapter )
		{
			MobileRailAdapter railAdapter = ( MobileRailAdapter ) adapter;
			railAdapter.refreshVisibleItems( aAsset, railRV );
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Tells the host that this fragment contributes to the options menu.
		setHasOptionsMenu( true );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.rails_fragment, container, false );

		scrollArea = view.findViewById( R.id.sv_scroll_area );
		listsArea = view.findViewById( R.id.ll_lists_area );

		screenLoading = view.findViewById( R.id.rl_screen_loading );
		errorIcon = view.findViewById( R.id.iv_error_icon );
		errorTitle = view.findViewById( R.id.tv_error_title );
		errorMessage = view.findViewById( R.id.tv_error_msg );
		retryButton = view.findViewById( R.id.bv_retry_button );
		loadingLayout = view.findViewById( R.id.drl_loading );

		offlineMessage = view.findViewById( R.id.ctv_offline_mode_message_fullscreen );

		viewModel = new ViewModelProvider( this ).get( OndemandViewModel.class );
		// Branches on the ordinal, so the declaration order of the load-state enum decides the
		// behaviour. 0 is loading, 1 hides the rails and shows the offline message, 2 is the error
		// overlay, and 3 and 4 hide the overlay. Any other ordinal changes nothing.
		viewModel.loadState.observe( getViewLifecycleOwner(), result -> {
			/* React to the screen load state by its position in the state enum */
			switch( result.ordinal() )
			{
			case 0:
				scrollArea.setVisibility( View.VISIBLE );
				offlineMessage.setVisibility( View.GONE );
				applyScreenState( RailViewUtils.OverlayState.LOADING );
				break;
			case 1:
				scrollArea.setVisibility( View.GONE );
				offlineMessage.setVisibility( View.VISIBLE );
				break;
			case 2:
				scrollArea.setVisibility( View.VISIBLE );
				offlineMessage.setVisibility( View.GONE );
				applyScreenState( RailViewUtils.OverlayState.ERROR );
				break;
			case 3:
			case 4:
				scrollArea.setVisibility( View.VISIBLE );
				offlineMessage.setVisibility( View.GONE );
				applyScreenState( RailViewUtils.OverlayState.HIDE_OVERLAY );
				break;
			}
		} );
		// Each category list is turned into placeholder rails by onRailsLoaded.
		viewModel.categoryLiveData().observe( getViewLifecycleOwner(), this::onRailsLoaded );
		// Resetting itemList to an empty list before observing means the first delivery to
		// onPendingResponses is a no-op, not a list left from an earlier view.
		viewModel.itemList.setValue( new ArrayList<>() );
		viewModel.itemList.observe( getViewLifecycleOwner(), this::onPendingResponses );
		viewModel.getResults().observe( getViewLifecycleOwner(), this::onAssetsUpdated );
		// The view model observes the fragment's lifecycle, not the view's. start and
		// loadCategories run after the observers above are registered.
		getLifecycle().addObserver( viewModel );
		viewModel.start( null, cacheEnabled );
		viewModel.loadCategories();

		// Any value clears all rails through onRailsReset; the Boolean itself is ignored.
		viewModel.loadingLiveData.observe( getViewLifecycleOwner(), this::onRailsReset );

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Clears cached state for the search navigation level each time the tab resumes.
		DorsafenUtils.clearCachedState( NavigationLevel.SEARCH_LEVEL );
	}

	/**
	 * Inflates a detached rail_list with the application context's inflater, then shows the
	 * loading placeholder and spinner and hides the list, error text, icon and retry button.
	 * bindRailList later replaces this state.
	 */
	public View createRailView( OnDemandCategoryUI aCategory )
	{
		View railView = ( ( LayoutInflater ) getActivity().getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.rail_list, null, false );
		bindRailHeader( aCategory, railView, false );
		railView.findViewById( R.id.rv_list ).setVisibility( View.GONE );
		railView.findViewById( R.id.v_loading_list ).setVisibility( View.VISIBLE );
		railView.findViewById( R.id.tv_error_msg ).setVisibility( View.GONE );
		railView.findViewById( R.id.bv_retry_button ).setVisibility( View.GONE );
		railView.findViewById( R.id.tv_error_icon ).setVisibility( View.GONE );
		railView.findViewById( R.id.drl_loading ).setVisibility( View.VISIBLE );

		return railView;
	}

	/**
	 * Skips categories that are not OnDemandCategoryUI. Each rail is appended to listsArea in list
	 * order and registered in categoryViews by object and in categoriesById by unique identifier.
	 * A repeated identifier overwrites the map entry, while both views stay added.
	 */
	public void onRailsLoaded( final List<CategoryState> aCategories )
	{
		if( aCategories == null )
			return;

		for( final CategoryState request : aCategories )
		{
			if( request.categoryUi instanceof OnDemandCategoryUI )
			{
				View rail = createRailView( ( OnDemandCategoryUI ) request.categoryUi );
				categoryViews.put( request.categoryUi, rail );
				categoriesById.put( request.categoryUi.getUniqueIdentifier(), request.categoryUi );
				listsArea.addView( rail );
				// The rail is requested right after its placeholder is registered, so
				// renderCategoryResult can find its view when the response arrives.
				viewModel.loadRail( request, BaseRequest.AuthMode.NORMAL );
			}
		}
	}

	public void onPendingResponses( final List<CategoryState> aResponses )
	{
		if( aResponses == null )
			return;

		// The list is copied and then cleared in place, so each delivered state is rendered once
		// and the loop never walks a list that is being emptied. Null entries are skipped.
		List<CategoryState> failures = new ArrayList<>( aResponses );
		aResponses.clear();

		for( final CategoryState requestItem : failures )
		{
			if( requestItem == null )
				continue;

			if( requestItem.getContent() != null )
				requestItem.getContent().size();

			renderCategoryResult( requestItem );
		}
	}

	/**
	 * Renders one rail response. States whose category has no registered rail view, for example
	 * after onRailsReset, are dropped.
	 */
	public final void renderCategoryResult( CategoryState aState )
	{

		/* Get proper rail view */
		View railView = categoryViews.get( aState.categoryUi );

		/* Skip categories without a rail view */
		if( railView == null )
			return;

		/* Get the category title */
		String categoryTitle = aState.categoryUi.title;

		/* Get the number of assets/Programs */
		int numberOfAssets = aState.getContent().size();

		/* Check if the category has loaded succesfully and it has content to show */
		if( aState.loaded )
		{
			if( RailViewUtils.isKsqlCategory( aState.categoryUi ) )
			{
				// An isKsqlCategory rail paginates when its page size is below the category's
				// totalItems and the content has no end-of-rail marker. For example, pageSize 20
				// and totalItems 45 give paginated true in PAGESIZE mode, while totalItems 20
				// gives false.
				aState.categoryUi.paginated = ( aState.categoryUi.context.pageSize < ( ( OnDemandCategoryUI ) aState.categoryUi ).totalItems ) && !RailViewUtils.hasEndOfRail( aState.getContent(), aState.categoryUi );
				if( aState.categoryUi.paginated )
				{
					aState.categoryUi.context.contextMode = ContentMergePaginationContext.PaginationMode.PAGESIZE;
				}
			}
			else
			{
				/* Default rail item limit */
				int limit = 5;
				OnDemandCategoryUI onDemandCategory = ( OnDemandCategoryUI ) aState.categoryUi;
				if( RailViewUtils.isKsqlCategory( onDemandCategory ) )
				{
					limit = DorsafenUtils.getPageSize();
				}
				else if( DorsafenUtils.isTablet() )
				{
					// Non-tablet rails keep the default limit of 5. Tablets use the category's own
					// limit, and level 0 marks a top-level category.
					limit = RailViewUtils.getItemLimit( onDemandCategory, true, onDemandCategory.level == 0 );
				}

				// Other rails paginate only when shouldLoadMore accepts the loaded count against
				// the limit and the context has not yet requested all content.
				aState.categoryUi.paginated = RailViewUtils.shouldLoadMore( aState.categoryUi, aState.getContent().size(), limit )
						&& !aState.categoryUi.context.allContentRequested;
			}

			/* Check if there is any asset in the category */
			if( !aState.getContent().isEmpty() )
			{
				/* Bind assets to category rail */
				bindRailList( railView, aState, GdprHelper.filterAssetObjects( aState.getContent() ) );
			}
			else if( aState.categoryUi.isRecommendation() && AssetRules.hasGdprConsent() )
			{
				/* Retrieve the generic recommendation list */
				List<Asset> recommendations = DorsafenUtils.buildRailAssets( getContext(), aState.categoryUi, ( ( OnDemandCategoryUI ) aState.categoryUi ).order );

				/* Bind generic recommendations */
				bindRailList( railView, aState, recommendations );
			}
			else
			{
				/* Display error message */
				showRailError( railView, aState, AppUtils.getStringRes( R.string.rail_empty_result ), null, false );
			}
		}
		else
		{
			InvalidResponseException mine = new InvalidResponseException( "onResponse:" );

			/* Request was not succesful so we should display an error */
			String railTitle = aState.categoryUi.title;

			MenuCategory menuCategory = aState.categoryUi.menuCategory;

			if( menuCategory != null )
			{
				MenuItemType menuCategoryType = menuCategory.menuItem;
			}

			// Errors are shown only when no page has loaded, meaning there is no context or the
			// page number is 0. A failed later page leaves the items already shown in place.
			ContentMergePaginationContext railContext = aState.categoryUi.context;
			/* Only display error if no assets are loaded, in case of pagination errors skip */
			if( railContext == null || railContext.getPageNumber() == 0 )
			{
				// Without a status the generic loading message is shown. Otherwise the message
				// comes from IntentFactory.getErrorMessage, and both cases offer a retry button.
				if( aState.status == null )
				{
					/* Display generic error */
					showRailError( railView, aState, AppUtils.getStringRes( R.string.common_error_msg_loading_content ), AppUtils.getStringRes( R.string.common_button_retry ), true );
				}
				else
				{
					/* Display error */
					showRailError( railView, aState, IntentFactory.getErrorMessage( getContext(), aState.status, StringResourceIds.class, null ), AppUtils.getStringRes( R.string.common_button_retry ), true );
				}
			}
		}

		/* Remove carefully from the pending load list */
		if( pendingPageLoads.contains( aState.categoryUi ) )
		{
			// Runs for both success and failure, so the category's loadNextPage guard is released
			// and the next page can be requested.
			pendingPageLoads.remove( aState.categoryUi );
			aState.categoryUi.context.getPageNumber();
			String loadedTitle = aState.categoryUi.title;
		}
	}

	/**
	 * Each pair is keyed by a category's unique identifier. Only known identifiers with non-empty
	 * assetResults are merged into searchState and refreshed. Every pair is then removed through
	 * the iterator, which empties the delivered list so the same results are not applied twice.
	 */
	public void onAssetsUpdated( List<Pair<String, AssetDownloadStatusResponse>> aCategories )
	{
		if( aCategories != null )
		{
			for( Iterator<Pair<String, AssetDownloadStatusResponse>> iterator = aCategories.iterator(); iterator.hasNext(); )
			{
				Pair<String, AssetDownloadStatusResponse> pair = iterator.next();
				if( pair != null && pair.second != null && categoriesById.get( pair.first ) != null )
				{
					if( pair.second.assetResults != null && !pair.second.assetResults.isEmpty() )
					{
						searchState.mergeFrom( pair.second );
						refreshCategory( categoriesById.get( pair.first ), null );
					}
				}
				iterator.remove();
			}
		}
	}

	/**
	 * Clears the maps and removes every rail. Clearing pendingPageLoads lets rails built after the
	 * reset paginate again.
	 */
	public void onRailsReset(Boolean aNothing)
	{
		/* Clear view controls */
		categoryViews.clear();
		listsArea.removeAllViews();
		categoriesById.clear();
		pendingPageLoads.clear();
	}

}
