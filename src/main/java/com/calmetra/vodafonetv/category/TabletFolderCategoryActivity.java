/*
 * Shows a folder category on tablets: a header with the folder's background image or background
 * video, its title, description and action buttons, and the folder's rails inside a bottom sheet
 * that slides up over the header. onCreate finds the views, sets up the sheet and its fade
 * callbacks, decides whether to start a background video, and subscribes to the on-demand view
 * model's live data. Those emissions drive rail creation, rail content binding, button building
 * and purchase results. Buttons are rebuilt whenever the view model publishes a folder and
 * refreshed after a successful purchase. Every button click goes through one shared listener keyed
 * by a view tag, and setBackgroundVisibility keeps the background image and the video layout
 * showing opposite states.
 */
package com.calmetra.vodafonetv.category;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Background;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.AssetBundle;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;

import app.resources.StringResourceIds;
import app.rail.TabletRailAdapter;
import app.category.TabletFolderSubscribeCallback;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;
import app.device.chooser.InsertPinDialog;
import app.analytics2.AnalyticsScreen;
import app.model.ItemState;
import app.content.merge.BaseRequest;
import app.ads.gdpr.AdsResponse;
import app.asset.list.AssetDownloadStatusResponse;
import app.model2.ImageType;
import app.model2.VideoQuality;
import app.channels.PurchaseManager;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import f.l.e.drm.PlaybackControl;
import f.l.e.drm.PlayerEventListener;
import f.l.e.drm.model.StreamFlags;
import f.l.e.drm.model.TrackSelection;
import device.playback.DrmInfo;
import app.entitlement.EntitlementType;
import app.content.model.CategoryState;
import app.content.model.ContentOffer;
import app.content.model.PlayableItem;
import app.category.load.CategoryPresenter;
import app.badge.AnalyticsTracker;
import app.badge.AssetActions;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.PlaybackHelper;
import app.badge.RailViewUtils;
import app.player.zapper.PlaybackSessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tablet folder screen built on the on-demand category screen; all of its own setup runs only when
 * the selected category is a FolderCategoryUI.
 */
public class TabletFolderCategoryActivity extends TabletOnDemandCategoryActivity {

    /********************************
     * FIELDS
     ********************************/

    /* Application specific variables */
    public PlaybackSessionManager videoPlayer = null;
    /**
     * Both this field and folder are taken from selectedCategory in onCreate and stay null for any
     * other category type.
     */
    public FolderCategoryUI folderCategoryUI = null;
    public Folder folder = null;

    // Background video source
    public AssetFile assetFile = null;
    /**
     * Path of the first background stream found in onCreate; onVideoTrackingUpdated sends it with
     * the DRM custom event.
     */
    public String videoPath = null;

    /**
     * Last contentCoordinator height used to compute the sheet peek. The layout listener returns
     * early while the height is unchanged, so the peek and the title margin are only recomputed
     * after a real size change. Starting at 0 makes the first laid-out height count as a change.
     */
    public float lastLayoutHeight = 0f;

    /* Views */
    public CoordinatorLayout contentCoordinator;
    public View backgroundShadowView;
    public ImageView backgroundImage;
    public RelativeLayout backgroundLayout;
    public NestedScrollView scrollArea;
    public RelativeLayout buttonsArea;
    public ButtonsScrollView buttonsScrollView;
    public LinearLayout buttonArea;
    public RelativeLayout videoLayout;
    public RelativeLayout buttonsOverlayArea;
    public TextView folderTitleView;
    public TextView folderSubtitleView;

    /* Bottom sheet behavior */
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * Button group view for each action type. RailViewUtils.addFolderButton fills it,
     * refreshButtonGroups and onRailsSettled read it, and setupButtons clears it before each
     * rebuild. As a ConcurrentHashMap it accepts no null keys or values.
     */
    public Map<AssetActions.ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();
    /**
     * While true, showPinDialogThen ignores requests. onPurchaseResponse resets it to false on
     * both success and failure.
     */
    public AtomicBoolean loadingFlag = new AtomicBoolean(false);

