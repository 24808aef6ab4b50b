/*
 * Turns one programme's data into action buttons and carries out their clicks. showButtons
 * inflates hidden placeholders and calls buildRequests. The answers arrive as event-bus results,
 * are matched against pendingRequestIds and stored in the shared maps. Each answer counts down
 * through onLoadFinished, which at zero rebuilds buttons and badges through updateButtons and
 * updateBadges. handleButtonClick takes the busy lock before any action, and scheduleBusyReset or
 * hideOverlay releases it, either at once or from a later answer or dialog. Recording changes end
 * in reloadRecordings, which starts a new request round. resetState drops all per-asset state, so
 * showButtons must run again after it.
 */
package app.programme.info;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.resources.StringResourceIds;
import app.login.ui.BaseFragment;
import app.model2.RecordingStatus;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.ContentOffer;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.related.ContentViewModel;
import app.mytv.recordings.RecordingsViewModel;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import android.content.DialogInterface;
import app.ads.gdpr.AdsResponse;
import app.access.DownloadManager2;
import app.model2.ErrorHolder;
import app.model2.RemovalReason;
import app.analytics2.AppSection;
import app.catalog.store.sync.RealmHelper;
import app.badge.AssetActions.ButtonTag;
import app.badge.AssetActions.ButtonType;
import app.badge.AssetActions.ListChangeType;
import app.badge.AssetActions.ListMode;
import app.content.model.CancelRecordingAction;
import app.content.model.ChannelContentItem;
import app.content.model.DeleteRecordingAction;
import app.content.model.RecordingOperation;
import app.device.chooser.GdprDialogFragment;
import app.ui.scroll.series.SeriesListener;
import java.util.Arrays;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Price;
import app.access.AccessControlManager;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.TrailerItem;
import app.model2.EntitlementState;
import app.model2.PurchaseType2;
import app.model2.VideoQuality;
import app.programme.seasons.ProgrammeListAdapter;
import java.util.Iterator;
import app.model2.ImageType;
import app.model2.AssetAccessType;
import java.util.Objects;
import android.content.Context;
import android.net.Uri;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Program;
import app.badge.ImageLoader;
import app.content.model.CancelSeriesAction;
import app.content.model.DownloadItem;
import app.content.model.RecordingItem;
import app.content.model.StartOverItem;
import app.content.model.ThirdPartyItem;
import app.access.StorageHolder;
import java.util.concurrent.atomic.AtomicReference;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import app.content.model.DeleteSeriesAction;
import app.analytics.tracking.AppPreferences;
import app.access.AssetNotifier;
import app.access.EventDispatcher;
import app.model2.ContentType2;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.content.merge.BaseRequest;
import app.bundle.request.ContentBundlesRequest;
import app.purchase.check.CoguidRequest;
import app.recording.request.IsSeriesRecordingRequest;
import app.recording.request.RecordingLookupRequest;
import app.recording.request.RecordingsRequest;
import app.wishlist.request.AreAssetsWishlistedRequest;
import app.menu.request.DownloadPageLoader;
import app.menu.request.MenuConfigLoader;
import app.menu.loader.FolderLoader;
import app.menu.request.FolderPageLoader;
import f.l.e.drm.download.DownloadState2;
import androidx.annotation.NonNull;
import com.calmetra.vodafonetv.components.customfont.CustomBadge;
import com.calmetra.vodafonetv.model.BadgeUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.programinfo.ProgrammeInfoActivity;
import app.badge.BadgeHelper;
import app.content.model.OfferKey;
import app.device.chooser.PurchaseOptionsDialog;
import app.recording.request.CancelProgramRecordingRequest;
import app.recording.request.CancelSeriesRecordingRequest;
import app.recording.request.DeleteSeriesRecordingRequest;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import app.badge.AnalyticsTracker;
import app.device.chooser.ChooseDeviceDialog;
import app.device.chooser.InsertPinDialog;
import app.ui.list.ListController;
import app.analytics2.AnalyticsEvent;
import app.menu.request.CatalogPageLoader;
import app.recording.request.RecordProgramRequest;
import app.access.CompanionManager;
import app.access.HomeNetworkMonitor;
import app.model2.AssetKind;
import app.model2.FilterParams;
import app.analytics.tracking.AnalyticsHelper;
import app.catchup.time.PlaybackActionRequest;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import app.programme.seasons.SourceAdapter;
import f.l.e.drm.ErrorListener2;
import f.l.e.n.model.location.LocationHelper;
import app.download.retrieve.AddDownloadToPlayItemRequest;
import app.wishlist.request.AddToWishlistRequest;
import app.wishlist.request.RemoveAssetFromWishlistRequest;
import app.network.result.kaltura.ThirdPartyAppsResult;
import app.content.model.ContentOffer.OfferType;
import app.related.ProgramDetailViewModel;
import java.io.Serializable;
import java.util.LinkedHashMap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import app.shared.support.common.base.logic.helpers.ButtonActionsBuilder;
import app.login.ui.RatingDialogTask;
import app.access.RatingManager;
import app.access.RegionManager;
import app.asset.list.AssetsResponse;
import app.download.error.DownloadErrorResponse;
import request.item.AddItemRequest;
import request.item.RemoveItemRequest;
import app.model2.TransmissionType;
import app.device.chooser.RecordingsDeleteListDialog;
import java.util.Timer;
import java.util.TreeMap;
import request.item.ItemAssetsRequest;
import app.asset.list.BookmarkResponse;
import app.recording.request2.CancelAssetRecordingResult;
import app.recording.request2.DeleteAssetRecordingResult;
import app.recording.request2.PaginatedAssetsResult;
import app.recording.request2.RecordAssetResult;
import app.recording.request2.RecordSeriesByProgramResult;
import app.recording.request2.RecordingMapResult;
import app.recording.request2.SeriesRecordingBatchResult;
import response.vod.VodAssetsChannelsResponse;
import app.model2.SubscriptionSortOrder;
import java.util.HashSet;
import java.util.Set;
import app.result.cast.CastStatusResult;
import app.result.cast.DeviceListResult;
import app.result.cast.DeviceResult;
import app.model.FlagHolder;
import response.catalog.CatalogAssetsResponse;
import app.result.catalog.AssetMapResult;
import response.vod.VodAssetsResponse;
import response.vod.VodMergedAssetsResponse;
import response.vod.VodPricedAssetResponse;

