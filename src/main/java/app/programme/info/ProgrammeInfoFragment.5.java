package app.programme.info;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.badge.AssetActions;
import app.tv.core.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.login.ui.BaseFragment;
import app.content.model.CancelSeriesAction;
import app.content.model.ChannelContentItem;
import app.content.model.DownloadItem;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.content.model.RecordingItem;
import app.content.model.StartOverItem;
import app.content.model.ThirdPartyItem;
import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.model2.AssetAccessType;
import app.model2.ImageType;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import app.ui.scroll.series.SeriesListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    public enum DisplayMode {
        MINI_PI,
        TABLET_PI,
        MOBILE_PI
    }

    // Layout type
    public DisplayMode layoutType = null;

    // Asset
    public Asset asset;

    // Channel
    public Channel channel;
    public List<Channel> channels = new ArrayList<>();

    // Channel
    public List<Channel> catchupChannels = new ArrayList<>();
    public List<Asset> assets = new ArrayList<>();

    // Download
    public DownloadAsset downloadAsset = null;

    // Additional asset information
    public Map<String, List<String>> idLists = new HashMap<>(); // Asset folders
    public Map<String, List<Asset>> assetsByKey = new HashMap<>();
    public Map<String, Asset> assetsById = new HashMap<>();

    public List<PlayableItem> watchOptions = null;
    public LinearLayout buttonContainer; // Shows the playback error messages.
    public TextView notAvailableText;

    public Map<AssetActions.ButtonType, List<RecordingAction>> actionsByType = null; // Recording actions per button type.
    public AssetActions.ButtonType[] buttonTypes;

    // Listeners
    public Callbacks callbacks;
    public SeriesListener contentLoader;

    public boolean allCaps = false;
    public boolean initialized = false;

    /**
     * Button views are kept per button type in a concurrent map.
     */
    public Map<AssetActions.ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();
    public ButtonsScrollView buttonsScrollView;
    public String pendingId = null;
    public boolean allowsInteraction = true;
    public RailType railType = RailType.UNDEFINED;
    /**
     * In compact mode recordings are left out of the watch options and only buttons are shown.
     */
    public boolean compactMode = false; // PI view where there's only buttons.

    public final boolean refreshWatchButtons() {
        List<PlayableItem> previousOptions = watchOptions;
        List<PlayableItem> allOptions = f.f.a.b.d.l.s.a.q0(getAllAssets(), compactMode ? new ArrayList<>() : new ArrayList<>(recordingsById.values()), channels,catchupChannels,assets,
                thirdPartyApps, bookmarkCache, downloadAsset, assetsByKey, false);
        List<PlayableItem> filteredOptions = f.f.a.b.d.l.s.a.B1(allOptions, false, compactMode, AppUtils.isSyncEnabled());

        // Comparing with the previous list lets repeated calls with unchanged data leave the
        // existing buttons in place; a false return here means nothing was rebuilt.
        if (previousOptions != null && previousOptions.equals(filteredOptions)) {
            return false; // Avoid unnecessary refresh of buttons.
        }
        watchOptions = filteredOptions;

        clearOptionViews(AssetActions.ButtonType.WATCH);
        unblockDownloads(watchOptions);

        // Start over - go through all watch options and find the one with the highest progress and show it as the Start Over button
        if (Arrays.asList(buttonTypes).contains(AssetActions.ButtonType.START_OVER)) {
            StartOverItem startOverItem = null;

            int maxProgress = 0;
            for (PlayableItem item : watchOptions) {
                if(item instanceof ThirdPartyItem){
                    continue;
                }
                Asset asset = item.asset;
                boolean canUseStartOver = true;

                if (asset instanceof Program) {
                    Program program = (Program) asset;
                    canUseStartOver = AssetRules.canUseTrickAction(program, AssetRules.isAiringNow(program.startDate, program.duration));
                }

                // Start over is offered only for options with no restriction extras, that are not
                // live pay-per-view, and that are not a channel item disabled by a limit.
                if (canUseStartOver && item.extras.isEmpty() && !asset.isLivePPV() && !(item instanceof ChannelContentItem && !item.enabled)) {
                    int progress = RailViewUtils.getWatchProgress(item, bookmarkCache);
                    // A progress of -1 means no usable progress, and the strict comparison keeps
                    // the first item when two share the highest value; zero progress never
                    // qualifies because maxProgress starts at 0.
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

        // Bookmark syncing runs before the buttons are built, so it still happens when the option
        // list is non-empty regardless of which button layout follows.
        if (watchOptions != null && !watchOptions.isEmpty()) {

            // Resume
            Map<String, List<String>> idLists = this.idLists;
            Map<String, Asset> assetsById = this.assetsById;
            Map<String, List<Bookmark>> bookmarksById = this.bookmarksById;

            Map<String, List<Bookmark>> bookmarksGroupedByProfileId = new HashMap<>();
            for (PlayableItem item : watchOptions) {
                // Live and third-party options carry no resumable position, so their bookmarks are
                // not updated.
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

                            // For these access types the bookmark is pointed at the option's own
                            // asset, so a later resume uses that asset.
                            boolean isCatchup = item.type != null && (item.type == AssetAccessType.CATCHUP
                                    || item.type == AssetAccessType.VOD_CATCHUP
                                    || item.type == AssetAccessType.SUBSCRIPTION || item.type == AssetAccessType.VIDEOCLUB);
                            if (isCatchup) {
                                bookmark.asset = asset;
                            }

                            if (!bookmarksGroupedByProfileId.containsKey(bookmark.profileId)) {
                                bookmarksGroupedByProfileId.put(bookmark.profileId, new ArrayList<>());
                            }
                            // Subscription ids are recomputed for every bookmark from the current
                            // folder lists before it is grouped by profile.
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

                    // The storage lookup is skipped for an empty id list, and an empty list stands
                    // in for it so every bookmark of the profile is treated as not yet stored.
                    List<Bookmark> profileBookmarks = !mediaIds.isEmpty() ? StorageHolder.getStorage().getBookmarksForProfile(mediaIds, profileId) : new ArrayList<>();

                    for (Bookmark bookmark : entry.getValue()) {
                        boolean positionLatest = false;
                        for (Bookmark bookmark1 : profileBookmarks) {
                            if (bookmark.mediaId.equals(bookmark1.mediaId)) {
                                // The bookmark counts as already stored only when the stored entry
                                // for the same media id has an identical position; the first match
                                // decides and later ones are ignored.
                                positionLatest = bookmark.position == bookmark1.position;
                                break;
                            }
                        }
                        // Changed or unknown positions go through saveBookmarks, while unchanged
                        // ones are only written to the local database.
                        if (!positionLatest) {
                            bookmarksToSave.add(bookmark);
                        } else {
                            dbBookmarksToSave.add(bookmark);
                        }
                    }
                }

                GdprHelper.saveBookmarks(bookmarksToSave);
                GdprHelper.saveBookmarksToDb(dbBookmarksToSave);
            }
        }

        if (watchOptions.size() > 0) {
            if (buttonContainer != null) {
                buttonContainer.setVisibility(View.GONE);
            }

            // Subscribed folders
            if (idLists != null && !idLists.isEmpty()) {
                String groupKey;
                for (PlayableItem item : watchOptions) {
                    if ((item instanceof DownloadItem) && item.type.equals(AssetAccessType.SUBSCRIPTION)) {
                        // The folder key is the asset id followed directly by the asset file id,
                        // both as strings; for ids 12 and 7 the key is "127".
                        groupKey = String.valueOf(item.asset.id)+String.valueOf(item.assetFile.id);
                        List<Asset> assets = RailViewUtils.filterSubscribedFolders(idLists.get(groupKey), assetsById);

                        if (!assets.isEmpty()) {
                            // After sorting, the first folder whose parental value matches the
                            // show option gives its title to the download item; if none match, the
                            // item keeps its name.
                            DorsafenUtils.sortAssets(assets, true);
                            for (Asset asset : assets) {
                                if (AccessControlManager.matchesParentalOptions(asset, Collections.singletonList(ParentalValueOption.Option.show))) {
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
            boolean shouldForceRefresh = watchOptions.size() > 1 && AssetActions.buttonListModes.get(AssetActions.ButtonType.WATCH) == AssetActions.ListMode.EXPANDED_LIST;
            if (shouldForceRefresh) {
                for (PlayableItem watchOption : watchOptions) {
                    int id = IntentFactory.getButtonIdForType(watchOption.type);
                    Map<AssetActions.ButtonTag, Object> buttonTags = AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.ID, id),
                            new Pair<>(AssetActions.ButtonTag.WATCH_OPTION, watchOption));
                    Context context = getContext();
                    int logoWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_width);
                    int logoHeight = context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_height);
                    String logoUrl = f.f.a.b.d.l.s.a.j0(watchOption, ImageType.CHANNEL_LOGO, logoWidth, logoHeight);
                    ViewGroup watchButton;
                    if (logoUrl == null) {
                        watchButton = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.programme_information_button, null, false);
                    } else {
                        watchButton = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.programme_information_button_watch_item, null, false);
                    }
                    TextView titleView = (TextView) watchButton.findViewById(logoUrl == null ? R.id.tv_button_text : R.id.tv_title);
                    TextView subtitleView = (TextView) watchButton.findViewById(logoUrl == null ? R.id.tv_sub_button_text : R.id.tv_sub_title);
                    String title = f.f.a.b.d.l.s.a.s0(context, watchOption);
                    String subtitle = null;
                    // A channel item that is not enabled gets a sub label telling that the limit
                    // has been reached.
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
                    // The call's result is not used here; on the tablet path the same call's
                    // result is stored as the HAS_PROGRESS tag.
                    f.f.a.b.d.l.s.a.e(watchButton, watchOption, bookmarkCache);
                    if (!TextUtils.isEmpty(logoUrl)) {
                        PressedChannelLogoImageView logoView = (PressedChannelLogoImageView) watchButton.findViewById(R.id.iv_channel_logo);
                        String sourceUrl = f.f.a.b.d.l.s.a.j0(watchOption, logoView.getSource(), logoWidth, logoHeight);
                        if (sourceUrl != null) {
                            ImageLoader.load(context, Uri.parse(sourceUrl), logoView, ImageLoader.defaultOptions);
                        } else {
                            ImageLoader.showPlaceholder(context, ImageLoader.defaultOptions, logoView);
                        }
                    }
                    showButton(AssetActions.ButtonType.WATCH, watchButton, -1, null, buttonTags, null, true);
                }
            }
            else if (watchOptions.size() == 1) {
                PlayableItem item2 = watchOptions.get(0);
                int buttonText = R.string.programme_information_button_watch;
                String[] buttonArgs = null;
                if (item2 instanceof RecordingItem) {
                    buttonText = R.string.programme_information_button_watch_recording;
                }
                else if (item2 instanceof ThirdPartyItem) {
                    buttonText = R.string.third_party_watch_on_title;
                    buttonArgs = new String[]{((ThirdPartyItem)item2).app.getNameForCurrentLocale()};
                }
                int id = IntentFactory.getButtonIdForType(item2.type);
                Map<AssetActions.ButtonTag, Object> buttonTags = AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.ID, id),
                        new Pair<>(AssetActions.ButtonTag.WATCH_OPTION, item2));
                View watchButton = showButton(AssetActions.ButtonType.WATCH, null, buttonText, buttonArgs, buttonTags, null, true);

                // In compact mode only the plain watch button is shown, with no relayout and no
                // extra decoration.
                if(!compactMode) {
                    if (DorsafenUtils.isTablet()) {
                        watchButton.requestLayout();
                    }
                    f.f.a.b.d.l.s.a.e(watchButton, item2, bookmarkCache);
                }

            } else if (watchOptions.size() > 1) {
                // The mini layout keeps the plain Watch label even with several options; other
                // layouts show the watch options label.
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

                    // The opened type is read before the buttons are cleared so that, if the watch
                    // list was open, it can be collapsed afterwards.
                    AssetActions.ButtonType oldButton = container.openedType;
                    container.clearButtons(expandType);

                    final List<View> buttonViewsToArray = new ArrayList<>();
                    container.mode = ButtonsScrollView.ButtonsMode.SWOSHWATCH;

                    if (options.isEmpty()) {
                        // No watch options to show.
                    }
                    else if (options.size() == 1) {
                        // A throwaway view carries the tags so a single option behaves as if its
                        // button in the list had been tapped.
                        View tempButton = new View(container.getContext()); // Temporary view carrying the tags for the click listener.
                        tempButton.setTag(AssetActions.ButtonTag.ID.tagId, R.string.programme_information_button_watch);
                        tempButton.setTag(AssetActions.ButtonTag.SWOOSH_OPTION.tagId, options.get(0));
                        container.buttonClickListener.onClick(tempButton);
                    }
                    else {
                        // Options are added in reverse order, last option first.
                        for (int i = options.size() - 1; i >= 0; i--) {
                            PlayableItem button2 = options.get(i);
                            String pictureUrl = container.getPictureUrl(button2, ImageType.CHANNEL_LOGO, container.mode, null);
                            String sublabel = null;
                            if (button2 instanceof ChannelContentItem && !button2.enabled) {
                                sublabel = AppUtils.getStringRes(R.string.programme_information_button_sub_label_limit_reached);
                            }
                            View containerButton = container.addButton(expandType, f.f.a.b.d.l.s.a.s0(container.getContext(), button2), sublabel, pictureUrl, button2.enabled, false);

                            View mainButton = containerButton.getId() == R.id.bt_button ? containerButton : containerButton.findViewById(R.id.bt_button);
                            mainButton.setTag(AssetActions.ButtonTag.ID.tagId, R.string.programme_information_button_watch);
                            mainButton.setTag(AssetActions.ButtonTag.WATCH_OPTION.tagId, button2);
                            mainButton.setTag(AssetActions.ButtonTag.HAS_PROGRESS.tagId, f.f.a.b.d.l.s.a.e(mainButton, button2, bookmarks));

                            buttonViewsToArray.add(containerButton);
                        }
                    }

                    if (oldButton != null && oldButton.equals(expandType)) {
                        container.collapseButtons();
                    }
                }
            }

            // Always true here, because this branch is reached only with at least one option.
            return watchOptions.size() > 0;
        }

        // From here on no watch option is available; the rest of the method only picks which
        // message, if any, to show and always returns false.
        hideButtons(AssetActions.ButtonType.WATCH);

        // Show the out-of-home message when the only restriction of an option is in-and-out-of-home playback.
        if(notAvailableText != null && !compactMode) {
            boolean restrictionFound = false;
            if (watchOptions != null && watchOptions.size() == 0) {
                for (PlayableItem item : allOptions) {
                    // The out-of-home message applies only when an option's single restriction is
                    // in-and-out-of-home playback; the first such option decides the visibility.
                    if (!item.extras.isEmpty() && item.extras.contains(AssetRules.Restriction.IN_AND_OUT_OF_HOME) && item.extras.size() == 1) {
                        final boolean inHomePlaybackAllowed = AssetRules.isInHomePlaybackAllowed(item.asset);
                        notAvailableText.setVisibility(inHomePlaybackAllowed ? View.GONE : View.VISIBLE);
                        restrictionFound = true;
                        break;
                    }
                }
            }
            // Without such an option the message is hidden, so a message from an earlier refresh
            // does not stay visible.
            if (!restrictionFound) {
                notAvailableText.setVisibility(View.GONE);
            }
        }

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
        // The flag records whether a button already handled the dialog, so the dismiss callback
        // reloads recordings only when the dialog was closed another way.
        AtomicReference <Boolean> isFirstStep = new AtomicReference<>(true);

        String episodename = asset.title + "\n" + AppUtils.getEpisodeLabel(asset) + " " + RailViewUtils.getAssetDisplayName(asset) + "\n";

        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                IntentFactory.buildTitle(AppUtils.getStringRes(R.string.recordings_modal_cancelled_single_title), episodename),
                AppUtils.getStringRes(R.string.recordings_modal_cancelled_single_message),
                Arrays.asList(R.string.recordings_modal_button_done_cancel_single, R.string.recordings_modal_button_cancel_series),
                v -> {
                    // The tag holds the string resource id of the pressed button, which is how the
                    // actions are told apart.
                    int action = (Integer) v.getTag();
                    if(action == R.string.recordings_modal_button_cancel_series){
                        // The series dialog is shown before this one is dismissed, and clearing
                        // the flag stops the dismiss callback from reloading recordings a second
                        // time.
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

        // The dialog is added with state loss allowed, so it can be shown even after the fragment
        // state has been saved.
        getParentFragmentManager().beginTransaction()
                .add(dialogFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    public final void showCancelSeriesDialog(){
        AtomicReference<Boolean> isFirstStep = new AtomicReference<>(true);

        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                AppUtils.getStringRes(R.string.recordings_modal_cancel_series_title),
                AppUtils.getStringRes(R.string.recordings_modal_confirm_message),
                Arrays.asList(R.string.common_button_back, R.string.common_button_confirm),
                v -> {
                    // Only integer tags are treated as actions; any other tap just dismisses the
                    // dialog, and the flag then lets the dismiss callback reload recordings.
                    if(v.getTag() instanceof Integer) {
                        int action = (int) v.getTag();
                        if (action == R.string.common_button_back) {
                            reloadRecordings();
                            isFirstStep.set(false);
                        } else if (action == R.string.common_button_confirm) {
                            // Only the first CANCEL_SERIES action is used, and only when it is a
                            // series cancel action; otherwise the flag stays set and dismissing
                            // reloads recordings.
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

    // MARK: Additional Information

    public Pair<Asset,Boolean> pendingAsset = null;

    public Map<String, List<Bookmark>> bookmarksById = new HashMap<>();
    public Map<String, List<Bookmark>> bookmarkCache = new HashMap<>();
    public Map<String, Recording> recordingsById = new HashMap<>();
    public List<Asset> pendingAssets = new ArrayList<>();

    public Map<String, ThirdPartyApp> thirdPartyApps = new HashMap<>();
    public Map<Integer, Asset> assetsByNumber = new HashMap<>();

    public final void updateWishlistButton() {
        // The wishlist button is hidden while no asset is pending or interaction is not allowed.
        if (pendingAsset != null && allowsInteraction) {
            // The second value of the pair tells whether the asset is already in the wishlist; it
            // picks the remove or add label and is stored as the VALUE tag.
            int buttonText = (pendingAsset.second ? R.string.programme_information_button_remove_wishlist : R.string.programme_information_button_add_wishlist);
            buildSimpleButton(AssetActions.ButtonType.WISHLIST, buttonText, AssetActions.pairsToMap(new Pair<>(AssetActions.ButtonTag.VALUE, pendingAsset.second), new Pair<>(AssetActions.ButtonTag.WISHLIST_OPTION, pendingAsset.first)), false);
        }
        else {
            hideButtons(AssetActions.ButtonType.WISHLIST);
        }
    }
}