    /********************************
     * Lifecycle Methods
     ********************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Only folder categories get the header, sheet, buttons and observers. For any other
        // category these view fields stay null.
        if (selectedCategory != null && selectedCategory instanceof FolderCategoryUI) {
            ondemandViewModel.start((OnDemandCategoryUI) selectedCategory, useBadges);
            contentCoordinator = findViewById(R.id.content_coordinator);
            backgroundShadowView = findViewById(R.id.background_shadow);
            // The shadow starts fully transparent to match the collapsed sheet. onSlide then
            // drives its alpha from the slide offset.
            backgroundShadowView.setAlpha(0f);

            buttonsArea = findViewById(R.id.rl_buttons_area);
            backgroundLayout = findViewById(R.id.rl_background);
            backgroundLayout.setVisibility(View.VISIBLE);


            backgroundImage = findViewById(R.id.iv_content_bg);
            // The image URL is sized from the coordinator's width, so the request waits for the
            // first global layout. The listener removes itself, so the image is requested only
            // once per onCreate.
            backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loadBackgroundImage();
                    backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            scrollArea = findViewById(R.id.sv_area);

            // Bottom sheet behavior definition
            bottomSheetBehavior = new BottomSheetBehavior();
            // The sheet cannot be hidden and starts collapsed, so the rails always peek from below
            // the header.
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.setSkipCollapsed(false);

            // The behavior is attached only if the scroll area exists. Without it the sheet
            // callbacks below never fire.
            if (scrollArea != null) {
                ((CoordinatorLayout.LayoutParams) scrollArea.getLayoutParams())
                        .setBehavior(bottomSheetBehavior);
            }

            // These two margins set how far beyond each header element the sheet top travels while
            // that element fades.
            final float titleDescriptionMargin = getResources().getDimension(R.dimen.folder_category_title_description_margin_to_scroll);
            final float buttonsMargin = getResources().getDimension(R.dimen.folder_category_buttons_margin_to_scroll);

            // Bottom sheet behavior callback
            BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(@NonNull View bottomSheet, float offset) {
                    // offset runs from 0 when collapsed to 1 when expanded, so the shadow darkens
                    // linearly as the sheet rises.
                    backgroundShadowView.setAlpha(offset);

                    // Calculate current bottom sheet position
                    float sheetMaxY = backgroundLayout.getY() + backgroundLayout.getHeight() - bottomSheetBehavior.getPeekHeight();
                    // sheetMaxY is the sheet top when collapsed: the bottom of the background
                    // layout minus the peek. currentY moves linearly toward 0 as offset reaches 1.
                    // Example: layout y 0, height 800 and peek 300 give sheetMaxY 500, and an
                    // offset of 0.4 gives currentY 300.
                    float currentY = sheetMaxY - (offset * sheetMaxY);

                    // Fade buttons
                    if (buttonsArea.getVisibility() == View.VISIBLE) {
                        // Buttons stay fully opaque while the sheet top is below buttonsStopY,
                        // which is their bottom edge plus buttonsMargin. They fade across that
                        // margin and are fully transparent once the sheet top reaches their bottom
                        // edge.
                        float buttonsStartY = buttonsArea.getY() + buttonsArea.getHeight();
                        float buttonsStopY = buttonsStartY + buttonsMargin;

                        updateViewsAlpha(buttonsStartY, buttonsStopY, currentY, buttonsArea);
                    }

                    // Fade title and description
                    float titleStartY = folderSubtitleView.getY();
                    // Title and subtitle fade together, measured from the subtitle's top edge. The
                    // callback reads the two text fields, which are assigned further down in
                    // onCreate, so it relies on no slide happening before onCreate finishes.
                    float titleStopY = folderSubtitleView.getY() + titleDescriptionMargin;

                    updateViewsAlpha(titleStartY, titleStopY, currentY, folderSubtitleView, folderTitleView);
                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        // Settled states force the end values, so the final look does not depend
                        // on whichever offset the last onSlide received.
                        case BottomSheetBehavior.STATE_EXPANDED: {

                            // Force final visuals for rails
                            backgroundShadowView.setAlpha(1.0f);
                            if (buttonsArea.getVisibility() == View.VISIBLE) {
                                buttonsArea.setAlpha(0.0f);
                            }
                            folderTitleView.setAlpha(0.0f);
                            if (folderSubtitleView.getVisibility() == View.VISIBLE) {
                                folderSubtitleView.setAlpha(0.0f);
                            }

                            break;
                        }
                        // A hidden state gets the same header visuals as a collapsed one.
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        case BottomSheetBehavior.STATE_HIDDEN:
                            // Force final visuals for header
                            backgroundShadowView.setAlpha(0.0f);
                            if (buttonsArea.getVisibility() == View.VISIBLE) {
                                buttonsArea.setAlpha(1.0f);
                            }
                            folderTitleView.setAlpha(1.0f);
                            if (folderSubtitleView.getVisibility() == View.VISIBLE) {
                                folderSubtitleView.setAlpha(1.0f);
                            }

                            break;
                    }
                }
            };
            // Adding checks first, so the same callback is not registered twice.
            bottomSheetBehavior.addBottomSheetCallback(sheetCallback);

            findViewById(R.id.v_folder_info).setVisibility(View.VISIBLE);
            folderTitleView = findViewById(R.id.tv_folder_title);
            folderSubtitleView = findViewById(R.id.tv_folder_subtitle);

            // The instanceof check at the top of this block guarantees this cast.
            folderCategoryUI = (FolderCategoryUI) selectedCategory;
            folder = folderCategoryUI.folder;

            // Set texts
            folderTitleView.setText(folderCategoryUI.title);
            // If the description is null or empty, the subtitle is GONE. The fade code and
            // onStateChanged then leave it alone, because they only touch visible views.
            if (!TextUtils.isEmpty(folder.description)) {
                folderSubtitleView.setText(folder.description);
                folderSubtitleView.setVisibility(View.VISIBLE);
            } else {
                folderSubtitleView.setVisibility(View.GONE);
            }


            Toolbar myToolbar = findViewById(R.id.toolbar);
            if (myToolbar != null) {
                // The disclaimer control is shown only when disclaimerInfo is non-empty, and
                // tapping it calls onDisclaimerClicked.
                RailViewUtils.setDisclaimerInfo(
                        myToolbar,
                        !TextUtils.isEmpty(folder.disclaimerInfo),
                        this::onDisclaimerClicked);
            }

            setBackgroundVisibility(View.VISIBLE);
            videoLayout = findViewById(R.id.fl_video);
            buttonsOverlayArea = findViewById(R.id.rl_buttons_overlay_area);
            // A background video is considered only when the folder has a background and
            // AppUtils.shouldSkipBackgroundMedia is false. In every other case only the image is
            // shown.
            if (folder != null && folder.background != null && !AppUtils.shouldSkipBackgroundMedia()) {
                String backgroundType = "type=" + folder.background.type;
                String backgroundSound = "sound=" + folder.background.sound;

                if (AssetRules.isNonMobileOrAllowed() && folderCategoryUI.isEnableFolderBgVideo()) {
                    boolean shouldPlay = false;
                    // A video already shown for this folder leaves the visibility untouched
                    boolean alreadyShown = false;
                    // The choice uses the enum's ordinal. Ordinal 0 plays only if storage has not
                    // marked this folder id as shown, and skipNext in videoPlayerListener is what
                    // marks it. Ordinal 2 always plays. Any other ordinal plays nothing.
                    switch (folder.background.type.ordinal()) {
                        case 0:
                            alreadyShown = StorageHolder.getStorage().isFolderShown(folder.id);
                            shouldPlay = !alreadyShown;

                            break;

                        case 2:
                            shouldPlay = true;

                            break;
                    }

                    if (shouldPlay) {
                        // Streams are searched with HD before SD, and the first returned file
                        // becomes the background source. A null or empty result keeps the image.
                        Pair<?, List<AssetFile>> dataSources = GdprHelper.findAssetStream(Collections.singletonList(folder), VideoQuality.HD, VideoQuality.SD);
                        if (dataSources != null && dataSources.second != null && !dataSources.second.isEmpty()) {
                            assetFile = dataSources.second.get(0);
                            videoPath = assetFile.path;

                            AppUtils.initContext(VodafoneTVLibApp.getContext());
                            // The player reports back through videoPlayerListener and
                            // videoErrorListener. If creation returns null, the image stays
                            // visible.
                            videoPlayer = PlaybackSessionManager.create(
                                    getApplicationContext(),
                                    videoPlayerListener,
                                    videoErrorListener,
                                    null);
                            if (videoPlayer != null) {
                                // The video renders into videoLayout. That layout becomes visible
                                // only when play() calls setBackgroundVisibility(View.GONE).
                                videoPlayer.attachView(videoLayout);
                            } else {
                                setBackgroundVisibility(View.VISIBLE);
                            }
                        } else {
                            setBackgroundVisibility(View.VISIBLE);
                        }
                    } else if (!alreadyShown) {
                        setBackgroundVisibility(View.VISIBLE);
                    }
                } else {
                    setBackgroundVisibility(View.VISIBLE);
                }
            } else {
                setBackgroundVisibility(View.VISIBLE);
            }

            final Resources res = getResources();
            final float resPeekMin = res.getDimension(R.dimen.rail_bottom_sheet_peek_min);
            // Recomputes the sheet peek whenever the coordinator's height changes, for example on
            // rotation or a window resize.
            contentCoordinator.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                float height = contentCoordinator.getHeight();
                if (lastLayoutHeight == height) {
                    return;
                }
                lastLayoutHeight = height;
                float heightMax = res.getDimension(R.dimen.rail_folder_info_normal_height);
                // peekMax leaves exactly the header height visible above the sheet. Example: a
                // height of 1200 and a header of 400 give a peek of 800.
                float peekMax = height - res.getDimension(R.dimen.folder_category_header_height);

                // Change bottom sheet peek based on current contentCoordinator height
                if (height >= heightMax) {
                    // When the screen is tall enough, the collapsed sheet top sits directly under
                    // the header.
                    bottomSheetBehavior.setPeekHeight((int) peekMax);
                }
                else {
                    float titleTopMargin = res.getDimension(R.dimen.folder_category_header_title_margin_top);
                    float marginY = res.getDimension(R.dimen.rail_folder_info_peek_margin_top);
                    float headerOffset = res.getDimension(R.dimen.folder_category_header_height) - (marginY + titleTopMargin);

                    // On a short screen the peek is fixed at resPeekMin and the title is centred
                    // in the space left. Example: height 700, peek 200, header 400, marginY 40 and
                    // title margin 60 give headerOffset 300 and a margin of (700-200-300)/2 = 100.
                    // A negative result is clamped to 0.
                    float newTitleTopMargin = (height - resPeekMin - headerOffset) / 2f;
                    if (newTitleTopMargin < 0) {
                        newTitleTopMargin = 0f;
                    }
                    ((RelativeLayout.LayoutParams) folderTitleView.getLayoutParams()).topMargin = (int) newTitleTopMargin;
                    // The LayoutParams are changed in place, so a new layout pass must be
                    // requested for the margin to apply.
                    folderTitleView.requestLayout();

                    // Let the bottom sheet visible
                    bottomSheetBehavior.setPeekHeight((int) resPeekMin);
                }
            });

            // Update items
            ondemandViewModel.itemList.setValue(new ArrayList<>());
            // itemList is seeded with an empty list first, so the observer's first call has
            // nothing to process. onRailsUpdated also empties every list it receives.
            ondemandViewModel.itemList.observe(this, this::onRailsUpdated);
            ondemandViewModel.categoryLiveData().observe(this, this::onCategoriesAdded);
            ondemandViewModel.getResults().observe(this, this::onContentUpdated);
            ondemandViewModel.currentFolder.observe(this, this::setupButtons);
            ondemandViewModel.listEvent.observe(this, this::onPurchaseResponse);
            ondemandViewModel.railState.observe(this, this::onVideoTrackingUpdated);
            // The view model is added as a lifecycle observer after the observers are set.
            // loadCategories then leads to onCategoriesAdded, which builds the rails and requests
            // their pages.
            getLifecycle().addObserver(ondemandViewModel);
            ondemandViewModel.loadCategories();

            // Whatever value contentReady emits, the background image is shown and the video
            // layout hidden.
            ondemandViewModel.contentReady.observe(this, (value) -> setBackgroundVisibility(View.VISIBLE));
            ondemandViewModel.subscriptionReady.observe(this, this::onPlaybackSettingsChanged);
            ondemandViewModel.observeSources();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The looping flag is set on PlaybackSessionManager's static session, and only when this
        // screen created a player.
        if (videoPlayer != null) {
            PlaybackSessionManager.session.setLooping(true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemState itemState) {
        // With a player present and AssetRules.isNonMobileOrAllowed false, the session is unmuted
        // and the image shown. The superclass then handles the event as usual.
        if (videoPlayer != null && !AssetRules.isNonMobileOrAllowed()) {
            PlaybackSessionManager.session.setMuted(false);
            setBackgroundVisibility(View.VISIBLE);
        }
        super.onEventMainThread(itemState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any expanded purchase options are collapsed when the screen leaves the foreground.
        if (buttonsScrollView != null) {
            buttonsScrollView.collapseButtons();
        }
        if (videoPlayer != null) {
            PlaybackSessionManager.session.setLooping(true);
        }
    }

    /********************************
     * Helper Methods
     ********************************/