/**
 * Base fragment for the programme information screens.
 * <p>
 * It keeps the per-asset state (lists, lookup maps, recording actions, watch options, button
 * views) that resetState clears, builds the action buttons for one programme and turns clicks on
 * them into playback, download, recording, wishlist and purchase steps; user choices are reported
 * through Callbacks. It gathers recordings, series recordings, offers and watch options through
 * asynchronous requests, then builds the buttons from the results; subclasses supply the rendering
 * and result handling. It also covers purchase alerts, play options, series actions, badge
 * drawing, the wishlist, recording and download dialogs, and the fragment's lifecycle.
 * <p>
 * Results of its requests (recording, bookmark and content requests issued for the shown asset)
 * come back as bus events, and each handler only acts when the response's message is an id this
 * screen recorded in pendingRequestIds. It also receives delete callbacks from
 * RecordingsDeleteDialog.
 */
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    /**
     * Interface used to communicate with the parent activity.
     */
    public interface Callbacks {
        /**
         * Called from notifyAssetSelected with the screen's asset. The download-rail paths use it
         * when a removed-download dialog closes, when a failed-download alert is dismissed, or
         * when a download ends without a removal message.
         */
        void onAssetSelected(Asset asset);

        /**
         * onAttach passes sessionId as the title and the fragment itself as the delete listener,
         * so the parent can forward delete choices back into deleteRecording, deleteSeries and the
         * other listener methods here. onDetach withdraws the entry with onRemoveOption and the
         * same id.
         */
        void onAddOption(String title, RecordingsDeleteDialog.DeleteListener deleteOptionTask);

        void onRemoveOption(String service);

        /**
         * Called at the very end of every updateButtons run. By then the buttons are built, the
         * back-navigation check has run, and pendingAction and defaultOffer are cleared. It is
         * called whether or not any button ended up visible.
         */
        void onDismissRequested();

        /**
         * Receives the screen's asset and the asset list of a CatalogAssetsResponse that matched a
         * pending request. The list is passed as it came, so it can be null when the response
         * carries none.
         */
        void onAssetsAdded(Asset asset, List<Asset> assets);

        /**
         * handleDeleteSeriesClick calls this with sessionId, the screen's asset, the series
         * recording of the first DELETE_SERIES action and the ongoing and completed statuses, so
         * the parent lets the user pick episodes. Without parent callbacks the fragment opens
         * RecordingsDeleteListDialog itself.
         */
        void onRecordingRequested(String transactionId, Asset asset, SeriesRecording series, List<RecordingStatus> items);
    }

    /**
     * Enum of the different display modes.
     */
    public enum DisplayMode {
        /**
         * onCreate only ever picks TABLET_PI or MOBILE_PI, from the device type. MINI_PI changes
         * three things: the layout inflated in showButtons, the label of the shared watch button
         * in refreshWatchButtons, and the early refresh for finished programmes in
         * handleButtonClick.
         */
        MINI_PI, TABLET_PI, MOBILE_PI;

        DisplayMode() {
        }
    }

    // Display variables
    public DisplayMode layoutType = null;
    /**
     * rootView is what fadeRootView and hideOverlay fade over 500 ms. onResume takes it from
     * ProgrammeInfoActivity's loading view, and both fade methods return early while it is null.
     * contentView is searched by updateBadges for the badge and progress views, and on tablets by
     * showButtons for the buttons area.
     */
    public View rootView, contentView;
    /**
     * The paired box from the last DeviceResult, or null. ensureBoxSelected asks the user to pick
     * one of boxes while it is null. startPlayback(ExpandableListView, ...) only sends the menu
     * request when it is set.
     */
    public Box box;
    /**
     * Boxes from the last DeviceListResult; they are the choices handed to ChooseDeviceDialog. A
     * FlagHolder event with enabled false clears both this list and box.
     */
    public List<Box> boxes;

    // Programme Information's Boolean flag that indicates the state of the buttons
    public Boolean busy = false;
    /**
     * Shared by scheduleBusyReset and lockClicks. The first posts resetFlagTask on it. The second
     * removes any pending post, so a reset scheduled by an earlier action cannot clear a newer
     * lock.
     */
    public Handler handler = new Handler();
    /**
     * Posted 200 ms after scheduleBusyReset(true). Until it runs, getLoading returns true, and
     * handleButtonClick, the phone swoosh list and the recording option lists all ignore clicks.
     */
    public Runnable resetFlagTask = () -> busy = false;

    // Programme Information's Buttons variables
    public LinearLayout buttonContainer;
    /**
     * Created only on tablets, inside showButtons. The tablet-only branches that expand, collapse
     * or fill it rely on showButtons having run before them.
     */
    public ButtonsScrollView buttonsScrollView;
    /**
     * The button types to build, in order. showButtons falls back to
     * AssetActions.defaultSingleActions, and resetState sets it to null. updateButtons,
     * refreshWatchButtons, showRecordingButtons and the delete result handler iterate or search
     * it, so they need showButtons to have run first.
     */
    public AssetActions.ButtonType[] buttonTypes;
    /**
     * Number of answers still awaited in the current request round. buildRequests sets it from
     * itemCount. Handlers that start follow-up requests raise it before their own onLoadFinished
     * call. onLoadFinished lowers it and rebuilds the screen once it reaches zero.
     */
    public int pendingRequests;
    /**
     * Running width, in pixels, of the buttons already shown in compact mode. showButton adds each
     * visible button's measured width plus its margin. updateButtons and resetState set it back to
     * 0 before a new layout pass.
     */
    public int currentIndex = 0;
    public ViewGroup container;
    public LayoutInflater layoutInflater;
    public TextView titleView, notAvailableText;
    /**
     * The assets this screen shows. getAllAssets copies it without recordings and adds merged VOD
     * assets and known recordings. removeDownloadAssets keeps at most one DownloadAsset in it, the
     * tracked download.
     */
    public List<Asset> assets = new ArrayList<>();
    public List<Asset> mergedVodAssets = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Channel> catchupChannels = new ArrayList<>();
    public List<Asset> vodAssets = new ArrayList<>();
    public DownloadAsset downloadAsset = null;
    /**
     * Replaced wholesale by the assetLanguages of each matched CatalogAssetsResponse.
     * refreshWatchButtons looks up subscribed folders in it by asset id followed by file id.
     * getSubscriptionIds reads it for bookmarks and playback events.
     */
    public Map<String, List<String>> idLists = new HashMap<>();
    /**
     * Replaced by the assetContents of each matched CatalogAssetsResponse. The subscribe case of
     * updateButtons reads it with the same key as assetsById, to tell packages holding only
     * channels apart from the others.
     */
    public Map<String, List<BaseContentObject>> baseContentsByKey = new HashMap<>();
    /**
     * Replaced by the map of each matched AssetMapResult. The bundle cases of updateButtons,
     * updateBundleInfo and the watch option builders read all of its lists.
     */
    public Map<String, List<Asset>> assetsByKey = new HashMap<>();
    /**
     * Folders from the last matched CatalogAssetsResponse, keyed by their subscriptionId. The map
     * is cleared before each refill, so it only holds the latest answer.
     */
    public Map<String, Asset> assetsById = new HashMap<>();
    /**
     * Recordings keyed by DorsafenUtils.getAssetKey. It is filled from RecordingMapResult and from
     * PaginatedAssetsResult answers with the SeriesId handler. reloadRecordings clears it before
     * asking again, so the buttons never mix old and new recording states.
     */
    public Map<String, Recording> recordingsById = new HashMap<>();
    /**
     * Series recordings keyed by seriesId, from SeriesRecordingBatchResult. The series-record
     * confirmation check and the badges read it, and reloadRecordings clears it.
     */
    public Map<String, SeriesRecording> seriesRecordingsById = new HashMap<>();
    /**
     * Bookmarks per key from every matched BookmarkResponse. Entries are added or overwritten, not
     * cleared, until resetState runs.
     */
    public Map<String, List<Bookmark>> bookmarksById = new HashMap<>();
    /**
     * bookmarksById filtered to the profile named in the latest BookmarkResponse. The start-over
     * choice, the watch progress and the badges read this map, not the unfiltered one.
     */
    public Map<String, List<Bookmark>> bookmarkCache = new HashMap<>();
    /**
     * Third-party apps keyed by appId, from ThirdPartyAppsResult. The subscription and purchase
     * labels and the watch options use it to find the app for an asset.
     */
    public Map<String, ThirdPartyApp> thirdPartyApps = new HashMap<>();
    /**
     * VOD assets keyed by their numeric id, from VodAssetsResponse. It is passed to the download
     * option lookup in updateDownloadButtons.
     */
    public Map<Integer, Asset> assetsByNumber = new HashMap<>();
    /**
     * The asset the wishlist button acts on, paired with whether it is already wishlisted; true
     * gives the remove label. It is set by selectDefaultAsset and after a successful add. A null
     * value hides the button.
     */
    public Pair<Asset, Boolean> pendingAsset = null;
    /**
     * Assets from PaginatedAssetsResult answers with the InternalId handler. The delete flows scan
     * it for protected recordings. updateButtons only navigates back after a removal once it is
     * empty.
     */
    public List<Asset> pendingAssets = new ArrayList<>();
    public Asset asset;
    /**
     * Series asset taken from the arguments. selectDefaultAsset prefers it when its id is among
     * the wishlisted assets, and getVisibleAssets appends it when it is playable.
     */
    public Asset railSeriesAsset;
    public Asset parentAsset;

    // Presenter classes instances
    public ContentViewModel presenter;
    public RecordingsViewModel assetPresenter;

    // Watch button / Watch Options variables
    public Map<AssetActions.ButtonType, List<RecordingAction>> actionsByType = null;
    /**
     * Options from the last refreshWatchButtons run. An equal new list makes that method return
     * early without touching the views. updateButtons and resetState set it to null, and
     * hasSelectedItems iterates it directly.
     */
    public List<PlayableItem> watchOptions = null;
    /**
     * The index passed to showButtons. In compact mode showButton compares it with the running
     * width in currentIndex, so there it works as the width limit for the buttons.
     */
    public int selectedIndex = -1;
    public Channel channel;
    public Map<AssetActions.ButtonType, Boolean> buttonEnabled = new HashMap<>();
    /**
     * Prices with a VOD discount, collected by recordPurchaseOffers. updateBadges passes them when
     * it builds the AIRS_ON and VOD_DISCOUNT badges of the main asset.
     */
    public List<ItemPrice> itemPrices = new ArrayList<>();

    // The clicked button
    public View clickedView;
    /**
     * Request id from the arguments. getStreamKey combines it with channel for analytics and for
     * device menu requests.
     */
    public String categoryId;

    // Other Programme Information variables
    public SeriesListener contentLoader;
    public boolean loaded;
    /**
     * Applied to every button text by bindButton. The allCaps argument of buildSimpleButton and
     * buildButton does not reach this field: showButton receives that value as isAssetModel, which
     * resets the progress bar instead.
     */
    public boolean allCaps = false;
    /**
     * Makes onResume reset the view only on a second resume without an onStop in between. onStop
     * does its own reset and sets this back to false.
     */
    public boolean initialized = false;
    /**
     * One view per button type. showButtons inflates hidden placeholders into it, showButton
     * reuses or replaces entries, hideButtons keeps hidden ones, and resetState clears it. As a
     * ConcurrentHashMap it rejects null values, so every put here follows a null check.
     */
    public Map<AssetActions.ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();

    // Listener used to send commands to the parent activity
    public Callbacks parentCallbacks;
    /**
     * Filled only by the subscribe case of updateButtons, with one container offer whose children
     * are the subscribable folders. While it is empty, handlePurchaseResult only resets busy.
     */
    public List<ContentOffer> offerItems = new ArrayList<>();
    /**
     * Session keys of the requests this screen waits for. Each bus handler removes the key of its
     * response and ignores responses whose key was not found, so answers to other screens'
     * requests are skipped. resetState keeps the list while autoPlay is set.
     */
    public List<String> pendingRequestIds = new ArrayList<>();
    /**
     * Series ids of the Program assets. showButtons collects them, and reloadRecordings uses them
     * again for both series-recording queries.
     */
    public List<String> seriesIds = new ArrayList<>();
    /**
     * Pairs of epgId and internal id for Program assets. showButtons collects them, and
     * reloadRecordings reuses them for the recording lookup request.
     */
    public List<Pair<String, String>> epgAssetPairs = new ArrayList<>();
    /**
     * Request id of the downloads page asked for in the AssetsResponse handler on the download
     * rail. It is not put in pendingRequestIds, so its answer takes the second branch of that
     * handler.
     */
    public String contentId = null;
    /**
     * Turned false when a recording answer comes with a defined source. updateButtons then calls
     * showRecordingButtons(null), which hides both record buttons.
     */
    public boolean canRefresh = true;
    /**
     * Turned false when an ItemAssetsRequest answer comes with a defined source;
     * updateWishlistButton then hides the wishlist button.
     */
    public boolean allowsInteraction = true;

    /**
     * Taken from the entry-point argument. It decides the back navigation after removals, the
     * recording statuses queried, which rails get recording queries, and the download-rail
     * dialogs.
     */
    public RailType railType = RailType.UNDEFINED;

    /**
     * In compact mode buttons are limited to the available width and recordings are left out of
     * the watch options. Bundle info is skipped, badges are only queried through BadgeHelper,
     * playback is reported as coming from the TV guide, and past series recordings are refused.
     */
    public boolean compactMode = false;

    /**
     * Random per fragment instance. It is registered with the parent in onAttach, withdrawn in
     * onDetach and passed to onRecordingRequested.
     */
    public String sessionId = UUID.randomUUID().toString();

    /**
     * The recording action whose answer is awaited. Result handlers take its asset and channel for
     * analytics. RecordingMapResult and SeriesRecordingBatchResult check that the scheduled item
     * appeared. updateButtons clears it after deciding whether to leave the screen.
     */
    public RecordingAction pendingAction = null;
    /**
     * The pendingAction that was replaced when a series cancel or delete started. On a failed
     * series answer, a non-null value keeps the overlay under the alert and reloads the
     * recordings; a null one hides the overlay instead.
     */
    public RecordingAction defaultOffer = null;
    /** The series recording whose cancellation this screen asked for (its answer carries it as seriesId). */
    public String cancelledSeriesRecordingId;

    public int retryCount = 0;
    /**
     * startPlayback(ExpandableListView, ...) sets it with getAndSet, so a second box playback does
     * nothing until a CastStatusResult event clears it.
     */
    public AtomicBoolean actionInProgress = new AtomicBoolean(false);

    /**
     * State of the "don't show again" box in the mobile data dialog. Its yes button stores the
     * opposite value as the notification preference.
     */
    public boolean dontShowAgain = true;
    /**
     * Set after a download is queued or resumed. The next DownloadState2 update for the tracked
     * download may show the download information popup, and then clears this flag.
     */
    public boolean downloadInfoPending = false;

    /**
     * Container offers of purchase buttons with several choices on phones, by button type.
     * refreshRentOptions opens their children in the purchase dialog, and updateButtons clears the
     * map at the start of each run.
     */
    public Map<AssetActions.ButtonType, ContentOffer> buttonStates = new HashMap<>();

    /**
     * The download action, asset and file kept while the location permission is asked for.
     * onRequestPermissionsResult uses them and then clears all three, whatever the answer.
     */
    public int pendingPermissionAction = -1;
    public Asset focusedAsset = null;
    public AssetFile assetFile = null;
    /**
     * Set when the permission result starts a download. resetState keeps pendingRequestIds while
     * it is true, so the answer to that download request still matches. The download error answer
     * and the resume and default paths of performDownloadAction set it back to false.
     */
    public boolean autoPlay = false;

    /**
     * Listener that bindButton attaches to every button. Clicks on views with another id are
     * ignored, so option buttons must keep the bt_button id to react.
     */
    public final View.OnClickListener buttonClickListener = view -> {
        if (view.getId() == R.id.bt_button)
            handleButtonClick(view);
    };

    /**
     * These static accessors let helper classes such as AssetDownloadCallback reach the fragment's
     * own methods.
     */
    public static void accessStartDownload(ProgrammeInfoFragment fragment, int index, Asset asset, AssetFile file) {
        // Passes false as bCheckVal, so in the storage-limit state the user sees the limit dialog
        // instead of reaching the PIN step.
        fragment.startDownload(index, asset, file, false);
    }

    public static void accessOnWatchOptionItemClick(ProgrammeInfoFragment fragment, ExpandableListView view, int position,
            PlayableItem item) {
        // Goes through ensureBoxSelected, which re-enters here after the user confirms a box in
        // ChooseDeviceDialog.
        fragment.ensureBoxSelected(view, position, item);
    }

    public static void accessRefreshContent(ProgrammeInfoFragment fragment) {
        fragment.refreshUi();
    }

    public static void accessScheduleBusyReset(ProgrammeInfoFragment fragment, boolean notify) {
        // notify true clears busy 200 ms later; false clears it at once.
        fragment.scheduleBusyReset(notify);
    }

    /**
     * Marks the given watch option as chosen, dims the clicked button and hides the overlay.
     *
     * @param item Selected watch option.
     */
    public void selectWatchOption(PlayableItem item) {
        // Disabling the item can leave no enabled option, which hasSelectedItems reports below to
        // decide whether to dim the watch button.
        setItemEnabled(item, false);
        if (clickedView != null) {
            dimButton(clickedView);
        }
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.showOffNetDialog(null);
        }

        // Once every option is disabled, the tablet options are collapsed and the watch button
        // text is dimmed to 0.7 alpha.
        if (!hasSelectedItems()) {
            if (buttonsScrollView != null) buttonsScrollView.collapseButtons();
            View viewButton = buttonViews.get(AssetActions.ButtonType.WATCH);
            if (viewButton != null) {
                // The stored entry may be a wrapper around the button, so bt_button is looked up
                // inside it unless the entry is the button itself.
                if (viewButton.getId() != R.id.bt_button) {
                    viewButton = viewButton.findViewById(R.id.bt_button);
                }
                TextView textView = viewButton.findViewById(R.id.tv_button_text);
                if (textView != null) {
                    textView.setAlpha(0.7f);
                }
            }
        }

        // Besides fading the root view, this clears busy 200 ms later.
        hideOverlay(true);
    }

    /**
     * Hides all buttons by given ButtonType.
     *
     * @param buttons Array of ButtonType.
     */
    public final void hideButtons(AssetActions.ButtonType... buttons) {
        for (AssetActions.ButtonType type : buttons) {
            ViewGroup viewGroup = buttonViews.get(type);
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
                // The hidden view stays in buttonViews, so a later showButton makes it visible
                // again instead of adding a second view for the same type.
                buttonViews.put(type, viewGroup);
            }
        }
    }

    /**
     * Hides the given buttons whose configured list mode is the first one (ordinal 0).
     *
     * @param buttons Buttons to evaluate.
     */
    public final void buttonsMissingConfig(AssetActions.ButtonType... buttons) {
        for (AssetActions.ButtonType type : buttons) {
            ViewGroup button = buttonViews.get(type);
            if (button == null) continue;
            // listModeByButton needs a mode for every type passed in, because a missing one makes
            // ordinal() throw. Only the mode with ordinal 0 hides its button here.
            AssetActions.ListMode listMode = AssetActions.listModeByButton.get(type);
            if (listMode.ordinal() == 0) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Blocks button clicks until the busy flag is reset.
     */
    public final void lockClicks() {
        // The pending reset is removed first, so a reset scheduled by a previous action cannot
        // clear this new lock 200 ms later.
        handler.removeCallbacks(resetFlagTask);
        busy = true;
    }

    /**
     * Fades out the root view, optionally resetting the busy flag first.
     */
    public void hideOverlay(boolean notify) {
        if (notify) {
            // true posts the 200 ms busy reset. false fades the view but leaves busy set, for
            // callers that clear it themselves later.
            scheduleBusyReset(true);
        }
        if (rootView == null) return;
        // Runs whether or not busy was reset. fadeRootView makes the same call with true when an
        // action starts, so the two calls bracket the action.
        DorsafenUtils.fadeView(rootView, 500, false, null);
    }

    /**
     * @param element button element
     */
    public final void dimButton(View element) {
        if (element == null) {
            return;
        }

        // A Button is dimmed whole to 0.7 alpha. Other layouts are dimmed only through
        // tv_button_text, or tv_title when that is missing, as in watch item layouts. Without a
        // bt_button child nothing changes.
        View viewButton = element.findViewById(R.id.bt_button);
        if (viewButton != null) {
            View button = viewButton;
            TextView textView = button.findViewById(R.id.tv_button_text);
            if (textView == null) {
                textView = button.findViewById(R.id.tv_title);
            }
            if (button instanceof Button) {
                RailViewUtils.setViewAlpha(button, 0.7f);
            } else if (textView != null) {
                RailViewUtils.setViewAlpha(textView, 0.7f);
            }
        }
    }

    /**
     * Shows a blackout or out-of-home dialog when the item carries restrictions.
     *
     * @param item Watch option to check.
     * @return true if a dialog was shown.
     */
    public final boolean showRestrictionDialog(PlayableItem item) {
        if (item != null) {
            // Empty extras mean the option has no restriction. A blackout gets its mapped error
            // text; any other restriction gets the out-of-home text.
            if (item.extras.isEmpty()) return false;
            String message;
            String title;

            if (item.extras.contains(AssetRules.Restriction.BLACKOUT)) {
                message = IntentFactory.getErrorMessage(
                    getContext(),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.blackout),
                    StringResourceIds.class,
                    null
                );
                title = AppUtils.getStringRes(R.string.error_title_playback_not_available);
            } else {
                message = AppUtils.getStringRes(R.string.programme_information_ooh_info);
                title = AppUtils.getStringRes(R.string.ooh_playback_info_title);
            }

            AlertDialogFragment alert = new AlertDialogFragment(
                title, message,
                Collections.singletonList(R.string.common_button_ok),
                action -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager())
            );
            // commitAllowingStateLoss adds the dialog even after the state was saved; such a
            // dialog is not restored later.
            getParentFragmentManager().beginTransaction().add(alert, "AppAlertDialog").commitAllowingStateLoss();
            hideOverlay(true);
            // true tells callers to stop, since the dialog replaces playback. The overlay is
            // hidden and busy is cleared after the delay.
            return true;
        }
        return false;
    }

    /**
     * Shows the outcome of a recordings delete request and reloads the recordings.
     *
     * @param p Result of the delete request.
     */
    public final void showDeleteResult(RecordingsViewModel.Progress p) {
        // done is compared with total. Example: total 3 and done 3 give the all-failed message;
        // total 3 and done 1 give the some-failed one; done 0 shows nothing. With total and done
        // both 0 the first branch still runs and shows the all-failed text.
        final int total = p.total;
        final int failed = p.done;
        if (total == failed) {
            // A single item with an error gets that error's mapped text instead of the generic
            // all-failed message.
            if (failed == 1 && p.error != null) {
                showAlertDialog(new Pair<>(
                    AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                    IntentFactory.getErrorMessage(
                        VodafoneTVLibApp.getContext(),
                        p.error,
                        StringResourceIds.class,
                        null
                    )
                ));
            } else showAlertDialog(new Pair<>(
                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_failed_all_message))
            );
        } else if (failed > 0) {
            showAlertDialog(new Pair<>(
                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_failed_some_message))
            );
        }
        // The recordings are reloaded in every case, so the buttons reflect what was deleted on
        // the server.
        reloadRecordings();
    }

    /**
     * @param downloadedAsset Download whose state is reported.
     */
    public final void showDownloadError(final DownloadAsset downloadedAsset) {
        // The title and message come from RailViewUtils for the given download. On the download
        // rail, closing the dialog also reports the screen's asset through onAssetSelected.
        final Pair<String, String> deletedMessage = RailViewUtils.getDeletedDownloadMessage(getContext(), downloadedAsset);
        AlertDialogFragment remainingDownloadsFragment = new AlertDialogFragment(
            deletedMessage.first,
            deletedMessage.second,
            Collections.singletonList(R.string.common_button_ok),
            itemId -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
            dialogInterface -> {
                if (railType == RailType.DOWNLOAD_RAIL) notifyAssetSelected();
            }
        );
        getParentFragmentManager().beginTransaction().add(remainingDownloadsFragment, "AppAlertDialog").commitAllowingStateLoss();
    }

    public final void notifyAssetSelected() {
        if (parentCallbacks != null) parentCallbacks.onAssetSelected(asset);
    }

    /**
     * Asks for the PIN before downloading the given asset file.
     */
    public void promptPinForDownload(final int index, final Asset model, final AssetFile assetDetails) {
        final int title = R.string.insert_pin_programme_information_download_action_title;
        // The callback carries the index, asset and file through to the end of the PIN dialog.
        final AssetDownloadCallback wrapper = new AssetDownloadCallback(this, index, model, assetDetails);
        final FragmentManager manager = getParentFragmentManager();
        RailViewUtils.showInsertPinDialog(manager, wrapper, title, false, true, model);
    }

    /**
     * @param message Title and message to display in the alert dialog.
     */
    public final void showAlertDialog(Pair<String, String> message) {
        // The single close button only dismisses. Unlike showAlertDialog(String, ...), this
        // overload neither touches the overlay nor tracks analytics.
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment(
            message.first,
            message.second,
            Collections.singletonList(R.string.common_button_close),
            action -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
            null
        );
        getParentFragmentManager().beginTransaction().add(alertDialogFragment, "AppAlertDialog").commitAllowingStateLoss();
    }

    /**
     * @param selectedItem Selected watch option item.
     */
    public void onWatchButtonClicked(PlayableItem selectedItem) {
        // Only a click handled by handleButtonClick sets clickedView, so a playbackReady update
        // without one is ignored.
        if (clickedView == null) return;

        // The option is enabled again and the button shown at full alpha, undoing what
        // selectWatchOption did.
        setItemEnabled(selectedItem, true);
        clickedView.setAlpha(1.0f);
        // The ID tag holds the string resource id set by bindButton. Parsing goes through
        // String.valueOf, so a button without this tag would throw NumberFormatException.
        final int tag = Integer.valueOf(String.valueOf(clickedView.getTag(AssetActions.ButtonTag.ID.tagId)));
        switch (tag) {
            case R.string.programme_information_watch_options:
            case R.string.programme_information_button_watch:
            case R.string.programme_information_button_watch_live:
            case R.string.programme_information_button_watch_recording:
            case R.string.programme_information_button_watch_catchup:
            case R.string.third_party_watch_on_title:
            case R.string.programme_information_button_watch_videoclub:
            case R.string.programme_information_button_watch_rental:
            case R.string.programme_information_button_watch_purchase:
            case R.string.programme_information_button_watch_subscription:
            case R.string.programme_information_button_watch_download: {
                AssetActions.ListMode listMode = AssetActions.listModeByButton.get(AssetActions.ButtonType.WATCH);
                // Outside list mode ordinal 2, the option is the button's own WATCH_OPTION tag, or
                // else the given item. With neither, tablets expand the watch options in the
                // scroll view and busy is cleared.
                if (listMode.ordinal() != 2) {
                    final Object tagValue = clickedView.getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId);
                    final PlayableItem option = tagValue instanceof PlayableItem ? (PlayableItem) tagValue : selectedItem;
                    if (option == null) {
                        if (layoutType.equals(DisplayMode.TABLET_PI))
                            buttonsScrollView.expandButtons(AssetActions.ButtonType.WATCH);
                        hideOverlay(true);
                    } else {
                        // This should show a dialog in case of OOH or blackout
                        if (showRestrictionDialog(option)) {
                            return;
                        }
                        // startPlayback returns false when a dialog took over or playback was
                        // refused; busy is then cleared after the delay.
                        if (!startPlayback(option, true, false, false)) {
                            scheduleBusyReset(true);
                        }
                    }
                } else {
                    // In list mode ordinal 2 each option button carries its own WATCH_OPTION tag,
                    // so the tag is used without a fallback.
                    final PlayableItem selectedOption = (PlayableItem) clickedView.getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId);
                    if (!startPlayback(selectedOption, true, false, false)) {
                        scheduleBusyReset(true);
                    }
                }
                break;
            }
            case R.string.programme_information_button_start_over:
                // The start-over button plays the StartOverItem that refreshWatchButtons tagged on
                // it.
                if (!startPlayback((PlayableItem) clickedView.getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId), true, false, false)) {
                    scheduleBusyReset(true);
                }
                break;
        }
    }

    /**
     * @param app ThirdPartyApp object.
     */
    public void launchThirdPartyApp(ThirdPartyApp app, int id, ContentOffer request, List restrictions, String eventId, boolean start) {
        Intent intent = null;
        // Deep linking needs deeplinkOpen plus a bundle, a schema and a store entry. Otherwise the
        // web link opens in a web intent titled with request.asset's title. With neither, nothing
        // opens, but busy is still reset.
        if (app.deeplinkOpen && !TextUtils.isEmpty(app.appBundle) && !TextUtils.isEmpty(app.appSchema) && !TextUtils.isEmpty(app.appPlaystore)) {
            // restrictions becomes the URL values and start the third buildUrl argument;
            // onPurchaseClick passes the filter params' values and exclude flag here. id is the
            // message resource onPurchaseClick picks for renting or owning.
            String url = AppUtils.buildUrl(app.appSchema, new ArrayList<>(restrictions), start);
            RailViewUtils.openThirdPartyAppWithMessage(getAbstractActivity(), app, url, id, null);
        } else if (!TextUtils.isEmpty(app.weblink)) { //open the web link
            final String weblink = AppUtils.buildUrl(app.weblink, new ArrayList<>(restrictions), start);
            intent = IntentFactory.createWebIntent(getContext(), weblink, ((Asset) request.asset).title, false);
            final AbstractActivity activity = getAbstractActivity();
            if (activity != null) {
                activity.startIntent(intent, true);
            }
        }
        scheduleBusyReset(true);
    }

    public final void resetProgrammeView() {
        // Clears busy at once rather than after the delay, collapses the tablet options and drops
        // all per-asset state. showButtons must run again to rebuild the screen.
        scheduleBusyReset(false);
        if ((layoutType != null) && layoutType.equals(DisplayMode.TABLET_PI)) {
            if (buttonsScrollView != null) buttonsScrollView.collapseButtons();
        }
        resetState();
    }

    /**
     * Shows the specified button, creating or binding it as its list mode requires.
     *
     * @param type         Type of the button to show.
     * @param buttonView   View of the button to show.
     * @param description  Text of the button to show.
     * @param assets       Values to be passed to the button.
     * @param params       Map with the button parameters to be passed.
     * @param listMode     List mode of the button; the configured one when null.
     * @param isAssetModel Flag to reset and hide the button's progress bar.
     * @return The shown view, or null if there is none.
     */
    public final View showButton(AssetActions.ButtonType type,
                            ViewGroup buttonView,
                            Integer description,
                            String[] assets,
                            final Map<AssetActions.ButtonTag, Object> params,
                            AssetActions.ListMode listMode,
                            boolean isAssetModel) {
        if (type == null) {
            return null;
        }
        ViewGroup target = buttonView;
        // defaultMode is always the configured mode. listMode may override it for this call, as
        // showRecordingButtons does with ListMode.NORMAL.
        final AssetActions.ListMode defaultMode = AssetActions.listModeByButton.get(type);
        if (listMode == null) {
            listMode = AssetActions.listModeByButton.get(type);
        }
        // Ordinals 1 and 3 reuse the placeholder stored for the type. Ordinal 2 adds a new button
        // into the stored container, one per option. Any other mode binds the given or stored view
        // in place.
        switch (listMode.ordinal()) {
            case 1:
            case 3: {
                target = buttonViews.get(type);
                // The normalizable placeholder holds a normal and an expandable child. This branch
                // shows the expandable one, and the default branch shows the normal one.
                if (defaultMode == AssetActions.ListMode.EXPANDABLE_LIST_NORMALIZABLE) {
                    target.findViewById(R.id.normal_placeholder).setVisibility(View.GONE);
                    target.findViewById(R.id.expandable_placeholder).setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                target = buttonViews.get(type);
                // With no view given, a new button is inflated for the container, so each call
                // adds another child; clearOptionViews empties the container before a rebuild.
                if (buttonView == null) {
                    buttonView = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_button, target, false);
                }
                if (DorsafenUtils.isTablet()) {
                    target.getChildCount();
                }
                target.addView(buttonView);
                bindButton(buttonView, description, assets, params);
                break;
            }
            default: {
                if (buttonView == null) {
                    buttonView = buttonViews.get(type);
                }
                // isAssetModel, which is the allCaps argument of buildSimpleButton, resets the
                // button's progress bar to 0 and hides it.
                if (buttonView != null && isAssetModel) {
                    ProgressBar progress = buttonView.findViewById(R.id.pb_button_progress);
                    if (progress != null) {
                        progress.setProgress(0);
                        progress.setVisibility(View.GONE);
                    }
                }
                // The normal child of a normalizable placeholder is shown when the button is bound
                // as a single button.
                if (buttonView != null && defaultMode == AssetActions.ListMode.EXPANDABLE_LIST_NORMALIZABLE) {
                    buttonView.findViewById(R.id.normal_placeholder).setVisibility(View.VISIBLE);
                    buttonView.findViewById(R.id.expandable_placeholder).setVisibility(View.GONE);
                }
                bindButton(buttonView, description, assets, params);
                target = buttonView;
                break;
            }
        }
        // Returns null when no view was given and none is stored for the type.
        if (target == null) return null;
        target.setVisibility(View.VISIBLE);
        int margin = 0;
        // On tablets every button gets a right margin, a smaller dimension in compact mode. The
        // margin also counts toward the compact width below.
        if (DorsafenUtils.isTablet()) {
            margin = compactMode
                ? (int) getResources().getDimension(R.dimen.tvguide_programme_info_buttons_margin_right)
                : (int) getResources().getDimension(R.dimen.default_button_margin_right);
            ((LinearLayout.LayoutParams) target.getLayoutParams()).setMargins(0, 0, margin, 0);
        }
        // In compact mode only the buttons that still fit in the available width stay visible
        if (compactMode) {
            // Example: with a limit of 600 and 400 already used, a 150 wide button with margin 20
            // needs 570, which fits, so it stays visible and currentIndex becomes 570. A following
            // 100 wide button would need 690 and is hidden.
            target.measure(0, 0);
            if (selectedIndex < currentIndex + target.getMeasuredWidth() + margin) {
                target.setVisibility(View.GONE);
            } else {
                currentIndex = currentIndex + target.getMeasuredWidth() + margin;
                target.setVisibility(View.VISIBLE);
            }
        }
        // Only a type not yet stored is added to container, which showButtons must have set;
        // stored views are already in the layout.
        if (!buttonViews.containsKey(type)) {
            container.addView(target);
        }
        // The stored entry is replaced with the shown view, so later clicks, hides and option
        // clears reach this one.
        buttonViews.put(type, target);
        return target;
    }



    /**
     * Passed to badge creation for every asset in updateBadges; resetState clears it.
     */
    public Map<ButtonType, Boolean> enabledByButton = new HashMap<>();

    public final void handleButtonClick(View v) {
        // On the mini layout a programme that has finished only refreshes the view. This runs
        // before the lock, so busy is untouched.
        if (layoutType.equals(DisplayMode.MINI_PI) && !AssetRules.isProgramNotFinished(asset)) {
            refreshUi();
            return;
        }

        // getLoading returns busy, so a click during a running action is dropped.
        if (getLoading()) {
            return;
        }

        // The lock must be taken before any action starts. resetFlagTask clears busy again,
        // and branches that end early call scheduleBusyReset or hideOverlay.
        lockClicks();

        // Branches that finish at once call hideOverlay or scheduleBusyReset themselves. Others
        // leave that to the answer or dialog that follows.
        fadeRootView();

        v.findViewById(R.id.pb_loading);
        clickedView = v;
        // The ID tag from bindButton is the label's string resource, and it selects the branch
        // below.
        int type = Integer.valueOf(String.valueOf(v.getTag(ButtonTag.ID.tagId)));
        switch (type) {
            case R.string.programme_information_button_watch:
            case R.string.programme_information_button_watch_rental:
            case R.string.programme_information_button_watch_subscription:
            case R.string.programme_information_button_watch_videoclub:
            case R.string.programme_information_button_start_over:
            case R.string.programme_information_button_watch_live:
            case R.string.programme_information_button_watch_catchup:
            case R.string.programme_information_button_watch_recording:
            case R.string.programme_information_button_watch_purchase:
            case R.string.third_party_watch_on_title:
                // Direct watch buttons hand their option to the presenter. Its playbackReady and
                // downloadRequired updates reach onWatchButtonClicked and selectWatchOption
                // through the observers set in onViewCreated.
                PlayableItem selectedWatchOption = (PlayableItem) clickedView.getTag(ButtonTag.WATCH_OPTION.tagId);
                if (selectedWatchOption != null) {
                    presenter.requestPlayback(selectedWatchOption);
                }

                break;

            case R.string.programme_information_watch_options:
            case R.string.programme_information_button_watch_download:
                selectedWatchOption = (PlayableItem) clickedView.getTag(ButtonTag.WATCH_OPTION.tagId);
                // Opened only for channel items or while some option is still enabled; the overlay
                // is cleared either way.
                if (selectedWatchOption instanceof ChannelContentItem || hasSelectedItems()) {
                    onWatchButtonClicked(selectedWatchOption);
                }

                hideOverlay(true);

                break;

            case R.string.programme_information_button_download:
                selectedWatchOption = (PlayableItem) clickedView.getTag(ButtonTag.WATCH_OPTION.tagId);
                // true as bCheckVal lets the download go on to the PIN step even in the
                // storage-limit state. The button's WATCH_OPTION tag must be set, since its asset
                // and file are read directly.
                startDownload(R.string.programme_information_button_download,
                        selectedWatchOption.asset,
                        selectedWatchOption.assetFile,
                        true);

                break;

            case R.string.programme_information_button_resume_download:
                // Resuming reuses startDownload, so the same Wi-Fi, storage and PIN checks apply.
                // Without a tracked download an error alert is shown instead.
                if (this.downloadAsset != null) {
                    startDownload(R.string.programme_information_button_resume_download,
                            this.downloadAsset,
                            null,
                            false);
                } else {
                    hideOverlay(true);
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.resumeError);
                    String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
                    String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                    showAlert(title, message, errorHolder.errorCode, null);
                }

                break;

            case R.string.programme_information_button_pause_download:
                if (this.downloadAsset != null) {
                    // Pausing goes straight to the download manager. The DownloadState2 handler
                    // hides the overlay once an update for this download arrives.
                    DownloadManager2 downloadManager = DownloadManager2.getInstance();
                    downloadManager.stopTransfer(this.downloadAsset, true);
                } else {
                    hideOverlay(true);
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.pauseError);
                    String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
                    String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                    showAlert(title, message, errorHolder.errorCode, null);
                }

                break;

            case R.string.programme_information_button_cancel_download:
                if (this.downloadAsset != null) {
                    DownloadManager2 manager = DownloadManager2.getInstance();
                    DownloadAsset cancelledAsset = this.downloadAsset;
                    // The check and the cancel run while holding the manager's monitor, so
                    // engine cannot change between the null check and the setSessionProperty
                    // call inside this block.
                    synchronized (manager) {
                        if (manager.engine != null && cancelledAsset != null) {
                            cancelledAsset.getDownloadAssetId();
                            // A transfer id means a transfer exists that has to be cancelled
                            // through the client. resumeOnStart is set to true before the client
                            // is asked to cancel. Without a transfer id, the download record is
                            // removed directly.
                            if (cancelledAsset.getTransferID() != null) {
                                manager.resumeOnStart.set(true);
                                manager.engine.setSessionProperty(cancelledAsset.getTransferID(), cancelledAsset.getFileDir());
                            } else {
                                manager.removeAsset(cancelledAsset);
                            }
                        } else {
                            // Without an engine, the manager reports an initialization error for
                            // this download.
                            manager.reportError(cancelledAsset, ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);
                        }
                    }
                } else {
                    hideOverlay(true);
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.cancelError);
                    String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
                    String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                    showAlert(title, message, errorHolder.errorCode, null);
                }

                break;

            case R.string.programme_information_button_delete_download:
                if (this.downloadAsset != null) {
                    // The download is removed with RemovalReason.USER, the reason the state
                    // handler does not treat as an unexpected removal.
                    DownloadManager2.getInstance().deleteAsset(this.downloadAsset, RemovalReason.USER, true);
                } else {
                    hideOverlay(true);
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.deleteError);
                    String message = IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null);
                    String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                    showAlert(title, message, errorHolder.errorCode, null);
                }

                break;

            case R.string.programme_information_button_add_wishlist:
                // Both wishlist branches take the asset from the button's WISHLIST_OPTION tag; the
                // bus answer hides the overlay afterwards.
                onWishlistOption(ListChangeType.ADD, clickedView);

                break;

            case R.string.programme_information_button_remove_wishlist:
                onWishlistOption(ListChangeType.REMOVE, clickedView);

                break;

            case R.string.programme_information_button_info:
                // Opens the TV guide screen for the current asset and clears busy after the delay.
                openGuideToPi();
                break;

            case R.string.programme_information_button_trailer:
                // The trailer button carries the TrailerItem built in updateButtons.
                PlayableItem item = (PlayableItem)clickedView.getTag(ButtonTag.WATCH_OPTION.tagId);
                if (!startPlayback(item, true, false, false)) {
                    scheduleBusyReset(true);
                }
                break;

            case R.string.programme_information_button_record:
            case R.string.programme_information_button_record_episode:
            case R.string.programme_information_button_record_series:
                // get the recording option
                Object value =  clickedView.getTag(ButtonTag.RECORDING_OPTION.tagId);

                // The tag holds the list of actions set by showRecordingButtons. A one-element
                // list is unwrapped so that single action runs now; several actions expand the
                // option buttons instead.
                if (value instanceof ArrayList && ((ArrayList)value).size() == 1) {
                    // only one recording option
                    value = ((ArrayList)value).get(0);
                }

                RecordingAction singlePR = value instanceof RecordingAction ? (RecordingAction)value : null;

                // The series record button schedules the series; both other record buttons
                // schedule a single recording.
                RecordingOperation action = type == R.string.programme_information_button_record_series
                        ? RecordingOperation.SCHEDULE_SERIES
                        : RecordingOperation.SCHEDULE_SINGLE;
                if (singlePR != null) {
                    // handleEpgAction sends the request and stores pendingAction. Busy is cleared
                    // after the delay without waiting for the answer.
                    handleEpgAction(action, singlePR);

                    if (layoutType.equals(DisplayMode.TABLET_PI)) {
                        buttonsScrollView.collapseButtons();
                    }

                    scheduleBusyReset(true);

                } else {
                    // On tablets the matching record options open in the scroll view; on phones
                    // only the overlay is cleared.
                    ButtonType expandType;
                    if (action == RecordingOperation.SCHEDULE_SINGLE) {
                        expandType = ButtonType.RECORD_SINGLE;
                    } else if (action == RecordingOperation.SCHEDULE_SERIES) {
                        expandType = ButtonType.RECORD_SERIES;
                    } else {
                        expandType = null;
                    }

                    hideOverlay(true);

                    if (layoutType.equals(DisplayMode.TABLET_PI)) {
                        buttonsScrollView.expandButtons(expandType);
                    }
                }
                break;

            case R.string.programme_information_button_cancel_recording:
                // The tag is set by showRecordingButtons from the first CANCEL_SINGLE action.
                Object cancelAction = clickedView.getTag(ButtonTag.CANCEL_SINGLE_OPTION.tagId);
                if (cancelAction instanceof CancelRecordingAction) {
                    cancelRecording((CancelRecordingAction) cancelAction);
                }
                break;

            case R.string.programme_information_button_cancel_series_recording:
                // The cancel-series button goes straight to the confirmation dialog, which cancels
                // the first CANCEL_SERIES action.
                showCancelSeriesDialog();
                break;

            // remove a recording
            case R.string.programme_information_button_delete_recording:
            case R.string.programme_information_button_delete_series:
                Object singleDeleteAction = clickedView.getTag(ButtonTag.DELETE_SINGLE_OPTION.tagId);
                Object seriesDeleteAction = clickedView.getTag(ButtonTag.DELETE_SERIES_OPTION.tagId);

                // A single-delete button carries DELETE_SINGLE_OPTION and a series-delete button
                // DELETE_SERIES_OPTION; showRecordingButtons builds only one of the two.
                if (singleDeleteAction != null) {
                    DeleteRecordingAction deleteRecordingAction = (DeleteRecordingAction)clickedView.getTag(ButtonTag.DELETE_SINGLE_OPTION.tagId);

                    // Protected recordings need a confirmation first. Its delete button deletes
                    // the first DELETE_SINGLE action from actionsByType, not the tag value.
                    boolean needsToWarnUserBeforeDeletion = deleteRecordingAction.recording.isAssetProtected;

                    if (needsToWarnUserBeforeDeletion) {
                        // user will need to confirm deletion
                        AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(R.string.recordings_modal_delete_single_protected_title),
                                AppUtils.getStringRes(R.string.recordings_modal_confirm_message),
                                Arrays.asList(R.string.common_button_back, R.string.recordings_modal_button_delete_episode),
                                v1 -> {
                                    int tag = (int) v1.getTag();

                                    // if delete button clicked perform the action
                                    if(tag == R.string.recordings_modal_button_delete_episode){
                                        List<RecordingAction> actions = this.actionsByType.get(ButtonType.DELETE_SINGLE);

                                        if (actions != null && !actions.isEmpty() && actions.get(0) instanceof DeleteRecordingAction) {
                                            deleteRecording(actions.get(0));
                                        }
                                    }

                                    // finally dismiss the dialog
                                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                                });

                        getParentFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();

                        hideOverlay(true);

                        break;
                    }

                    RecordingOperation deleteOperation = RecordingOperation.DELETE_SINGLE;
                    // Unprotected recordings are deleted at once, and the bus answer continues in
                    // the DeleteAssetRecordingResult handler.
                    deleteRecording((DeleteRecordingAction) clickedView.getTag(ButtonTag.DELETE_SINGLE_OPTION.tagId));

                } else if (seriesDeleteAction != null){

                    // check if we have any protected recording of this series
                    boolean recordingDeleteProtectedExist = false;

                    // One protected recording among pendingAssets is enough to offer the choice of
                    // deleting only the unprotected ones.
                    for (Asset ppa : pendingAssets) {
                        if (ppa instanceof Recording) {
                            if (((Recording) ppa).isAssetProtected) {
                                recordingDeleteProtectedExist = true;
                                break;
                            }
                        }
                    }

                    if (recordingDeleteProtectedExist) {
                        showDeleteSeriesProtectedDialog(false);
                    } else {
                        // This overload asks to confirm deleting the series and deletes through
                        // the first DELETE_SERIES action. false means its Back button does not
                        // reload the recordings.
                        showCancelSeriesDialog(false);
                    }
                }

                break;

            case R.string.programme_information_button_bundle_stacked_own:
            case R.string.programme_information_button_bundle_stacked_rent:
            case R.string.programme_information_button_own:
            case R.string.programme_information_button_rent:
                // get the rent option
                value =  clickedView.getTag(ButtonTag.RENT_OPTION.tagId);

                // Purchase and bundle buttons carry their single offer in RENT_OPTION. A null
                // offer means several choices, which refreshRentOptions shows in a dialog.
                ContentOffer co = value instanceof ContentOffer ? (ContentOffer)value : null;

                // false fades the view but keeps busy set; refreshRentOptions and onPurchaseClick
                // end it.
                hideOverlay(false);

                if (type == R.string.programme_information_button_bundle_stacked_own) {
                    refreshRentOptions(co, ButtonType.BUNDLE_BUY);
                } else if (type == R.string.programme_information_button_bundle_stacked_rent) {
                    refreshRentOptions(co, ButtonType.BUNDLE_RENT);
                } else if (type == R.string.programme_information_button_own) {
                    refreshRentOptions(co, ButtonType.BUY);
                } else {
                    refreshRentOptions(co, ButtonType.RENT);
                }

                break;

            case R.string.programme_information_button_subscribe:
                // get the subscribe option
                value =  clickedView.getTag(ButtonTag.SUBSCRIBE_OPTION.tagId);

                co = value instanceof ContentOffer ? (ContentOffer)value : null;

                hideOverlay(false);

                // The subscribe button built in updateButtons carries no SUBSCRIBE_OPTION tag, so
                // co is null from there and handlePurchaseResult expands the subscription choices
                // on tablets.
                handlePurchaseResult(co);

                break;

            case R.string.programme_information_button_unlock:
                // showPinDialog is passed as the callback of the PIN change dialog; it clears busy
                // after the delay.
                RailViewUtils.showDefaultPinChangeDialog(getParentFragmentManager(), this::showPinDialog, null);

                break;

            case R.string.programme_information_button_push_to_tv:
                hideOverlay(true);

                Object swooshAction =  clickedView.getTag(ButtonTag.SWOOSH_OPTION.tagId);
                // A single push-to-TV option is tagged on the button by setupSwooshButtons.
                // Without it, several options are open to choose from.
                PlayableItem stbItem = swooshAction instanceof PlayableItem ? (PlayableItem)swooshAction : null;

                if (stbItem != null) {
                    // -1 and a null list mean the option did not come from an expandable list.
                    ensureBoxSelected(null, -1, stbItem);
                    scheduleBusyReset(true);
                } else {
                    if (layoutType.equals(DisplayMode.TABLET_PI)) {
                        buttonsScrollView.expandButtons(ButtonType.SWOOSH);
                    }

                    hideOverlay(true);
                }

                break;
            default:
                // Unknown ids only clear the overlay and busy.
                hideOverlay(true);
                break;
        }
    }

    public final View buildSimpleButton(ButtonType buttonType, Integer titleRes, Map<ButtonTag, Object> options, boolean allCaps) {
        // A null list mode lets showButton use the configured mode for the type; allCaps arrives
        // in showButton as isAssetModel.
        return buildButton(buttonType, titleRes, options, null, allCaps);
    }

    public final View buildButton(ButtonType buttonType, Integer titleRes, Map<ButtonTag, Object> options, ListMode listMode, boolean allCaps) {
        return showButton(buttonType, null, titleRes, null, options, listMode, allCaps);
    }

    public void openThirdPartyApp(ThirdPartyApp thirdPartyApp, ContentOffer offer, List price, String paymentType, boolean transactionSuccessful) {
        // Deep linking needs deeplinkOpen plus bundle, schema and store entry. Otherwise the web
        // link of the offer asset's own third-party app opens in a web intent.
        if (thirdPartyApp.deeplinkOpen && !TextUtils.isEmpty(thirdPartyApp.appBundle) &&
                !TextUtils.isEmpty(thirdPartyApp.appSchema) && !TextUtils.isEmpty(thirdPartyApp.appPlaystore)) {
            // app supports deeplinking, open it through its scheme
            String urlScheme = AppUtils.buildUrl(thirdPartyApp.appSchema, new ArrayList<>(price), transactionSuccessful);
            RailViewUtils.openThirdPartyAppWithMessage(getAbstractActivity(), thirdPartyApp, urlScheme, R.string.third_party_download_message_subscribe, null);
        }
        else if (!TextUtils.isEmpty(offer.asset.getThirdPartyApp().weblink)) {
            // In case app does not support deeplinking, open weblink

            String url = AppUtils.buildUrl(offer.asset.getThirdPartyApp().weblink, new ArrayList<>(price), transactionSuccessful);
            Intent returnIntent = IntentFactory.createWebIntent(getContext(), url, ((Asset) offer.asset).title, true);
            AbstractActivity activity = getAbstractActivity();
            if (activity != null) {
                activity.startIntent(returnIntent, true);
            }
        }

        // Busy is cleared after the delay whether or not anything was opened.
        scheduleBusyReset(true);
    }

    public final void showPrivacyConsent(androidx.core.util.Pair<PlayableItem, AdsResponse> data) {
        AbstractActivity ctx = getAbstractActivity();

        // consent handling, privacy consent needed?
        hideOverlay(true);

        // The privacy dialog appears only when every part is present. Otherwise only the overlay
        // is hidden and playback does not go on.
        if (ctx != null && data.first != null && data.second != null && data.second.playbackMode != null && data.second.gdpr != null) {
            GdprDialogFragment.NoticeType kind;

            // The personalised-ads request mode picks the personalised notice; any other mode
            // picks the plain ads notice.
            kind = data.second.playbackMode.equals(AdsResponse.AdsPlaybackMode.REQUEST_CONSENT_FOR_PERSONALIZED_ADS) ?
                    GdprDialogFragment.NoticeType.PRIVACY_CONSENT_PERSONALIZED_ADS : GdprDialogFragment.NoticeType.PRIVACY_CONSENT_ADS;

            ctx.showPrivacyDialog(data.second.gdpr, null, kind, value -> {
                // The user's answer goes to onPersonalizedAdsConsent together with the original
                // item and ads response.
                onPersonalizedAdsConsent(data, value);
            });
        }
    }

    public final void bindButton(ViewGroup buttonView, Integer labelRes, String[] labelArgs, Map<ButtonTag, Object> tags) {
        if (buttonView == null) {
            return;
        }

        View btView;

        // The stored entry may be the button itself or a layout holding it.
        if (buttonView.getId() == R.id.bt_button) {
            btView = buttonView;
        } else {
            btView = buttonView.findViewById(R.id.bt_button);
        }

        TextView mainText = btView.findViewById(R.id.tv_button_text);
        TextView subText = btView.findViewById(R.id.tv_sub_button_text);

        // A Button gets its text directly, and other layouts use tv_button_text. Text priority: a
        // TEXT tag, then the label formatted with labelArgs, then the plain label.
        if (btView instanceof Button) {
            Button bt = (Button)btView;
            if (bt != null) {
                bt.setAllCaps(allCaps);
                if (tags != null && tags.containsKey(ButtonTag.TEXT)) {
                    bt.setText((String)tags.get(ButtonTag.TEXT));

                } else if (labelArgs != null && labelArgs.length > 0) {
                    bt.setText(IntentFactory.formatString(AppUtils.getStringRes(labelRes), labelArgs));
                } else {
                    bt.setText(AppUtils.getStringRes(labelRes));
                }
            }
        } else if (mainText != null) {
            mainText.setAllCaps(allCaps);

            if (tags != null && tags.containsKey(ButtonTag.TEXT)) {
                mainText.setText((String)tags.get(ButtonTag.TEXT));

            } else if (labelArgs != null && labelArgs.length > 0) {
                mainText.setText(IntentFactory.formatString(AppUtils.getStringRes(labelRes), labelArgs));
            } else if (labelRes != -1) {
                // -1 as label leaves the text view as it is; refreshWatchButtons passes -1 after
                // setting the title itself.
                mainText.setText(AppUtils.getStringRes(labelRes));
            }
        }

        btView.setOnClickListener(buttonClickListener);

        // Set before the tags are copied, so an ID in tags overrides labelRes. Watch buttons use
        // that to carry the id for their access type.
        btView.setTag(ButtonTag.ID.tagId, labelRes);

        PlayableItem item = tags != null ? (PlayableItem)tags.get(ButtonTag.WATCH_OPTION) : null;

        // A disabled option dims the button, and a disabled channel item also shows the
        // limit-reached sub label.
        if (item != null && item.enabled == false) {
            // button not enabled
            dimButton(btView);

            if (item instanceof ChannelContentItem && subText != null) {
                RailViewUtils.setOptionalText(subText, getString(R.string.programme_information_button_sub_label_limit_reached), 0.7f);
            }
        }

        if (tags != null) {
            for (Map.Entry<ButtonTag, Object> value: tags.entrySet()) {
                int tagId = value.getKey().tagId;
                // Every tag is copied by its tagId, so handleButtonClick can read options, actions
                // and offers back from the view.
                btView.setTag(tagId, value.getValue());
            }
        }
    }

    public final void showAlertDialogWithDefaults(String title, String text, DialogInterface.OnDismissListener dismissListener, String analyticsLabel, AppSection tracking){
        // true makes the dialog hide the overlay after it is added.
        showAlertDialog(title, text, dismissListener, true, analyticsLabel, tracking);
    }


    public void resetState(){
        // The container is emptied and dropped. showButton adds views to it, so showButtons must
        // set it again.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        // The ids are handed over before they may be cleared below.
        RealmHelper.removeAllFiles(pendingRequestIds);

        // While autoPlay is set the ids stay, so the answer to a download started from the
        // permission result still matches.
        if (!autoPlay) {
            pendingRequestIds.clear();
        }

        selectedIndex = -1;
        buttonTypes = null;
        currentIndex = 0;
        assets.clear();
        mergedVodAssets.clear();
        channels.clear();
        catchupChannels.clear();
        assetsByNumber.clear();
        vodAssets.clear();

        thirdPartyApps.clear();
        idLists.clear();
        baseContentsByKey.clear();
        assetsByKey.clear();
        assetsById.clear();
        enabledByButton.clear();
        itemPrices.clear();

        // The tracked download is forgotten; the next AssetsResponse sets it again.
        downloadAsset = null;

        recordingsById.clear();
        seriesRecordingsById.clear();
        bookmarkCache.clear();
        bookmarksById.clear();

        pendingAssets.clear();
        offerItems.clear();

        pendingAsset = null;
        // Nulling these makes the next updateButtons and refreshWatchButtons build them from
        // scratch.
        actionsByType = null;
        watchOptions = null;

        if (buttonViews != null) {
            buttonViews.clear();
        }
    }
    /**
     * Per button type, whether a bundle, rent, own or subscribe button is offered; updateButtons
     * sets it in those cases.
     */
    public Map<AssetActions.ButtonType, Boolean> buttonAvailability            = new HashMap<>();

    public void updateButtons() {
        // Reset before building: the compact width counter, the recording actions and watch
        // options so they are recomputed, and the phone purchase offers.
        currentIndex = 0;
        actionsByType = null;
        watchOptions = null;
        buttonStates.clear();

        // With sync off, every type in buttonTypes is built in order. The switch uses ordinals, so
        // its case numbers follow the declaration order of ButtonType.
        if (!AppUtils.isSyncEnabled()) {
            for (AssetActions.ButtonType buttonType : buttonTypes) {
                buttonSwitch:
                switch (buttonType.ordinal()) {
                    case 0:
                        // Watch buttons
                        refreshWatchButtons();
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        // actionsByType is built once per run although ordinals 3 to 8 all reach
                        // here. The first of them shows every recording button, and the later ones
                        // skip.
                        if (canRefresh) {
                            // Get record options and build buttons
                            if (actionsByType == null) {
                                actionsByType = buildAssetsByButtonType();
                                showRecordingButtons(actionsByType);
                            }
                        } else {
                            // With canRefresh false, each recording type calls
                            // showRecordingButtons(null), which hides both record buttons.
                            showRecordingButtons(null);
                        }
                        break;
                    case 9: {
                        // Trailer button, built for the first asset that has a trailer stream
                        boolean foundTrailerButton = false;
                        if (assets != null) {
                            for (Asset currentAsset : assets) {
                                // Only assets without play restrictions can supply a trailer. The
                                // first one with a trailer stream wins, and the loop ends.
                                List<?> restrictions = AssetRules.getPlayRestrictions(currentAsset);
                                if (restrictions.isEmpty()) {
                                    Pair<Asset, List<AssetFile>> trailer = GdprHelper.findAssetStream(
                                            Collections.singletonList(currentAsset),
                                            VideoQuality.TRAILER
                                    );
                                    if (trailer != null && trailer.second != null && !trailer.second.isEmpty()) {
                                        foundTrailerButton = true;
                                        buildSimpleButton(
                                                AssetActions.ButtonType.TRAILER,
                                                R.string.programme_information_button_trailer,
                                                AssetActions.pairsToMap(
                                                        new Pair<>(
                                                                AssetActions.ButtonTag.WATCH_OPTION,
                                                                new TrailerItem(
                                                                        trailer.first,
                                                                        trailer.second.get(0)
                                                                )
                                                        )
                                                ),
                                                false
                                        );
                                        break;
                                    }
                                }
                            }
                        }
                        if (!foundTrailerButton) {
                            hideButtons(AssetActions.ButtonType.TRAILER);
                        }
                        break;
                    }
                    case 10:
                        updateWishlistButton();
                        break;
                    case 11:
                        // INFO
                        buildSimpleButton(
                                AssetActions.ButtonType.INFO,
                                R.string.programme_information_button_info,
                                null,
                                false
                        );
                        break;
                    case 12:
                        setupSwooshButtons();
                        break;
                    case 13:
                    case 14: {
                        // The bundle offers come from all asset lists in assetsByKey together.
                        List<Asset> assetList = new ArrayList<>();
                        if (assetsByKey != null) {
                            for (Map.Entry<String, List<Asset>> entry : assetsByKey.entrySet()) {
                                assetList.addAll(entry.getValue());
                            }
                        }

                        // Bundle Stack
                        int buttonTitle;
                        if (buttonType == AssetActions.ButtonType.BUNDLE_RENT) {
                            buttonTitle = R.string.programme_information_button_bundle_stacked_rent;
                        } else {
                            buttonTitle = R.string.programme_information_button_bundle_stacked_own;
                        }

                        ContentOffer bundleButton = AssetActions.buildBundleButton(
                                true,
                                buttonType,
                                assetList,
                                thirdPartyApps
                        );
                        // Without children the button is hidden and marked unavailable, and the
                        // case ends.
                        if (!bundleButton.children.isEmpty()) {
                            buttonAvailability.put(buttonType, true);
                        } else {
                            hideButtons(buttonType);
                            buttonAvailability.put(buttonType, false);
                            break;
                        }
                        // One child is tagged as RENT_OPTION, so a click buys it directly. With
                        // several, the button shows the container label and the children go to the
                        // tablet scroll view or, on phones, to buttonStates.
                        if (bundleButton.children.size() == 1) {
                            buildSimpleButton(
                                    buttonType,
                                    buttonTitle,
                                    AssetActions.pairsToMap(
                                            new Pair<>(AssetActions.ButtonTag.ID, buttonTitle),
                                            new Pair<>(AssetActions.ButtonTag.TEXT, bundleButton.children.get(0).label),
                                            new Pair<>(AssetActions.ButtonTag.RENT_OPTION, bundleButton.children.get(0))
                                    ),
                                    false
                            );
                        } else {
                            buildSimpleButton(
                                    buttonType,
                                    buttonTitle,
                                    AssetActions.pairsToMap(new Pair<>(
                                            AssetActions.ButtonTag.TEXT,
                                            bundleButton.label)
                                    ),
                                    false
                            );
                            if (DorsafenUtils.isTablet()) {
                                buttonsScrollView.addPurchaseButtons(
                                        bundleButton.children,
                                        buttonType,
                                        false
                                );
                            } else {
                                buttonStates.put(buttonType, bundleButton);
                            }
                        }
                        break;
                    }
                    case 15:
                    case 16: {
                        // Rent and own share this case. minQualityAllowed becomes the best quality
                        // already owned. Each candidate list gets at most one offer per quality.
                        VideoQuality minQualityAllowed = null;

                        List<ContentOffer> dollarPurchaseCandidatesRent = new ArrayList<>();
                        List<ContentOffer> dollarPurchaseCandidatesOwn = new ArrayList<>();

                        int buttonTitleResId2;
                        ContentOffer.OfferType offerType;
                        if (buttonType == AssetActions.ButtonType.RENT) {
                            offerType = ContentOffer.OfferType.RENT;
                            buttonTitleResId2 = R.string.programme_information_button_rent;
                        } else {
                            offerType = ContentOffer.OfferType.BUY;
                            buttonTitleResId2 = R.string.programme_information_button_own;
                        }

                        ContentOffer buttonContainer = new ContentOffer(offerType);
                        buttonContainer.visible = false;
                        buttonContainer.label = AppUtils.getStringRes(buttonTitleResId2);

                        boolean shouldFilterRent = false;

                        // Only the HD and SD streams of the priced VOD assets are considered.
                        for (Asset currentAsset : vodAssets) {
                            if (currentAsset.streams != null) {
                                Map<VideoQuality, List<AssetFile>> streams = currentAsset.streams;
                                for (Map.Entry<VideoQuality, List<AssetFile>> streamsEntry : streams.entrySet()) {
                                    if (streamsEntry.getKey() != VideoQuality.HD && streamsEntry.getKey() != VideoQuality.SD) {
                                        continue;
                                    }

                                    // Offers of this quality, keyed by purchase type and state, so
                                    // the first file with a given pair wins.
                                    Map<String, ContentOffer> sdHdOffers = new HashMap<>();
                                    List<AssetFile> streamFiles = streamsEntry.getValue();
                                    for (AssetFile streamFile : streamFiles) {
                                        if (streamFile != null && streamFile.getItemPrices() != null) {
                                            for (ItemPrice streamFileItemPrice : streamFile.getItemPrices()) {
                                                // A price without a type hides this button and ends
                                                // its case. The labelled break leaves the switch,
                                                // and the loop goes on to the next type.
                                                if (streamFileItemPrice.type == null) {
                                                    hideButtons(buttonType);
                                                    buttonAvailability.put(buttonType, false);
                                                    break buttonSwitch;
                                                }

                                                // Built the same way as the lookup keys below. For
                                                // example, the pair RENTAL and FOR_PURCHASE gives
                                                // the same string as PurchaseType2.RENTAL + "_" +
                                                // EntitlementState.FOR_PURCHASE.
                                                String offerKey = streamFileItemPrice.type + "_" + streamFileItemPrice.purchaseType;

                                                // Only offers already purchased or for purchase
                                                // count; other states are skipped.
                                                if ((streamFileItemPrice.purchaseType == EntitlementState.PURCHASED || streamFileItemPrice.purchaseType == EntitlementState.FOR_PURCHASE) && !sdHdOffers.containsKey(offerKey)) {

                                                    // The subscription app is stored on the asset, where
                                                    // the labels below and onPurchaseClick find it.
                                                    ThirdPartyApp thirdPartyApp = RailViewUtils.getSubscriptionApp(currentAsset, thirdPartyApps);
                                                    if (thirdPartyApp != null) {
                                                        currentAsset.setThirdPartyApp(thirdPartyApp);
                                                    }

                                                    getActivity();

                                                    VideoQuality videoQuality = streamFile.format;
                                                    Price price = streamFileItemPrice.price;
                                                    ThirdPartyApp assetApp = currentAsset.getThirdPartyApp();
                                                    boolean isLivePPV = currentAsset.isLivePPV();
                                                    // States with ordinal 1 or 2 already grant the content
                                                    int stateOrdinal = streamFileItemPrice.purchaseType.ordinal();
                                                    boolean alreadyAcquired = stateOrdinal == 1 || stateOrdinal == 2;
                                                    String priceQualityString;
                                                    // Label choice: a third-party app names itself in
                                                    // the text. Without one, acquired offers read rented
                                                    // or owned, and the rest show their price.
                                                    if (assetApp != null) {
                                                        priceQualityString = alreadyAcquired ? (streamFileItemPrice.type == PurchaseType2.RENTAL ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rented_third_party_text), IntentFactory.qualityLabel(videoQuality), assetApp.getNameForCurrentLocale()) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_owned_third_party_text), IntentFactory.qualityLabel(videoQuality), assetApp.getNameForCurrentLocale())) : (streamFileItemPrice.type == PurchaseType2.RENTAL ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rent_third_party_text), IntentFactory.qualityLabel(videoQuality), assetApp.getNameForCurrentLocale()) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_own_third_party_text), IntentFactory.qualityLabel(videoQuality), assetApp.getNameForCurrentLocale()));
                                                    } else if (alreadyAcquired) {
                                                        priceQualityString = streamFileItemPrice.type == PurchaseType2.RENTAL ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rented_text), IntentFactory.qualityLabel(videoQuality)) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_owned_text), IntentFactory.qualityLabel(videoQuality));
                                                    } else {
                                                        // formatPrice's flag selects a localized template
                                                        // that only takes the formatted price; otherwise the
                                                        // currency string is inserted before it.
                                                        Pair<Boolean, String> priceInfo = GdprHelper.formatPrice(price);
                                                        priceQualityString = streamFileItemPrice.type == PurchaseType2.RENTAL ? (priceInfo.first ? (isLivePPV ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rent_ppv_localized_text), IntentFactory.qualityLabel(videoQuality), priceInfo.second) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rent_localized_text), IntentFactory.qualityLabel(videoQuality), priceInfo.second)) : (isLivePPV ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rent_ppv_text), IntentFactory.qualityLabel(videoQuality), price.currency.toString(), priceInfo.second) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rent_text), IntentFactory.qualityLabel(videoQuality), price.currency.toString(), priceInfo.second))) : (priceInfo.first ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_own_localized_text), IntentFactory.qualityLabel(videoQuality), priceInfo.second) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_own_text), IntentFactory.qualityLabel(videoQuality), price.currency.toString(), priceInfo.second));
                                                    }

                                                    ContentOffer sdHdOffer = new ContentOffer(
                                                            offerType,
                                                            currentAsset,
                                                            streamFile,
                                                            streamFileItemPrice,
                                                            videoQuality,
                                                            streamFileItemPrice.purchaseType,
                                                            priceQualityString,
                                                            streamFileItemPrice.purchaseType != EntitlementState.PURCHASED
                                                    );

                                                    sdHdOffers.put(offerKey, sdHdOffer);
                                                }
                                            }
                                        }
                                    }
                                    // Per quality, a purchased offer wins over one for purchase. A
                                    // purchased rental sets shouldFilterRent, which later hides
                                    // the rent button.
                                    if (!sdHdOffers.isEmpty()) {
                                        if (sdHdOffers.containsKey(PurchaseType2.RENTAL + "_" + EntitlementState.PURCHASED)) {
                                            dollarPurchaseCandidatesRent.add(sdHdOffers.get(PurchaseType2.RENTAL + "_" + EntitlementState.PURCHASED));
                                            shouldFilterRent = true;
                                        } else if (sdHdOffers.containsKey(PurchaseType2.RENTAL + "_" + EntitlementState.FOR_PURCHASE)) {
                                            dollarPurchaseCandidatesRent.add(sdHdOffers.get(PurchaseType2.RENTAL + "_" + EntitlementState.FOR_PURCHASE));
                                        }
                                        if (sdHdOffers.containsKey(PurchaseType2.PURCHASE + "_" + EntitlementState.PURCHASED)) {
                                            // Example: owning only SD sets minQualityAllowed to
                                            // SD. Owning HD as well moves it to HD when
                                            // isBestQuality ranks HD above SD.
                                            dollarPurchaseCandidatesOwn.add(sdHdOffers.get(PurchaseType2.PURCHASE + "_" + EntitlementState.PURCHASED));
                                            // Remember the best quality that is already owned
                                            if (minQualityAllowed == null || VideoQuality.isBestQuality(streamsEntry.getKey(), minQualityAllowed)) {
                                                minQualityAllowed = streamsEntry.getKey();
                                            }
                                        } else if (sdHdOffers.containsKey(PurchaseType2.PURCHASE + "_" + EntitlementState.FOR_PURCHASE)) {
                                            dollarPurchaseCandidatesOwn.add(sdHdOffers.get(PurchaseType2.PURCHASE + "_" + EntitlementState.FOR_PURCHASE));
                                        }
                                    }
                                }
                            }
                        }

                        // Example: HD offered to rent and also owned. The owned HD sets
                        // minQualityAllowed, so rent is hidden. For own, the HD offer is dropped
                        // as already purchased, the list ends empty, and own is hidden too.
                        if (buttonType == AssetActions.ButtonType.RENT) {
                            // Rent is hidden when nothing is left, when some quality is already owned
                            // or when the title is already rented
                            List<ContentOffer> filteredOffers = RailViewUtils.filterUniquePlayable(dollarPurchaseCandidatesRent);
                            if (filteredOffers.isEmpty() || minQualityAllowed != null || shouldFilterRent) {
                                hideButtons(AssetActions.ButtonType.RENT);
                                buttonAvailability.put(buttonType, false);
                                break;
                            }
                            recordPurchaseOffers(filteredOffers, buttonType);
                            buttonContainer.children.addAll(filteredOffers);
                        } else {
                            // Own: drop qualities below the owned one and offers already owned
                            if (minQualityAllowed != null) {
                                // With something owned, lower qualities and purchased offers are
                                // dropped, so only better qualities remain. With nothing owned the
                                // list is kept whole.
                                for (Iterator<ContentOffer> iterator = dollarPurchaseCandidatesOwn.iterator(); iterator
                                        .hasNext(); ) {
                                    ContentOffer contentOffer = iterator.next();
                                    if (contentOffer.pricing != minQualityAllowed && VideoQuality.isBestQuality(minQualityAllowed, contentOffer.pricing)) {
                                        iterator.remove();
                                    } else if (contentOffer.billingType == EntitlementState.PURCHASED) {
                                        iterator.remove();
                                    }
                                }
                            }

                            // Duplicates are removed by filterUniquePlayable before the offers are
                            // recorded.
                            List<ContentOffer> filteredOffers = RailViewUtils.filterUniquePlayable(dollarPurchaseCandidatesOwn);
                            if (!filteredOffers.isEmpty()) {
                                recordPurchaseOffers(filteredOffers, buttonType);
                                buttonContainer.children.addAll(filteredOffers);
                            } else {
                                hideButtons(AssetActions.ButtonType.BUY);
                                buttonAvailability.put(AssetActions.ButtonType.BUY, false);
                                break;
                            }
                        }

                        // Several offers get a combined options label.
                        if (buttonContainer.children.size() > 1) {
                            buttonContainer.label = IntentFactory.getOptionsLabel(getActivity(), buttonType, buttonContainer.children);
                        }

                        // As with bundles, one offer is tagged RENT_OPTION, and several go to the
                        // scroll view or to buttonStates.
                        if (buttonContainer.children.size() == 1) {
                            buildSimpleButton(buttonType, buttonTitleResId2, AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.ID, buttonTitleResId2), new Pair<>(AssetActions.ButtonTag.TEXT, buttonContainer.children.get(0).label), new Pair<>(AssetActions.ButtonTag.RENT_OPTION, buttonContainer.children.get(0))), false);
                        } else {
                            buildSimpleButton(buttonType, buttonTitleResId2, AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.TEXT, buttonContainer.label)), false);
                            if (DorsafenUtils.isTablet()) {
                                buttonsScrollView.addPurchaseButtons(
                                        buttonContainer.children,
                                        buttonType,
                                        false
                                );
                            } else {
                                buttonStates.put(buttonType, buttonContainer);
                            }
                        }

                        break;
                    }
                    case 17: {
                        // Without the purchase feature the subscribe button keeps whatever state
                        // it had.
                        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE)) {
                            break;
                        }
                        ContentOffer.OfferType offerType = ContentOffer.OfferType.SUBSCRIBE;
                        // offerItems is reset here and gets the container, which the phone adapter
                        // and handlePurchaseResult use.
                        offerItems.clear();
                        ContentOffer subscribeContainer = new ContentOffer(offerType);
                        offerItems.add(subscribeContainer);
                        subscribeContainer.visible = false;
                        subscribeContainer.label = AppUtils.getStringRes(R.string.programme_information_button_subscribe);

                        // First check if there are any offers for purchase
                        boolean haveOffers = false;
                        // Any stream file with a first price counts as an offer and stops all
                        // three loops.
                        if (vodAssets != null) {
                            for (Asset currentAsset : vodAssets) {
                                if (currentAsset == null) {
                                    continue;
                                }
                                Map<VideoQuality, List<AssetFile>> streams = currentAsset.streams;
                                if (streams != null) {
                                    for (Map.Entry<VideoQuality, List<AssetFile>> streamsEntry : streams
                                            .entrySet()) {
                                        List<AssetFile> streamFiles = streamsEntry.getValue();
                                        for (AssetFile streamFile : streamFiles) {
                                            EntitlementState purchaseState = GdprHelper.getFirstPrice(streamFile);
                                            if (purchaseState != null) {
                                                haveOffers = true;
                                                break;
                                            }

                                        }
                                        if (haveOffers) {
                                            break;
                                        }
                                    }
                                    if (haveOffers) {
                                        break;
                                    }
                                }
                            }
                        }


                        // If we don't have any offers, check for subscription
                        boolean isSubscribed = false;
                        boolean isSubscribable = false;
                        // Folders are only examined when there are no priced offers. A subscribed
                        // folder ends the search and hides the button below.
                        if (!haveOffers && assetsById != null) {
                            for (Map.Entry<String, Asset> entry : assetsById.entrySet()) {
                                Asset currentAsset = entry.getValue();
                                String key = entry.getKey();
                                if (currentAsset instanceof Folder) {
                                    Folder folder = Folder.class.cast(currentAsset);
                                    if (folder.isSubscribed()) {
                                        isSubscribed = true;
                                        break;
                                    } else if (folder.isSubscribable() && AccessControlManager.isContentBlocked(
                                            currentAsset,
                                            Collections.singletonList(ParentalValueOption.Option.show)
                                    )) {
                                        // Each subscribable folder for which isContentBlocked
                                        // returns true becomes a child offer, labelled with its
                                        // third-party app or its title.
                                        ThirdPartyApp thirdPartyApp = RailViewUtils.getSubscriptionApp(currentAsset, thirdPartyApps);
                                        String priceQualityString;
                                        if (thirdPartyApp != null) {
                                            currentAsset.setThirdPartyApp(thirdPartyApp);
                                            priceQualityString = IntentFactory
                                                    .formatString(
                                                            AppUtils.getStringRes(
                                                                    R.string
                                                                            .programme_information_button_subscribe_third_party
                                                            ),
                                                            thirdPartyApp.getNameForCurrentLocale()
                                                    );
                                        } else {
                                            priceQualityString = IntentFactory
                                                    .formatString(
                                                            AppUtils.getStringRes(
                                                                    R.string
                                                                            .programme_information_button_subscribe_to
                                                            ),
                                                            currentAsset.title
                                                    );
                                        }
                                        ContentOffer offerSubscribe = new ContentOffer(
                                                offerType,
                                                currentAsset,
                                                null,
                                                (RecordingOperation) null,
                                                priceQualityString
                                        );
                                        subscribeContainer.children.add(offerSubscribe);

                                        List<BaseContentObject> baseObjects = baseContentsByKey.get(key);

                                        // A package holding only channels does not enable the button
                                        boolean channel = false;

                                        // channel ends true only when every object is a Channel.
                                        // Example: [channel, movie] stops at the movie with false,
                                        // so the package enables the button; [channel, channel]
                                        // leaves true, so it does not. An empty or missing list
                                        // also enables it.
                                        if (baseObjects != null && !baseObjects.isEmpty()) {
                                            for (BaseContentObject currentObject : baseObjects) {
                                                if (currentObject instanceof Channel) {
                                                    channel = true;
                                                } else {
                                                    channel = false;
                                                    break;
                                                }
                                            }
                                        }

                                        if (!channel) {
                                            isSubscribable = true;
                                        }
                                    }
                                }
                            }
                        }

                        // We show the subscribe button (disabled) if we have either an offer for
                        // subscription or a non-subscribed package
                        if (!haveOffers && !isSubscribed && !subscribeContainer.children
                                .isEmpty()) {
                            // The button appears whenever there are children, but
                            // buttonAvailability records whether any of them is not channel-only.
                            buttonAvailability.put(AssetActions.ButtonType.SUBSCRIBE, isSubscribable);
                            buildSimpleButton(
                                    AssetActions.ButtonType.SUBSCRIBE,
                                    R.string.programme_information_button_subscribe,
                                    null,
                                    false
                            );
                            final ViewGroup viewGroup = this.buttonViews
                                    .get(AssetActions.ButtonType.SUBSCRIBE);

                            // Phones list the offers in the button's expandable list, whose clicks
                            // on visible children go to handlePurchaseResult. Tablets add them to
                            // the scroll view.
                            if (!DorsafenUtils.isTablet()) {
                                ProgrammeListAdapter.ChildClickListener childClickListener =
                                        (buttonGroup, childPosition, child) -> {
                                            if (child.visible) {
                                                handlePurchaseResult(child);
                                            }
                                        };

                                new ProgrammeListAdapter(
                                        getActivity(),
                                        ExpandableListView.class
                                                .cast(viewGroup.findViewById(R.id.el_seasons)),
                                        offerItems,
                                        null,
                                        0,
                                        childClickListener,
                                        true,
                                        false
                                );
                            } else {
                                buttonsScrollView.addPurchaseButtons(
                                        subscribeContainer.children,
                                        AssetActions.ButtonType.SUBSCRIBE,
                                        false
                                );
                            }
                        } else {
                            hideButtons(AssetActions.ButtonType.SUBSCRIBE);
                            buttonAvailability.put(AssetActions.ButtonType.SUBSCRIBE, false);
                        }
                        break;
                    }
                    case 18:
                        // Download buttons are built from the state of the tracked download.
                        updateDownloadButtons();
                        break;
                    default:
                        break;
                }
            }
        } else {
            // While syncing only the watch and download buttons are refreshed
            for (AssetActions.ButtonType buttonType : buttonTypes) {
                int ordinal = buttonType.ordinal();
                if (ordinal == 0) {
                    refreshWatchButtons();
                } else if (ordinal == 18) {
                    updateDownloadButtons();
                }
            }
        }

        // Checks whether any configured button is on screen after the build.
        boolean anyButtonShown = false;
        if (buttonViews != null) {
            for (AssetActions.ButtonType buttonType : buttonTypes) {
                ViewGroup button = this.buttonViews.get(buttonType);
                if (button != null && button.isShown()) {
                    anyButtonShown = true;
                    break;
                }
            }
        }

        // If the last removal or cancellation left nothing to show on a recordings rail, leave the screen
        if (!anyButtonShown && pendingAction != null
                && ((pendingAction.operation == RecordingOperation.DELETE_SERIES)
                || (pendingAction.operation == RecordingOperation.DELETE_SINGLE)
                || (pendingAction.operation == RecordingOperation.CANCEL_SERIES)
                || (pendingAction.operation == RecordingOperation.CANCEL_SINGLE))
                && (railType == RailType.RECORDED_RAIL || railType == RailType.SCHEDULED_RAIL)
                && pendingAssets.isEmpty()) {
            ((AbstractActivity) getActivity()).onBackNavigation();
        }

        // The pending action and its saved predecessor are cleared after every build.
        pendingAction = null;
        defaultOffer = null;

        if (parentCallbacks != null) {
            parentCallbacks.onDismissRequested();
        }
    }

    /**
     * Set to true per button type by recordPurchaseOffers when an offer is for purchase.
     */
    public Map<ButtonType, Boolean> purchaseEnabled = new HashMap<>();


    /**
     * Shows alert dialog on top of PI.
     *
     * @param title    Title of the dialog.
     * @param body     Body message of the dialog.
     * @param listener Dismiss listener of the dialog.
     */
    public final void showAlertDialog(String title, String body, DialogInterface.OnDismissListener listener, boolean hideOverlay, String eventLabel, AppSection originSection) {
        // The close button only dismisses; the dismiss listener is the caller's.
        final AlertDialogFragment alertDialog = new AlertDialogFragment(title,
                body,
                Collections.singletonList(R.string.common_button_close),
                v -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
                listener);


        getParentFragmentManager().beginTransaction().add(alertDialog, "AppAlertDialog").commitAllowingStateLoss();
        if (hideOverlay) {
            hideOverlay(true);
        }
        // Each alert is tracked with the given label and section against the screen's asset and
        // channel.
        presenter.trackAnalyticsEvent(eventLabel, originSection, asset, channel, null, AssetRules.isLiveOrAiring(asset));

    }

    /**
     * Shows alert dialog with the given buttons on top of Programme Information.
     *
     * @param title           Title of the dialog.
     * @param body            Body message of the dialog.
     * @param buttonStrings   List of strings with button texts.
     * @param buttonListener  Click listeners.
     * @param dismissListener Dismiss listener of the dialog.
     */
    public final void showAlertDialogWithButtons(String title, String body, List<Integer> buttonStrings, View.OnClickListener buttonListener, DialogInterface.OnDismissListener dismissListener) {
        // The view is faded without clearing busy, and busy is then cleared after the delay.
        hideOverlay(false);
        final AlertDialogFragment alertDialog = new AlertDialogFragment(title,
                body,
                buttonStrings,
                buttonListener,
                dismissListener);

        getParentFragmentManager().beginTransaction().add(alertDialog, "AppAlertDialog").commitAllowingStateLoss();
        scheduleBusyReset(true);
    }

    /**
     * Marks the button type as purchasable for offers that are for purchase and keeps their discounted prices.
     */
    public final void recordPurchaseOffers(List<ContentOffer> movieList, ButtonType type) {
        // Only offers for purchase mark the type. Those with a VOD discount also add their price
        // for the discount badge.
        for (ContentOffer item : movieList) {
            if (item.billingType == EntitlementState.FOR_PURCHASE) {
                purchaseEnabled.put(type, true);
                if (item.price.hasVodDiscount()) {
                    itemPrices.add(item.price);
                }
            }
        }
    }

    /**
     * @param error error to be handled on navigation
     */
    public void handleNavigation(ErrorHolder error) {

        // The activity shows the error, and busy is cleared after the delay either way.
        AbstractActivity abstractActivity = getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.showErrorMessage(error);
        }
        hideOverlay(true);
    }


    /**
     * Updates download buttons showed in Programme Information.
     */
    public final void updateDownloadButtons() {

        // Old option buttons in list mode ordinal 2 are removed first.
        clearOptionViews(ButtonType.DOWNLOAD);

        boolean isPurchasedDownload = false;

        // A tracked download whose state is not among the failed states takes the state branch
        // below.
        if (downloadAsset != null && !GdprHelper.getFailedStatuses().contains(downloadAsset.getState())) {
            isPurchasedDownload = true;
        }

        if (!isPurchasedDownload) {
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD) && !AppUtils.isSyncEnabled()) {
                final List<Asset> allAssets = getAllAssets();
                final ArrayList<Recording> recordings = new ArrayList<>(recordingsById.values());

                // Rental, purchase, subscription, VOD catch-up and recording options qualify for
                // download; the first of them is tagged on the button.
                final Map<AssetAccessType, List<PlayableItem>> watchOptionsMap =
                        f.f.a.b.d.l.s.WatchOptions.optionsByAccessType(
                                allAssets,
                                recordings,
                                channels,
                                null,
                                vodAssets,
                                null,
                                assetsByNumber,
                                null,
                                null,
                                assetsByKey,
                                false,
                                true,
                                false);

                List<PlayableItem> watchOfferList = new ArrayList<>();

                final List<PlayableItem> watchRentalList = watchOptionsMap.get(AssetAccessType.RENTAL);
                // Each access type must have a list in the returned map, because requireNonNull
                // throws otherwise.
                watchOfferList.addAll(Objects.requireNonNull(watchRentalList));


                final List<PlayableItem> watchPurchaseList = watchOptionsMap.get(AssetAccessType.PURCHASE);
                watchOfferList.addAll(Objects.requireNonNull(watchPurchaseList));


                final List<PlayableItem> watchSubscriptionList = watchOptionsMap.get(AssetAccessType.SUBSCRIPTION);
                watchOfferList.addAll(Objects.requireNonNull(watchSubscriptionList));


                final List<PlayableItem> watchVodCatchupList = watchOptionsMap.get(AssetAccessType.VOD_CATCHUP);
                watchOfferList.addAll(Objects.requireNonNull(watchVodCatchupList));


                final List<PlayableItem> watchRecordingList = watchOptionsMap.get(AssetAccessType.RECORDING);
                watchOfferList.addAll(Objects.requireNonNull(watchRecordingList));



                if (!watchOfferList.isEmpty()) {

                    // Channel items whose download is blocked by play count are disabled before
                    // one is picked.
                    disableBlockedDownloads(watchOfferList);
                    final Map<ButtonTag, Object> map = AssetActions.pairsToMap(new Pair<>(ButtonTag.WATCH_OPTION, watchOfferList.get(0)));
                    buildSimpleButton(ButtonType.DOWNLOAD, R.string.programme_information_button_download, map, true);
                    hideButtons(ButtonType.DELETE_DOWNLOAD);

                    return;
                }
            }

            hideButtons(ButtonType.DOWNLOAD, ButtonType.DELETE_DOWNLOAD);
        } else {
            View buttonAnchor = null;

            // Cases follow the ordinals of the download state
            switch (downloadAsset.getState().ordinal()) {
                case 0:
                    // Refreshes the watch buttons when no download option is among them yet.
                    ensureDownloadAllowed();
                    buildSimpleButton(ButtonType.DOWNLOAD, R.string.programme_information_button_cancel_download, null, true);
                    hideButtons(ButtonType.DELETE_DOWNLOAD);
                    break;
                case 1:
                    ensureDownloadAllowed();
                    // While syncing, pause and resume buttons are not built, so no progress is
                    // drawn.
                    if (!AppUtils.isSyncEnabled()) {
                        buttonAnchor = buildSimpleButton(ButtonType.DOWNLOAD, R.string.programme_information_button_pause_download, null, false);
                    }
                    hideButtons(ButtonType.DELETE_DOWNLOAD);
                    break;
                case 2:
                    ensureDownloadAllowed();
                    hideButtons(ButtonType.DOWNLOAD);
                    buildSimpleButton(ButtonType.DELETE_DOWNLOAD, R.string.programme_information_button_delete_download, null, true);
                    break;
                case 3:
                case 4:
                    ensureDownloadAllowed();
                    if (!AppUtils.isSyncEnabled()) {
                        buttonAnchor = buildSimpleButton(ButtonType.DOWNLOAD, R.string.programme_information_button_resume_download, null, false);
                    }
                    buildSimpleButton(ButtonType.DELETE_DOWNLOAD, R.string.programme_information_button_delete_download, null, false);

                    break;
            }

            // Only pause and resume keep a button to draw the download progress on.
            if (buttonAnchor != null) {
                ButtonActionsBuilder.d(buttonAnchor, downloadAsset.getProgress());
            }
        }
    }


    /**
     * Shows alert dialog on top of Programme Information. The message and title are already localized.
     *
     * @param title	   The localized message title.
     * @param body	   The localized message body.
     * @param eventName	   The analytics event name.
     */
    public final void showAlert(String title, String body, String eventName, AppSection originSection) {
        // The dialog hides the overlay and tracks eventName; no dismiss listener is set.
        showAlertDialogWithDefaults(title, body, null, eventName, originSection);
    }

    /**
     * Shows the bundle or subscription info of folder assets, or hides the info view.
     */
    public void updateBundleInfo() {
        // Compact mode, a missing title view or a null map leave the text untouched.
        if (compactMode || titleView == null || assetsByKey == null) {
            return;
        }


        // The first folder in assetsByKey for which isContentBlocked returns true sets the bundle
        // text with its title. Otherwise a folder in assetsById gives the subscription text. With
        // neither, the view is hidden.
        for (Map.Entry<String, List<Asset>> entry : assetsByKey.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            for (Asset asset : entry.getValue()) {
                if (asset instanceof Folder) {
                    final List<ParentalValueOption.Option> unlockedBy = Collections.singletonList(ParentalValueOption.Option.show);

                    if (AccessControlManager.isContentBlocked(asset, unlockedBy)) {
                        String bundleInfoString = AppUtils.getStringRes(R.string.programme_information_bundle_info);
                        titleView.setText(IntentFactory.formatString(bundleInfoString, asset.title));
                        titleView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }

        if (assetsById != null) {
            for (Asset asset : assetsById.values()) {
                if (asset instanceof Folder) {
                    final List<ParentalValueOption.Option> unlockedBy = Collections.singletonList(ParentalValueOption.Option.show);

                    if (AccessControlManager.isContentBlocked(asset, unlockedBy)) {
                        setTextResource(titleView, R.string.programme_information_subscription_info);
                        titleView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }


        titleView.setVisibility(View.GONE);
    }

    public void fadeRootView() {
        if (rootView == null) return;
        DorsafenUtils.fadeView(rootView, 500, true, null);
    }

    /**
     * Sets up the push-to-TV (swoosh) buttons.
     *
     * @return true if the swoosh button is shown
     */
    public final boolean setupSwooshButtons() {
        // Old option buttons in list mode ordinal 2 are removed first.
        clearOptionViews(ButtonType.SWOOSH);

        final List<Asset> allAssets = getAllAssets();
        final ArrayList<Recording> recordings = new ArrayList<>(recordingsById.values());

        // Unlike the download lookup, catch-up channels and the tracked download are passed, and
        // the first flag is true; live options are included.
        final Map<AssetAccessType, List<PlayableItem>> watchOptionsMap =
                f.f.a.b.d.l.s.WatchOptions.optionsByAccessType(
                        allAssets,
                        recordings,
                        channels,
                        catchupChannels,
                        vodAssets,
                        null,
                        null,
                        null,
                        downloadAsset,
                        assetsByKey,
                        true,
                        false,
                        false);


        List<PlayableItem> watchOfferList = new ArrayList<>();
        
        final List<PlayableItem> watchLiveList = watchOptionsMap.get(AssetAccessType.LIVE);
        // requireNonNull makes a missing access type throw. The order of these lists is the order
        // of the options.
        watchOfferList.addAll(Objects.requireNonNull(watchLiveList));

        final List<PlayableItem> watchRentalList = watchOptionsMap.get(AssetAccessType.RENTAL);
        watchOfferList.addAll(Objects.requireNonNull(watchRentalList));


        final List<PlayableItem> watchPurchaseList = watchOptionsMap.get(AssetAccessType.PURCHASE);
        watchOfferList.addAll(Objects.requireNonNull(watchPurchaseList));


        final List<PlayableItem> watchSubscriptionList = watchOptionsMap.get(AssetAccessType.SUBSCRIPTION);
        watchOfferList.addAll(Objects.requireNonNull(watchSubscriptionList));

        final List<PlayableItem> watchCatchupList = watchOptionsMap.get(AssetAccessType.CATCHUP);
        watchOfferList.addAll(Objects.requireNonNull(watchCatchupList));

        final List<PlayableItem> watchVodCatchupList = watchOptionsMap.get(AssetAccessType.VOD_CATCHUP);
        watchOfferList.addAll(Objects.requireNonNull(watchVodCatchupList));

        final List<PlayableItem> watchRecordingList = watchOptionsMap.get(AssetAccessType.RECORDING);
        watchOfferList.addAll(Objects.requireNonNull(watchRecordingList));

        final List<PlayableItem> watchDownloadList = watchOptionsMap.get(AssetAccessType.DOWNLOAD);
        watchOfferList.addAll(Objects.requireNonNull(watchDownloadList));


        if (layoutType.equals(DisplayMode.TABLET_PI)) {
            // The push-to-TV button needs live TV enabled and at least one option.
            if (AssetRules.isLiveTvEnabled() && !watchOfferList.isEmpty()) {
                // One option is tagged on the button as SWOOSH_OPTION, so a click pushes it at
                // once.
                if (watchOfferList.size() == 1) {
                    Map<ButtonTag, Object> tags = AssetActions.pairsToMap(
                            new Pair<>(ButtonTag.ID, R.string.programme_information_button_push_to_tv),
                            new Pair<>(ButtonTag.SWOOSH_OPTION, watchOfferList.get(0)));
                    buildSimpleButton(ButtonType.SWOOSH,
                            R.string.programme_information_button_push_to_tv,
                            tags,
                            false);
                } else {
                    buildSimpleButton(ButtonType.SWOOSH,
                            R.string.programme_information_button_push_to_tv,
                            null,
                            false);

                    View button = buttonViews.get(ButtonType.SWOOSH);
                    button = (button.getId() == R.id.bt_button ? button : button.findViewById(R.id.bt_button));
                    // With several options the tag is cleared, so a click expands the scroll view
                    // instead.
                    button.setTag(ButtonTag.SWOOSH_OPTION.tagId, null);

                    // One push-to-TV button per watch option in the scroll view
                    ButtonsScrollView scrollView = buttonsScrollView;
                    // The options in the scroll view are rebuilt from scratch.
                    scrollView.clearButtons(ButtonType.SWOOSH);
                    List<View> optionViews = new ArrayList<>();
                    scrollView.mode = ButtonsScrollView.ButtonsMode.SWOSHWATCH;
                    if (!watchOfferList.isEmpty()) {
                        if (watchOfferList.size() == 1) {
                            View optionView = new View(scrollView.getContext());
                            optionView.setTag(ButtonTag.ID.tagId, Integer.valueOf(R.string.programme_information_button_push_to_tv));
                            optionView.setTag(ButtonTag.SWOOSH_OPTION.tagId, watchOfferList.get(0));
                            scrollView.buttonClickListener.onClick(optionView);
                        } else {
                            // Options are added from last to first, each tagged with the
                            // push-to-TV id and its option.
                            int index = watchOfferList.size();
                            while (index > 0) {
                                index--;
                                PlayableItem option = watchOfferList.get(index);
                                String imageUrl = scrollView.getPictureUrl(option, ImageType.CHANNEL_LOGO, scrollView.mode, null);
                                View optionView = scrollView.addButton(ButtonType.SWOOSH, ButtonActionsBuilder.m0(scrollView.getContext(), option), null, imageUrl, true, false);
                                View optionButton = optionView.getId() == R.id.bt_button ? optionView : optionView.findViewById(R.id.bt_button);
                                optionButton.setTag(ButtonTag.ID.tagId, Integer.valueOf(R.string.programme_information_button_push_to_tv));
                                optionButton.setTag(ButtonTag.SWOOSH_OPTION.tagId, option);
                                optionViews.add(optionView);
                            }
                        }
                    }
                }
                // true means a push-to-TV button is shown.
                return true;
            } else {
                hideButtons(ButtonType.SWOOSH);
                return false;
            }

        } else if (layoutType.equals(DisplayMode.MOBILE_PI)) {
            if (AssetRules.isLiveTvEnabled() && !watchOfferList.isEmpty()) {
                boolean childrenVisible = false;
                boolean itemVisible = false;
                // Children are ignored while hidden or while busy.
                ProgrammeListAdapter.ChildClickListener swooshClick = (parent, position, childItem) -> {
                    if (childItem.visible && !getLoading()) {
                        ensureBoxSelected(parent, position, childItem.item);
                    }
                };
                ContentOffer swooshOffer = new ContentOffer(ContentOffer.OfferType.SWOOSH);
                swooshOffer.label = AppUtils.getStringRes(R.string.programme_information_button_push_to_tv);
                buildSimpleButton(ButtonType.SWOOSH,
                        R.string.programme_information_button_push_to_tv,
                        null,
                        false);
                ViewGroup butViewGroup = buttonViews.get(ButtonType.SWOOSH);
                // One option becomes the visible parent item; several become child offers under a
                // hidden parent.
                if (watchOfferList.size() == 1) {
                    swooshOffer.item = watchOfferList.get(0);
                    itemVisible = true;
                } else {
                    for (PlayableItem childItem : watchOfferList) {
                        final ContentOffer childOffer = new ContentOffer(ContentOffer.OfferType.SWOOSH, childItem, ButtonActionsBuilder.m0(getContext(), childItem), true);
                        swooshOffer.children.add(childOffer);
                    }
                    childrenVisible = true;
                }
                swooshOffer.visible = itemVisible;

                View seasons = butViewGroup.findViewById(R.id.el_seasons);

                // The last flag expands the children when there are several.
                new ProgrammeListAdapter(getActivity(),
                        ExpandableListView.class.cast(seasons),
                        Collections.singletonList(swooshOffer),
                        null,
                        0,
                        swooshClick,
                        false,
                        childrenVisible);
                return true;
            } else {
                hideButtons(ButtonType.SWOOSH);
                return false;
            }
        } else {
            // Other display modes have no push-to-TV button.
            return false;
        }
    }

    // Listeners
    public Callbacks callbacks;
    public String pendingId = null;

    public final boolean refreshWatchButtons() {
        List<PlayableItem> previousOptions = watchOptions;
        // In compact mode recordings are left out of the options.
        List<PlayableItem> allOptions = f.f.a.b.d.l.s.WatchOptions.allOptions(getAllAssets(), compactMode ? new ArrayList<>() : new ArrayList<>(recordingsById.values()), channels,catchupChannels,assets,
                thirdPartyApps, bookmarkCache, downloadAsset, assetsByKey, false);
        List<PlayableItem> filteredOptions = f.f.a.b.d.l.s.WatchOptions.watchButtonOptions(allOptions, false, compactMode, AppUtils.isSyncEnabled());

        // An unchanged list returns false without touching the views, so callers can refresh
        // freely.
        if (previousOptions != null && previousOptions.equals(filteredOptions)) {
            return false; // Avoid unnecessary refresh of buttons.
        }
        watchOptions = filteredOptions;

        clearOptionViews(AssetActions.ButtonType.WATCH);
        // Blocked downloads are disabled before the buttons are chosen.
        disableBlockedDownloads(watchOptions);

        // Start over - go through all watch options and find the one with the highest progress and show it as the Start Over button
        if (Arrays.asList(buttonTypes).contains(AssetActions.ButtonType.START_OVER)) {
            StartOverItem startOverItem = null;

            int maxProgress = 0;
            // Example: a catch-up option at 40% progress and a recording at 70% give a start-over
            // button for the recording. Third-party options, restricted ones, live PPV and
            // disabled channel items are skipped.
            for (PlayableItem item : watchOptions) {
                if(item instanceof ThirdPartyItem){
                    continue;
                }
                Asset asset = item.asset;
                boolean canUseStartOver = true;

                if (asset instanceof Program) {
                    Program program = (Program) asset;
                    // A Program must allow trick actions, given whether it is airing now.
                    canUseStartOver = AssetRules.canUseTrickAction(program, AssetRules.isAiringNow(program.startDate, program.duration));
                }

                if (canUseStartOver && item.extras.isEmpty() && !asset.isLivePPV() && !(item instanceof ChannelContentItem && !item.enabled)) {
                    int progress = RailViewUtils.getWatchProgress(item, bookmarkCache);
                    // -1 means no progress, and only progress above 0 can be chosen.
                    if (progress != -1 && progress > maxProgress) {
                        startOverItem = new StartOverItem(asset, item.channel, item.assetFile, item.type);
                        maxProgress = progress;
                    }
                }
            }

            if (startOverItem != null) {
                buildSimpleButton(AssetActions.ButtonType.START_OVER, R.string.programme_information_button_start_over,
                        AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.WATCH_OPTION, startOverItem)), false);
            }
            else {
                hideButtons(AssetActions.ButtonType.START_OVER);
            }
        }

        if (watchOptions != null && !watchOptions.isEmpty()) {

            // Resume
            Map<String, List<String>> idLists = this.idLists;
            Map<String, Asset> assetsById = this.assetsById;
            Map<String, List<Bookmark>> bookmarksById = this.bookmarksById;

            // Bookmarks of the playable assets are updated with their watch mode and subscription
            // ids, grouped by profile and saved.
            Map<String, List<Bookmark>> bookmarksGroupedByProfileId = new HashMap<>();
            for (PlayableItem item : watchOptions) {
                // Live and third-party options have no bookmarks.
                if(item.type == AssetAccessType.LIVE || item.type == AssetAccessType.THIRD_PARTY) {
                    continue;
                }

                Asset asset = item.asset;

                if (asset != null) {

                    String key = GdprHelper.getAssetKey(asset);
                    if (bookmarksById != null && bookmarksById.containsKey(key) && bookmarksById.get(key).size() > 0) {
                        List<Bookmark> bookmarks = bookmarksById.get(key);

                        // Save for each profile
                        for (Bookmark bookmark : bookmarks) {
                            // Save for profile

                            bookmark.watchMode = item.type;

                            boolean isCatchup = item.type != null && (item.type == AssetAccessType.CATCHUP
                                    || item.type == AssetAccessType.VOD_CATCHUP
                                    || item.type == AssetAccessType.SUBSCRIPTION || item.type == AssetAccessType.VIDEOCLUB);
                            // For catch-up, VOD catch-up, subscription and videoclub access the
                            // bookmark also gets the asset.
                            if (isCatchup) {
                                bookmark.asset = asset;
                            }

                            if (!bookmarksGroupedByProfileId.containsKey(bookmark.profileId)) {
                                bookmarksGroupedByProfileId.put(bookmark.profileId, new ArrayList<>());
                            }
                            bookmark.subscriptionIDs = RailViewUtils.getSubscriptionIds(item, idLists, assetsById);
                            bookmarksGroupedByProfileId.get(bookmark.profileId).add(bookmark);
                        }
                    }
                }
            }

            if (!bookmarksGroupedByProfileId.isEmpty()) {
                ArrayList<Bookmark> bookmarksToSave = new ArrayList<>();
                ArrayList<Bookmark> dbBookmarksToSave = new ArrayList<>();

                for (Map.Entry<String, List<Bookmark>> entry : bookmarksGroupedByProfileId.entrySet()) {
                    String profileId = entry.getKey();

                    List<Bookmark> bookmarks = entry.getValue();
                    ArrayList<String> mediaIds = new ArrayList<>();
                    if (bookmarks != null) {
                        for (Bookmark bookmark : bookmarks) {
                            mediaIds.add(String.valueOf(bookmark.mediaId));
                        }
                    }

                    // Bookmarks stored for this profile are fetched by media id to compare
                    // positions.
                    List<Bookmark> profileBookmarks = !mediaIds.isEmpty() ? StorageHolder.getStorage().getBookmarksByProfile(mediaIds, profileId) : new ArrayList<>();

                    for (Bookmark bookmark : entry.getValue()) {
                        boolean positionLatest = false;
                        for (Bookmark bookmark1 : profileBookmarks) {
                            if (bookmark.mediaId.equals(bookmark1.mediaId)) {
                                // Example: a bookmark at position 120 against a stored one at 120
                                // goes to saveBookmarksToDb2. At 90 stored, or with no stored
                                // bookmark, it goes to saveBookmarks.
                                positionLatest = bookmark.position == bookmark1.position;
                                break;
                            }
                        }
                        if (!positionLatest) {
                            bookmarksToSave.add(bookmark);
                        } else {
                            dbBookmarksToSave.add(bookmark);
                        }
                    }
                }

                GdprHelper.saveBookmarks(bookmarksToSave);
                GdprHelper.saveBookmarksToDb2(dbBookmarksToSave);
            }
        }

        if (watchOptions.size() > 0) {
            if (buttonContainer != null) {
                // The error container is hidden while options exist.
                buttonContainer.setVisibility(View.GONE);
            }

            // Subscribed folders
            if (idLists != null && !idLists.isEmpty()) {
                String groupKey;
                for (PlayableItem item : watchOptions) {
                    if ((item instanceof DownloadItem) && item.type.equals(AssetAccessType.SUBSCRIPTION)) {
                        // The key is the asset id followed by the file id as text, the key used in
                        // idLists.
                        groupKey = String.valueOf(item.asset.id)+String.valueOf(item.assetFile.id);
                        List<Asset> assets = RailViewUtils.filterSubscribedFolders(idLists.get(groupKey), assetsById);

                        if (!assets.isEmpty()) {
                            DorsafenUtils.sortAssets(assets, true);
                            for (Asset asset : assets) {
                                // The option is renamed after the first subscribed folder, in
                                // sorted order, for which isContentBlocked returns true.
                                if (AccessControlManager.isContentBlocked(asset, Collections.singletonList(ParentalValueOption.Option.show))) {
                                    // Replace name with the first asset that doesn't have a locked parental control value.
                                    ((DownloadItem) item).name = asset.title;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // With more than one option in an expanded list, add one button per watch option.
            boolean shouldForceRefresh = watchOptions.size() > 1 && AssetActions.listModeByButton.get(AssetActions.ButtonType.WATCH) == AssetActions.ListMode.EXPANDED_LIST;
            if (shouldForceRefresh) {
                for (PlayableItem watchOption : watchOptions) {
                    int id = ButtonActionsBuilder.getButtonIdForType(watchOption.type);
                    Map<AssetActions.ButtonTag, Object> buttonTags = AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.ID, id),
                            new Pair<>(AssetActions.ButtonTag.WATCH_OPTION, watchOption));
                    Context context = getContext();
                    int logoWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_width);
                    int logoHeight = context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_height);
                    String logoUrl = ButtonActionsBuilder.j0(watchOption, ImageType.CHANNEL_LOGO, logoWidth, logoHeight);
                    ViewGroup watchButton;
                    // Options with a channel logo URL use the watch item layout; the others use
                    // the plain button layout.
                    if (logoUrl == null) {
                        watchButton = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.programme_information_button, null, false);
                    } else {
                        watchButton = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.programme_information_button_watch_item, null, false);
                    }
                    TextView titleView = (TextView) watchButton.findViewById(logoUrl == null ? R.id.tv_button_text : R.id.tv_title);
                    TextView subtitleView = (TextView) watchButton.findViewById(logoUrl == null ? R.id.tv_sub_button_text : R.id.tv_sub_title);
                    String title = ButtonActionsBuilder.s0(context, watchOption);
                    String subtitle = null;
                    if (watchOption instanceof ChannelContentItem && !watchOption.enabled) {
                        subtitle = AppUtils.getStringRes(R.string.programme_information_button_sub_label_limit_reached);
                    }
                    titleView.setText(title);
                    if (subtitle != null) {
                        subtitleView.setVisibility(View.VISIBLE);
                        subtitleView.setText(subtitle);
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                    ButtonActionsBuilder.e(watchButton, watchOption, bookmarkCache);
                    if (!TextUtils.isEmpty(logoUrl)) {
                        PressedChannelLogoImageView logoView = (PressedChannelLogoImageView) watchButton.findViewById(R.id.iv_channel_logo);
                        String sourceUrl = ButtonActionsBuilder.j0(watchOption, logoView.getSource(), logoWidth, logoHeight);
                        if (sourceUrl != null) {
                            ImageLoader.loadUriWithConfig(context, Uri.parse(sourceUrl), ImageLoader.fallbackPlaceholder, logoWidth, logoHeight, ImageLoader.ScaleType.CENTER_INSIDE, logoView, ImageLoader.defaultConfig);
                        } else {
                            ImageLoader.loadResource(context, ImageLoader.fallbackPlaceholder, logoView);
                        }
                    }
                    // -1 keeps the title set above; the ID and WATCH_OPTION tags come from
                    // buttonTags.
                    showButton(AssetActions.ButtonType.WATCH, watchButton, -1, null, buttonTags, null, true);
                }
            }
            else if (watchOptions.size() == 1) {
                PlayableItem item2 = watchOptions.get(0);
                int buttonText = R.string.programme_information_button_watch;
                String[] buttonArgs = null;
                // A recording gets the recording label, and a third-party item names its app;
                // other options use the plain watch label.
                if (item2 instanceof RecordingItem) {
                    buttonText = R.string.programme_information_button_watch_recording;
                }
                else if (item2 instanceof ThirdPartyItem) {
                    buttonText = R.string.third_party_watch_on_title;
                    buttonArgs = new String[]{((ThirdPartyItem)item2).app.getNameForCurrentLocale()};
                }
                int id = ButtonActionsBuilder.getButtonIdForType(item2.type);
                Map<AssetActions.ButtonTag, Object> buttonTags = AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.ID, id),
                        new Pair<>(AssetActions.ButtonTag.WATCH_OPTION, item2));
                View watchButton = showButton(AssetActions.ButtonType.WATCH, null, buttonText, buttonArgs, buttonTags, null, true);

                if(!compactMode) {
                    if (DorsafenUtils.isTablet()) {
                        watchButton.requestLayout();
                    }
                    ButtonActionsBuilder.e(watchButton, item2, bookmarkCache);
                }

            } else if (watchOptions.size() > 1) {
                // In other list modes several options share one watch button, titled watch on the
                // mini layout and watch options elsewhere.
                buildSimpleButton(AssetActions.ButtonType.WATCH, layoutType.equals(DisplayMode.MINI_PI) ? R.string.programme_information_button_watch : R.string.programme_information_watch_options, null, true);
                // On tablets the watch options are shown in the swoosh.
                if (layoutType.equals(DisplayMode.TABLET_PI)) {
                    ViewGroup viewgroup = buttonViews.get(AssetActions.ButtonType.WATCH);
                    View button = viewgroup.getId() == R.id.bt_button ? viewgroup : viewgroup.findViewById(R.id.bt_button);
                    // Remove the watch option tag from the button, since we want to show the swoosh.
                    button.setTag(AssetActions.ButtonTag.WATCH_OPTION.tagId, null);
                    ButtonsScrollView container = buttonsScrollView;
                    List<PlayableItem> options = watchOptions;
                    AssetActions.ButtonType expandType = AssetActions.ButtonType.WATCH;
                    Map<String, List<Bookmark>> bookmarks = bookmarkCache;

                    // Remembered so the scroll view can be collapsed when the watch options were
                    // open before the rebuild.
                    AssetActions.ButtonType oldButton = container.openedType;
                    container.clearButtons(expandType);

                    final List<View> buttonViewsToArray = new ArrayList<>();
                    container.mode = ButtonsScrollView.ButtonsMode.SWOSHWATCH;

                    if (options.isEmpty()) {
                        // No watch options to show.
                    }
                    else if (options.size() == 1) {
                        View tempButton = new View(container.getContext()); // Temporary view carrying the tags for the click listener.
                        tempButton.setTag(AssetActions.ButtonTag.ID.tagId, R.string.programme_information_button_watch);
                        tempButton.setTag(AssetActions.ButtonTag.SWOOSH_OPTION.tagId, options.get(0));
                        container.buttonClickListener.onClick(tempButton);
                    }
                    else {
                        // Options are added from last to first, each tagged with the watch id and
                        // its option.
                        for (int i = options.size() - 1; i >= 0; i--) {
                            PlayableItem button2 = options.get(i);
                            String pictureUrl = container.getPictureUrl(button2, ImageType.CHANNEL_LOGO, container.mode, null);
                            String sublabel = null;
                            if (button2 instanceof ChannelContentItem && !button2.enabled) {
                                sublabel = AppUtils.getStringRes(R.string.programme_information_button_sub_label_limit_reached);
                            }
                            View containerButton = container.addButton(expandType, ButtonActionsBuilder.s0(container.getContext(), button2), sublabel, pictureUrl, button2.enabled, false);

                            View mainButton = containerButton.getId() == R.id.bt_button ? containerButton : containerButton.findViewById(R.id.bt_button);
                            mainButton.setTag(AssetActions.ButtonTag.ID.tagId, R.string.programme_information_button_watch);
                            mainButton.setTag(AssetActions.ButtonTag.WATCH_OPTION.tagId, button2);
                            mainButton.setTag(AssetActions.ButtonTag.HAS_PROGRESS.tagId, ButtonActionsBuilder.e(mainButton, button2, bookmarks));

                            buttonViewsToArray.add(containerButton);
                        }
                    }

                    if (oldButton != null && oldButton.equals(expandType)) {
                        container.collapseButtons();
                    }
                }
            }

            // true means at least one watch option is shown.
            return watchOptions.size() > 0;
        }

        // With no option the watch button is hidden, and the messages below explain why.
        hideButtons(AssetActions.ButtonType.WATCH);

        // Show the out-of-home message when the only restriction of an option is in-and-out-of-home playback.
        if(notAvailableText != null && !compactMode) {
            boolean restrictionFound = false;
            // When an option's only restriction is in-and-out-of-home playback, the not-available
            // text shows unless the current location allows in-home playback.
            if (watchOptions != null && watchOptions.size() == 0) {
                for (PlayableItem item : allOptions) {
                    if (!item.extras.isEmpty() && item.extras.contains(AssetRules.Restriction.IN_AND_OUT_OF_HOME) && item.extras.size() == 1) {
                        final boolean inHomePlaybackAllowed = AssetRules.isAllowedForCurrentLocation(item.asset);
                        notAvailableText.setVisibility(inHomePlaybackAllowed ? View.GONE : View.VISIBLE);
                        restrictionFound = true;
                        break;
                    }
                }
            }
            if (!restrictionFound) {
                notAvailableText.setVisibility(View.GONE);
            }
        }

        // While that text is visible the other messages are not shown.
        if(notAvailableText != null && notAvailableText.getVisibility() == View.VISIBLE){
            return false;
        }

        // Checks for a channels scenario.
        if(buttonContainer != null) {
            // On the recorded rail, show that recording playback is not available.
            if ((railType == RailType.RECORDED_RAIL) && recordingsById != null && !recordingsById.isEmpty()) {
                buttonContainer.setVisibility(View.VISIBLE);
                ((TextView)buttonContainer.findViewById(R.id.tv_error_message)).setText(AppUtils.getStringRes(R.string.programme_information_text_record_not_available));
                return false;
            }
            // This block adds the message needed for the scenario of a disabled channel and the subscribed card item.
            if(channels != null && !channels.isEmpty()) {
                // Example: three channels, all disabled and none subscribed, give the
                // not-available text. None disabled and none subscribed give the not-subscribed
                // text. One disabled and none subscribed give no text.
                int disableChannelsCount = 0;
                int subscribedChannelsCount = 0;
                for (Channel channel : channels) {
                    if(channel.isSubscribed) subscribedChannelsCount++;
                    if (channel.isDisabled()) disableChannelsCount++;
                }

                String errorMessage = null;
                // If all channels are disabled and none is subscribed, playback is not available for this channel.
                if (disableChannelsCount == channels.size() && subscribedChannelsCount == 0) {
                    errorMessage = AppUtils.getStringRes(R.string.tvguide_mobile_playback_not_available_for_this_channel);
                }
                // If the disabled channels count is 0, and the subscribed is also 0, then the channel is not subscribed by the user.
                else if(disableChannelsCount == 0 && subscribedChannelsCount == 0){
                    errorMessage = AppUtils.getStringRes(R.string.tvguide_mobile_playback_not_subscribed_for_this_channel);
                }
                // Show the error message, if any.
                if(!TextUtils.isEmpty(errorMessage)) {
                    buttonContainer.setVisibility(View.VISIBLE);
                    ((TextView)buttonContainer.findViewById(R.id.tv_error_message)).setText(errorMessage);
                    return false;
                }
            }
        }

        return false;
    }

    public final void showCancelRecordingDialog(){
        // isFirstStep turns false once a button leads on, so the dismiss listener does not reload
        // a second time.
        AtomicReference <Boolean> isFirstStep = new AtomicReference<>(true);

        // Title line: the asset title, then the episode label and display text on the next line.
        String episodename = asset.title + "\n" + AppUtils.getEpisodeLabel(asset) + " " + RailViewUtils.getAssetDisplayText(asset) + "\n";

        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                IntentFactory.formatString(AppUtils.getStringRes(R.string.recordings_modal_cancelled_single_title), episodename),
                AppUtils.getStringRes(R.string.recordings_modal_cancelled_single_message),
                Arrays.asList(R.string.recordings_modal_button_done_cancel_single, R.string.recordings_modal_button_cancel_series),
                v -> {
                    // Cancel series opens the series confirmation; Done reloads the recordings.
                    int action = (Integer) v.getTag();
                    if(action == R.string.recordings_modal_button_cancel_series){
                        showCancelSeriesDialog();
                        isFirstStep.set(false);
                    }
                    else if(action == R.string.recordings_modal_button_done_cancel_single){
                        reloadRecordings();
                        isFirstStep.set(false);
                    }
                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                },
                dialog -> {
                    // Avoid needlessly updating the UI after the second step of the dialogs flow.
                    if(isFirstStep.get()) reloadRecordings();
                });

        getParentFragmentManager().beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    public final void showCancelSeriesDialog(){
        // Same flag logic as showCancelRecordingDialog: Back and a started cancel skip the reload
        // on dismiss.
        AtomicReference<Boolean> isFirstStep = new AtomicReference<>(true);

        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.recordings_modal_cancel_series_title),
                AppUtils.getStringRes(R.string.recordings_modal_confirm_message),
                Arrays.asList(R.string.common_button_back, R.string.common_button_confirm),
                v -> {
                    if(v.getTag() instanceof Integer) {
                        int action = (int) v.getTag();
                        if (action == R.string.common_button_back) {
                            reloadRecordings();
                            isFirstStep.set(false);
                        } else if (action == R.string.common_button_confirm) {
                            // Confirm cancels the first CANCEL_SERIES action when it is a
                            // CancelSeriesAction; actionsByType must hold that key.
                            if(!actionsByType.get(AssetActions.ButtonType.CANCEL_SERIES).isEmpty()){
                                RecordingAction action2 = actionsByType.get(AssetActions.ButtonType.CANCEL_SERIES).get(0);

                                if (action2 instanceof CancelSeriesAction) {
                                    cancelRecording(action2);
                                    isFirstStep.set(false);
                                }
                            }
                        }
                    }
                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                },
                dialog -> {
                    if(isFirstStep.get())
                        reloadRecordings();
                });

        getParentFragmentManager().beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    public final void updateWishlistButton() {
        // Hidden when no asset was picked or a defined source turned interaction off. The VALUE
        // tag carries the wishlisted flag and WISHLIST_OPTION the asset.
        if (pendingAsset != null && allowsInteraction) {
            int buttonText = (pendingAsset.second ? R.string.programme_information_button_remove_wishlist : R.string.programme_information_button_add_wishlist);
            buildSimpleButton(AssetActions.ButtonType.WISHLIST, buttonText, AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.VALUE, pendingAsset.second), new Pair<>(AssetActions.ButtonTag.WISHLIST_OPTION, pendingAsset.first)), false);
        }
        else {
            hideButtons(AssetActions.ButtonType.WISHLIST);
        }
    }
    /**
     * Number of requests buildRequests decided to send; copied into pendingRequests.
     */
    public int itemCount;
    public boolean updatePending = false;
    public Runnable clearBusyRunnable = () -> busy = Boolean.FALSE;

    public final void reloadRecordings() {
        // AssetEntry is posted without an action; this class's handler refreshes badges when
        // nothing is pending.
        EventDispatcher.postEvent(new AssetEntry(this.asset));
        dismissInfo();
        // The recordings of the screen's own asset are asked for by internal id only on rails
        // whose content types include recordings.
        String assetInternalId = IntentFactory.getContentTypes(railType).contains(ContentType2.Recordings) ? (asset != null ? asset.internalId : null) : null;
        recordingsById.clear();
        seriesRecordingsById.clear();
        pendingAssets.clear();
        // seriesIds serves as both series items and series downloads, so both series queries run
        // again.
        buildRequests(null, null, seriesIds, epgAssetPairs, null, seriesIds, null, null, assetInternalId, BaseRequest.AuthMode.NORMAL);
    }

    public void refreshAssets(DialogInterface dialog) {
        // The screen's assets are passed as asset ids with UPDATE auth, repeating the catch-up
        // list, bundle and watched-position requests.
        buildRequests(null, assets, null, null, null, null, null, null, null, BaseRequest.AuthMode.UPDATE);
    }

    public final void showCancelSeriesDialog(final boolean bToOverlay) {
        // fade turns false once a button leads on, so onRecordDialogResult does nothing on
        // dismiss.
        AtomicReference<Boolean> fade = new AtomicReference<>(Boolean.TRUE);
        AlertDialogFragment dialogFragment;
        dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.recordings_modal_cancel_series_title),
                AppUtils.getStringRes(R.string.recordings_modal_confirm_message),
                Arrays.asList(new Integer[]{R.string.common_button_back, R.string.recordings_modal_button_delete_series}),
                view -> {
                    int viewTag = (int)view.getTag();
                    if (viewTag == R.string.common_button_back) {
                        // Back only reloads when bToOverlay is set; otherwise the dismiss handler
                        // hides the overlay.
                        if (bToOverlay) {
                            reloadRecordings();
                            fade.set(Boolean.FALSE);
                        }
                    } else if (viewTag == R.string.recordings_modal_button_delete_series) {
                        RecordingAction action = null;
                        if (actionsByType != null
                                && actionsByType.get(AssetActions.ButtonType.DELETE_SERIES) != null
                                && !actionsByType.get(AssetActions.ButtonType.DELETE_SERIES).isEmpty()) {
                            action = actionsByType.get(AssetActions.ButtonType.DELETE_SERIES).get(0);
                        }
                        if (action instanceof DeleteSeriesAction) {
                            deleteRecording(action);
                            fade.set(Boolean.FALSE);
                        }
                    }
                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                },
                dialog -> onRecordDialogResult(fade, bToOverlay, dialog)
        );
        getParentFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    public boolean getLoading() {
        return busy;
    }

    public final void showDeleteSeriesProtectedDialog(final boolean bToOverlay) {
        // Offered when a protected recording exists: delete unprotected only, delete all through
        // the series confirmation, or go back.
        AtomicReference<Boolean> fade = new AtomicReference<>(Boolean.TRUE);
        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.recordings_modal_delete_series_protected_title),
                AppUtils.getStringRes(R.string.recordings_modal_delete_series_protected_message),
                Arrays.asList(new Integer[]{R.string.recordings_modal_button_delete_unprotected, R.string.recordings_modal_button_delete_all, R.string.common_button_back}),
                view -> {
                    int viewTag = (int)view.getTag();
                    if (viewTag == R.string.common_button_back) {
                        if (bToOverlay) {
                            reloadRecordings();
                            fade.set(Boolean.FALSE);
                        }
                    } else if (viewTag == R.string.recordings_modal_button_delete_all) {
                        showCancelSeriesDialog(bToOverlay);
                        fade.set(Boolean.FALSE);
                    } else if (viewTag == R.string.recordings_modal_button_delete_unprotected) {
                        showDeleteUnprotectedDialog();
                        fade.set(Boolean.FALSE);
                    }
                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                },
                dialog -> onDeleteDialogResult(fade, bToOverlay, dialog)
        );
        getParentFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    public final boolean hasSelectedItems() {
        // watchOptions must be set. Returns true as soon as one option is enabled.
        for (PlayableItem i : watchOptions) {
            if (i.enabled)
                return true;
        }

        return false;
    }

    public final void showDeleteUnprotectedDialog() {
        AtomicReference<Boolean> fade = new AtomicReference<>(Boolean.TRUE);
        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.recordings_modal_delete_unprotected_confirm_title),
                AppUtils.getStringRes(R.string.recordings_modal_confirm_message),
                Arrays.asList(new Integer[]{R.string.common_button_back, R.string.recordings_modal_button_delete}),
                view -> {
                    int viewTag = (int)view.getTag();
                    if (viewTag == R.string.common_button_back) {
                        reloadRecordings();
                        fade.set(Boolean.FALSE);
                    } else if (viewTag == R.string.recordings_modal_button_delete) {
                        ArrayList<Asset> filtered = new ArrayList<>();
                        // Only the unprotected Recording entries of pendingAssets are sent to the
                        // presenter for deletion.
                        for (Asset a : pendingAssets) {
                            if (a instanceof Recording && !((Recording) a).isAssetProtected) {
                                filtered.add(a);
                            }
                        }
                        // The presenter call runs only when the filtered list is not empty.
                        // Otherwise the recordings are reloaded.
                        if (!filtered.isEmpty()) {
                            assetPresenter.addRecordings(false, filtered, new ArrayList<>());
                            fade.set(Boolean.FALSE);
                        } else {
                            reloadRecordings();
                            fade.set(Boolean.FALSE);
                        }
                    }
                    AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                },
                dialog -> {
                    if (fade.get())
                        reloadRecordings();
                }
        );
        getParentFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Builds up the requests to be sent out. Number of active requests will be provided after processing.
     */
    public final boolean buildRequests(List<Asset> coguidAssets, List<Asset> assetIds, List<String> seriesItems, List<Pair<String, String>> episodes,
                                  List<Asset> downloadAssets, List<String> seriesDownloads, List<String> downloads, List<String> searchItems, String recordingIds, BaseRequest.AuthMode authMode) {
        // Each condition below adds one to itemCount.
        itemCount = 0;
        boolean catchupEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND);
        boolean recordingsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
        boolean purchaseEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE);
        boolean entitlementsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS);
        // Subscribed channels, used for the folder content request when no asset list is
        // requested.
        List<Channel> validChannels = GdprHelper.filterSubscribed(channels);
        if (coguidAssets != null && !coguidAssets.isEmpty()) {
            itemCount++;
        }
        // This checks the assets field, not a parameter, so a request round can start even when
        // every argument is null.
        if (assets != null && !assets.isEmpty()) {
            itemCount++;
        }
        if (catchupEnabled && assetIds != null && !assetIds.isEmpty()) {
            itemCount++;
        }
        // Counts the folder request: purchase enabled, an empty but non-null asset list and at
        // least one subscribed channel.
        if (purchaseEnabled && assetIds != null && assetIds.isEmpty() && !validChannels.isEmpty()) {
            itemCount++;
        }
        if (purchaseEnabled && entitlementsEnabled && assetIds != null && !assetIds.isEmpty()) {
            itemCount++;
        }
        if (recordingsEnabled && seriesItems != null && !seriesItems.isEmpty()) {
            itemCount++;
        }
        if (recordingsEnabled && episodes != null && !episodes.isEmpty()) {
            itemCount++;
        }
        if (downloadAssets != null && !downloadAssets.isEmpty()) {
            itemCount++;
        }
        if (recordingsEnabled && seriesDownloads != null && !seriesDownloads.isEmpty()) {
            itemCount++;
        }
        if (downloads != null && !downloads.isEmpty()) {
            itemCount++;
        }
        if (searchItems != null && !searchItems.isEmpty()) {
            itemCount++;
        }
        if (!TextUtils.isEmpty(recordingIds)) {
            itemCount++;
        }
        // Example: with recordings enabled, only seriesItems and episodes given and an empty
        // assets field, itemCount is 2.
        boolean hasRequests = itemCount != 0;
        if (hasRequests) {
            pendingRequests = itemCount;
            boolean isSeriesLoaded = false;
            // Each request's session key goes into pendingRequestIds so its answer can be matched.
            if (coguidAssets != null && !coguidAssets.isEmpty()) {
                BaseRequest request = new CoguidRequest(AppUtils.getAppKeyName(), coguidAssets);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
                isSeriesLoaded = true;
            }
            if (assets != null && !assets.isEmpty()) {
                // With the debug-log flag set, filterCatchupRecordings filters the assets first;
                // otherwise all of them are sent.
                pendingRequestIds.add(((DownloadPageLoader) RealmHelper.getRefresher()).loadWatchedPositions((AssetRules.isDebugLogEnabled() ?
                        DorsafenUtils.filterCatchupRecordings(assets) :
                        new ArrayList<>(assets)), AppUtils.getProfileSiteGuid(), BaseRequest.AuthMode.UPDATE));
                isSeriesLoaded = true;
            }
            // Remembers whether the asset list went out, which the folder request below depends
            // on.
            boolean assetListRequested;
            if (catchupEnabled && assetIds != null && !assetIds.isEmpty()) {
                pendingRequestIds.add(((DownloadPageLoader) RealmHelper.getRefresher()).loadAssetList(assetIds));
                isSeriesLoaded = true;
                assetListRequested = true;
            } else {
                assetListRequested = false;
            }
            if (purchaseEnabled && entitlementsEnabled && assetIds != null && !assetIds.isEmpty()) {
                BaseRequest request = new ContentBundlesRequest(AppUtils.getAppKeyName(), assetIds);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
            }
            // The folder content request for subscribed channels only goes out when the asset list
            // was not requested.
            if (purchaseEnabled && !assetListRequested && !validChannels.isEmpty()) {
                FolderLoader loader = RealmHelper.getFolderLoader();
                ContentMergePaginationContext pagination = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                        Arrays.asList(ParentalValueOption.Option.values()));
                pendingRequestIds.add(((FolderPageLoader) loader).loadFolderContent(pagination, validChannels, new ArrayList<Asset>(), true));
                isSeriesLoaded = true;
            }

            if (recordingsEnabled && seriesItems != null && !seriesItems.isEmpty()) {
                BaseRequest request = new IsSeriesRecordingRequest(AppUtils.getAppKeyName(), authMode, seriesItems.toArray(new String[seriesItems.size()]));
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
                isSeriesLoaded = true;
            }
            if (recordingsEnabled && episodes != null && !episodes.isEmpty()) {
                BaseRequest request = new RecordingLookupRequest(AppUtils.getAppKeyName(), authMode, episodes.toArray(new Pair[episodes.size()]));
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
                isSeriesLoaded = true;
            }
            if (recordingsEnabled && seriesDownloads != null && !seriesDownloads.isEmpty()) {
                MetadataFilterKey filterKey = MetadataFilterKey.SeriesId;
                ProgramSortOrder sortOrder = ProgramSortOrder.START_DATE_DESC;
                // Completed and ongoing recordings of the series in seriesItems, newest first.
                RecordingsRequest recordingsRequest = new RecordingsRequest(
                        AppUtils.getAppKeyName(), filterKey, seriesItems, sortOrder, BaseRequest.AuthMode.NORMAL,
                        Arrays.asList(new RecordingStatus[]{RecordingStatus.Completed, RecordingStatus.Ongoing}),
                        new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())), null);
                EventDispatcher.dispatchUpdate(recordingsRequest);
                pendingRequestIds.add(recordingsRequest.sessionKey);
                isSeriesLoaded = true;
            }
            // showButtons passes the visible assets here, and they go to the wishlist query.
            if (downloadAssets != null && !downloadAssets.isEmpty()) {
                BaseRequest request = new AreAssetsWishlistedRequest(AppUtils.getAppKeyName(), downloadAssets);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
                isSeriesLoaded = true;
            }
            if (downloads != null && !downloads.isEmpty()) {
                DownloadPageLoader repo = (DownloadPageLoader) RealmHelper.getRefresher();
                ContentMergePaginationContext pagination = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                        Collections.singletonList(ParentalValueOption.Option.show));
                // Failed download states are excluded from the downloads page.
                List<DownloadState2> exclude = GdprHelper.getFailedStatuses();
                pendingRequestIds.add(((DownloadPageLoader) repo).loadDownloadsPage(pagination, downloads, exclude));
            }
            if (searchItems != null && !searchItems.isEmpty()) {
                pendingRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).requestThirdPartyApps(new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                        Collections.singletonList(ParentalValueOption.Option.show)), searchItems, BaseRequest.AuthMode.NORMAL));
            }
            // The query uses the screen asset's internal id with the statuses for this rail;
            // recordingIds only decides whether it runs.
            if (!TextUtils.isEmpty(recordingIds)) {
                BaseRequest request = new RecordingsRequest(AppUtils.getAppKeyName(), MetadataFilterKey.InternalId, Collections.singletonList(asset.internalId), ProgramSortOrder.START_DATE_DESC, BaseRequest.AuthMode.NORMAL,
                        AssetActions.getRecordingStatuses(railType), new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                                Collections.singletonList(ParentalValueOption.Option.show)), null);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
            }
            // true when one of the requests that set isSeriesLoaded went out.
            return isSeriesLoaded;
        }
        // With nothing to ask, the screen is rebuilt at once from the current data.
        updateButtons();
        updateBadges();
        hideOverlay(false);
        return false;
    }

    public void onPersonalizedAdsConsent(androidx.core.util.Pair consentInfo, boolean given) {
        // Playback goes ahead if consent was given (the ads settings are looked up again with the
        // stored answer), or if the ads response still asks for personalised-ads consent. Clicks
        // are then locked and the view fades until the selection is handled.
        if (given || ((AdsResponse) consentInfo.second).playbackMode.equals(AdsResponse.AdsPlaybackMode.REQUEST_CONSENT_FOR_PERSONALIZED_ADS)) {
            if (given) {
                presenter.requestPlayback((PlayableItem) consentInfo.first);
            } else {
                presenter.startWatch((PlayableItem) consentInfo.first);
            }
            lockClicks();
            fadeRootView();
        }
    }

    public final void startDownload(int index, Asset asset, AssetFile assetFile, boolean bCheckVal) {
        // Example: ordinal 5 goes to the PIN step. Ordinal 3 with bCheckVal false shows the
        // storage dialog and clears busy.
        int ordinal = DownloadManager2.getInstance().checkDownloadAllowed().ordinal();
        // states 0 and 1 restrict downloads to Wi-Fi; state 3 hits the storage limit unless bCheckVal is set
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal != 3 || bCheckVal) {
                // should we check pin?
                if (!AccessControlManager.isAssetLocked(asset)) {
                    // An unlocked asset gets the PIN change dialog before promptPinForDownload; a
                    // locked one downloads at once.
                    RailViewUtils.showDefaultPinChangeDialog(getParentFragmentManager(), () -> promptPinForDownload(index, asset, assetFile), null);
                } else {
                    performDownloadAction(index, asset, assetFile);
                }
                return;
            }
            showStorageLimitDialog();
            hideOverlay(true);
            return;
        }
        // When the Wi-Fi-only setting is not visible only an alert is shown; otherwise the dialog
        // also offers the settings screen.
        if (!AppPreferences.DownloadSetting.WIFI_ONLY.isVisible()) {
            ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.onWifiOnlyMode);
            showAlert(
                    AppUtils.getStringRes(R.string.modal_download_error_title),
                    IntentFactory.getErrorMessage(getContext(), error, StringResourceIds.class, null),
                    error.errorCode,
                    null
            );
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch ((int) view.getTag()) {
                        case R.string.common_button_ok:
                            AlertDialogFragment.dismissIfShowing(ProgrammeInfoFragment.this.getParentFragmentManager());
                            break;
                        case R.string.common_button_settings:
                            Intent intent = IntentFactory.createSettingsIntent(ProgrammeInfoFragment.this.getContext());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            RailViewUtils.putTypeExtra(intent, AssetNotifier.NotificationType.D_wifi_only);
                            // The low 28 bits of the current time keep the id non-negative and
                            // within an int.
                            RailViewUtils.putPiIdExtra(intent, (int) (System.currentTimeMillis() & 0xFFFFFFFL));
                            AbstractActivity abstractActivity = ProgrammeInfoFragment.this.getAbstractActivity();
                            if (abstractActivity != null) {
                                abstractActivity.startIntent(intent, false);
                            }
                            break;
                    }
                }
            };
            String errorMessage = IntentFactory.getErrorMessage(getContext(),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, ErrorMapper.DorsafenErrorCode.onWifiOnlyMode), StringResourceIds.class, null);
            showAlertDialogWithButtons(
                    AppUtils.getStringRes(R.string.modal_download_error_title),
                    errorMessage, Arrays.asList(new Integer[]{R.string.common_button_ok, R.string.common_button_settings}), listener, null);
        }
    }

    public final void showStorageLimitDialog() {
        // Go to downloads opens the downloads category; cancel only dismisses.
        AtomicReference<Boolean> fade = new AtomicReference<>(Boolean.TRUE);
        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.modal_download_storage_limit_title),
                AppUtils.getStringRes(R.string.modal_download_storage_limit_text),
                Arrays.asList(new Integer[]{R.string.modal_button_go_to_downloads, R.string.common_button_text_cancel}),
                view -> handleGoToDownloadsClick(fade, view),
                dialog -> {}
        );
        getParentFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void deleteEpisodeGroups(SeriesRecording seriesRecording, List<List<Asset>> episodeGroups) {
        // The presenter's result is observed by showDeleteResult.
        assetPresenter.fetchSeriesStatus(seriesRecording, episodeGroups);
    }

    public final void ensureDownloadAllowed() {
        // When no download option is among the watch options, they are rebuilt to pick it up.
        if (!hasPendingOption(AssetAccessType.DOWNLOAD))
            refreshWatchButtons();
    }

    /**
     * Delay before resetFlagTask clears busy.
     */
    private static final long BUSY_FLAG_RESET_MILISECONDS = 200;


    public final void showPurchaseAlert(@NonNull final AssetActions.ButtonType type, List<ContentOffer> contentOfferList) {
        // Each offer gets titles for its price, the full price and the discount; the latter two
        // only when VOD discounts are enabled.
        ArrayList<OfferKey> offersKeys = new ArrayList<>();
        final boolean vodDiscountEnabled = AssetRules.isVodDiscountEnabled();
        for (ContentOffer contentOffer : contentOfferList) {
            int discountPercentage = -1;
            String itemPriceNumber = null;
            String currencySign = null;
            String fullPriceNumber = null;
            String fullPriceCurrencySign = null;
            if (contentOffer != null && contentOffer.price != null) {
                // -1 means no discount and gives no discount title.
                discountPercentage = contentOffer.price.vodDiscountPercentage;
                if (contentOffer.price.price != null) {
                    itemPriceNumber = RailViewUtils.formatPrice(contentOffer.price.price.price);
                    if (contentOffer.price.price.currency != null) {
                        currencySign = contentOffer.price.price.currency.currencySign;
                    }
                }

                // The full price is only shown for offers with a VOD discount.
                if (contentOffer.price.fullPrice != null && contentOffer.price.hasVodDiscount()) {
                    fullPriceNumber = RailViewUtils.formatPrice(contentOffer.price.fullPrice.price);
                    if (contentOffer.price.fullPrice.currency != null) {
                        fullPriceCurrencySign = contentOffer.price.fullPrice.currency.currencySign;
                    }
                }
            }

            String itemPriceTitle = itemPriceNumber != null && currencySign != null ?
                    String.format(AppUtils.getStringRes(R.string.modal_rent_value_title), currencySign, itemPriceNumber) : null;
            String fullPriceTitle = fullPriceNumber != null && fullPriceCurrencySign != null && vodDiscountEnabled ?
                    String.format(AppUtils.getStringRes(R.string.modal_rent_value_title), fullPriceCurrencySign, fullPriceNumber) : null;
            String discountTitle = discountPercentage != -1 && vodDiscountEnabled ?
                    String.format(AppUtils.getStringRes(R.string.modal_rent_discount_title), discountPercentage) : null;

            OfferKey key = new OfferKey(contentOffer,
                    contentOffer.pricing != null ? contentOffer.pricing.toString() : null,
                    itemPriceTitle, fullPriceTitle, discountTitle);
            offersKeys.add(key);
        }

        PurchaseOptionsDialog.ItemSelectListener listener = offer -> {
            offer.toString();
            // The picked offer goes to onPurchaseClick as if it had been chosen from a list.
            onPurchaseClick(null, -1, offer);
        };
        // BUY and BUNDLE_BUY open the dialog in purchase mode, and every other type in rent mode.
        PurchaseOptionsDialog.PurchaseType purchaseType = type == AssetActions.ButtonType.BUNDLE_BUY || type == AssetActions.ButtonType.BUY ?
                PurchaseOptionsDialog.PurchaseType.PURCHASE : PurchaseOptionsDialog.PurchaseType.RENT;
        PurchaseOptionsDialog purchaseDialog = new PurchaseOptionsDialog(purchaseType, offersKeys, listener);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(purchaseDialog, "PurchaseAlertDialog")
                .commitAllowingStateLoss();
    }

    public final void clearOptionViews(AssetActions.ButtonType... types) {
        for (AssetActions.ButtonType type : types) {
            ViewGroup vg = buttonViews.get(type);
            // Only containers in list mode ordinal 2, which hold one child per option, are
            // emptied.
            if (vg != null && AssetActions.listModeByButton.get(type).ordinal() == 2) {
                vg.removeAllViews();
            }
        }
    }

    public final void startPlayback(ExpandableListView parent, int groupPosition, PlayableItem playableItem) {
        // The option list and the tablet options are closed before anything is sent.
        if (parent != null)
            parent.collapseGroup(groupPosition);
        if (layoutType.equals(DisplayMode.TABLET_PI) && buttonsScrollView != null) {
            buttonsScrollView.collapseButtons();
        }
        // A second call while one is in progress is dropped.
        if (!actionInProgress.getAndSet(true)) {
            AssetAccessType assetAccessType = playableItem.type;
            hideOverlay(true);
            // The first access type stands for a guide programme
            if (assetAccessType.ordinal() == 0) {
                // The first access type needs a Program asset. One that is no longer airing shows
                // the error and stops.
                if (!AssetRules.isAiringNow(((Program) playableItem.asset).startDate, playableItem.asset.duration)) {
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.programEnded);
                    showAlert(AppUtils.getStringRes(R.string.error_title_problem_watching_episode), IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null), errorHolder.errorCode, AppSection.Playout);
                    return;
                }
            }
            // Without a box the overlay is hidden but no request is sent.
            if (box != null) {
                RealmHelper.getMenuDataLoader().loadAssetMenu(box, playableItem.asset, playableItem.channel, null, VodafoneTVLibApp.formFactor, 0,
                        AssetRules.isLiveOrAiring(playableItem.asset), false, getStreamKey());
            }
        }
    }

    public final void resetPendingActions() {
        // Both are cleared together after a failed record request or a missing recording.
        pendingAction = null;
        defaultOffer = null;
    }

    public final void scheduleBusyReset(boolean scheduled) {
        // true clears busy after 200 ms and false at once; only the delayed form can be undone by
        // lockClicks.
        if (scheduled) {
            handler.postDelayed(resetFlagTask, BUSY_FLAG_RESET_MILISECONDS);
        } else {
            busy = Boolean.FALSE;
        }
    }

    public final void refreshRentOptions(ContentOffer contentOffer, @NonNull AssetActions.ButtonType type) {

        // Quality sorting applies only to RENT and BUY.
        boolean showQualityIcon = (type == AssetActions.ButtonType.RENT || type == AssetActions.ButtonType.BUY);
        // A single offer goes straight to onPurchaseClick and closes the tablet options.
        if (contentOffer != null) {
            onPurchaseClick(null, -1, contentOffer);
            if (layoutType.equals(DisplayMode.TABLET_PI)) {
                buttonsScrollView.collapseButtons();
            }
        } else {
            ContentOffer offer = buttonStates.get(type);

            if (layoutType.equals(DisplayMode.TABLET_PI)) {
                // Tablets collect the offers from the RENT_OPTION tags of the buttons added to the
                // scroll view.
                ArrayList<ViewGroup> buttons = buttonsScrollView.groupsByType.get(type);
                if (buttons != null) {
                    ArrayList<ContentOffer> offers = new ArrayList<>();
                    for (View button : buttons) {
                        if (button != null) {
                            Object tag = button.getTag(AssetActions.ButtonTag.RENT_OPTION.tagId);
                            if (tag instanceof ContentOffer) {
                                offers.add((ContentOffer) tag);
                            }
                        }
                    }

                    if (showQualityIcon) {
                        RailViewUtils.sortByBestQuality(offers);
                    }
                    showPurchaseAlert(type, offers);
                }

            } else if (layoutType.equals(DisplayMode.MOBILE_PI) && offer != null) {
                // Phones use the container stored in buttonStates by updateButtons.
                List<ContentOffer> options = offer.children;
                if (showQualityIcon) {
                    RailViewUtils.sortByBestQuality(options);
                }
                showPurchaseAlert(type, options);
            }
            // Busy is cleared after the delay while the dialog is open.
            hideOverlay(true);
        }
    }

    public final void setItemEnabled(PlayableItem playableItem, final boolean enabled) {
        // Every option equal to the given one is changed; unknown options are ignored.
        if (watchOptions == null || !watchOptions.contains(playableItem))
            return;

        for (PlayableItem _item : watchOptions) {
            if (_item.equals(playableItem)) {
                _item.enabled = enabled;
            }
        }
    }

    /**
     * Cancels a program or series recordings.
     * Checks whether the recording can be cancelled
     */
    public final void cancelRecording(RecordingAction action) {

        if (action instanceof CancelRecordingAction) {

            CancelRecordingAction cancelSingleAction = (CancelRecordingAction) action;
            // A recording airing now is deleted, one in the future is cancelled, and one that has
            // ended gets an error.
            boolean isProgramAiring = AssetRules.isAiringNow(cancelSingleAction.recording.startDate, cancelSingleAction.recording.duration);
            boolean isProgramInFuture = AssetRules.isInFuture(cancelSingleAction.recording.startDate);

            if (isProgramAiring) {
                pendingAction = action;
                pendingRequestIds.add(((CatalogPageLoader) RealmHelper.getSectionLoader()).deleteProgramRecording(cancelSingleAction.recording.recordingID));
            } else if (isProgramInFuture) {
                pendingAction = action;
                BaseRequest request = new CancelProgramRecordingRequest(AppUtils.getAppKeyName(), cancelSingleAction.recording.recordingID);
                EventDispatcher.dispatchUpdate(request);
                pendingRequestIds.add(request.sessionKey);
            } else {
                ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.programEnded);
                showAlert(AppUtils.getStringRes(R.string.error_title_problem_canceling_program), IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null), errorHolder.errorCode, null);
            }
        } else if (action instanceof CancelSeriesAction) {
            // The previous pending action is saved in defaultOffer before being replaced.
            defaultOffer = pendingAction;
            pendingAction = action;
            CancelSeriesAction cancelSeriesAction = (CancelSeriesAction) action;
            BaseRequest request = new CancelSeriesRecordingRequest(AppUtils.getAppKeyName(), cancelSeriesAction.recording.recordingId, cancelSeriesAction.recording.seriesId);
            // Kept so the series cancel answer can also be matched by its seriesId.
            cancelledSeriesRecordingId = cancelSeriesAction.recording.recordingId;
            EventDispatcher.dispatchUpdate(request);
            pendingRequestIds.add(request.sessionKey);
        } else {
            // Other action types only clear busy.
            scheduleBusyReset(true);
        }
    }

    /**
     * Updates the badges state for each play option
     */
    public void updateBadges() {
        // Compact mode only queries the playback status of the screen's asset.
        if (compactMode) {
            BadgeHelper.runPlaybackStatusQuery(Collections.singletonList(asset), pendingItems);
        } else {
            View view = contentView;
            List<Asset> allAssets = getAllAssets();
            List<BadgeUI> badges = null;
            if (view != null) {
                // Whether any asset has a scheduled recording, given to every badge.
                boolean hasScheduled = DorsafenUtils.hasRecordingMatchingRule(allAssets, RecordingStatus.Scheduled);
                ArrayList<BadgeUI> selected = new ArrayList<>();
                ArrayList<BadgeUI> rowBadges = new ArrayList<>();
                // At most one badge from each row of sections, and three badges in total
                for (BadgeHelper.BadgeType[] row : BadgeHelper.RULES_WITH_VOD_DISCOUNT) {
                    // The row's candidates are collected afresh.
                    rowBadges.clear();
                    for (BadgeHelper.BadgeType section : row) {
                        // AIRS_ON and VOD_DISCOUNT are first tried for the main asset with the
                        // discounted prices.
                        if (section.equals(BadgeHelper.BadgeType.AIRS_ON) || section.equals(BadgeHelper.BadgeType.VOD_DISCOUNT)) {
                            BadgeUI badge = BadgeHelper.createBadge(section, asset, channel, recordingsById, seriesRecordingsById,
                                    bookmarkCache, pendingAsset, hasScheduled, null, itemPrices);
                            if (badge != null) {
                                badge.section = section;
                                if (BadgeHelper.addBadge(rowBadges, badge)) {
                                    break;
                                }
                            }
                        }
                        // Parental locking comes from all assets together: locked, unlocked or no
                        // badge.
                        if (section.equals(BadgeHelper.BadgeType.PARENTAL_LOCKING)) {
                            BadgeHelper.BadgeType lockType = BadgeHelper.parentalLockState(allAssets);
                            BadgeUI badge;
                            if (lockType == BadgeHelper.BadgeType.PARENTAL_LOCKED) {
                                badge = new BadgeUI(BadgeHelper.BadgeType.PARENTAL_LOCKED,
                                        AppUtils.getStringRes(R.string.badge_text_parental_lock_on));
                            } else if (lockType == BadgeHelper.BadgeType.PARENTAL_UNLOCKED) {
                                badge = new BadgeUI(BadgeHelper.BadgeType.PARENTAL_UNLOCKED,
                                        AppUtils.getStringRes(R.string.badge_text_parental_lock_off));
                            } else {
                                badge = null;
                            }
                            if (badge != null) {
                                badge.section = section;
                                if (BadgeHelper.addBadge(rowBadges, badge)) {
                                    break;
                                }
                            }
                        } else {
                            // Other sections try each asset in turn; addBadge returning true stops
                            // the asset loop.
                            for (Asset item : allAssets) {
                                BadgeUI badge = BadgeHelper.createBadge(section, item, channel, recordingsById, seriesRecordingsById,
                                        bookmarkCache, pendingAsset, hasScheduled, enabledByButton, null);
                                if (badge != null) {
                                    badge.section = section;
                                    if (BadgeHelper.addBadge(rowBadges, badge)) {
                                        break;
                                    }
                                }
                            }
                        }
                        // The first section that yields a badge ends the row.
                        if (rowBadges.size() >= 1) {
                            break;
                        }
                    }
                    // Only the first badge of a row is taken.
                    if (rowBadges.size() > 0) {
                        for (int i = 0; i < 1; i++) {
                            selected.add(rowBadges.get(i));
                        }
                    }
                    if (selected.size() == 3) {
                        break;
                    }
                }
                badges = selected;
            }
            if (view != null) {
                // All four badge views and the watch state must exist for anything to be drawn.
                ProgressBar mobileProgress = (ProgressBar) view.findViewById(R.id.pb_mobile_progress);
                ProgressBar tabletProgress = (ProgressBar) view.findViewById(R.id.pb_tablet_progress);
                CustomBadge firstBadge = (CustomBadge) view.findViewById(R.id.first_badge);
                CustomBadge secondBadge = (CustomBadge) view.findViewById(R.id.second_badge);
                CustomBadge thirdBadge = (CustomBadge) view.findViewById(R.id.third_badge);
                CustomBadge fourthBadge = (CustomBadge) view.findViewById(R.id.fourth_badge);
                TextView watchState = (TextView) view.findViewById(R.id.tv_watch_state);
                if (firstBadge != null && secondBadge != null && thirdBadge != null && fourthBadge != null && watchState != null) {
                    if (tabletProgress != null) {
                        tabletProgress.setVisibility(View.GONE);
                    }
                    // The mobile progress bar is used when present, the tablet one otherwise
                    ProgressBar progressBar;
                    if (mobileProgress != null) {
                        mobileProgress.setVisibility(View.INVISIBLE);
                        progressBar = mobileProgress;
                    } else {
                        progressBar = tabletProgress;
                    }
                    // Everything is hidden first, so stale badges do not remain.
                    firstBadge.setVisibility(View.GONE);
                    secondBadge.setVisibility(View.GONE);
                    thirdBadge.setVisibility(View.GONE);
                    fourthBadge.setVisibility(View.GONE);
                    watchState.setVisibility(View.INVISIBLE);
                    if (badges != null && !badges.isEmpty()) {
                        // Example: PROGRESS followed by two other badges puts the progress on the
                        // bar and the other two on the first and second badge views. Only the
                        // first slot also sets the watch state text.
                        int slot = 0;
                        for (int i = 0; i < badges.size(); i++) {
                            BadgeUI badge = badges.get(i);
                            if (badge != null) {
                                if (badge.type == BadgeHelper.BadgeType.PROGRESS && progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(badge.progress);
                                } else {
                                    switch (slot) {
                                        case 0:
                                            BadgeHelper.applyBadge(badge.type, firstBadge, badge.progress, watchState, badge.text);
                                            break;
                                        case 1:
                                            BadgeHelper.applyBadge(badge.type, secondBadge, badge.progress, null, null);
                                            break;
                                        case 2:
                                            BadgeHelper.applyBadge(badge.type, thirdBadge, badge.progress, null, null);
                                            break;
                                        case 3:
                                            BadgeHelper.applyBadge(badge.type, fourthBadge, badge.progress, null, null);
                                            break;
                                        default:
                                            return;
                                    }
                                    slot++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void deleteSeries(SeriesRecording seriesRecording) {
        // The presenter's result is observed by showDeleteResult.
        assetPresenter.addSeries(false, seriesRecording);
    }

    /**
     * Deletes a program or series recording.
     */
    public final void deleteRecording(RecordingAction action) {

        if (action instanceof DeleteRecordingAction) {
            // A single recording is deleted through the section loader, whose returned id is
            // tracked as pending.
            pendingAction = action;
            pendingRequestIds.add(((CatalogPageLoader) RealmHelper.getSectionLoader()).deleteProgramRecording(((DeleteRecordingAction) action).recording.recordingID));
        } else if (action instanceof DeleteSeriesAction) {
            DeleteSeriesAction deleteSeriesAction = (DeleteSeriesAction) action;
            // As with a series cancel, the previous pending action is saved.
            defaultOffer = pendingAction;
            pendingAction = action;
            // The channel id is turned into text by concatenation.
            String channelId = "" + deleteSeriesAction.seriesRecording.epgChannelId;
            BaseRequest request = new DeleteSeriesRecordingRequest(AppUtils.getAppKeyName(), deleteSeriesAction.seriesRecording.recordingId,
                    deleteSeriesAction.seriesRecording.seriesId, channelId, null,
                    Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed));
            EventDispatcher.dispatchUpdate(request);
            pendingRequestIds.add(request.sessionKey);
        } else
            scheduleBusyReset(true);
    }

    /**
     * Rebuilds the episode list of the hosting programme info activity,
     * unless the fragment runs in compact mode.
     */
    public void dismissInfo() {

        // Only ProgrammeInfoActivity hosts the season controller.
        if (!compactMode && getActivity() instanceof ProgrammeInfoActivity) {
            SeasonEpisodeListFragment seasonsController = ((ProgrammeInfoActivity) getActivity()).seasonsController;
            if (seasonsController != null)
                seasonsController.rebuildEpisodeList();
        }
    }

    /**
     * Opens the "Tv Guide To PI" screen for the current asset
     */
    public void openGuideToPi() {
        if (asset != null) {
            // The title is built from the asset, as a series title when it is one.
            final String title = RailViewUtils.getAssetTitle(asset, asset.isSeries());
            final SecondLevelScreen payload = SecondLevelScreen.tvGuideToPi(asset, channel, title, null);
            replaceSecondLevelScreen(payload, true);
        }
        scheduleBusyReset(true);
    }

    public final void disableBlockedDownloads(List<PlayableItem> items) {
        if (items != null)
            for (PlayableItem item : items) {
                // Only channel items whose asset is a download blocked by play count are disabled.
                if ((item instanceof ChannelContentItem) && item.asset instanceof DownloadAsset && ((DownloadAsset) item.asset).isBlockedByPlayCount())
                    item.enabled = false;
            }
    }
    public ListController listController;
    public LayoutInflater inflater;
    public boolean pendingDismiss;
    public LinearLayout contentContainer;
    public TextView infoTextView;

    /**
     * @return Whether or not the playback was able to be initialised.
     */
    public boolean startPlayback(PlayableItem item, boolean networkCheck,
                                 boolean toggleWishlist, boolean forceWatch) {
        AssetAccessType type = item.type;
        // false fades without clearing busy; each early return below leaves that to its dialog or
        // caller.
        hideOverlay(false);

        // forceWatch skips the play-limit check, as the watch button of that dialog does.
        if (!forceWatch && downloadCheckBlocksWatching(item, networkCheck, toggleWishlist)) {
            return false;
        }

        // Third-party items open their app, and busy is cleared only when the app was opened.
        if (item instanceof ThirdPartyItem) {
            ThirdPartyItem thirdPartyItem = (ThirdPartyItem) item;
            FilterParams params = AppUtils.buildThirdPartyParams(thirdPartyItem.app,
                    thirdPartyItem.asset.deepLinkInfo.getDeepLinkFile().id);
            String deepLinkUrl = AppUtils.buildUrl(thirdPartyItem.asset
                            .deepLinkInfo.getDeepLinkFile().path, new ArrayList<>(params.values),
                    params.exclude);
            if (RailViewUtils.openThirdPartyAppWithMessage(getAbstractActivity(), thirdPartyItem.app, deepLinkUrl,
                    R.string.third_party_download_message, new RefreshOnDismissListener(this))) {
                scheduleBusyReset(true);
            }
            return true;
        }
        // Order of checks: restriction dialog, mobile data, then an ended live programme. Each
        // returns false after showing its dialog.
        if (showRestrictionDialog(item)) return false;
        if (networkCheck && shouldBlockOnMobileData(item, toggleWishlist, forceWatch)) return false;
        if (programHasEnded(item)) return false;

        String streamKey = getStreamKey();
        // The analytics event follows the access type, or the StartOverItem's own type when the
        // first gives none.
        AnalyticsEvent event = AnalyticsHelper.Companion.actionForOffer(item.type);
        if (event == null && item instanceof StartOverItem) {
            event = AnalyticsHelper.Companion.actionForOffer(((StartOverItem) item).type2);
        }
        if (event != null) {
            AnalyticsTracker.trackChannelAction(item.asset, item.channel, event, null, streamKey);
        }

        CompanionDevice selectedDevice = CompanionManager.getConnectedDevice();
        // Trailers, and playback without a usable companion device, start the player here;
        // otherwise the device is sent the asset.
        if (item.type.equals(AssetAccessType.TRAILER) || !IntentFactory.isDeviceAvailable(selectedDevice)) {
            if (item instanceof StartOverItem) {
                EventDispatcher.postEvent(new PlaybackActionRequest(PlaybackActionRequest.PlaybackStatus.ClickedPlay,
                        ((StartOverItem) item).type2, item.asset, RailViewUtils.getSubscriptionIds(item,
                        idLists, assetsById)));
            } else {
                EventDispatcher.postEvent(new PlaybackActionRequest(PlaybackActionRequest.PlaybackStatus.ClickedPlay,
                        item.type, item.asset, RailViewUtils.getSubscriptionIds(item, idLists, assetsById)));
            }

            Intent intent = IntentFactory.createPlaybackIntent(getActivity().getApplicationContext(), item,
                    getVideoActivitySection(), toggleWishlist, getStreamKey(), -1);
            AbstractActivity abstractActivity = getAbstractActivity();
            if (abstractActivity != null) {
                abstractActivity.startIntent(intent, true);
            }
        } else {
            // Sending to the device collapses the tablet options and clears busy after the delay.
            RealmHelper.getMenuDataLoader().loadAssetMenu(selectedDevice, item.asset, item.channel,
                    null, VodafoneTVLibApp.formFactor, item.position,
                    item.type.equals(AssetAccessType.LIVE), false, getStreamKey());
            if (layoutType != null && layoutType.equals(DisplayMode.TABLET_PI)) {
                buttonsScrollView.collapseButtons();
            }
            scheduleBusyReset(true);
        }
        return true;
    }

    private boolean programHasEnded(PlayableItem item) {
        // The first access type needs a Program asset; only one that is no longer airing stops
        // playback.
        if (item.type.ordinal() == 0) {
            Program p = (Program) item.asset;
            if (!AssetRules.isAiringNow(p.startDate, p.duration)) {
                ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS,
                        ErrorMapper.GenericErrorType.programEnded);
                // Dismissing calls getDefaultPosition and ignores the result.
                showAlertDialogWithDefaults(AppUtils.getStringRes(R.string.error_title_problem_watching_episode),
                        IntentFactory.getErrorMessage(getContext(), error,
                                StringResourceIds.class,
                                null
                        ),
                        d -> getDefaultPosition(),
                        error.errorCode, AppSection.Playout);
                return true;
            }
        }
        return false;
    }

    private boolean shouldBlockOnMobileData(PlayableItem item, boolean toggleWishlist, boolean forceWatch) {
        // Downloads are not checked; other types are checked on mobile data.
        if (item.type != AssetAccessType.DOWNLOAD &&
                HomeNetworkMonitor.NetworkType.MOBILE.equals(HomeNetworkMonitor.getNetworkType())) {
            String title = null;
            String message = null;
            List<Integer> actions = Collections.singletonList(R.string.common_button_close);
            boolean blockPlayback = false;

            // Mobile playback turned off blocks with a close button; the notification setting
            // blocks with no and yes buttons.
            if (!AppPreferences.isPlaybackMobileDataActive()) {
                blockPlayback = true;
                title = AppUtils.getStringRes(R.string.error_title_mobile_data_barred);
                message = AppUtils.getStringRes(R.string.error_message_mobile_data_barred);
            } else if (AppPreferences.isPlaybackMobileDataNotificationActive()) {
                blockPlayback = true;
                title = AppUtils.getStringRes(R.string.error_title_mobile_data_notification);
                message = AppUtils.getStringRes(R.string.error_message_mobile_data_notification);
                actions = Arrays.asList(R.string.common_button_no, R.string.common_button_yes);
            }

            if (blockPlayback) {
                // The checkbox starts checked when notifications are off.
                dontShowAgain = !AppPreferences.isPlaybackMobileDataNotificationActive();

                AlertDialogFragment mobileDialog = new AlertDialogFragment(title, message,
                        AppUtils.getStringRes(R.string.common_option_dont_show_again), dontShowAgain,
                        actions,
                        (view) -> {
                            Integer tag = Integer.class.cast(view.getTag());
                            if (tag == R.string.common_button_yes) {
                                IntentFactory.putBooleanPreference("key_playback_mobile_data_notification_active", !dontShowAgain);
                                // The retry passes networkCheck false, so the same dialog does not
                                // appear again.
                                startPlayback(item, false, toggleWishlist, forceWatch);
                            }
                            AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                        },
                        dialog -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
                        dialog -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
                        (button, checked) -> dontShowAgain = checked);

                getParentFragmentManager().beginTransaction()
                        .add(mobileDialog, "AppAlertDialog")
                        .commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    private boolean downloadCheckBlocksWatching(PlayableItem item,
                                                boolean networkCheck,
                                                boolean toggleWishlist) {
        boolean blockWatching = false;
        // Applies to channel items, and to start-over items of a download, whose asset is a
        // DownloadAsset.
        if ((item instanceof ChannelContentItem
                || item instanceof StartOverItem && ((StartOverItem) item).type2 == AssetAccessType.DOWNLOAD)
                && item.asset instanceof DownloadAsset) {

            // Example: a reached limit of 3 shows a message with 3 and only an OK button. A
            // download blocked on the next play shows its play count and lets the user watch
            // anyway.
            if (((DownloadAsset) item.asset).isBlockedByPlayCount()) {
                int limit = ((DownloadAsset) item.asset).getDownloadPlayLimit();
                showAlertDialogWithButtons(AppUtils.getStringRes(R.string.programme_information_watch_download_limit_reached_title),
                        IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_watch_download_limit_reached_message),
                                String.valueOf(limit)),
                        Collections.singletonList(R.string.common_button_ok),
                        v -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()),
                        dialog -> {
                            // Clears the busy state once the dialog is dismissed
                            scheduleBusyReset(true);
                        });
                blockWatching = true;
            } else if (((DownloadAsset) item.asset).isBlockedOnNextPlay()) {
                int plays = ((DownloadAsset) item.asset).getNumberOfPlays();
                showAlertDialogWithButtons(AppUtils.getStringRes(R.string.programme_information_watch_download_limit_next_play_title),
                        IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_watch_download_limit_next_play_message),
                                String.valueOf(plays)),
                        Arrays.asList(R.string.common_button_text_cancel, R.string.programme_information_button_watch),
                        v -> {
                            Integer tag = (Integer) v.getTag();
                            if (tag == R.string.programme_information_button_watch) {
                                // forceWatch true skips this check on the second try.
                                startPlayback(item, networkCheck, toggleWishlist, true);
                            }
                            AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
                        },
                        dialog -> {
                            // Clears the busy state once the dialog is dismissed
                            scheduleBusyReset(true);
                        });
                blockWatching = true;
            }
        }
        return blockWatching;
    }

    public final void removeDownloadAssets() {
        // Every DownloadAsset is removed and the tracked one added back, so assets holds at most
        // one.
        Iterator<Asset> iter = assets.iterator();
        while (iter.hasNext()) {
            Asset item = iter.next();
            if (item instanceof DownloadAsset) {
                iter.remove();
            }
        }
        if (downloadAsset != null) {
            assets.add(downloadAsset);
        }
    }

    public final boolean handleEpgAction(RecordingOperation operation, RecordingAction action) {
        Asset asset = action.asset;
        // The action's asset must be a Program; its end date decides whether it is past.
        final boolean isPastProgram = AssetRules.isPast(((Program) asset).endDate);
        switch (operation.ordinal()) {
            // The first operation records a single programme, which must not be past.
            case 0:
                if (!isPastProgram) {
                    pendingAction = action;
                    BaseRequest request = new RecordProgramRequest(AppUtils.getAppKeyName(), ((Program) asset).epgId);
                    EventDispatcher.dispatchUpdate(request);
                    pendingRequestIds.add(request.sessionKey);
                } else {
                    Pair<String, ErrorHolder> error = AssetActions.getRecordingError(operation);
                    showAlert(error.first, IntentFactory.getErrorMessage(getContext(), error.second,
                            StringResourceIds.class,
                            null), error.second.errorCode, null);
                    return false;
                }
                break;
            case 1:
                // The second records the series; a past programme is refused only in compact mode.
                if (isPastProgram && compactMode) {
                    Pair<String, ErrorHolder> error = AssetActions.getRecordingError(operation);
                    showAlert(error.first, IntentFactory.getErrorMessage(getContext(), error.second,
                            StringResourceIds.class,
                            null), error.second.errorCode, null);
                    return false;
                } else {
                    pendingAction = action;
                    // The value returned by recordSeries is stored as a pending request id, in
                    // the same list the record request uses.
                    pendingRequestIds.add(((CatalogPageLoader) RealmHelper.getSectionLoader())
                            .recordSeries(((Program) asset).epgId,
                                    ((Program) asset).seriesId,
                                    ((Program) asset).title,
                                    ((Program) asset).channelEpgId));
                    break;
                }
            default:
                return false;
        }
        return true;
    }

    /**
     * Posted on the event bus by reloadRecordings and the wishlist handlers, with action
     * ListKind.wishlist for wishlist changes. This class's handler only refreshes badges when
     * nothing is pending.
     */
    public class AssetEntry {
        public Asset asset;
        public ListKind action;

        public AssetEntry(Asset asset) {
            this.asset = asset;
        }

        public AssetEntry(Asset asset, ListKind action) {
            this.asset = asset;
            this.action = action;
        }
    }

    public final void selectDefaultAsset(List<Asset> enabledAssets) {
        // A list of wishlisted assets marks the pick as wishlisted. Without one, a non-wishlisted
        // pick is made from the visible assets.
        if (enabledAssets != null && !enabledAssets.isEmpty()) {
            List<Asset> listToUse = GdprHelper.filterByParental(enabledAssets,
                    Collections.singletonList(ParentalValueOption.Option.show));
            if (listToUse.isEmpty()) {
                pendingAsset = null;
                return;
            }
            Asset assetToSet = null;
            if (railSeriesAsset != null) {
                for (final Asset item : listToUse) {
                    if (railSeriesAsset.id == item.id) {
                        assetToSet = railSeriesAsset;
                        break;
                    }
                }
            }
            if (assetToSet != null) {
                pendingAsset = new Pair<>(railSeriesAsset, true);
            } else {
                pendingAsset = new Pair<>(listToUse.get(0), true);
            }
        } else {
            List<Asset> listToUse = GdprHelper.filterByParental(getVisibleAssets(),
                    Collections.singletonList(ParentalValueOption.Option.show));
            if (listToUse.isEmpty()) {
                pendingAsset = null;
                return;
            }
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST)) {
                List<Asset> downloadedVodMovies = new ArrayList<>();
                List<Asset> downloadedEpisodes = new ArrayList<>();
                List<Asset> downloadedSeries = new ArrayList<>();
                List<Asset> downloadedItems = new ArrayList<>();
                Asset itemToUse = null;
                for (final Asset item : listToUse) {
                    if (item.type == AssetKind.VodSeries) {
                        itemToUse = item;
                        break;
                    } else if (item instanceof VodAsset) {
                        if (item.isSeries()) {
                            downloadedVodMovies.add(item);
                        } else {
                            downloadedEpisodes.add(item);
                        }
                    } else {
                        if (item.isSeries()) {
                            downloadedSeries.add(item);
                        } else {
                            downloadedItems.add(item);
                        }
                    }
                }
                if (itemToUse == null) {
                    if (!downloadedVodMovies.isEmpty()) {
                        itemToUse = downloadedVodMovies.get(0);
                    } else if (!downloadedSeries.isEmpty()) {
                        itemToUse = downloadedSeries.get(0);
                    } else if (!downloadedEpisodes.isEmpty()) {
                        itemToUse = downloadedEpisodes.get(0);
                    } else if (!downloadedItems.isEmpty()) {
                        itemToUse = downloadedItems.get(0);
                    }
                }
                if (itemToUse != null) {
                    pendingAsset = new Pair<>(itemToUse, false);
                } else {
                    pendingAsset = null;
                }
            } else {
                if (asset.isSeries()) {
                    if (this.railSeriesAsset != null && AssetRules.isInWishlist(this.railSeriesAsset)) {
                        pendingAsset = new Pair<>(this.railSeriesAsset, false);
                    } else {
                        pendingAsset = null;
                    }
                } else {
                    pendingAsset = new Pair<>(listToUse.get(0), false);
                }
            }
        }
    }

    @Override
    public void deleteAssets(final List<Asset> failedItems, final List<SeriesRecording> items) {
        assetPresenter.addRecordings(false, failedItems, items);
    }

    public final void onPurchaseClick(final ExpandableListView parent, final int groupPosition,
                                      final ContentOffer source) {
        final boolean isBundle = source.offerType == ContentOffer.OfferType.BUNDLE_BUY ||
                source.offerType == ContentOffer.OfferType.BUNDLE_RENT;
        final boolean isRent = source.offerType == ContentOffer.OfferType.RENT ||
                source.offerType == ContentOffer.OfferType.BUNDLE_RENT;
        ThirdPartyApp thirdApp = source.asset.getThirdPartyApp();
        if (thirdApp != null) {
            int fileId = -1;
            if (source.assetFile != null) {
                fileId = source.assetFile.id;
            }
            int messageId = isRent ? R.string.third_party_download_message_rent
                    : R.string.third_party_download_message_own;
            FilterParams params = AppUtils.buildThirdPartyParams(thirdApp, fileId);
            launchThirdPartyApp(thirdApp, messageId, source, params.values, params.label,
                    params.exclude);
        } else if (isBundle) {
            showSecondLevelScreen(RailViewUtils.createFolderScreen((Folder) source.asset), true);
        } else {
            RailViewUtils.showDefaultPinChangeDialog(getParentFragmentManager(),
                    () -> new InsertPinDialog(new ProgrammeOptionsCallback(this, null, groupPosition, source),
                            true, asset).show(getParentFragmentManager(), "InsertPinDialog"), null);
        }
    }

    public final void handlePurchaseResult(final ContentOffer selectedOffer) {
        if (offerItems != null && !offerItems.isEmpty()) {
            if (selectedOffer == null) {
                if (layoutType.equals(DisplayMode.TABLET_PI)) {
                    buttonsScrollView.expandButtons(AssetActions.ButtonType.SUBSCRIBE);
                }
                hideOverlay(true);
            } else if (selectedOffer.asset instanceof Folder) {
                ThirdPartyApp thirdApp = selectedOffer.asset.getThirdPartyApp();
                if (thirdApp != null) {
                    FilterParams params = AppUtils.buildThirdPartyParams(thirdApp, -1);
                    openThirdPartyApp(thirdApp, selectedOffer,
                            params.values, params.label, params.exclude);
                } else {
                    showSecondLevelScreen(RailViewUtils.createFolderScreen((Folder)
                            selectedOffer.asset), true);
                }
            } else {
                scheduleBusyReset(true);
                if (layoutType.equals(DisplayMode.TABLET_PI)) {
                    buttonsScrollView.collapseButtons();
                }
            }
        } else {
            scheduleBusyReset(true);
        }
    }

    public final void ensureBoxSelected(ExpandableListView parent, int groupPosition,
                                        PlayableItem item) {
        if (box != null) {
            startPlayback(parent, groupPosition, item);
        } else {
            ChooseDeviceDialog fragment = new ChooseDeviceDialog(true, CompanionDeviceType.BOX, boxes,
                    box, new ChooseDeviceDialog.DeviceSelectionListener() {
                @Override
                public void onConfirmed() {
                    accessOnWatchOptionItemClick(ProgrammeInfoFragment.this, parent,
                            groupPosition, item);
                }

                @Override
                public void onCancelled() {
                    ProgrammeInfoFragment.accessScheduleBusyReset(ProgrammeInfoFragment.this, true);
                }
            });

            getParentFragmentManager().beginTransaction()
                    .add(fragment, "ChooseDeviceAlertDialog")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void deleteRecording(final Recording recording) {
        assetPresenter.addRecording(recording);
    }

    public final void showPinDialog() {
        if (getParentFragmentManager().findFragmentByTag("InsertPinDialog") == null) {
            InsertPinDialog ipd = new InsertPinDialog(new InsertPinDialog.PinDialogListener() {
                @Override
                public void onPinShown() {

                }

                @Override
                public void onPinSucceeded() {
                    pendingDismiss = false;
                    hideOverlay(true);
                    updateBadges();
                    buildSimpleButton(AssetActions.ButtonType.WATCH, R.string.programme_information_button_watch, null, false);
                }

                @Override
                public void onCancelled() {
                    hideOverlay(true);
                }

                @Override
                public void onPinFailed() {

                }

                @Override
                public void onDismissed() {
                    hideOverlay(true);
                }
            }, false, true, null);
            ipd.show(getParentFragmentManager(), "InsertPinDialog");
        }
        scheduleBusyReset(true);
    }

	public final void onWishlistOption(ListChangeType changeType, View view) {
		Asset asset = Asset.class.cast(view.getTag(ButtonTag.WISHLIST_OPTION.tagId));
		switch (changeType) {
			case ADD: {
				List<String> requestIds = pendingRequestIds;
				BaseRequest request = new AddToWishlistRequest(AppUtils.getAppKeyName(), asset);
				EventDispatcher.dispatchUpdate(request);
				requestIds.add(request.sessionKey);
				return;
			}
			case REMOVE: {
				List<String> requestIds = pendingRequestIds;
				Asset selectedAsset = this.asset;
				String seriesId;
				if (selectedAsset != null && selectedAsset.isSeries()) {
					seriesId = this.asset.seriesId;
				} else {
					seriesId = null;
				}

				BaseRequest request = new RemoveAssetFromWishlistRequest(AppUtils.getAppKeyName(), asset, seriesId);
				EventDispatcher.dispatchUpdate(request);
				requestIds.add(request.sessionKey);
				return;
			}
			default:
				scheduleBusyReset(true);
		}
	}

	public Asset currentAsset;

	public List<ContentOffer> contentOffers = new ArrayList<>();

	/**
	 * Called when a pending request has finished; once none is left, the buttons and the
	 * rest of the info are updated.
	 */
	public final synchronized void onLoadFinished() {
		hashCode();
		int remaining = pendingRequests - 1;
		if (--pendingRequests <= 0) {
			hashCode();
			pendingRequests = 0;
			removeDownloadAssets();
            updateBundleInfo();
            updateButtons();
            updateBadges();
            dismissInfo();
			hideOverlay(true);

			if (layoutType.equals(DisplayMode.TABLET_PI)) {
				new Handler().post(() -> {
					buttonsScrollView.addPlaceholderButton();
				});
			}
		}
	}

	@Override
	public void onDismissed(boolean dismissedFromDialog) {
		if (dismissedFromDialog) {
			reloadRecordings();
		}
	}

	/**
	 * Get the assets on this view without their recordings, followed by the known recordings.
	 *
	 * @return list of assets
	 */
	public final List<Asset> getAllAssets() {
		List<Asset> assetList = new ArrayList<Asset>(assets);
		AssetActions.removeRecordings(assetList);
		assetList.addAll(mergedVodAssets);
		assetList.addAll(recordingsById.values());
		return assetList;
	}

	/**
	 * Get the assets that pass the selection rules. Unless the Phoenix wishlist API is enabled,
	 * only VOD assets are kept. The rail's series asset is added when it passes the rules too.
	 *
	 * @return list of selectable assets
	 */
	public final List<Asset> getVisibleAssets() {
		ArrayList<Asset> visibleAssets = new ArrayList<>();
		for (Asset item : getAllAssets()) {
			if (item.isDeepLink() && !item.deepLinkInfo.isDeepLinkAndroid() || !RailViewUtils.isPlayableAsset(item)) {
				continue;
			}
			if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST)) {
				visibleAssets.add(item);
				continue;
			}
			if (item instanceof VodAsset) {
				visibleAssets.add(item);
			}
		}
		Asset seriesAsset = this.railSeriesAsset;
		if (seriesAsset != null && RailViewUtils.isPlayableAsset(seriesAsset)) {
			visibleAssets.add(this.railSeriesAsset);
		}
		return visibleAssets;
	}

	/**
	 * Builds the record, cancel and delete buttons from the recording actions available per button type.
	 */
	public void showRecordingButtons(Map<ButtonType, List<RecordingAction>> buttonState) {
		ListMode listModeRecordSingle = AssetActions.listModeByButton.get(ButtonType.RECORD_SINGLE);
		ListMode listModeRecordSeries = AssetActions.listModeByButton.get(ButtonType.RECORD_SERIES);
		boolean recordSingleAsExpandable = (listModeRecordSingle == ListMode.EXPANDABLE_LIST) || (listModeRecordSingle == ListMode.EXPANDABLE_LIST_NORMALIZABLE);
		boolean recordSeriesAsExpandable = (listModeRecordSeries == ListMode.EXPANDABLE_LIST) || (listModeRecordSeries == ListMode.EXPANDABLE_LIST_NORMALIZABLE);

		Map<ButtonType, Pair<ButtonTag, Object>> deletionOptions = new LinkedHashMap<>();

		for (ButtonType buttonType : buttonTypes) {
            if (buttonState != null && buttonState.get(buttonType) != null && !buttonState.get(buttonType).isEmpty()) {
                List<RecordingAction> options = buttonState.get(buttonType);
			    Pair<ButtonTag, Object> asKey;
			    switch (buttonType) {
				    case RECORD_SINGLE:
					    if (options != null && !options.isEmpty()) {
						    int titleRes; // String ID
						    Map<ButtonTag, Object> optionsMap;
						    boolean isSeries = buttonState.get(ButtonType.RECORD_SINGLE).get(0) != null && buttonState.get(ButtonType.RECORD_SINGLE)
                                .get(0).asset.isSeries();
						    boolean showOptions = recordSingleAsExpandable && (options.size() > 1);
						    if (showOptions) {
							    // Show record options for single record
							    titleRes = isSeries ? R.string.programme_information_button_record_episode_options :
									    R.string.programme_information_button_record_options;
							    showOptionsDialog(ButtonType.RECORD_SINGLE, OfferType.RECORD_SINGLE, titleRes, options);
						    } else {
							    titleRes = isSeries ? R.string.programme_information_button_record_episode :
									    R.string.programme_information_button_record;
							    optionsMap = AssetActions.pairsToMap(new Pair<>(ButtonTag.RECORDING_OPTION, options));
							    buildButton(ButtonType.RECORD_SINGLE, titleRes, optionsMap, ListMode.NORMAL, false);

							    if (layoutType.equals(DisplayMode.TABLET_PI) && options != null && options.size() > 1) {
								    // Add a button for each record option
								    buttonsScrollView.addRecordingButtons(options, ButtonType.RECORD_SINGLE);
							    }
						    }

					    }
					    break;
				    case RECORD_SERIES:
					    if (options != null && !options.isEmpty()) {
						    Map<ButtonTag, Object> optionsMap;
						    boolean showOptions = recordSeriesAsExpandable && (options.size() > 1);
						    if (showOptions) {
							    // Show the series record options as a list
							    int titleRes = R.string.programme_information_button_record_series_options;
							    showOptionsDialog(ButtonType.RECORD_SERIES, OfferType.RECORD_SERIES, titleRes, options);
						    } else {
							    optionsMap = AssetActions.pairsToMap(new Pair<>(ButtonTag.RECORDING_OPTION, options));
							    buildButton(ButtonType.RECORD_SERIES, R.string.programme_information_button_record_series, optionsMap,
                                        (ListMode.NORMAL), false);

							    if (layoutType.equals(DisplayMode.TABLET_PI) && options != null && options.size() > 1) {
								    // Add a button for each record option
								    buttonsScrollView.addRecordingButtons(options, ButtonType.RECORD_SERIES);
							    }
						    }
					    }

					    break;
				    case CANCEL_SINGLE:
					    if (options != null && !options.isEmpty() && options.get(0) != null) {
						    asKey = new Pair<>(ButtonTag.CANCEL_SINGLE_OPTION, options.get(0));
						    deletionOptions.put(buttonType, asKey);
					    }
					    break;
				    case CANCEL_SERIES:
					    if (options != null && !options.isEmpty() && options.get(0) != null) {
						    asKey = new Pair<>(ButtonTag.CANCEL_SERIES_OPTION, options.get(0));
						    deletionOptions.put(buttonType, asKey);
					    }
					    break;
				    case DELETE_SINGLE:
					    if (options != null && !options.isEmpty() && options.get(0) != null) {
						    asKey = new Pair<>(ButtonTag.DELETE_SINGLE_OPTION, options.get(0));
						    deletionOptions.put(buttonType, asKey);
					    }
					    break;
				    case DELETE_SERIES:
					    if (options != null && !options.isEmpty() && options.get(0) != null) {
						    asKey = new Pair<>(ButtonTag.DELETE_SERIES_OPTION, options.get(0));
						    deletionOptions.put(buttonType, asKey);
					    }
					    break;
				    default:
				}
            } else if (buttonType == ButtonType.RECORD_SINGLE || buttonType == ButtonType.RECORD_SERIES) {
                hideButtons(buttonType);
            }
		}

		// Build buttons for deletion options
		// Only one of the two (single or series) is built at a time
		if (deletionOptions.containsKey(ButtonType.CANCEL_SINGLE)) {
			Map<ButtonTag, Object> parameters = AssetActions.pairsToMap(deletionOptions.get(ButtonType.CANCEL_SINGLE));
			buildSimpleButton(ButtonType.CANCEL_SINGLE, R.string.programme_information_button_cancel_recording, parameters, false);
			hideButtons(ButtonType.CANCEL_SERIES);
		} else if (deletionOptions.containsKey(ButtonType.CANCEL_SERIES)) {
			Map<ButtonTag, Object> parameters = AssetActions.pairsToMap(deletionOptions.get(ButtonType.CANCEL_SERIES));
			buildSimpleButton(ButtonType.CANCEL_SERIES, R.string.programme_information_button_cancel_series_recording, parameters, false);
			hideButtons(ButtonType.CANCEL_SINGLE);
		} else {
			hideButtons(ButtonType.CANCEL_SINGLE, ButtonType.CANCEL_SERIES);
		}

		if (deletionOptions.containsKey(ButtonType.DELETE_SINGLE)) {
			Map<ButtonTag, Object> parameters = AssetActions.pairsToMap(deletionOptions.get(ButtonType.DELETE_SINGLE));
			buildSimpleButton(ButtonType.DELETE_SINGLE, R.string.programme_information_button_delete_recording, parameters, false);
			hideButtons(ButtonType.DELETE_SERIES);
		} else if (deletionOptions.containsKey(ButtonType.DELETE_SERIES)) {
			Map<ButtonTag, Object> parameters = AssetActions.pairsToMap(deletionOptions.get(ButtonType.DELETE_SERIES));
			buildSimpleButton(ButtonType.DELETE_SERIES, R.string.programme_information_button_delete_series, parameters, false);
			hideButtons(ButtonType.DELETE_SINGLE);
		} else {
			hideButtons(ButtonType.DELETE_SINGLE, ButtonType.DELETE_SERIES);
		}
	}

	public void onRecordDialogResult(AtomicReference requested, boolean refreshPage, DialogInterface dialog) {
		if ((Boolean) requested.get()) {
			if (refreshPage) {
				reloadRecordings();
			} else {
				hideOverlay(true);
			}
		}
	}

	public void onDeleteDialogResult(AtomicReference requested, boolean success, DialogInterface dialog) {
		if ((Boolean) requested.get()) {
			if (success) {
				reloadRecordings();
			} else {
				hideOverlay(true);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			if (context instanceof Callbacks) {
                parentCallbacks = (Callbacks) context;
                parentCallbacks.onAddOption(sessionId, this);
            }
		} catch (ClassCastException e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the layout type
		if (DorsafenUtils.isTablet()) {
			layoutType = DisplayMode.TABLET_PI;
		} else {
			layoutType = DisplayMode.MOBILE_PI;
		}

		Bundle arguments = getArguments();
		if (arguments != null) {
			asset = (Asset) arguments.getSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_ASSET");
			categoryId = arguments.getString("com.calmetra.vodafonetv.intent.extra.SELECTED_ASSET_REQUEST_ID");
			railSeriesAsset = (Asset) arguments.getSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SERIES_ASSET");
			Serializable asSerializable = arguments.getSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CHANNEL");
			if (asSerializable != null) {
				channel = (Channel) asSerializable;
			}

			if (arguments.containsKey("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT")) {
				railType = RailType.valueOf(arguments.getString("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT"));
			}
		}
	}

	@Override
    public void onDetach() {
		Callbacks callbacks = parentCallbacks;
		if (callbacks != null) {
            callbacks.onRemoveOption(sessionId);
        }

		super.onDetach();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ThirdPartyAppsResult result) {
		if (pendingRequestIds.remove(result.message)) {
			int size = result.apps != null ? result.apps.size() : 0;
			if (result.apps != null)
			for (ThirdPartyApp app : result.apps) {
				thirdPartyApps.put(app.appId, app);
			}
			onLoadFinished();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Location permission asked for before a download action
            case 111:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            LocationHelper.LocationError.MISSING_PERMISSION);
	                showAlert(AppUtils.getStringRes(R.string.modal_download_error_title),
		                IntentFactory.getErrorMessage(getContext(), errorHolder, StringResourceIds.class, null), errorHolder.errorCode, null);
                    hideOverlay(true);
                } else {
                    autoPlay = true;
                    performDownloadAction(pendingPermissionAction, focusedAsset, assetFile);
                }
                pendingPermissionAction = -1;
                focusedAsset = null;
                assetFile = null;
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
	public void onResume() {
		super.onResume();
		if (initialized) {
			resetProgrammeView();
		}
		initialized = true;

        AbstractActivity activity = getAbstractActivity();
        if (layoutType != null && layoutType.equals(DisplayMode.TABLET_PI)
                && activity != null) {
            RelativeLayout overlayArea = (RelativeLayout) activity.getContentView()
                    .findViewById(R.id.rl_buttons_overlay_area);
            if (overlayArea != null) {
                overlayArea.findViewById(R.id.v_background_buttons_overlay_area)
                    .setVisibility(View.GONE);
            }
        }

        layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (activity instanceof ProgrammeInfoActivity) {
            ProgramDetailViewModel model = ViewModelProviders.of(activity).get(ProgramDetailViewModel.class);
            rootView = ((ProgrammeInfoActivity) getActivity()).loadingView;
            ProgramDetailViewModel.DetailState selection = model.detailState;
            currentAsset = selection.asset;
            Channel selectedChannel = selection.channel;
            contentLoader = (SeriesListener) getActivity();
        }


        Asset selectedAsset = this.asset;
        if (selectedAsset != null) {
            String suffix = selectedAsset.title;
            AssetKind assetType = selectedAsset.type;
            int episodeNumber = selectedAsset.episodeNumber;
            Channel selectedChannel = this.channel;
            if (selectedChannel != null) {
                String channelName = selectedChannel.name;
            }
        }

        // The companion devices are asked for again each time the screen comes back: the found
        // devices (DeviceListResult), then the paired one (DeviceResult).
        RealmHelper.getMenuDataLoader().findDevices();
        RealmHelper.getMenuDataLoader().findPairedDevice();
	}

	@Override
	public void onStop() {
		super.onStop();
		initialized = false;

		resetProgrammeView();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter = new ViewModelProvider(this).get(ContentViewModel.class);
		presenter.downloadRequired.observe(getViewLifecycleOwner(), this::selectWatchOption);
		presenter.contentInfo.observe(getViewLifecycleOwner(), this::handleNavigation);
		presenter.playbackReady.observe(getViewLifecycleOwner(), this::onWatchButtonClicked);
		presenter.pendingDialog.observe(getViewLifecycleOwner(), this::showPrivacyConsent);

		assetPresenter = new ViewModelProvider(this).get(RecordingsViewModel.class);
		assetPresenter.observeSources();
		assetPresenter.getResult().observe(getViewLifecycleOwner(), this::showDeleteResult);
	}

	public final boolean hasPendingOption(AssetAccessType type) {
	    List<PlayableItem> options = watchOptions;
	    if (options != null) {
	        for (PlayableItem item : options) {
	            if (item.type == type) {
	                return true;
                }
            }
        }
	    return false;
    }

    public final void performDownloadAction(int stringRes, Asset asset, AssetFile file) {
        if (ContextCompat.checkSelfPermission(VodafoneTVLibApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissionAction = stringRes;
            focusedAsset = asset;
            assetFile = file;
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 111);
            return;
        }
        switch (stringRes) {
            case R.string.programme_information_button_download: {
                List<String> requestIds = pendingRequestIds;
                BaseRequest request = new AddDownloadToPlayItemRequest(AppUtils.getAppKeyName(), asset, file);
                EventDispatcher.dispatchUpdate(request);
                requestIds.add(request.sessionKey);
                downloadInfoPending = true;
                break;
            }
            case R.string.programme_information_button_resume_download:
                // Resume through the download manager
                DownloadManager2 downloadManager = DownloadManager2.getInstance();
                final DownloadAsset thisDownload = downloadAsset;
                synchronized (downloadManager) {
                    if (downloadManager.engine != null && thisDownload != null) {
                        thisDownload.getDownloadAssetId();
                        thisDownload.getTransferID();
                        downloadManager.updateState(downloadManager.queuedAssets.get(thisDownload.getDownloadAssetId()), DownloadState2.Queued,  null);
                        downloadManager.startNextDownload(true);
                    } else {
                        downloadManager.reportError(thisDownload,
                                ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);
                    }
                }
                downloadInfoPending = true;
                autoPlay = false;
                break;
            default:
                hideOverlay(true);
                // We're done. Reset variables.
                autoPlay = false;
        }
    }

	public final void showOptionsDialog(ButtonType buttonType, OfferType offerType, int titleRes, final List<RecordingAction> options) {
		buildSimpleButton(buttonType, titleRes, null, false);
		Map<ContentOffer, RecordingAction> offerOptionMap = new HashMap<>();
		ViewGroup buttonViewGroup = buttonViews.get(buttonType);
		ContentOffer parent = new ContentOffer(offerType);
		parent.visible = false;
		parent.label = AppUtils.getStringRes(titleRes);
		for (RecordingAction option : options) {
			Channel optionChannel = option.channel;
			ContentOffer item = new ContentOffer(offerType, option.asset, optionChannel, option.operation, optionChannel.name);
			parent.children.add(item);
			offerOptionMap.put(item, option);
		}

		if (parent.children.isEmpty()) {
			hideButtons(buttonType);
		} else {
			ArrayList<ContentOffer> offers = new ArrayList<>();
			offers.add(parent);
			ExpandableListView view = buttonViewGroup.findViewById(R.id.el_seasons);
			new SourceAdapter(getActivity(), view, offers, (offer) -> {
						// Ignore hidden items and clicks while loading
						if (offer.visible && !getLoading()) {
							handleEpgAction(offer.action, offerOptionMap.get(offer));
						}
					}
			);
		}
	}
    public int                                   pageNumber;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadErrorResponse downloadErrorResponse) {
        if (pendingRequestIds.remove(downloadErrorResponse.message)) {
            autoPlay = false;
            if (downloadErrorResponse.success && downloadErrorResponse.asset != null) {
                downloadAsset = downloadErrorResponse.asset;
                bookmarkCache.remove(downloadAsset.getDownloadAssetId());
                if(!(asset instanceof DownloadAsset)) {
                    assets.add(downloadAsset);
                }
                // Queue the download unless downloads are locked or the queue is already full.
                DownloadManager2 manager = DownloadManager2.getInstance();
                DownloadAsset queuedAsset = downloadErrorResponse.asset;
                synchronized (manager) {
                    RegionManager lock = RegionManager.getInstance();
                    if (lock != null && lock.isLocked()) {
                        return;
                    }
                    if (queuedAsset != null) {
                        queuedAsset.getDownloadAssetId();
                        if (manager.engine != null) {
                            DownloadManager2.getInstance().removedCount++;
                            boolean queueFull;
                            synchronized (manager) {
                                queueFull = DownloadManager2.getInstance().removedCount + 1 > 1000;
                            }
                            if (queueFull) {
                                manager.reportError(queuedAsset, ErrorListener2.ErrorType2.MAX_QUEUE_SIZE_REACHED, null);
                            } else {
                                manager.queueOrStart(queuedAsset);
                            }
                        } else {
                            manager.reportError(queuedAsset, ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);
                        }
                    }
                }
            } else {
                updateBadges();
                updateDownloadButtons();
                hideOverlay(true);
                String title = AppUtils.getStringRes(R.string.common_error_msg_title);
                String message = IntentFactory.getErrorMessage(getContext(), downloadErrorResponse.error, StringResourceIds.class, null);
                ErrorHolder error = downloadErrorResponse.error;
                showAlert(title, message, error != null ? error.errorCode : null, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetsResponse assetsResponse) {
        if (pendingRequestIds.remove(assetsResponse.message)) {
            if (assetsResponse.success) {
                if (assetsResponse.assets != null && !assetsResponse.assets.isEmpty()) {
                    downloadAsset = (DownloadAsset) assetsResponse.assets.get(0);
                } else if (railType == RailType.DOWNLOAD_RAIL && TextUtils.isEmpty(contentId)) {
                    if (asset != null && !TextUtils.isEmpty(asset.internalId)) {
                        DownloadPageLoader repository = (DownloadPageLoader) RealmHelper.getRefresher();
                        String requestId = repository.loadDownloadsPage(new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show))
                                , Collections.singletonList(DownloadAsset.getDownloadAssetId(asset)), null);
                        contentId = requestId;
                    }
                }
            }
            onLoadFinished();
        } else if (assetsResponse.message.equals(contentId)) {
            if (assetsResponse.assets != null && !assetsResponse.assets.isEmpty()) {
                DownloadAsset downloadedAsset = (DownloadAsset) assetsResponse.assets.get(0);
                if (downloadedAsset != null && downloadedAsset.getRemovedReason() != null && downloadedAsset.getRemovedReason() != RemovalReason.USER) {
                    showDownloadError(downloadedAsset);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddItemRequest addItemRequest) {
        if (pendingRequestIds.remove(addItemRequest.message)) {
            hideOverlay(true);
            AnalyticsTracker.trackChannelAction(asset, channel, AnalyticsEvent.ADD_TO_WISHLIST, (addItemRequest.success && addItemRequest.flag) ? null : addItemRequest.error != null ? addItemRequest.error.errorCode : null, getStreamKey());
            if (addItemRequest.success && addItemRequest.flag) {
                String moreInfoTitle = asset.title;
                pendingAsset = new Pair<Asset, Boolean>(addItemRequest.asset, true);
                EventDispatcher.postEvent(new AssetEntry(asset, ListKind.wishlist));
                updateWishlistButton();
                updateBadges();
                dismissInfo();
                AbstractActivity activity = (AbstractActivity) getActivity();
                if (activity == null) {
                    throw new NullPointerException();
                }
                if (RatingManager.canShowRating()) {
                    new Timer().schedule(new RatingDialogTask(activity), 2000L);
                }
            } else {
                String moreInfoTitle = asset.title;
                AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(R.string.common_error_msg_title),
                        IntentFactory.getErrorMessage(getActivity(), addItemRequest.error, StringResourceIds.class, Collections.singletonList(asset.title)),
                        Collections.singletonList(R.string.common_button_close), v -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()));
                getParentFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveItemRequest removeItemRequest) {
        if (pendingRequestIds.remove(removeItemRequest.message)) {
            hideOverlay(true);
            AnalyticsTracker.trackChannelAction(asset, channel, AnalyticsEvent.REMOVE_FROM_WISHLIST, removeItemRequest.success && removeItemRequest.flag ? null : removeItemRequest.error != null ? removeItemRequest.error.errorCode : null, getStreamKey());
            if (removeItemRequest.success && removeItemRequest.flag) {
                String moreInfoTitle = asset.title;
                // A successful removal picks the default asset again, marked as not wishlisted, before
                // posting the wishlist change, so listeners see the removed state.
                selectDefaultAsset(null);
                EventDispatcher.postEvent(new AssetEntry(asset, ListKind.wishlist));
                updateWishlistButton();
                updateBadges();
                dismissInfo();
            } else {
                String moreInfoTitle = asset.title;
                AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(R.string.common_error_msg_title),
                        IntentFactory.getErrorMessage(getActivity(), removeItemRequest.error, StringResourceIds.class, Collections.singletonList(asset.title)),
                        Collections.singletonList(R.string.common_button_close), v -> AlertDialogFragment.dismissIfShowing(getParentFragmentManager()));
                getParentFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
            }
        }
    }

    public enum ListKind {
        wishlist
    }

    public void handleDeleteSeriesClick(AtomicReference<Boolean> mOnClickReplacement, RecordingsDeleteDialog.DeleteListener deleteListener, View v) {
        switch ((int) v.getTag()) {
            case R.string.common_button_back:
                reloadRecordings();
                mOnClickReplacement.set(false);
                break;
            case R.string.recordings_modal_button_choose_episodes:
                DeleteSeriesAction deleteSeriesAction = null;
                List<RecordingAction> recordingActions = actionsByType.get(ButtonType.DELETE_SERIES);
                if (recordingActions != null && !recordingActions.isEmpty()) {
                    deleteSeriesAction = recordingActions.get(0) instanceof DeleteSeriesAction ?
                            (DeleteSeriesAction) recordingActions.get(0) : null;
                }
                if (getActivity() != null && deleteSeriesAction != null && deleteSeriesAction.seriesRecording != null) {
                    if (parentCallbacks != null) {

                        parentCallbacks.onRecordingRequested(sessionId, asset, deleteSeriesAction.seriesRecording,
                                Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed));
                        mOnClickReplacement.set(false);
                    } else {
                        RecordingsDeleteListDialog dialog = new RecordingsDeleteListDialog(asset, deleteSeriesAction.seriesRecording,
                                Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed), null, deleteListener);
                        getParentFragmentManager().beginTransaction().add(dialog, "DeleteRecordingsAlertDialog").commitAllowingStateLoss();
                        mOnClickReplacement.set(false);
                    }
                }
                break;
            case R.string.recordings_modal_button_delete_series:
                for (Asset asset : pendingAssets) {
                    if (asset instanceof Recording && ((Recording) asset).isAssetProtected) {
                        showDeleteSeriesProtectedDialog(true);
                        mOnClickReplacement.set(false);
                        return;
                    }
                }
                showCancelSeriesDialog(true);
                mOnClickReplacement.set(false);
                break;
        }
        AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
    }

    public final void showButtons(ViewGroup parent, int newSelectedIndex) {
        if (asset == null) {
            return;
        }
        if (buttonTypes == null) {
            buttonTypes = AssetActions.defaultSingleActions;
        }
        if (channel != null && channel.isType(TransmissionType.OTT) && channels.isEmpty()) {
            channels.add(channel);
        }

        if (layoutType.equals(DisplayMode.TABLET_PI)) {
            RelativeLayout oldContainer = contentView.findViewById(R.id.rl_buttons_area);
            AbstractActivity activity = (AbstractActivity) getActivity();
            if (activity != null) {
                RelativeLayout content = activity.getContentView().findViewById(R.id.rl_buttons_overlay_area);
                buttonsScrollView = new ButtonsScrollView(getContext(), buttonViews, content, oldContainer, buttonClickListener);
                oldContainer.addView(buttonsScrollView);
                this.container = buttonsScrollView.getButtonArea();
            }
        } else {
            container = parent;
        }
        selectedIndex = newSelectedIndex;

        fadeRootView();

        List<Asset>   tempAssets            = new ArrayList<>();
        List<Asset>   downloadableAssets    = new ArrayList<>();
        List<String>  downloadableAssetIds  = new ArrayList<>();
        List<String>  deepLinkAndroidAppIds = new ArrayList<>();
        boolean       isDownloadEnabled     = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);

        if (isDownloadEnabled && asset != null && !TextUtils.isEmpty(asset.internalId)) {
            downloadableAssetIds.add(DownloadAsset.getDownloadAssetId(asset));
        }

        for (final Asset asset : assets) {
            if (asset instanceof VodAsset) {
                if (asset.streams != null) {
                    tempAssets.add(asset);
                    if (isDownloadEnabled) {
                        if (asset.isDownloadable()) {
                            downloadableAssets.add(asset);
                        }
                    }
                }
            } else if (asset instanceof Program) {
                String seriesId = asset.seriesId;
                if (!TextUtils.isEmpty(seriesId)) {
                    seriesIds.add(seriesId);
                }
                String epgId = "";
                if (asset instanceof Program) {
                    epgId = String.valueOf(((Program) asset).epgId);
                }
                if (!TextUtils.isEmpty(epgId) && !TextUtils.isEmpty(asset.internalId)) {
                    epgAssetPairs.add(new Pair<>(epgId, asset.internalId));
                }
            }
            if (asset.isDeepLink() && asset.deepLinkInfo.isDeepLinkAndroid() && !TextUtils.isEmpty(asset.deepLinkInfo.getAppId()) && !deepLinkAndroidAppIds.contains(asset.deepLinkInfo.getAppId())) {
                deepLinkAndroidAppIds.add(asset.deepLinkInfo.getAppId());
            }
        }

        for (int i = 0; i < buttonTypes.length; i++) {
            ViewGroup btn = null;
            if (buttonViews.containsKey(buttonTypes[i])) {
                btn = buttonViews.get(buttonTypes[i]);
            } else if (layoutInflater != null) {
                AssetActions.ListMode mode = AssetActions.listModeByButton.get(buttonTypes[i]);
                if (mode != null) {
                    switch (mode) {
                        case EXPANDED_LIST:
                            btn = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_season_episode_list_fragment, container, false);
                            break;
                        case EXPANDABLE_LIST:
                            btn = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_button_placeholder, container, false);
                            break;
                        case EXPANDABLE_LIST_NORMALIZABLE:
                            btn = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_button_placeholder_normalizable, container, false);
                            break;
                        default:
                            if (layoutType.equals(DisplayMode.MINI_PI)) {
                                btn = (ViewGroup) layoutInflater.inflate(R.layout.mini_programme_information_button, container, false);
                            } else {
                                btn = (ViewGroup) layoutInflater.inflate(R.layout.programme_information_button, container, false);
                            }
                            break;
                    }
                }
            }
            if (btn != null) {
                btn.setVisibility(View.GONE);
                if (!buttonViews.containsKey(buttonTypes[i]) && container != null) {
                    container.addView(btn);
                }
                buttonViews.put(buttonTypes[i], btn);
            }
        }

        List<String> seriesIds = new ArrayList<>(this.seriesIds);
        buildRequests(downloadableAssets, tempAssets, this.seriesIds, this.epgAssetPairs, getVisibleAssets(), seriesIds, downloadableAssetIds, deepLinkAndroidAppIds, null, BaseRequest.AuthMode.NORMAL);

    }

    public final Map<ButtonType, List<RecordingAction>> buildAssetsByButtonType() {
        Asset loadedDownload      = asset;
        List<Asset>   loadedRecordings = assets;
        List<Channel> myChannels       = channels;
        Map<String, Recording>   myRecordings         = recordingsById;
        Map<String, SeriesRecording> myRecordingSeries   = seriesRecordingsById;
        List<Asset>                  myRecentlyAddedItem = pendingAssets;
            long start = System.currentTimeMillis();
            final Map<ButtonType, List<RecordingAction>> buttons               = ButtonActionsBuilder.newButtonMap();
            // Programs grouped by start date; the group of the current program is handled first.
            final TreeMap<Long, List<Asset>>         orderedRecordings     = new TreeMap<>();
            boolean                        isPrecedentProgram    = false;
            long                           startDatePrecedentEvent   = -1l;
            for (Asset a : loadedRecordings) {
                if (!(a instanceof Program)) {
                    continue;
                }
                long key = ((Program) a).startDate;
                if (!orderedRecordings.containsKey(key)) {
                    orderedRecordings.put(key, new ArrayList<Asset>());
                }
                orderedRecordings.get(key).add(a);
            }
            final Map<Integer, Channel>      channelsEPGCodes               = AssetActions.mapChannelsByEpgId(myChannels);
            if (loadedDownload instanceof Program && orderedRecordings.containsKey(((Program) loadedDownload).startDate)) {
                startDatePrecedentEvent = ((Program) loadedDownload).startDate;
                isPrecedentProgram = true;
                ButtonActionsBuilder.addProgramActions(orderedRecordings.get(startDatePrecedentEvent), channelsEPGCodes, myRecordings, myRecordingSeries, myRecentlyAddedItem, buttons);
            }
            for (Map.Entry<Long, List<Asset>> e : orderedRecordings.entrySet()) {
                if (isPrecedentProgram && startDatePrecedentEvent == e.getKey()) {
                    continue;
                }
                ButtonActionsBuilder.addProgramActions(e.getValue(), channelsEPGCodes, myRecordings, myRecordingSeries, myRecentlyAddedItem, buttons);
            }

            ButtonActionsBuilder.sortActions(buttons);
            long end = System.currentTimeMillis();
            ButtonActionsBuilder.filterByParentalOptions(buttons, Collections.singletonList(ParentalValueOption.Option.show));
            return buttons;
    }

    public String getStreamKey() {
        return DorsafenUtils.resolveRequestId(categoryId, channel);
    }

    public void handleGoToDownloadsClick(AtomicReference<Boolean> mOnClickReplacement, View v) {
        if (v.getTag() instanceof Integer) {
            switch ((int) v.getTag()) {
                case R.string.common_button_text_cancel:
                    mOnClickReplacement.set(false);
                    break;
                case R.string.modal_button_go_to_downloads:
                    RailViewUtils.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.MYTV);
                    Intent intent;
                    if (DorsafenUtils.isTablet()) {
                        intent = new Intent(getContext(), TopLevelActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_MYTV_RAIL_SELECTED_CATEGORY_TITLE", AppUtils.getStringRes(R.string.mytv_category_downloads));
                    } else {
                        intent = new Intent(getContext(), HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_MYTV_RAIL_SELECTED_CATEGORY_TITLE", AppUtils.getStringRes(R.string.mytv_category_downloads));
                    }
                    AbstractActivity activity = getAbstractActivity();
                    if (activity != null) {
                        activity.startIntent(intent, false);
                    }
                    break;
            }
        }
        AlertDialogFragment.dismissIfShowing(getParentFragmentManager());
    }

    public VideoActivity.PlaybackSource getVideoActivitySection() {
        return compactMode ? VideoActivity.PlaybackSource.TV_GUIDE : VideoActivity.PlaybackSource.PROGRAMME_INFO;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final ItemAssetsRequest result) {
        // Check if response is for one of our requests
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (DorsafenUtils.hasDefinedSource(result)) {
            if (allowsInteraction) {
                allowsInteraction = false;
            }
            onLoadFinished();
            return;
        }

        if (result.success) {
            selectDefaultAsset(result.assets);
        }

        onLoadFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final RecordAssetResult result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel != null
                ? pendingAction.channel : this.channel;
        AnalyticsEvent event = ((this.asset != null && this.asset.isSeries())) ? AnalyticsEvent.RECORD_EPISODE : AnalyticsEvent.RECORD;
        String errorMessage = !result.success && result.error != null ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.assetId);

        if (result.success) {
            reloadRecordings();
        } else {
            resetPendingActions();
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_recording_program);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlert(errorTitle, message, result.error != null ? result.error.errorCode : null, null);
            hideOverlay(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final RecordSeriesByProgramResult result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel != null
                ? pendingAction.channel : this.channel;
        AnalyticsEvent trackingEvent = AnalyticsEvent.RECORD_SERIES;
        String errorMessage = (!result.success || result.seriesRecording == null) && result.error != null ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, trackingEvent, errorMessage, getStreamKey(), result.seriesRecording != null ? result.seriesRecording.recordingId : null);
        if (result.success && result.seriesRecording != null) {
            String seriesRecordingId = result.seriesRecording.recordingId;
            reloadRecordings();
        } else {
            resetPendingActions();
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_recording_series);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlert(errorTitle, message, result.error != null ? result.error.errorCode : null, null);
            hideOverlay(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final DeleteAssetRecordingResult result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel != null
                ? pendingAction.channel : this.channel;
        AnalyticsEvent event = this.asset != null && this.asset.isSeries()
                ? AnalyticsEvent.DELETE_EPISODE_RECORDING : AnalyticsEvent.DELETE_RECORDING;
        String errorMessage = (!result.success || !result.forceDelete) && result.error != null ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.recordingId);

        if (result.success && result.forceDelete) {
            RecordingAction pendingAction = this.pendingAction;
            Asset deletedAsset = pendingAction != null ? pendingAction.asset : null;
            if (AssetRules.isLiveOrAiring(deletedAsset)) {
                if (!actionsByType.get(AssetActions.ButtonType.CANCEL_SERIES).isEmpty()) {
                    showCancelRecordingDialog();
                } else {
                    reloadRecordings();
                }
                return;
            }

            AssetActions.removeRecordingEverywhere(pendingAction.asset, null, pendingAssets, recordingsById);
            actionsByType = buildAssetsByButtonType();

            if (Arrays.asList(buttonTypes).contains(AssetActions.ButtonType.DELETE_SERIES)
                    && !actionsByType.get(AssetActions.ButtonType.DELETE_SERIES).isEmpty()) {

                AtomicReference<Boolean> needsReload = new AtomicReference<>(true);

                final AlertDialogFragment alert = new AlertDialogFragment(
                        IntentFactory.formatString(
                                AppUtils.getStringRes(R.string.recordings_modal_deleted_single_title),
                                this.asset.title + "\n" + AppUtils.getEpisodeLabel(this.asset) + " " + RailViewUtils.getAssetDisplayText(this.asset) + "\n")
                        ,
                        AppUtils.getStringRes(R.string.recordings_modal_deleted_single_message),
                        Arrays.asList(
                                R.string.recordings_modal_button_choose_episodes,
                                R.string.recordings_modal_button_delete_series,
                                R.string.common_button_back),
                        v -> handleDeleteSeriesClick(needsReload, this, v),
                        v -> {
                            if (needsReload.get()) {
                                reloadRecordings();
                            }
                        });

                getParentFragmentManager()
                        .beginTransaction()
                        .add(alert, "AppAlertDialog")
                        .commitAllowingStateLoss();
            } else {
                reloadRecordings();
            }
        } else {
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_deleting_program);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlert(errorTitle, message, result.error != null ? result.error.errorCode : null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final app.recording.request2.DeleteSeriesRecordingResult result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel != null
                ? pendingAction.channel : this.channel;
        AnalyticsEvent event = AnalyticsEvent.DELETE_SERIES_RECORDING;
        String errorMessage = (!result.success || !result.forceDelete) && result.error != null ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.seriesId);

        if (result.success && result.forceDelete) {
            reloadRecordings();
        } else {
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_deleting_series);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlertDialog(errorTitle, message, null, defaultOffer == null, result.error != null ? result.error.errorCode : null, null);

            if (defaultOffer != null) {
                reloadRecordings();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final CancelAssetRecordingResult result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel != null
                ? pendingAction.channel : this.channel;
        AnalyticsEvent event = this.asset != null && this.asset.isSeries()
                ? AnalyticsEvent.CANCEL_EPISODE_RECORDING : AnalyticsEvent.CANCEL_RECORDING;
        String errorMessage = (!result.success || !result.forceCancel) && result.error != null
                ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.assetId);

        if (result.success && result.forceCancel) {
            if (!actionsByType.get(AssetActions.ButtonType.CANCEL_SERIES).isEmpty()) {
                showCancelRecordingDialog();
            } else {
                reloadRecordings();
            }
        } else {
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_canceling_program);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlert(errorTitle, message, result.error != null ? result.error.errorCode : null, null);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final app.recording.request2.CancelSeriesRecordingResult result) {
        // Check if response is for current recording request (its key may have been taken by the
        // answers of its own deletes and series refresh, which come first under the same key and
        // may end the pending action)
        if (!pendingRequestIds.remove(result.message) && (cancelledSeriesRecordingId == null || !cancelledSeriesRecordingId.equals(result.seriesId))) {
            return;
        }

        Asset asset = pendingAction != null ? pendingAction.asset : this.asset;
        Channel channel = pendingAction != null && pendingAction.channel != null
                ? pendingAction.channel : this.channel;
        AnalyticsEvent event = AnalyticsEvent.CANCEL_SERIES_RECORDING;
        String errorMessage = (!result.success || !result.forceCancel) && result.error != null
                ? result.error.errorCode : null;
        AnalyticsTracker.trackAssetAction(asset, channel, event, errorMessage, getStreamKey(), result.seriesId);

        if (result.success && result.forceCancel) {
            reloadRecordings();
        } else {
            String errorTitle = AppUtils.getStringRes(R.string.error_title_problem_canceling_series);
            String message = IntentFactory.getErrorMessage(getContext(),
                    result.error, StringResourceIds.class, null);
            showAlertDialog(errorTitle, message, null, defaultOffer == null, result.error != null ? result.error.errorCode : null, null);

            if (defaultOffer != null) {
                reloadRecordings();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final RecordingMapResult result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (DorsafenUtils.hasDefinedSource(result)) {
            if (canRefresh) {
                canRefresh = false;
            }
            onLoadFinished();
            return;
        }

        if (result.success && result.recordingsById != null && !result.recordingsById.isEmpty()) {
            for (Map.Entry<String, Recording> entry : result.recordingsById.entrySet()) {
                recordingsById.put(DorsafenUtils.getAssetKey(entry.getValue()), entry.getValue());
            }
        }

        if (pendingAction != null && pendingAction.operation == RecordingOperation.SCHEDULE_SINGLE && !recordingsById.containsKey(DorsafenUtils.getAssetKey(pendingAction.asset))) {
            showAlert(
                    AppUtils.getStringRes(R.string.error_title_problem_recording_program),
                    AppUtils.getStringRes(R.string.error_messages_record_program_default_message),
                    null, null);

            resetPendingActions();
        }
        onLoadFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final SeriesRecordingBatchResult result) {
        // Check if response is for current recording request
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (DorsafenUtils.hasDefinedSource(result)) {
            if (canRefresh) {
                canRefresh = false;
            }
            onLoadFinished();
            return;
        }

        if (result.success && result.seriesRecordings != null && !result.seriesRecordings.isEmpty()) {
            for (SeriesRecording seriesRecording : result.seriesRecordings) {
                seriesRecordingsById.put(seriesRecording.seriesId, seriesRecording);
            }
        }

        if (pendingAction != null && pendingAction.operation == RecordingOperation.SCHEDULE_SERIES && !DorsafenUtils.isSeriesRecorded(pendingAction.asset, seriesRecordingsById)) {
            showAlert(
                    AppUtils.getStringRes(R.string.error_title_problem_recording_series),
                    AppUtils.getStringRes(R.string.error_messages_record_series_default_message),
                    null, null);

            resetPendingActions();
        }
        onLoadFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final PaginatedAssetsResult result) {
        // Check if response is for one of our requests
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (DorsafenUtils.hasDefinedSource(result)) {
            if (canRefresh) {
                canRefresh = false;
            }
            onLoadFinished();
            return;
        }

        if (result.success && result.assets != null && !result.assets.isEmpty() && result.contentHandler != null) {
            switch (result.contentHandler) {
                case SeriesId:
                    for (Asset item : result.assets) {
                        if (item instanceof Recording) {
                            recordingsById.put(DorsafenUtils.getAssetKey(item), (Recording) item);
                        }
                    }
                    break;
                case InternalId:
                    pendingAssets.addAll(result.assets);
                    break;
            }
        }

        onLoadFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(final BookmarkResponse result) {
        // Check if response is for one of our requests
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (result.success && result.bookmarksByKey != null && !result.bookmarksByKey.isEmpty()) {
            for (Map.Entry<String, List<Bookmark>> entry : result.bookmarksByKey.entrySet()) {
                bookmarksById.put(entry.getKey(), entry.getValue());
            }

            bookmarkCache = GdprHelper.filterBookmarksByProfile(bookmarksById, result.key);

            // Update bookmarks for the current item
            if (contentLoader != null && asset != null) {
                int bookmarkProgress = -1;
                if (assets != null) {
                    for (Asset item : assets) {
                        Pair<Boolean, Long> bookmarkResult = RailViewUtils.getBookmarkResult(item, bookmarkCache);

                        if (bookmarkResult.first && !item.isLivePPV()) {
                            int result2 = DorsafenUtils.getWatchProgressPercent(item, bookmarkResult.second);
                            // get highest progress from all items
                            bookmarkProgress = result2 > bookmarkProgress ? result2 : bookmarkProgress;
                        }
                    }
                }

                contentLoader.onItemUpdated(asset.internalId, bookmarkProgress);
            }
        }

        onLoadFinished();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VodAssetsChannelsResponse result) {
        // Check if response is for one of our requests
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }

        if (result.success) {
            if (result.assets != null && !result.assets.isEmpty()) {

                // drop assets that the response replaces
                Iterator<Asset> groupIterator = vodAssets.iterator();
                while (groupIterator.hasNext()) {
                    Asset group = groupIterator.next();
                    for (Asset asset : result.assets) {
                        if (group.id == asset.id) {
                            groupIterator.remove();
                            break;
                        }
                    }
                }

                vodAssets.addAll(result.assets);

                List<String> subscriptionApps = new ArrayList<>();
                for (Asset asset : result.assets) {
                    if (asset.isSubscriptionAppExternal()) {
                        subscriptionApps.add(asset.getSubscriptionApp());
                    }
                }

                if (!subscriptionApps.isEmpty()) {
                    pendingRequests++;
                    pendingRequestIds.add(
                            ((MenuConfigLoader) RealmHelper.getItemMapper()).requestThirdPartyApps(
                                    new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show))
                                    , subscriptionApps, BaseRequest.AuthMode.NORMAL));
                }
            }

            if (result.assets != null && !result.assets.isEmpty()) {
                boolean canLoadHistory = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE);
                if (canLoadHistory) {
                    Set<Integer> contentIds = new HashSet<>();

                    // Ids come from every asset in vodAssets, not only the new ones; the set removes
                    // duplicates.
                    for (Asset item : vodAssets) {
                        contentIds.add(item.id);
                    }

                    if (!contentIds.isEmpty()) {
                        pendingRequests++;
                        pendingRequestIds.add(((DownloadPageLoader) RealmHelper.getRefresher()).loadDeviceList(
                                new ArrayList<>(contentIds), null, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                                        Collections.singletonList(ParentalValueOption.Option.show)), SubscriptionSortOrder.END_DATE_DESC));
                    }
                }
            }

            List<Channel> validChannels = GdprHelper.filterSubscribed(this.channels);
            pendingRequests++;
            pendingRequestIds.add(((FolderPageLoader) RealmHelper.getFolderLoader()).loadFolderContent(
                    new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())),
                    validChannels, vodAssets, true));
        }

        onLoadFinished();
    }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getDefaultPosition()
    {
        return -1;
    }

    public void onDeleteCancelled()
    {
    }

    public void onRefresh()
    {
    }

    @Override
    public void selectSingleEpisodes(final Asset asset, final SeriesRecording recording)
    {
    }

    /**
     * Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetMapResult result)
    {
        if (this.pendingRequestIds.remove(result.message))
        {
            assetsByKey.clear();
            assetsByKey = result.assets;

            final ArrayList<String> subscriptionIds = new ArrayList<>();

            if (assetsByKey != null)
            {
                for (final Map.Entry<String, List<Asset>> entry : assetsByKey.entrySet())
                {
                    if (entry.getValue() != null)
                    {
                        for (final Asset a : entry.getValue())
                        {
                            if (a.isSubscriptionAppExternal())
                            {
                                subscriptionIds.add(a.getSubscriptionApp());
                            }
                        }
                    }
                }
            }

            if (!subscriptionIds.isEmpty())
            {
                pendingRequests++;
                pendingRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).requestThirdPartyApps(
                        new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show)),
                        subscriptionIds, BaseRequest.AuthMode.NORMAL));
            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CatalogAssetsResponse response)
    {
        if (pendingRequestIds.remove(response.message))
        {
            idLists = response.assetLanguages;
            baseContentsByKey = response.assetContents;

            assetsById.clear();

            final List<Asset> assets = response.assets;
            if (assets != null)
            {
                for (final Asset a : assets)
                {
                    if (a instanceof Folder)
                    {
                        assetsById.put(((Folder)a).subscriptionId, a);
                    }
                }
            }

            Callbacks listener;
            List<Asset> assetList;

            assetList = response.assets;

            listener = this.parentCallbacks;

            if (listener != null)
            {
                listener.onAssetsAdded(this.asset, assetList);
            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VodMergedAssetsResponse response)
    {
        if (pendingRequestIds.remove(response.message))
        {

            if (response.success)
            {
                if (response.assets != null)
                {
                    response.assets.size();
                }

                if (response.assets != null && !response.assets.isEmpty())
                {
                    // An empty or failed response keeps the previous mergedVodAssets instead of clearing
                    // it.
                    mergedVodAssets = response.assets;
                }

            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VodPricedAssetResponse response)
    {
        if (this.pendingRequestIds.remove(response.message))
        {
            if (response.success)
            {
                if (response.assets != null && !response.assets.isEmpty())
                {
                    AnalyticsTracker.trackRent(response.seriesAsset, response.itemPrice, null, response.assets, getStreamKey());

                    AbstractActivity activity = getAbstractActivity();
                    ProgrammeDismissListener listener = new ProgrammeDismissListener(this);

                    if (activity == null || !activity.showDataBundlePromotion(response.thirdPartyApp, listener))
                    {
                        listener.owner.refreshAssets(null);
                    }

                    return;
                }
            }
            else
            {
                // Show error
                final String title = AppUtils.getStringRes(R.string.programme_information_button_rent);
                final String message = IntentFactory.getErrorMessage(getContext(), response.error, StringResourceIds.class, null);
                showAlert(title, message, response.error != null ? response.error.errorCode : null, null);
                AnalyticsTracker.trackRent(response.seriesAsset, response.itemPrice, response.error != null ? response.error.errorCode : null, null,
                        getStreamKey());
            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VodAssetsResponse response)
    {
        if (pendingRequestIds.remove(response.message))
        {
            if (response.success)
            {
                if (response.assets != null)
                {
                    for (final Asset asset : response.assets)
                    {
                        if (asset instanceof VodAsset)
                        {
                            this.assetsByNumber.put(((VodAsset)asset).id, asset);
                        }
                    }
                }
            }

            onLoadFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeviceResult result)
    {
        if (result.success && result.device instanceof Box)
        {
            this.box = (Box)result.device;
        }
        else
        {
            this.box = null;
        }

        if (result.success && result.device == null)
        {
            buildRequests(null, null, null, null, null, null, null, null, null, BaseRequest.AuthMode.NORMAL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeviceListResult result)
    {
        if (result.success && result.boxes != null)
        {
            boxes = result.boxes;
        }
        else if (result.chromecasts == null)
        {
            boxes = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FlagHolder result)
    {
        if (!result.enabled)
        {
            boxes = null;
            box = null;
        }

        setupSwooshButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetEntry event)
    {
        if (pendingRequests == 0)
        {
            updateBadges();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CastStatusResult result)
    {
        actionInProgress.set(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final app.network.result.DownloadState2 stateHolder)
    {
        if (stateHolder != null && stateHolder.asset != null)
        {
            final DownloadAsset current = this.downloadAsset;
            if (current != null && current.getDownloadAssetId() != null
                    && this.downloadAsset.getDownloadAssetId().equals(stateHolder.asset.getDownloadAssetId()))
            {
                stateHolder.asset.getState();
                this.downloadAsset.setState(stateHolder.asset.getState());
                this.downloadAsset.setProgress(stateHolder.asset.getProgress());
                this.downloadAsset.setDownloadedSegments(stateHolder.asset.getDownloadedSegments());
                this.downloadAsset.setTotalSizeDownload(stateHolder.asset.getTotalSizeDownload());
                this.downloadAsset.setTotalSizeEstimate(stateHolder.asset.getTotalSizeEstimate());
                this.downloadAsset.setTransferID(stateHolder.asset.getTransferID());
                if (stateHolder.phase != DownloadManager2.PlayResetType.PLAY_REST)
                {
                    this.downloadAsset.setNumberOfPlays(stateHolder.asset.getNumberOfPlays());
                    this.downloadAsset.setPlayResetTimeStamp(stateHolder.asset.getPlayResetTimeStamp());
                }

                // Compared by ordinal: 5 to 7 end the tracked download
                final int ordinal = stateHolder.asset.getState().ordinal();
                if (ordinal != 0 && ordinal != 1 && ordinal != 4)
                {
                    if (ordinal == 5 || ordinal == 6 || ordinal == 7)
                    {
                        this.downloadAsset = null;

                        for (final Asset a : assets)
                        {
                            if (a instanceof DownloadAsset)
                            {
                                assets.remove(a);
                                break;
                            }
                        }

                        if (hasPendingOption(AssetAccessType.DOWNLOAD))
                        {
                            refreshWatchButtons();
                        }

                        if (stateHolder.asset.getState() == DownloadState2.Failed)
                        {
                            if (railType == RailType.DOWNLOAD_RAIL)
                            {
                                final String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                                final String message = IntentFactory.getErrorMessage(getContext(), stateHolder.error, StringResourceIds.class, null);
                                showAlertDialogWithDefaults(title, message, dialog -> notifyAssetSelected(),
                                        stateHolder.error != null ? stateHolder.error.errorCode : null, null);
                            }
                            else
                            {
                                final String title = AppUtils.getStringRes(R.string.modal_download_error_title);
                                final String message = IntentFactory.getErrorMessage(getContext(), stateHolder.error, StringResourceIds.class, null);
                                showAlertDialogWithDefaults(title, message, null, stateHolder.error != null ? stateHolder.error.errorCode : null, null);
                            }
                        }
                        else if (stateHolder.asset.getRemovedReason() != null && stateHolder.asset.getRemovedReason() != RemovalReason.USER)
                        {
                            showDownloadError(stateHolder.asset);
                        }
                        else if (railType == RailType.DOWNLOAD_RAIL)
                        {
                            notifyAssetSelected();
                        }
                    }
                }
                else if (stateHolder.reason == DownloadManager2.DownloadGate.WITHOUT_STORAGE_AVAILABLE)
                {
                    showStorageLimitDialog();
                }
                else if (downloadInfoPending)
                {
                    if (!AppUtils.getLocalizedString("modal_title_download_information").equals("modal_title_download_information")
                            && !TextUtils.isEmpty(AppUtils.getLocalizedString("modal_title_download_information"))
                            && !AppUtils.getLocalizedString("modal_message_download_information_android")
                                    .equals("modal_message_download_information_android")
                            && !TextUtils.isEmpty(AppUtils.getLocalizedString("modal_message_download_information_android"))
                            && !AppPreferences.isDownloadInformationPopupShowAgain())
                    {
                        final FragmentManager fm = getParentFragmentManager();

                        if (!fm.isDestroyed() && !isRemoving())
                        {
                            AlertDialogFragment dlg = new AlertDialogFragment(AppUtils.getLocalizedString("modal_title_download_information"),
                                    AppUtils.getLocalizedString("modal_message_download_information_android"),
                                    AppUtils.getStringRes(R.string.common_option_dont_show_again), false,
                                    Collections.singletonList(R.string.common_button_agree),
                                    v ->
                                    {
                                        if ((Integer)v.getTag() == R.string.common_button_confirm)
                                        {
                                            AlertDialogFragment.dismissIfShowing(fm);
                                        }

                                        AlertDialogFragment.dismissIfShowing(fm);
                                    }, dialog -> AlertDialogFragment.dismissIfShowing(fm), dialog -> AlertDialogFragment.dismissIfShowing(fm),
                                    (button, isChecked) -> AppPreferences.setDownloadInformationPopupShowAgain(isChecked));

                            fm.beginTransaction().add(dlg, "AppAlertDialog").commitAllowingStateLoss();
                        }
                    }

                    downloadInfoPending = false;
                }

                removeDownloadAssets();

                updateBadges();

                updateDownloadButtons();

                hideOverlay(true);
                return;
            }
        }

        if (stateHolder.asset == null)
        {
            updateDownloadButtons();
            hideOverlay(true);
        }
    }
}
