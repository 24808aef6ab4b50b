/*
 * Builds a tablet screen for an on-demand category as a vertical list of horizontal rails, one for
 * each child menu category, plus an optional end-of-rails rail. initScreen either builds the rails
 * through loadChildRails or rebinds rails that were still waiting. bindRail creates or reuses a
 * rail view, registers it in the inherited maps and records the request id in pendingRequestIds
 * and railViewsByKey. The main-thread EventBus handlers remove that id, find the rail and pass the
 * result to onRailContentLoaded, which fills the rail through bindRailItems or shows an empty or
 * error state. Two responses take their own path: a channel list patches the queued menu items
 * before addRailsFromMenu builds their rails, and a day-grouped asset map replaces the selected
 * category's rail with one rail per day. visibleCategories marks rails whose next page is being
 * fetched, so each rail has at most one page request in flight.
 */
package com.calmetra.vodafonetv.category;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.viewmodel.ondemand.OndemandViewModel;

import app.rail.TabletRailAdapter;
import app.config2.ConfigHolder;
import app.badge.AnalyticsTracker;
import app.badge.BadgeHelper;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.catalog.store.sync.RealmHelper;
import app.epg.response.AssetMapResponse;
import app.epg.response.ChannelMenuResponse;
import app.result.channels.ChannelListResult;
import app.config.request.MenuAssetListRequest;
import response.vod.GetVodAssetsResponse;
import app.content.merge.BaseRequest;
import app.tv.epg.request.ChannelAssetsRequest;
import app.menu.request.ChannelListLoader;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.CategoryState;
import app.ui.scroll.PaginationScrollListener;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabletOnDemandCategoryActivity extends CategoryActivity {

   /**
    * Created in onCreate, so it is null before then. bindRailContent's pagination and both retry
    * methods use it to reload a rail from its CategoryState.
    */
   public OndemandViewModel ondemandViewModel;
   /**
    * Becomes true in the first createRailView call, which also hides the screen loader.
    * loadChildRails shows the loader only while this is false, so the full-screen spinner shows
    * only until the first rail view exists.
    */
   public boolean mRailsInitialized = false;
   /**
    * Filled by loadChildRails on the route that is not Ksql, with children that have a menu item
    * and no rail UI yet. ChannelListResult may replace their menu items before addRailsFromMenu
    * turns each one into a rail.
    */
   public ArrayList<MenuCategory> menuCategories = new ArrayList<>();

   /**
    * Gives each queued category that has a menu item a new OnDemandCategoryUI, numbering order
    * from 0 in list order, and binds it with any view already mapped to that key. For example,
    * three queued categories where the second has no menuItem get orders 0 and 1.
    */
   public final void addRailsFromMenu() {
      // add on-demand categories
      int order = 0;

      for (MenuCategory cat : menuCategories) {
         if (cat.menuItem != null) {
            OnDemandCategoryUI categoryUI =
               new OnDemandCategoryUI(cat, cat.name, false, true, true, true, 0, order++);
            bindRail(categoryUI, viewsByCategory.get(categoryUI));
         }
      }
   }

   /**
    * Has no body here and can be overridden. The GetVodAssetsResponse handler calls it with true
    * once railViewsByKey is empty.
    */
   public synchronized void onRailsSettled(boolean group) {
   }

   /**
    * Render rail on screen
    */
   public void bindRail(OnDemandCategoryUI categoryUI, View view) {

      // With no view, the rail is inflated and appended at the bottom of listsArea. With a view,
      // that view keeps its place and is only mapped again, so rebinding a rail never adds a
      // second view.
      if (view == null) {
         view = createRailView(categoryUI);
         viewsByCategory.put(categoryUI, view);
         listsArea.addView(view);
      } else {
         viewsByCategory.put(categoryUI, view);
      }

      // Keying by menuCategory.toString() lets loadChildRails and the end-of-rails step find an
      // existing UI for a menu category and rebind it instead of creating a duplicate.
      categoriesById.put(categoryUI.menuCategory.toString(), categoryUI);

      // reset category data
      categoryUI.willRequest(RailViewUtils.getRailType(categoryUI), RailViewUtils.getRailLimit(categoryUI));

      // For Ksql rails, merge rules go back to NORMAL. Pagination collapses to a single request
      // when secure streaming is on and the rail is not split by days, or when the rail is
      // clickable. In every other case the mode left by willRequest stays.
      if (RailViewUtils.isKsqlCategory(categoryUI)) {
         categoryUI.context.setMergeRules(ContentMergePaginationContext.MergeRules.NORMAL);

         if (AssetRules.isSecureStreamingEnabled() &&
            categoryUI.splitBy != ChannelAssetsRequest.GroupingMode.DAYS) {
            categoryUI.context.contextMode = ContentMergePaginationContext.PaginationMode.SINGLE_REQUEST;

         } else if (RailViewUtils.isRailClickable(categoryUI)) {
            categoryUI.context.contextMode = ContentMergePaginationContext.PaginationMode.SINGLE_REQUEST;
         }
      }
      // The returned id is what the response event carries in its message. A non-empty id marks
      // the rail as waiting, so the matching onEventMainThread handler can find it again through
      // railViewsByKey.
      final String requestId = RailViewUtils.resolveCategoryText(categoryUI, BaseRequest.AuthMode.NORMAL, null, null);

      // An empty id leaves nothing to wait for, so the rail shows the empty-result message at
      // once, with no retry button.
      if (!TextUtils.isEmpty(requestId)) {
         pendingRequestIds.add(requestId);
         railViewsByKey.put(requestId, categoryUI);
      } else {
         // render empty view
         showErrorState(viewsByCategory.get(categoryUI), categoryUI, AppUtils.getStringRes(R.string.rail_empty_result), null, false);
      }
   }

   /**
    * Builds the rails for the selected category's children in one of three ways. A Ksql category
    * with children gets one rail per child; a single child with no grandchildren may instead
    * become one day-split request. A Ksql category with no children becomes the only rail. Any
    * other type queues its children and may first fetch channel info. Afterwards it may add the
    * end-of-rails rail, and it always clears enabledFlag.
    */
   public void loadChildRails() {
      if (!mRailsInitialized) {
         showScreenLoading();
      }

      if (selectedCategory != null && selectedCategory instanceof OnDemandCategoryUI) {
         final OnDemandCategoryUI categoryUI = (OnDemandCategoryUI) selectedCategory;
         MenuCategory menuCategory = categoryUI.menuCategory;

         // A selected category with no children gets no rails; only enabledFlag is cleared at the
         // end.
         if (menuCategory != null && menuCategory.children != null) {
            int divisions = menuCategory.children.size();
            String name = this.selectedCategory.title;

            if (RailViewUtils.isKsqlCategory(categoryUI)) {
               if (categoryUI.menuCategory.children.size() != 0) {
                  // check if each rail should make a separated request to get assets
                  boolean splitTitle = categoryUI.menuCategory.children.size() > 1;
                  // Set to true as soon as any child has children of its own. Together with
                  // splitTitle, it decides whether a single child takes over the screen title and
                  // may become a day-split request.
                  boolean hasNestedChildren = false;

                  for (MenuCategory subCategory : categoryUI.menuCategory.children) {
                     if (subCategory.children != null && !subCategory.children.isEmpty()) {
                        hasNestedChildren = true;
                        break;
                     }
                  }
                  int order = 0;

                  for (MenuCategory cat : categoryUI.menuCategory.children) {
                     // A child that already has a UI under its toString key is rebound with its
                     // existing view. Only new children get a new UI, and order counts only those:
                     // with children A (already known), B and C, B gets order 0 and C gets order
                     // 1.
                     CategoryUI categoryUi = categoriesById.get(cat.toString());

                     if (categoryUi instanceof OnDemandCategoryUI) {
                        bindRail((OnDemandCategoryUI) categoryUi, viewsByCategory.get(categoryUi));
                     } else {
                        OnDemandCategoryUI newCategoryUi =
                           new OnDemandCategoryUI(cat, cat.name, false, true, true, true, categoryUI.level + 1, order++);

                        // Set rail title and make request
                        if (!hasNestedChildren && !splitTitle) {
                           // Reached only when there is exactly one child and it has no children,
                           // because the outer check rules out zero children and splitTitle rules
                           // out more than one. The child's name then becomes the screen title.
                           setTitle(cat.name);

                           // Clear context to fill it with items
                           newCategoryUi.willRequest(RailViewUtils.getRailType(categoryUI),
                              RailViewUtils.getItemLimit(categoryUI, true, true));

                           // With secure streaming, the single child is fetched in one go, split
                           // by days. Its id goes into pendingRequestIds but not railViewsByKey,
                           // so the DAYS branch of the AssetMapResponse handler builds day rails
                           // under selectedCategory rather than binding this UI.
                           if (AssetRules.isSecureStreamingEnabled()) {
                              newCategoryUi.context.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                              newCategoryUi.splitBy = ChannelAssetsRequest.GroupingMode.DAYS;

                              final String requestId = RailViewUtils.resolveCategoryText(newCategoryUi, BaseRequest.AuthMode.NORMAL, null, null);

                              if (!TextUtils.isEmpty(requestId)) {
                                 pendingRequestIds.add(requestId);
                              }
                           } else {
                              // Without secure streaming, the single child becomes a normal rail
                              // with no day grouping.
                              newCategoryUi.splitBy = ChannelAssetsRequest.GroupingMode.NONE;
                              bindRail(newCategoryUi, null);
                           }
                        } else {
                           // With several children, or with grandchildren, each new child gets its
                           // own rail with the settings bindRail applies.
                           bindRail(newCategoryUi, null);
                        }
                     }
                  }
               } else {
                  // if a kaltura category doesn't have children we make a single request to show the rail
                  categoryUI.willRequest(RailViewUtils.getRailType(categoryUI), RailViewUtils.getItemLimit(categoryUI, true, true));
                  categoryUI.clearContext();

                  // This is the same secure-streaming choice as the single-child case, applied to
                  // the category itself. Either a day-split request is tracked only by its id, or
                  // the category is bound as a normal rail into its existing view, if it has one.
                  if (AssetRules.isSecureStreamingEnabled()) {
                     categoryUI.context.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                     categoryUI.splitBy = ChannelAssetsRequest.GroupingMode.DAYS;

                     final String requestId = RailViewUtils.resolveCategoryText(categoryUI, BaseRequest.AuthMode.NORMAL, null, null);

                     if (!TextUtils.isEmpty(requestId)) {
                        pendingRequestIds.add(requestId);
                     }
                  } else {
                     categoryUI.splitBy = ChannelAssetsRequest.GroupingMode.NONE;
                     bindRail(categoryUI, viewsByCategory.get(categoryUI));
                  }
               }
            } else {
               // Only children whose menu item type is KALTURA or KSQL contribute a channel id. An
               // id is kept only when parseIntOr does not return -1, so an alias that parses to -1
               // is dropped just like one that does not parse.
               ArrayList<Integer> channelIds = new ArrayList<>();

               for (MenuCategory cat : categoryUI.menuCategory.children) {
                  CategoryUI categoryUi = categoriesById.get(cat.toString());
                  if (categoryUi instanceof OnDemandCategoryUI) {
                     bindRail((OnDemandCategoryUI) categoryUi, viewsByCategory.get(categoryUi));
                  } else {
                     // store IDs to request menu items
                     // and build rails using the result
                     if (cat.menuItem != null) {
                        menuCategories.add(cat);
                        MenuItemType.ItemType type = cat.menuItem.type;
                        if (type == MenuItemType.ItemType.KALTURA || type == MenuItemType.ItemType.KSQL) {
                           int id = AppUtils.parseIntOr(cat.menuItem.alias, -1);

                           if (id != -1) {
                              channelIds.add(id);
                           }
                        }
                     }
                  }
               }

               // With no channel ids there is no lookup to wait for, so rails are built at once
               // from the menu items as they are. Otherwise, the ChannelListResult carrying this
               // id leads to addRailsFromMenu.
               if (channelIds.isEmpty()) {
                  addRailsFromMenu();
               } else {
                  // The page callback from RealmHelper is cast to ChannelListLoader. The id it
                  // returns must match the message of the later ChannelListResult.
                  String
                     requestId =
                     ((ChannelListLoader) RealmHelper.getPageCallback()).loadChannelInfo(channelIds);
                  pendingRequestIds.add(requestId);
               }
            }

            // optional end-of-rails rail
            String propAcceptingHint = ConfigHolder.getProperties().getProperty("h.a.r", null);
            // A missing property yields the null default. Boolean.parseBoolean returns true only
            // for "true", in any letter case, so a missing property or any other value skips the
            // end-of-rails rail.
            if (
               Boolean.parseBoolean(propAcceptingHint)) {
               CategoryUI categoryUi;

               // For Ksql, the selected category's context is cleared and set back to PAGESIZE
               // with no day grouping before the category is reused as the end-of-rails rail. This
               // undoes the RETRIEVE_ALL and DAYS settings the single-rail routes may have
               // applied.
               if (RailViewUtils.isKsqlCategory(categoryUI) && categoryUI.context != null) {
                  categoryUI.context.clearContext();

                  // Restore context mode
                  categoryUI.context.contextMode = ContentMergePaginationContext.PaginationMode.PAGESIZE;
                  categoryUI.splitBy = ChannelAssetsRequest.GroupingMode.NONE;
               }

               // If the selected category is already registered, as it is after the first build,
               // it is rebound. Otherwise a new UI for the same menu category is bound, with the
               // formatted end-of-rails title, one level deeper and order 0.
               if ((categoryUi = categoriesById.get(categoryUI.menuCategory.toString())) instanceof
                  OnDemandCategoryUI) {
                  bindRail((OnDemandCategoryUI) categoryUi, viewsByCategory.get(categoryUi));
               } else {
                  bindRail(
                     new OnDemandCategoryUI(categoryUI.menuCategory,
                        IntentFactory.formatString(AppUtils.getStringRes(R.string.ondemand_text_end_of_rails),
                           this.selectedCategory.title), true, false, false, false,
                        categoryUI.level + 1, 0), null);
               }
            }
         }
      }

      // With enabledFlag cleared, later initScreen calls take the restore path instead of building
      // the rails again.
      enabledFlag = false;
   }

   /**
    * Handle the content response of a rail and render its items or state
    */
   public final void onRailContentLoaded(OnDemandCategoryUI categoryUI, boolean loadedSuccessfully,
                                         List<? extends BaseContentObject> assets, Throwable throwable) {
      // Requires that viewsByCategory holds a view for this category, because the result of the
      // lookup is used without a null check.
      final View view = viewsByCategory.get(categoryUI);
      final RecyclerView recyclerView = view.findViewById(R.id.rv_list);
      boolean isAdapterLoaded = recyclerView != null
         && recyclerView.getAdapter() != null
         && recyclerView.getAdapter() instanceof TabletRailAdapter;
      boolean loadingContext = false;

      // An attached TabletRailAdapter means this response is a later page, so its loading footer
      // is hidden. A first load has no adapter yet.
      if (isAdapterLoaded) {
         // hide pagination loading
         setAdapterLoading(loadingContext, view);
      }

      // finishedRequest receives the paginated value from before this response; it is recomputed
      // only afterwards.
      categoryUI.finishedRequest(loadedSuccessfully, categoryUI.paginated);

      if (loadedSuccessfully) {
         // More pages are expected when shouldLoadMore accepts the returned count against the rail
         // limit and the merge context has not yet requested all content. Null assets count as 0.
         categoryUI.paginated = RailViewUtils.shouldLoadMore(categoryUI, assets != null
            ? assets.size() : 0, RailViewUtils.getRailLimit(categoryUI))
            && !categoryUI.context.allContentRequested;

         if (assets != null && !assets.isEmpty()) {
            String catName = "";
            if (categoryUI.menuCategory != null && categoryUI.menuCategory.menuItem != null) {
               catName = categoryUI.menuCategory.menuItem.alias;
            }

            categoryUI.context.getPageNumber();
            assets.size();

            // The UI and view are registered again before bindRailItems, which appends to an
            // existing adapter or creates the first one.
            categoriesById.put(categoryUI.menuCategory.toString(), categoryUI);
            viewsByCategory.put(categoryUI, view);
            bindRailItems(view, categoryUI, assets);

         } else {
            // Rail with no results
            if (categoryUI.menuCategory != null && categoryUI.menuCategory.menuItem != null) {
               String catName = categoryUI.menuCategory.menuItem.alias;
            }

            // An empty result changes the UI only on the first page, meaning page 0 or no context;
            // an empty later page leaves the items already shown. On the first page, a
            // recommendation rail with consent is filled from DorsafenUtils.buildRailAssets
            // instead of showing the empty message.
            if (categoryUI.context == null || categoryUI.context.getPageNumber() == 0) {
               if (categoryUI.isRecommendation() && AssetRules.hasGdprConsent()) {
                  bindRailItems(view, categoryUI, DorsafenUtils.buildRailAssets(this,
                     categoryUI, categoryUI.order));
               } else {
                  showErrorState(viewsByCategory.get(categoryUI), categoryUI,
                     AppUtils.getStringRes(R.string.rail_empty_result), null, false);
               }
            }
         }
      } else {
         // Error on a rail
         String catName = "";
         if (categoryUI.menuCategory != null && categoryUI.menuCategory.menuItem != null) {
            catName = categoryUI.menuCategory.menuItem.alias;
         }

         // Verify empty rails
         if (categoryUI.context == null || categoryUI.context.getPageNumber() == 0) {
            // show error state
            showErrorState(viewsByCategory.get(categoryUI), categoryUI,
               AppUtils.getStringRes(R.string.common_error_msg_loading_content),
               AppUtils.getStringRes(R.string.common_button_retry), true);
         }
      }

      // Removing the rail from visibleCategories lets its scroll listener ask for the next page
      // again. This happens after success and failure alike, so a failed page does not block
      // further paging.
      if (visibleCategories.contains(categoryUI)) {
         visibleCategories.remove(categoryUI);

         if (categoryUI.context != null) {
            categoryUI.context.getPageNumber();
         }
      }
   }

   /**
    * Set headers category title on the rail card
    */
   public final void bindRailHeader(CategoryUI categoryUI, View view, boolean isSelectedCategory) {

      // The title and arrow are tagged with the UI, so the shared itemClickListener can tell which
      // rail was tapped.
      TextView categoryTitle = view.findViewById(R.id.tv_category);
      categoryTitle.setText(categoryUI.title);
      categoryTitle.setTag(categoryUI);
      ImageView categoryArrow = view.findViewById(R.id.iv_category_arrow);
      categoryArrow.setTag(categoryUI);
      // Callers pass true for isSelectedCategory only when the rail has at least one item, in
      // bindRailItems and bindRailContent, and createRailView passes false. A Ksql rail with
      // secure streaming therefore becomes clickable only once it has content.
      boolean clickableRail =
         RailViewUtils.isRailClickable(categoryUI) || (RailViewUtils.isKsqlCategory(categoryUI) &&
            AssetRules.isSecureStreamingEnabled() && isSelectedCategory);

      if (clickableRail) {
         MessageBuilder.applyHeaderState(categoryTitle, itemClickListener, clickableRail, categoryArrow, View.VISIBLE);
         categoryArrow.setOnClickListener(itemClickListener);
      } else {
         MessageBuilder.applyHeaderState(categoryTitle, null, clickableRail, categoryArrow, View.GONE);
         categoryArrow.setOnClickListener(null);
      }

      // Manage disclaimer headers
      TextView disclaimer = view.findViewById(R.id.tv_disclaimer);
      ImageView disclaimerIcon = view.findViewById(R.id.iv_disclaimer);
      disclaimer.setText(AppUtils.getStringRes(R.string.channel_info_disclaimer_label));
      disclaimer.setTag(categoryUI);
      disclaimerIcon.setTag(categoryUI);

      // The disclaimer is shown only when the category has a description and the rail has items.
      // Otherwise its listeners are cleared as well, so a rebound view does not keep handlers from
      // an earlier state.
      if (RailViewUtils.hasCategoryDescription(categoryUI) && isSelectedCategory) {
         disclaimer.setVisibility(View.VISIBLE);
         disclaimerIcon.setVisibility(View.VISIBLE);
         disclaimer.setOnClickListener(itemClickListener);
         disclaimerIcon.setOnClickListener(itemClickListener);
      } else {
         disclaimer.setVisibility(View.GONE);
         disclaimerIcon.setVisibility(View.GONE);
         disclaimer.setOnClickListener(null);
         disclaimerIcon.setOnClickListener(null);
      }
   }

   /**
    * Render items on the rail
    * Only shows items if the adapter is null
    * otherwise we just refresh and get paginated items
    */
   public final void bindRailItems(final View view, final OnDemandCategoryUI categoryUI,
                                   List<? extends BaseContentObject> assets) {
      // True only when assets is non-null and non-empty.
      boolean
         isSelectedCategory =
         assets == null ? false : assets.size() > 0 ? true : false;
      bindRailHeader(categoryUI, view, isSelectedCategory);

      LinearLayout
         loadingListView =
         view.findViewById(R.id.v_loading_list);
      loadingListView.setVisibility(View.GONE);

      CustomHorizontalRecyclerView
         recyclerView =
         view.findViewById(R.id.rv_list);
      final RecyclerView.Adapter adapter = recyclerView.getAdapter();

      // An existing adapter means a later page, so its items are appended. The cast depends on
      // rv_list only ever receiving a TabletRailAdapter, which is what both adapter-setting
      // methods here attach.
      if (adapter != null) {
         // append items
         TabletRailAdapter railAdapter = (TabletRailAdapter) adapter;
         railAdapter.addItems(assets);
      } else {
         // First page: sets up a horizontal UnscrollableLinearLayoutManager, shows the list and
         // attaches a new adapter holding these assets.
         LinearLayoutManager
            layoutManager =
            new UnscrollableLinearLayoutManager(this);
         layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

         recyclerView.setLayoutManager(layoutManager);
         recyclerView.setVisibility(View.VISIBLE);
         recyclerView.setHasFixedSize(false);

         // set adapter if not exists
         TabletRailAdapter
            railAdapter =
            new TabletRailAdapter(getApplicationContext(), categoryUI,
               assets, categoryListener, useBadges, stateHolder);
         railAdapter.mediaConfig = RailViewUtils.getRailType(categoryUI);
         recyclerView.setAdapter(railAdapter);

         // add on demand pagination
         if (categoryUI.paginated) {
            // The scroll listener is attached only on this first bind, and only if paginated is
            // already true. A rail that becomes paginated later gets no listener.
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager, categoryUI) {
               @Override
               public void loadNextPage() {
                  // Locking on the UI and checking visibleCategories keeps one page request per
                  // rail. The page number is advanced, the rail is marked and the footer shown,
                  // then rerenderRail calls bindRail to issue the request. While page 1 is
                  // loading, further scroll events do nothing until onRailContentLoaded clears the
                  // mark.
                  synchronized (categoryUI) {
                     if (!visibleCategories.contains(categoryUI)) {
                        if (categoryUI.paginated) {
                           if (categoryUI.context != null) {
                              categoryUI.incrementPageNumber();
                              categoryUI.context.getPageNumber();
                              String catName = categoryUI.menuCategory.name;
                           } else {
                              categoryUI.getPageNumber();
                              String catName = categoryUI.menuCategory.name;
                           }
                           visibleCategories.add(categoryUI);

                           // show loading on pagination request
                           setAdapterLoading(true, view);
                           rerenderRail(TabletOnDemandCategoryActivity.this, categoryUI);
                        }
                     }
                  }
               }
            });
         }
      }

      // This check runs on every bind, so the first item of the latest list decides. A FilerAsset
      // there turns scrolling off; any other item, or an empty or null list, turns it on.
      if (recyclerView.getLayoutManager() != null &&
         recyclerView.getLayoutManager() instanceof UnscrollableLinearLayoutManager) {
         UnscrollableLinearLayoutManager layoutManager =
            (UnscrollableLinearLayoutManager) recyclerView.getLayoutManager();

         if (assets != null && !assets.isEmpty() && assets.get(0) instanceof FilerAsset) {
            layoutManager.scrollEnabled = false;
         } else {
            layoutManager.scrollEnabled = true;
         }
      }

      // Only the Asset items are queried for badge status. The returned id is mapped to this rail
      // in pendingCategories, so the badge response can be matched back to it.
      if (useBadges) {
         // get asset status
         List<Asset> trackAssets = BadgeHelper.filterAssets(assets);

         if (useBadges && !trackAssets.isEmpty()) {
            // bind badge query to category
            String badgeRequestId = BadgeHelper.runDefaultStatusQuery(trackAssets, pendingRequestIds);
            pendingCategories.put(badgeRequestId, categoryUI);
         }
      }
   }

   /**
    * The first call marks the rails as initialized and hides the screen loader. The layout is
    * inflated against getContentView for its layout params but not attached, because callers add
    * it to listsArea themselves. The new rail starts with a header that is not clickable, its list
    * hidden, its loaders visible and its error views and retry button hidden.
    */
   public View createRailView(CategoryUI categoryUI) {

      if (!mRailsInitialized) {
         mRailsInitialized = true;
         hideScreenLoading();
      }
      LayoutInflater inflater =
         (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(R.layout.rail_list, getContentView(), false);

      // Title headers
      bindRailHeader(categoryUI, view, false);

      // List
      RecyclerView recyclerView = view.findViewById(R.id.rv_list);

      if (categoryUI instanceof FolderCategoryUI) {
         FolderCategoryUI folderCategoryUI = (FolderCategoryUI) categoryUI;

         // Only a FolderCategoryUI with isChannelRail set gets its list height replaced by the
         // channel-item dimension; every other rail keeps the layout's height.
         if (folderCategoryUI.isChannelRail) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.rail_channel_item_default_height);
            recyclerView.setLayoutParams(params);
         }
      }

      recyclerView.setVisibility(View.GONE);

      // loading icon
      LinearLayout loadingListView = view.findViewById(R.id.v_loading_list);
      loadingListView.setVisibility(View.VISIBLE);

      // Error texts
      TextView errorText = view.findViewById(R.id.tv_error_msg);
      errorText.setVisibility(View.GONE);
      ImageView errorIcon = view.findViewById(R.id.tv_error_icon);
      errorIcon.setVisibility(View.GONE);

      // retry button
      Button retryButton = view.findViewById(R.id.bv_retry_button);
      retryButton.setVisibility(View.GONE);

      // loading icon
      DelayedRelativeLayout loading = view.findViewById(R.id.drl_loading);
      loading.setVisibility(View.VISIBLE);

      return view;
   }

   /**
    * Check if there is a pending request for the category selected
    * and maintain current content
    */
   @Override
   public void initScreen() {
      if (selectedCategory != null && selectedCategory instanceof OnDemandCategoryUI) {

         // build UI for first time
         if (enabledFlag) {
            // loadChildRails clears enabledFlag, so this branch builds the rails at most once
            // until the flag is set again.
            loadChildRails();
         } else {
            // Rails that were still waiting are requested again. The values are copied and the map
            // cleared first, because bindRail adds new ids to railViewsByKey during the loop and
            // changing a map while iterating its values would throw. Each context is restored from
            // history before rebinding.
            if (!railViewsByKey.isEmpty()) {
               // restore content
               ArrayList<CategoryUI> restoredCategories = new ArrayList<>(railViewsByKey.values());
               railViewsByKey.clear();

               for (CategoryUI cat : restoredCategories) {
                  if (cat instanceof OnDemandCategoryUI) {
                     String name = selectedCategory.title;
                     OnDemandCategoryUI ondemandCategory = (OnDemandCategoryUI) cat;

                     if (cat.context != null) {
                        cat.context.restoreContextFromHistory();
                     }

                     bindRail(ondemandCategory, viewsByCategory.get(cat));
                  }
               }
            }
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // ViewModelProvider(this) scopes the view model to this activity, so the same instance
      // survives configuration changes.
      super.onCreate(savedInstanceState);

      // init ViewModel
      ondemandViewModel = new ViewModelProvider(this).get(OndemandViewModel.class);
   }

   /**
    * Event listener for channel menu request
    *
    * @param response The rail API response
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(ChannelMenuResponse response) {
      // remove returns true only for a pending id, so responses that belong to other screens are
      // ignored and a repeated response for the same id is handled once. Each handler below
      // follows this pattern.
      if (pendingRequestIds.remove(response.message)) {
         CategoryUI cat = railViewsByKey.remove(response.message);

         if (cat instanceof OnDemandCategoryUI) {
            OnDemandCategoryUI ondemandCategory = (OnDemandCategoryUI) cat;
            onRailContentLoaded(ondemandCategory, response.success, response.channels,
               response.throwable);
         }
      }
   }

   @Override
   public void refreshContent() {
   }

   @Override
   public void onNetworkChanged() {
      // On a network change this only sends the see-more analytics event with the screen title.
      AnalyticsTracker.trackSeeMore(title);
   }

   /**
    * Render rail content
    *
    * @param view  The view to be refreshed
    * @param state The rail UI state of the category
    * @param list  The list of assets returned by API
    */
   public final void bindRailContent(final View view, CategoryState state,
                                     List<? extends BaseContentObject> list) {
      // Unlike bindRailItems, this replaces the items of an existing adapter instead of appending
      // them, fetches later pages through the view model with the CategoryState, and starts no
      // badge query.
      boolean isSelectedCategory = list == null ? false : list.size() > 0 ? true : false;
      bindRailHeader(state.categoryUi, view, isSelectedCategory);

      // hide loading icon
      LinearLayout loadingListView = view.findViewById(R.id.v_loading_list);
      loadingListView.setVisibility(View.GONE);

      CustomHorizontalRecyclerView recyclerView =
         view.findViewById(R.id.rv_list);
      RecyclerView.Adapter adapter = recyclerView.getAdapter();

      if (adapter != null) {
         // update items
         TabletRailAdapter railAdapter = (TabletRailAdapter) adapter;
         railAdapter.replaceItems(list);
      } else {
         LinearLayoutManager layoutManager =
            new UnscrollableLinearLayoutManager(this);
         layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

         recyclerView.setLayoutManager(layoutManager);
         recyclerView.setVisibility(View.VISIBLE);
         recyclerView.setHasFixedSize(false);

         // set adapter if not exists
         TabletRailAdapter
            railAdapter =
            new TabletRailAdapter(getApplicationContext(), state.categoryUi,
               list, categoryListener, useBadges, stateHolder);
         railAdapter.mediaConfig = RailViewUtils.getRailType(state.categoryUi);
         recyclerView.setAdapter(railAdapter);

         // add on demand pagination
         if (state.categoryUi.paginated) {
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager,
               state.categoryUi) {
               @Override
               public void loadNextPage() {
                  // This is the same one-request-per-rail guard as in bindRailItems, but the next
                  // page is requested through ondemandViewModel.loadRail instead of bindRail.
                  synchronized (state.categoryUi) {
                     if (!visibleCategories.contains(state.categoryUi)) {
                        CategoryUI tmpCategoryUi = state.categoryUi;
                        if (tmpCategoryUi.paginated) {
                           tmpCategoryUi.incrementPageNumber();
                           visibleCategories.add(state.categoryUi);

                           // show loading on pagination request
                           setAdapterLoading(true, view);

                           ondemandViewModel.loadRail(state, BaseRequest.AuthMode.NORMAL);
                        }
                     }

                  }
               }
            });
         }
      }

      if (recyclerView.getLayoutManager() != null &&
         recyclerView.getLayoutManager() instanceof UnscrollableLinearLayoutManager) {
         UnscrollableLinearLayoutManager layoutManager =
            (UnscrollableLinearLayoutManager) recyclerView.getLayoutManager();

         if (list != null && !list.isEmpty() && list.get(0) instanceof FilerAsset) {
            layoutManager.scrollEnabled = false;
         } else {
            layoutManager.scrollEnabled = true;
         }
      }
   }

   /**
    * Sends the rail's request again through the view model using its saved state.
    */
   public void retryLoad(CategoryState state, View view) {
      // reload request
      ondemandViewModel.loadRail(state, BaseRequest.AuthMode.NORMAL);
   }

   /**
    * The rail loader is shown and the retry button hidden before the request goes out, so the
    * button cannot be tapped again while the request is in flight.
    */
   public void retryLoadWithProgress(DelayedRelativeLayout loading, Button retryButton, CategoryState state, View view) {
      // show loading while the request is repeated
      loading.setVisibility(View.VISIBLE);
      retryButton.setVisibility(View.GONE);
      ondemandViewModel.loadRail(state, BaseRequest.AuthMode.NORMAL);
   }

   /**
    * Event listener for OnDemand rail response
    *
    * @param response the rail API request response
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(GetVodAssetsResponse response) {
      // After routing, onRailsSettled(true) runs once no rail is left in railViewsByKey. Only this
      // handler performs that check.
      if (pendingRequestIds.remove(response.message)) {
         CategoryUI category = railViewsByKey.remove(response.message);
         if (category instanceof OnDemandCategoryUI) {
            onRailContentLoaded((OnDemandCategoryUI) category, response.success, response.assets,
               response.throwable);
         }

         if (railViewsByKey.isEmpty()) {
            onRailsSettled(true);
         }
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(MenuAssetListRequest response) {

      // Routed in the same way as the rail responses, with the assets and error it carries.
      if (pendingRequestIds.remove(response.message)) {
         CategoryUI cat = railViewsByKey.remove(response.message);

         if (cat instanceof OnDemandCategoryUI) {
            onRailContentLoaded((OnDemandCategoryUI) cat, response.success, response.assets,
               response.throwable);
         }
      }
   }

   /**
    * Reload category content
    *
    * @param categoryUI The category to be reloaded
    * @param view       the visualization representation
    */
   @Override
   public void reloadCategory(CategoryUI categoryUI, View view) {
      // A Ksql rail split by days is reloaded by requesting the whole selected category's asset
      // map again. The id goes only into pendingRequestIds and is handled by the DAYS branch.
      // Other on-demand rails are rebound into the given view, and categories that are not
      // on-demand are ignored.
      if (categoryUI instanceof OnDemandCategoryUI) {
         final OnDemandCategoryUI childCategoryUI = (OnDemandCategoryUI) categoryUI;

         // Reload request by date
         if (RailViewUtils.isKsqlCategory(childCategoryUI)
            && childCategoryUI.splitBy == ChannelAssetsRequest.GroupingMode.DAYS) {
            // get asset map
            final String
               requestId =
               RailViewUtils.resolveCategoryText(selectedCategory, BaseRequest.AuthMode.NORMAL, null, null);

            if (!TextUtils.isEmpty(requestId)) {
               pendingRequestIds.add(requestId);
            }
         } else {
            bindRail(childCategoryUI, view);
         }
      }
   }

   /**
    * Callback for rerender rail operation
    *
    * @param activity   The activity owning the rail
    * @param categoryUI The category
    */
   public static void rerenderRail(TabletOnDemandCategoryActivity activity, OnDemandCategoryUI categoryUI) {
      // Static so that the anonymous scroll listener can pass in the activity explicitly; it calls
      // bindRail with the rail's current view, which issues the next request.
      View view = activity.viewsByCategory.get(categoryUI);
      // request rail data
      activity.bindRail(categoryUI, view);
   }

   /**
    * Event listener response API from the asset map API
    *
    * @param response the request asset map API response
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(AssetMapResponse response) {
      // Responses grouped by days rebuild the selected category as one rail per day. Any other
      // grouping is routed to a single rail, with totalItems set from totalCount before
      // onRailContentLoaded runs.
      if (pendingRequestIds.remove(response.message)) {

         if (response.listType == ChannelAssetsRequest.GroupingMode.DAYS) {
            // LinkedHashMap keeps the order in which assetMap yields its entries. Each non-empty
            // day becomes a UI with no menu category and a header from getDaySplitHeader; empty or
            // null days are dropped.
            LinkedHashMap<OnDemandCategoryUI, List<Asset>> railMap = new LinkedHashMap<>();

            if (response.success) {
               // build valid rails
               for (Map.Entry<String, List<Asset>> mapEntry : response.assetMap.entrySet()) {
                  List<Asset> assets = mapEntry.getValue();

                  if (assets != null && !assets.isEmpty()) {
                     OnDemandCategoryUI introRail =
                        new OnDemandCategoryUI(null, RailViewUtils.getDaySplitHeader(getApplicationContext(),
                           assets), false, false, false, false,
                           ((OnDemandCategoryUI) selectedCategory).level + 1);
                     railMap.put(introRail, assets);
                  }
               }
            }

            // With at least one day, the selected category's own rail view is removed and the day
            // rails are inserted from index 0 upward. Three days land at positions 0, 1 and 2,
            // above every other rail, in response order.
            if (response.success && !railMap.isEmpty()) {
               int startIndex = 0;

               if (viewsByCategory.containsKey(selectedCategory)) {
                  View oldView = viewsByCategory.remove(selectedCategory);
                  listsArea.removeView(oldView);
               }

               // build UI rails by day
               for (Map.Entry<OnDemandCategoryUI, List<Asset>> aMap : railMap.entrySet()) {
                  View view = createRailView(aMap.getKey());
                  listsArea.addView(view, startIndex);

                  // fill with rail items
                  bindRailItems(view, aMap.getKey(), aMap.getValue());
                  startIndex++;
               }
            } else {
               // render info UI state
               if (!viewsByCategory.containsKey(selectedCategory)) {
                  View view = createRailView(selectedCategory);
                  listsArea.addView(view, 0);
                  viewsByCategory.put(selectedCategory, view);
               }

               if (!response.success) {
                  selectedCategory.finishedRequest(false, false);
                  showErrorState(viewsByCategory.get(selectedCategory), selectedCategory,
                     AppUtils.getStringRes(R.string.common_error_msg_loading_content),
                     AppUtils.getStringRes(R.string.common_button_retry), true);
               } else {
                  showErrorState(viewsByCategory.get(selectedCategory), selectedCategory,
                     AppUtils.getStringRes(R.string.rail_empty_result), null, false);
               }
            }
         } else {
            CategoryUI categoryUI = railViewsByKey.remove(response.message);

            if (categoryUI instanceof OnDemandCategoryUI) {
               OnDemandCategoryUI ondemandCategory = (OnDemandCategoryUI) categoryUI;
               ondemandCategory.totalItems = response.totalCount;
               onRailContentLoaded(ondemandCategory, response.success, response.getAssets(),
                  response.throwable);
            }
         }
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(ChannelListResult response) {
      // Each queued category of type KALTURA or KSQL whose id matches a returned channel takes
      // that channel's description. Its menu item is replaced only when the one built from
      // configType and the channel URL is valid.
      if (pendingRequestIds.remove(response.message)) {
         if (response.channels != null && !response.channels.isEmpty()) {
            for (MenuCategory cat : menuCategories) {
               // menuItem is not null here, because loadChildRails queues only categories that
               // have one.
               MenuItemType.ItemType type = cat.menuItem.type;
               if (type == MenuItemType.ItemType.KALTURA || type == MenuItemType.ItemType.KSQL) {
                  int id = AppUtils.parseIntOr(cat.menuItem.alias, -1);

                  if (id != -1) {
                     for (KalturaChannel c : response.channels) {
                        if (c.getId() == id) {
                           cat.description = GdprHelper.getChannelDescription(c);
                           MenuItemType menuItem = new MenuItemType(cat.configType, c.getUrl());

                           if (menuItem.isValid()) {
                              // update item info
                              cat.menuItem = menuItem;
                           }
                        }
                     }
                  }
               }
            }
         }

         // Runs whether or not channels came back, so a failed or empty lookup still shows rails
         // built from the original menu items.
         addRailsFromMenu();
      }
   }
}