    @Override
    public void loadChildRails() {
        // Overriding super
        // ignore this for folder activity
    }

    @Override
    public synchronized void onRailsSettled(boolean earlyWin) {
        // Only an early-win settle rebinds the button. refreshButtonGroups always passes true when
        // it meets WATCH_ALL.
        if (!earlyWin) {
            return;
        }

        Folder folder = getFolder();
        if (buttonViews != null && folder != null) {
            // The watch-all group exists only after setupButtons has registered it. Until then
            // nothing is bound.
            ViewGroup buttonGroup = buttonViews.get(AssetActions.ButtonType.WATCH_ALL);
            if (buttonGroup != null) {
                AssetActions.bindBundleView(buttonGroup, folder);
            }
        }
    }

    public static void updateViewsAlpha(float startY, float stopY, float currentY, View ... views) {
        // Maps currentY to an alpha between 0 and 1. Example: start 100 and stop 200 give 0.5 at
        // 150, 1 at 250 and 0 at 50. If startY equals stopY, the two bounds catch every value, so
        // the division never runs with a zero divisor.
        float alpha = (currentY >= stopY) ? 1.0f : (currentY <= startY) ? 0.0f : (currentY - startY) / (stopY - startY);

        for (View view : views) {
            // Views that are not VISIBLE keep whatever alpha they already have.
            if (view.getVisibility() == View.VISIBLE) {
                view.setAlpha(alpha);
            }
        }
    }

