package app.programme.info;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.programinfo.ProgrammeInfoActivity;

import app.resources.StringResourceIds;
import app.programme.seasons.SourceAdapter;
import app.login.ui.BaseFragment;
import f.l.e.drm.ErrorListener2;
import f.l.e.drm.download.DownloadState2;
import app.catalog.store.sync.RealmHelper;
import app.access.AccessControlManager;
import app.access.DownloadManager2;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.tv.core.lib.model.ApiErrors;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.ErrorHolder;
import app.model2.RecordingStatus;
import app.content.merge.BaseRequest;
import app.download.retrieve.AddDownloadToPlayItemRequest;
import app.wishlist.request.AddToWishlistRequest;
import app.wishlist.request.RemoveAssetFromWishlistRequest;
import app.network.result.kaltura.ThirdPartyAppsResult;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.ContentOffer;
import app.content.model.ContentOffer.OfferType;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.ui.scroll.series.SeriesListener;
import app.device.chooser.RecordingsDeleteDialog;
import app.badge.AssetActions;
import app.badge.AssetActions.ButtonTag;
import app.badge.AssetActions.ButtonType;
import app.badge.AssetActions.ListChangeType;
import app.badge.AssetActions.ListMode;
import app.badge.IntentFactory;
import app.related.ContentViewModel;
import app.related.ProgramDetailViewModel;
import app.mytv.recordings.RecordingsViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Base fragment of the programme information screen: the wishlist, recording and download
// buttons, their dialogs, and the fragment's lifecycle.
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    public interface Callbacks {
	    /**
	     * An asset has been selected
	     *
	     * @param asset the selected asset
	     */
	    void onAssetSelected(Asset asset);

	    /**
	     * Request to dismiss whatever is active
	     */
	    void onDismissRequested();

	    /**
	     * A collection of assets has been added to the full assets list
	     * @param forSeries asset for which the assets have been added
	     * @param addedAssets the added assets
	     */
	    void onAssetsAdded(Asset forSeries, List<Asset> addedAssets);

	    /**
	     * Request for recording an asset
	     */
	    void onRecordingRequested(String sessionId, Asset selectedAsset, SeriesRecording seriesRecording, List<RecordingStatus> recordingStatuses);

	    /**
	     * Allow the parent activity to add options to the events dialogs
	     *
	     * @param sessionId the unique session identifier
	     * @param listener  the listener through which the added options must be listened to
	     */
	    void onAddOption(String sessionId, RecordingsDeleteDialog.DeleteListener listener);

	    /**
	     * Allow the parent activity to remove options to the events dialogs
	     *
	     * @param sessionId the unique session identifier
	     */
	    void onRemoveOption(String sessionId);

    }

    /**
	 * Forwards clicks on the option buttons.
	 */
	public final View.OnClickListener buttonClickListener = view -> {
	    if (view.getId() == R.id.bt_button) {
	        this.handleButtonClick(view);
	    }

	};

	public enum DisplayMode {
        MINI_PI,
        TABLET_PI,
        MOBILE_PI
    }

    // Unique id under which this fragment registers with its callbacks
	public String sessionId = UUID.randomUUID().toString();

	public final void onWishlistOption(ListChangeType changeType, View view) {
		Asset asset = Asset.class.cast(view.getTag(ButtonTag.WISHLIST_OPTION.tagId));
		switch (changeType) {
			case ADD: {
				// The session key is kept so the wishlist result can be matched to this fragment.
				List<String> requestIds = pendingRequestIds;
				BaseRequest request = new AddToWishlistRequest(AppUtils.getAppKeyName(), asset);
				EventDispatcher.post(request);
				requestIds.add(request.sessionKey);
				return;
			}
			case REMOVE: {
				List<String> requestIds = pendingRequestIds;
				Asset selectedAsset = this.asset;
				String seriesId;
				// A series id is sent only when the screen's own asset is a series; otherwise null
				// removes just the given asset.
				if (selectedAsset != null && selectedAsset.isSeries()) {
					seriesId = this.asset.seriesId;
				} else {
					seriesId = null;
				}

				BaseRequest request = new RemoveAssetFromWishlistRequest(AppUtils.getAppKeyName(), asset, seriesId);
				EventDispatcher.post(request);
				requestIds.add(request.sessionKey);
				return;
			}
			// Any other change type sends no request, so only the busy flag is reset.
			default:
				scheduleBusyReset(true);
		}
	}

	public Handler handler = new Handler();

    public Callbacks listener2;

	public List<Asset> assets = new ArrayList<>();
	public List<Asset> assets2 = new ArrayList<>();

	public Asset asset;
	public Asset railSeriesAsset;
	public Channel channel;
	public Box box;
	public List<Box> boxes;
	public String categoryId;

	public Asset currentAsset;

	public DownloadAsset downloadAsset = null;

	public Map<String, Recording> recordingsById = new HashMap<String, Recording>();

	public LayoutInflater layoutInflater;

	// Third party apps by app id
	public Map<String, ThirdPartyApp> thirdPartyApps = new HashMap<String, ThirdPartyApp>();

	public Pair<Asset, Boolean> pendingAsset = null;

	public int pendingRequests;
	public List<Asset> pendingAssets = new ArrayList<>();

	public List<PlayableItem> watchOptions = null;

	// Ids of the requests whose results this fragment waits for
	public List<String> pendingRequestIds = new ArrayList<>();

	public LinearLayout buttonContainer;
	public ButtonsScrollView buttonsScrollView;

	public ButtonType[] buttonTypes;

	public Map<ButtonType, ViewGroup> buttonViews = new ConcurrentHashMap<>();

	public List<ContentOffer> contentOffers = new ArrayList<>();

	public boolean initialized = false; // Flag to control first view creation

	public SeriesListener contentLoader;

	public DisplayMode layoutType = null;

	public RailType railType = RailType.UNDEFINED;

	public boolean dontShowAgain = true;

	public boolean downloadInfoPending = false;

    public ContentViewModel presenter;

	public RecordingsViewModel assetPresenter;

	public View rootView;

    public Map<ButtonType, ContentOffer> buttonStates = new HashMap<>();

	/**
	 * Called when a pending request has finished; once none is left, the buttons and the
	 * rest of the info are updated.
	 */
	public final synchronized void onLoadFinished() {
		hashCode();
		int remaining = pendingRequests - 1;
		// The count may already be zero or below when a result arrives late; it is clamped back to
		// zero so the next batch of requests counts from a clean start, and the screen refresh
		// still runs.
		if (--pendingRequests <= 0) {
			hashCode();
			pendingRequests = 0;
			removeDownloadAssets();
            updateBundleInfo();
            updateButtons();
            updateBadges();
            dismissInfo();
			hideOverlay(true);

			// Assumes onCreate already set layoutType; if it were still null this would throw,
			// since the check is not null-guarded here as it is in onResume.
			if (layoutType.equals(DisplayMode.TABLET_PI)) {
				// The placeholder is posted so it is added after the buttons rebuilt above are in
				// place, not in the middle of that rebuild.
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
		// A copy is taken so removing recordings does not change the fragment's own assets list;
		// the known recordings are then appended once, from recordingsById.
		List<Asset> assetList = new ArrayList<Asset>(assets);
		AssetActions.removeRecordings(assetList);
		assetList.addAll(assets2);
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
			// Deep links that cannot open on Android are skipped, as is anything the selection
			// rules reject; with the Phoenix wishlist API off, only VOD assets pass past this
			// point.
			if (item.isDeepLink() && !item.deepLinkInfo.isDeepLinkAndroid() || !AssetRules.isSelectable(item)) {
				continue;
			}
			if (AccessControlManager.isEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST)) {
				visibleAssets.add(item);
				continue;
			}
			if (item instanceof VodAsset) {
				visibleAssets.add(item);
			}
		}
		Asset seriesAsset = this.railSeriesAsset;
		if (seriesAsset != null && AssetRules.isSelectable(seriesAsset)) {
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
		// Both expandable list modes count as expandable here; only then are several recording
		// options shown as a list instead of a single button.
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
						    // The options dialog is used only when there is more than one option;
						    // a single option always becomes a plain button.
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

							    // On tablets a single button with several options also gets one
							    // extra button per option in the scroll view.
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

		// Same rule as for cancel: a single delete wins over a series delete, and with neither
		// both are hidden.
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
		// Nothing is done unless a request was actually made from the dialog; refreshPage then
		// decides between reloading and just hiding the overlay.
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

	/**
	 * Clears the busy flag; scheduled through the handler so buttons become usable again.
	 */
	public Runnable resetFlagTask = () -> busy = Boolean.FALSE;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// Only an activity that implements Callbacks is registered; the session id is passed
			// so the same registration can be removed in onDetach.
			if (context instanceof Callbacks) {
                listener2 = (Callbacks) context;
                listener2.onAddOption(sessionId, this);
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
				// valueOf throws if the entry point string does not name a RailType.
				railType = RailType.valueOf(arguments.getString("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT"));
			}
		}
	}

	@Override
    public void onDetach() {
		Callbacks callbacks = listener2;
		if (callbacks != null) {
            // Unregisters under the same session id used in onAttach before the fragment loses its
            // context.
            callbacks.onRemoveOption(sessionId);
        }

		super.onDetach();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ThirdPartyAppsResult result) {
		// Only results for requests this fragment sent are handled; remove returns false for
		// results meant for others, so they neither fill the map nor count down pending requests.
		if (pendingRequestIds.remove(result.message)) {
			int size = result.apps != null ? result.apps.size() : 0;
			// A later app with the same appId replaces the earlier one in the map.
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
                // An empty grant array means the request was interrupted, so it is treated the
                // same as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ApiErrors.Downloads.LocationError.MISSING_PERMISSION);
	                showAlert(AppUtils.getStringRes(R.string.modal_download_error_title),
		                IntentFactory.buildErrorMessage(getContext(), errorHolder, StringResourceIds.class, null), errorHolder.errorCode, null);
                    hideOverlay(true);
                } else {
                    autoPlay = true;
                    // The action, asset and file saved before asking for the permission are
                    // replayed now that it has been granted.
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
		// The first resume after creation or stop only marks the view as initialized; later
		// resumes rebuild the programme view first.
		if (initialized) {
			resetProgrammeView();
		}
		initialized = true;

        AbstractActivity activity = getAbstractActivity();
        // On tablets the dimmed background behind the buttons overlay area is hidden.
        if (layoutType != null && layoutType.equals(DisplayMode.TABLET_PI)
                && activity != null) {
            RelativeLayout overlayArea = (RelativeLayout) activity.getContentView()
                    .findViewById(R.id.rl_buttons_overlay_area);
            if (overlayArea != null) {
                overlayArea.findViewById(R.id.v_background_buttons_overlay_area)
                    .setVisibility(View.GONE);
            }
        }

        // The application context is used for the inflater, so inflated views do not hold on to
        // the activity.
        layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (activity instanceof ProgrammeInfoActivity) {
            ProgramDetailViewModel model = ViewModelProviders.of(activity).get(ProgramDetailViewModel.class);
            rootView = ((ProgrammeInfoActivity) getActivity()).loadingView;
            ProgramDetailViewModel.Selection selection = model.selection;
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

        // The sync repository is refreshed, then flushed, each time the screen comes back.
        RealmHelper.getSyncRepository().refresh();
        RealmHelper.getSyncRepository().flush();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared so that the next onResume does not reset the view a second time after the reset
		// below.
		initialized = false;

		resetProgrammeView();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter = new ViewModelProvider(this).get(ContentViewModel.class);
		// The observers are tied to the view lifecycle, so they stop when the view is destroyed
		// and are added again with a new view.
		presenter.deepLinkReady.observe(getViewLifecycleOwner(), this::selectWatchOption);
		presenter.error.observe(getViewLifecycleOwner(), this::handleNavigation);
		presenter.proceedPlayable.observe(getViewLifecycleOwner(), this::onWatchButtonClicked);
		presenter.showConsent.observe(getViewLifecycleOwner(), this::showPrivacyConsent);

		assetPresenter = new ViewModelProvider(this).get(RecordingsViewModel.class);
		assetPresenter.observeSources();
		assetPresenter.getResult().observe(getViewLifecycleOwner(), this::showDeleteResult);
	}

	/**
	 * Tells whether any known watch option has the given access type; false while watch options
	 * are not yet loaded.
	 */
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

    public boolean autoPlay = false;
	public int pendingPermissionAction = -1;
	public Asset focusedAsset = null;
	public AssetFile assetFile = null;

    public final void performDownloadAction(int stringRes, Asset asset, AssetFile file) {
        // Every download action is gated on fine location permission; without it, the action is
        // parked and resumes in onRequestPermissionsResult with request code 111.
        if (ContextCompat.checkSelfPermission(VodafoneTVLibApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissionAction = stringRes;
            focusedAsset = asset;
            assetFile = file;
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 111);
            return;
        }
        // The string resource of the pressed button selects the action: download, resume, or
        // anything else, which only hides the overlay.
        switch (stringRes) {
            case R.string.programme_information_button_download: {
                List<String> requestIds = pendingRequestIds;
                BaseRequest request = new AddDownloadToPlayItemRequest(AppUtils.getAppKeyName(), asset, file);
                EventDispatcher.post(request);
                // The session key is stored so the matching result can be recognised when it comes
                // back.
                requestIds.add(request.sessionKey);
                downloadInfoPending = true;
                break;
            }
            case R.string.programme_information_button_resume_download:
                // Resume through the download manager
                DownloadManager2 downloadManager = DownloadManager2.getInstance();
                final DownloadAsset thisDownload = downloadAsset;
                // Queue and state changes are made while holding the download manager's lock, so
                // the engine check and the queue update happen together.
                synchronized (downloadManager) {
                    if (downloadManager.engine != null && thisDownload != null) {
                        thisDownload.getDownloadAssetId();
                        thisDownload.getTransferID();
                        // The download is put back into Queued and the queue is restarted; when
                        // the engine is missing or there is no current download, an initialization
                        // error is reported instead.
                        downloadManager.updateAssetState(downloadManager.queuedAssets.get(thisDownload.getDownloadAssetId()), DownloadState2.Queued,  null);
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
		// The button is built first so that its view group exists in buttonViews before the
		// options list is attached to it.
		buildSimpleButton(buttonType, titleRes, null, false);
		Map<ContentOffer, RecordingAction> offerOptionMap = new HashMap<>();
		ViewGroup buttonViewGroup = buttonViews.get(buttonType);
		// The parent offer stays invisible; it only groups the options under the title.
		ContentOffer parent = new ContentOffer(offerType);
		parent.visible = false;
		parent.label = AppUtils.getStringRes(titleRes);
		for (RecordingAction option : options) {
			Channel optionChannel = option.channel;
			// Each option becomes a child offer labelled with its channel name, so option.channel
			// must not be null.
			ContentOffer item = new ContentOffer(offerType, option.asset, optionChannel, option.operation, optionChannel.name);
			parent.children.add(item);
			offerOptionMap.put(item, option);
		}

		// With no options the button would open an empty list, so it is hidden instead.
		if (parent.children.isEmpty()) {
			hideButtons(buttonType);
		} else {
			ArrayList<ContentOffer> offers = new ArrayList<>();
			offers.add(parent);
			ExpandableListView view = ExpandableListView.class.cast(buttonViewGroup.findViewById(R.id.el_seasons));
			new SourceAdapter(getActivity(), view, offers, (offer) -> {
						// Ignore hidden items and clicks while loading
						if (offer.visible && !getLoading()) {
							handleEpgAction(offer.action, offerOptionMap.get(offer));
						}
					}
			);
		}
	}
}