    @Override
    public void onNetworkChanged() {
        // A network change only re-sends the folder page view to analytics.
        AnalyticsTracker.trackPage(AnalyticsScreen.FOLDER);
    }

    // Update the background image
    public synchronized void loadBackgroundImage() {
        // The category type is checked again because this runs later from a layout listener.
        if (selectedCategory instanceof FolderCategoryUI) {
            // Get aspect ratio for folder background
            float imageRatio = getResources().getDimension(R.dimen.folder_default_background_width) /
                    getResources().getDimension(R.dimen.folder_default_background_height);

            // Get maximum width of the header
            float maxWidth = contentCoordinator.getWidth();

            // The width comes from the coordinator, and the height keeps the ratio of the default
            // background dimensions. Example: default dimensions of 1600 by 900 and a width of
            // 1280 give a 1280 by 720 image request.
            int imageWidth = (int) maxWidth;
            int imageHeight = (int) (maxWidth / imageRatio);
            String imageUrl = folder.getPicture(ImageType.FOLDER_BACKGROUND, imageWidth, imageHeight);

            Uri imageUri = IntentFactory.toUri(imageUrl);

            // The image is fetched at exactly the computed size, fitted into the view, with the
            // fallback placeholder and a full-colour bitmap config.
            ImageLoader.loadUriWithConfig(
                    getApplicationContext(),
                    imageUri,
                    ImageLoader.fallbackPlaceholder,
                    imageWidth,
                    imageHeight,
                    ImageLoader.ScaleType.FIT,
                    backgroundImage,
                    Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Called each time the view model publishes a folder. The old scroll view and every registered
     * group are removed first, so a rebuild never duplicates buttons.
     */
    public void setupButtons(Folder folder) {
        buttonsArea.removeAllViews();
        if (buttonsOverlayArea != null && buttonsScrollView != null) {
            buttonsOverlayArea.removeView(buttonsScrollView);
        }
        // The map is cleared before the new ButtonsScrollView receives it, because that view and
        // addFolderButton fill the same map.
        buttonViews.clear();
        buttonsScrollView = new ButtonsScrollView(this, buttonViews, buttonsOverlayArea, buttonsArea, buttonClickListener);
        // The button row stays hidden until refreshButtonGroups has bound labels and offers, then
        // it is made visible.
        buttonsScrollView.setVisibility(View.GONE);
        buttonsArea.addView(buttonsScrollView);
        buttonArea = buttonsScrollView.getButtonArea();

        // Watch-all is green with a fixed label. Every other action is grey with no text; for
        // bundle buttons refreshButtonGroups fills the text in later.
        for (AssetActions.ButtonType buttonType : AssetActions.getFolderActions(folder)) {
            switch (buttonType) {
                default:
                    RailViewUtils.addFolderButton(this, buttonArea, RailViewUtils.ButtonStyle.GREY,
                            null, buttonClickListener, buttonViews, buttonType);
                    break;

                case WATCH_ALL:
                    RailViewUtils.addFolderButton(this, buttonArea, RailViewUtils.ButtonStyle.GREEN,
                            AppUtils.getStringRes(R.string.folder_button_watch_all), buttonClickListener, buttonViews, buttonType);
                    break;
            }
        }
        refreshButtonGroups(folder);
    }

    public final void refreshButtonGroups(Folder folder) {
        // A null folder, such as a purchase result for a non-folder asset, leaves the buttons
        // unchanged.
        if (folder == null) {
            return;
        }

        for (AssetActions.ButtonType buttonType : AssetActions.getFolderActions(folder)) {
            final ViewGroup viewGroup = buttonViews.get(buttonType);
            // Action types with no registered view are skipped.
            if (viewGroup == null) {
                continue;
            }

            switch (buttonType) {
                case SUBSCRIBE: {
                    AssetActions.bindSubscriptionView(this, viewGroup, folder);
                    break;
                }


                case BUNDLE_RENT:
                case BUNDLE_BUY: {
                    List<Asset> assets = Collections.singletonList(folder);
                    final ContentOffer contentOffer =
                            AssetActions.buildBundleButton(false, buttonType, assets, null);

                    // With no offers the button is hidden. With one offer the button shows its
                    // label and stores it under the RENT_OPTION tag, so a click buys it directly.
                    // With several offers the button shows a summary label, stores no offer, and
                    // adds the offers to the scroll view, so a click expands them.
                    if (contentOffer.children.isEmpty()) {
                        viewGroup.setVisibility(View.GONE);
                    } else {
                        viewGroup.setVisibility(View.VISIBLE);

                        if (contentOffer.children.size() == 1) {
                            RailViewUtils.setButtonText(viewGroup, contentOffer.children.get(0).label);
                            viewGroup.setTag(AssetActions.ButtonTag.RENT_OPTION.tagId, contentOffer.children.get(0));
                        } else {
                            RailViewUtils.setButtonText(viewGroup, IntentFactory.getOptionsLabel(this, buttonType, contentOffer.children));

                            // add also into options menu
                            buttonsScrollView.addPurchaseButtons(contentOffer.children, buttonType, true);
                        }
                    }

                    break;
                }

                case WATCH_ALL:
                    // Binds the watch-all button to the folder through the early-win path.
                    onRailsSettled(true);
                    break;
            }
        }

        if (buttonsScrollView != null) {
            buttonsScrollView.setVisibility(View.VISIBLE);
            // The placeholder is added on a later pass of this thread's message queue, after the
            // current layout work.
            new Handler().post(() -> buttonsScrollView.addPlaceholderButton());
        }
    }

    @Override
    public void onLoadingStarted(PlayableItem item) {
        super.onLoadingStarted(item);

        // When loading starts, the loading overlay is hidden and the watch-all label is dimmed to
        // show progress.
        hideScreenLoading();
        setWatchAllAlpha(true);
    }

    public final void setWatchAllAlpha(boolean showProgress) {
        // Walks the buttons in order and returns at the first child with no ID tag, so buttons
        // after it are not updated. Each tag must be the decimal form of a resource id, because it
        // is parsed back with Integer.valueOf.
        for (int i=0; i<buttonArea.getChildCount(); i++) {
            View button = buttonArea.getChildAt(i);
            if (button != null) {
                Object buttonTagObj = button.getTag(AssetActions.ButtonTag.ID.tagId);
                if (buttonTagObj == null) {
                    return;
                }

                int buttonType = Integer.valueOf(String.valueOf(buttonTagObj));
                switch (buttonType) {
                    default:
                        break;

                    // Only the watch-all text changes: 0.7 alpha while loading and 1.0 otherwise.
                    case R.string.button_tag_watch_all:
                        TextView orLabelRemove = button.findViewById(R.id.tv_button_text);
                        if (orLabelRemove != null) {
                            if (showProgress) {
                                orLabelRemove.setAlpha(0.7f);
                            }
                            else {
                                orLabelRemove.setAlpha(1.0f);
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onPlayRequested(PlayableItem data) {
        // The watch-all label is restored before playback opens, and the loading overlay and
        // loading error message are cleared after the intent starts.
        setWatchAllAlpha(false);

        startIntentWithTransition(
                IntentFactory.createPlaybackIntent(getApplicationContext(), data.bundle, data.adsConfig),
                true,
                true,
                true
        );

        hideScreenLoading();
        errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);
    }

    @Override
    public void onConsentRequired(androidx.core.util.Pair<PlayableItem, AdsResponse> dataHolder) {
        // After the superclass handles the consent request, the loading overlay is removed.
        super.onConsentRequired(dataHolder);

        hideScreenLoading();
    }


    /********************************
     * Event Handlers
     ********************************/

    public void onRailsUpdated(List<CategoryState> items) {
        if (items == null) {
            return;
        }

        // The states are copied, then the incoming list is emptied. If the same list instance is
        // delivered again, it arrives empty and no rail is handled twice.
        final ArrayList<CategoryState> stateModel = new ArrayList<>(items);
        items.clear();

        for (CategoryState railState : stateModel) {
            if (railState == null) {
                continue;
            }

            if (railState.getContent() != null) {
                railState.getContent().size();
            }

            // Only states whose rail view was created in onCategoriesAdded are handled.
            View categoryView = viewsByCategory.get(railState.categoryUi);
            if (categoryView == null) {
                continue;
            }

            RecyclerView particularRecyclerView = categoryView.findViewById(R.id.rv_list);
            if (particularRecyclerView != null && particularRecyclerView.getAdapter() != null
                    && particularRecyclerView.getAdapter() instanceof TabletRailAdapter) {
                // The loading indicator is turned off only for rails backed by a
                // TabletRailAdapter.
                setAdapterLoading(false, categoryView);
            }

            if (railState.loaded) {
                // A rail stays paginated while shouldLoadMore holds for its item count and rail
                // limit and not all of its content has been requested.
                railState.categoryUi.paginated = RailViewUtils.shouldLoadMore(railState.categoryUi, railState.getContent().size(),
                        RailViewUtils.getRailLimit(railState.categoryUi))
                        && !railState.categoryUi.context.allContentRequested;

                // Content is bound as received. An empty recommendation rail with GDPR consent is
                // filled from DorsafenUtils.buildRailAssets instead. Any other empty rail shows
                // the empty-result message.
                if (!railState.getContent().isEmpty()) {
                    bindRailContent(categoryView, railState, railState.getContent());
                }
                else if (railState.categoryUi.isRecommendation() && AssetRules.hasGdprConsent()) {
                    List<Asset> assets = DorsafenUtils.buildRailAssets(this, railState.categoryUi,
                            ((OnDemandCategoryUI) railState.categoryUi).order);
                    bindRailContent(categoryView, railState, assets);
                }
                else {
                    // For an empty result the loading view and error icon are hidden. The retry
                    // button gets a listener but stays GONE with no text.
                    final String errorMessage = AppUtils.getStringRes(R.string.rail_empty_result);

                    TextView errorText = categoryView.findViewById(R.id.tv_error_msg);
                    errorText.setText(errorMessage);

                    errorText.setVisibility(View.VISIBLE);
                    DelayedRelativeLayout loadingLayout = categoryView.findViewById(R.id.drl_loading);
                    loadingLayout.setVisibility(View.GONE);
                    Button retryButton = categoryView.findViewById(R.id.bv_retry_button);
                    final View errorDrawableImage = categoryView.findViewById(R.id.tv_error_icon);
                    errorDrawableImage.setVisibility(View.GONE);
                    retryButton.setText(null);
                    retryButton.setOnClickListener(view -> retryLoadWithProgress(loadingLayout, retryButton, railState, view));
                    retryButton.setVisibility(View.GONE);
                }
            } else {
                new InvalidResponseException("onResponse:");
                String uniqueCategoryId = railState.categoryUi.title;
                MenuCategory menuCategory = railState.categoryUi.menuCategory;

                // A failed load shows the error and retry only for page 0. A failure on a later
                // page leaves the rows already shown in place.
                if (railState.categoryUi.context.getPageNumber() == 0) {
                    showErrorWithRetry(categoryView, railState.categoryUi, AppUtils.getStringRes(R.string.common_error_msg_loading_content),
                            AppUtils.getStringRes(R.string.common_button_retry), true, (view) -> retryLoad(railState, view));
                }

            }

            if (visibleCategories.contains(railState.categoryUi)) {
                // The rail is removed from visibleCategories once its response has been handled.
                visibleCategories.remove(railState.categoryUi);
                int pageNumber = railState.categoryUi.context.getPageNumber();
                String cId = railState.categoryUi.title;
            }
        }
    }

    public void onCategoriesAdded(List<CategoryState> loadedCategories) {
        if (loadedCategories == null) {
            return;
        }

        // Create one rail
        for (CategoryState state : loadedCategories) {
            // Only on-demand categories get a rail. Each is registered in viewsByCategory for
            // onRailsUpdated and in categoriesById for onContentUpdated before a page is requested
            // with normal authentication.
            if (state.categoryUi instanceof OnDemandCategoryUI) {
                View categoryView = createRailView(state.categoryUi);
                viewsByCategory.put(state.categoryUi, categoryView);
                categoriesById.put(state.categoryUi.getUniqueIdentifier(), state.categoryUi);
                listsArea.addView(categoryView);
                CategoryPresenter pageLoader = ondemandViewModel.categoryLoader;
                // Without a category loader the rail is created but nothing is requested for it.
                if (pageLoader != null) {
                    pageLoader.requestPage(state, BaseRequest.AuthMode.NORMAL);
                }
            }
        }
    }

    public void onContentUpdated(List<Pair<String, AssetDownloadStatusResponse>> list) {
        if (list != null) {
            Iterator<Pair<String, AssetDownloadStatusResponse>> iterator = list.iterator();
            while (iterator.hasNext()) {
                Pair<String, AssetDownloadStatusResponse> next = iterator.next();
                // Every entry is removed from the list, whether it is applied or dropped, so the
                // list must be mutable. Entries with no response or an unknown category id are
                // discarded.
                if (next == null || next.second == null || categoriesById.get(next.first) == null) {
                    iterator.remove();
                    continue;
                }

                // Update information
                if (next.second != null && next.second.assetResults != null && !next.second.assetResults.isEmpty()) {
                    // Asset results are merged into stateHolder before that category's items are
                    // refreshed, so the refresh reads the merged state.
                    stateHolder.mergeFrom(next.second);
                    refreshAssetItem(categoriesById.get(next.first), null);
                }
                iterator.remove();
            }
        }
    }

    public void onPlaybackSettingsChanged(Boolean playbackReady) {
        // The emitted value is ignored. Only whether a player exists matters.
        if (videoPlayer != null) {
            PlaybackSessionManager.session.setLooping(true);
        }
    }

    public void onVideoTrackingUpdated(Pair<Boolean, DrmInfo> data) {
        boolean hasDrm = data.first;
        final DrmInfo drmInformation = data.second;
        // With DRM, the licence data is set as a session option when present, then a custom event
        // is sent for videoPath with parameters built from assetFile. Without DRM the image is
        // shown.
        if (hasDrm) {
            if (drmInformation != null) {
                PlaybackSessionManager.session.setOption("ssp_tk_n", drmInformation.licenseData);
            }
            PlaybackSessionManager.session.sendCustomEvent(videoPath, PlaybackHelper.buildRequestParams(assetFile));
        } else {
            setBackgroundVisibility(View.VISIBLE);
        }
    }

    public void onPurchaseResponse(PurchaseManager.PurchaseContext pInfo) {
        // On success the buttons are refreshed with the asset, but only if it is a Folder. The
        // purchase lock is released and the loading overlay hidden.
        if (pInfo.success) {
            // Refresh the buttons
            refreshButtonGroups(pInfo.asset instanceof Folder ? (Folder) pInfo.asset : null);

            loadingFlag.set(false);

            hideScreenLoading();
        } else {
            loadingFlag.set(false);

            String subscribeWarningMessage = folder != null ? folder.title : "";
            // The dialog title is the folder title, or a formatted subscribe-to string for
            // collection offers. With no folder both forms use an empty title.
            if (pInfo.offerType == EntitlementType.collection) {
                subscribeWarningMessage = IntentFactory.formatString(AppUtils
                            .getStringRes(R.string.programme_information_button_subscribe_to), folder != null ? folder.title : "");
            }

            final String dialogMessage =
                    IntentFactory.getErrorMessage(getApplicationContext(), pInfo.error, StringResourceIds.class, null);
            // Display dialog with error
            AlertDialogFragment errorDialog =
                new AlertDialogFragment(subscribeWarningMessage, dialogMessage, Collections.singletonList(R.string.common_button_close),
                        (view) -> {
                            hideScreenLoading();

                            AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                        }, null);
            // commitAllowingStateLoss adds the dialog even after the activity state has been
            // saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(errorDialog, "AppAlertDialog")
                    .commitAllowingStateLoss();
        }

        // Collection offers are tracked as a rent whether the purchase succeeded or failed, with
        // an empty asset list.
        if (pInfo.offerType == EntitlementType.collection) {
            final List<Asset> rentedAssets = new ArrayList<>();

            AnalyticsTracker.trackRent(pInfo.asset, pInfo.price, null, rentedAssets, null);
        }

        // The data bundle promotion is offered after both outcomes.
        showDataBundlePromotion(pInfo.thirdPartyApp, null);
    }

    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Purchase offer
            Object tagIdObj = view.getTag(AssetActions.ButtonTag.ID.tagId);
            if (tagIdObj == null) {
                return;
            }

            // Button tags hold string resource ids, which the cases below match against.
            final int tagId = Integer.valueOf(String.valueOf(tagIdObj));
            switch (tagId) {
                case R.string.programme_information_button_bundle_stacked_own:
                case R.string.programme_information_button_bundle_stacked_rent:
                case R.string.button_tag_bundle_rent_option:
                case R.string.button_tag_bundle_own_option:
                    final Object chosenOffer = view.getTag(AssetActions.ButtonTag.RENT_OPTION.tagId);
                    ContentOffer entitlement = null;
                    if (chosenOffer instanceof ContentOffer) {
                        entitlement = (ContentOffer) chosenOffer;
                    }
                    // A button with no stored ContentOffer expands a list of options. Only the
                    // own-option tag expands BUNDLE_BUY, and the other three tags expand
                    // BUNDLE_RENT.
                    if (entitlement == null) {
                        if (tagId == R.string.button_tag_bundle_own_option) {
                            // expand all own options
                            buttonsScrollView.expandButtons(AssetActions.ButtonType.BUNDLE_BUY);
                        }
                        else {
                            // expand all rent options
                            buttonsScrollView.expandButtons(AssetActions.ButtonType.BUNDLE_RENT);
                        }
                    }
                    else {
                        // A stored offer always goes through the PIN flow under BUNDLE_BUY,
                        // whichever tag matched.
                        showPinDialogThen(AssetActions.ButtonType.BUNDLE_BUY, entitlement);
                    }
                    break;

                case R.string.button_tag_watch_all:
                    // collect the content of every folder rail except channel rails
                    List<Asset> assets = new ArrayList<>();
                    // Watch-all collects content from every folder rail the view model holds,
                    // skipping channel rails, and filters it through GdprHelper.
                    for (Map.Entry<String, CategoryState> entry : ondemandViewModel.itemsById.entrySet()) {
                        if (entry.getValue().categoryUi instanceof FolderCategoryUI
                                && !((FolderCategoryUI) entry.getValue().categoryUi).isChannelRail) {
                            assets.addAll(GdprHelper.filterAssetObjects(entry.getValue().getContent()));
                        }
                    }
                    // Assets start bundle playback behind the loading overlay. No assets shows an
                    // explanatory dialog.
                    if (!assets.isEmpty()) {
                        showScreenLoading();
                        viewModel.playBundle(new AssetBundle(assets));
                    }
                    else {
                        showErrorDialog(AppUtils.getStringRes(R.string.folder_dialog_empty_watch_all_title),
                                AppUtils.getStringRes(R.string.folder_dialog_empty_watch_all_message),
                                Collections.singletonList(R.string.common_button_ok),
                                null);
                    }
                    break;

                case R.string.button_tag_subscribe_option:
                    showPinDialogThen(AssetActions.ButtonType.SUBSCRIBE, null);
                    break;
            }
        }
    };

    public void showPinDialogThen(AssetActions.ButtonType baseButton, ContentOffer contentEntitlement) {
        final Folder folder = getFolder();
        // Does nothing when there is no folder or a purchase is in progress. Otherwise it
        // collapses the options and shows the default PIN-change dialog, whose callback opens the
        // PIN entry dialog.
        if (folder != null && !loadingFlag.get()) {
            buttonsScrollView.collapseButtons();

            RailViewUtils.showDefaultPinChangeDialog(getSupportFragmentManager(), () -> {
                InsertPinDialog insertPinDialog =
                    new InsertPinDialog(new TabletFolderSubscribeCallback(TabletFolderCategoryActivity.this, baseButton, contentEntitlement), true);
                insertPinDialog.show(getSupportFragmentManager(), "InsertPinDialog");
            }, null);
        }
    }

    /**
     * Player callbacks mapped onto this screen. The ones that matter switch between image and
     * video, reload rail state, or mark the folder as shown; the rest are empty.
     */
    public final PlaybackControl videoPlayerListener = new PlaybackControl() {
        @Override
        public void setSubtitlesEnabled(boolean releaseSession) {
            // true cleans the shared session; false falls back to the image.
            if (releaseSession) {
                PlaybackSessionManager.session.clean();
            } else{
                setBackgroundVisibility(View.VISIBLE);
            }
        }

        @Override
        public void stop() {
        }

        @Override
        public void setAudioEnabled(boolean needLoadRails) {
            // true with a folder asks the view model to load rail state; otherwise the image is
            // shown.
            if (needLoadRails && folder != null) {
                ondemandViewModel.loadRailState();
            } else {
                setBackgroundVisibility(View.VISIBLE);
            }
        }

        @Override
        public void play() {
            // Hides the image and, through setBackgroundVisibility, shows the video layout.
            setBackgroundVisibility(View.GONE);
        }

        @Override
        public void pause() {
            if (videoPlayer != null) {
                StreamFlags metadata = new StreamFlags();
                // allowed is true only for a VIDEO_LOOP background, and the flags are passed to
                // the player.
                metadata.allowed = folder.background.type == Background.BackgroundType.VIDEO_LOOP;

                videoPlayer.attachListener(metadata);
            }
        }

        @Override
        public void mute() {
        }

        @Override
        public void prepare() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void skipNext() {
            // For a background that is not VIDEO_LOOP, the image returns and the folder id is
            // marked as shown. onCreate checks that mark for the ordinal-0 case and does not
            // replay the video.
            if(folder == null
                || folder.background == null
                || folder.background.type != Background.BackgroundType.VIDEO_LOOP) {
                setBackgroundVisibility(View.VISIBLE);
                StorageHolder.getStorage().markFolderShown(folder.id);
            }
        }

        @Override
        public void unmute() {
        }

        @Override
        public void setSources(TrackSelection videoTrack, TrackSelection textTrack, TrackSelection audioTrack) {
        }

        @Override
        public void setSourcesWithFlags(TrackSelection videoTrack, TrackSelection textTrack, TrackSelection audioTrack) {
        }

        @Override
        public void skipPrevious() {
        }
    };

    public final PlayerEventListener videoErrorListener = new PlayerEventListener() {
        @Override
        public void onEvent(PlayerEventListener.PlayerEventType type) {
            // Any player error event brings the image back. Detail events are ignored.
            setBackgroundVisibility(View.VISIBLE);
        }

        @Override
        public void onEventWithMessage(PlayerEventListener.PlayerEventType type, String message) {
            setBackgroundVisibility(View.VISIBLE);
        }

        @Override
        public void onEventDetail(PlayerEventListener.PlayerEventType type, String message){
        }
    };

    /**
     * Reads the folder from selectedCategory each time, returning null when the category is not a
     * folder.
     */
    public final Folder getFolder() {
        CategoryUI category = selectedCategory;
        FolderCategoryUI folderCategory = null;
        if (category != null && category instanceof FolderCategoryUI) {
            folderCategory = (FolderCategoryUI) category;
        }

        return folderCategory == null ? null : folderCategory.folder;
    }

    /**
     * Opens the PIN entry dialog directly. Unlike showPinDialogThen, it skips the loadingFlag
     * check and the PIN-change step.
     */
    public void showPinDialog(AssetActions.ButtonType baseButton, ContentOffer contentEntitlement) {
        InsertPinDialog insertPinDialog =
            new InsertPinDialog(new TabletFolderSubscribeCallback(this, baseButton, contentEntitlement), true);
        insertPinDialog.show(getSupportFragmentManager(), "InsertPinDialog");
    }

    public void onDisclaimerClicked(View view) {
        // Uses the folder field set in onCreate.
        startIntentWithTransition(IntentFactory.createDisclaimerIntent(getApplicationContext(), folder.disclaimerInfo), true, true, true);
    }

    /**
     * The image and the video layout always take opposite states. VISIBLE shows the image and sets
     * the video GONE. GONE or INVISIBLE applies that value to the image and makes the video
     * VISIBLE.
     */
    public void setBackgroundVisibility(int visibility) {
        if (backgroundImage != null) {
            backgroundImage.setVisibility(visibility);
        }
        if (videoLayout != null) {
            videoLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Empty override, so the inherited screen setup is not run here.
     */
    @Override
    public void initScreen() {
    }

    /**
     * Empty override, so a content refresh does nothing on this screen.
     */
    @Override
    public void refreshContent() {
    }
}
