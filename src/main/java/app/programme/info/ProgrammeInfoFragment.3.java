package app.programme.info;

import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.ButtonsScrollView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Price;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import app.access.AccessControlManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.ContentOffer;
import app.content.model.RailType;
import app.content.model.RecordingAction;
import app.content.model.RecordingOperation;
import app.content.model.TrailerItem;
import app.content.model.WatchOption;
import app.device.chooser.RecordingsDeleteDialog;
import app.login.ui.BaseFragment;
import app.model2.EntitlementState;
import app.model2.PurchaseType2;
import app.model2.RecordingStatus;
import app.model2.VideoQuality;
import app.programme.seasons.ProgrammeListAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base screen that builds the action buttons for one programme and reports user choices through
 * Callbacks. It also receives the result of the recordings delete dialog.
 */
public abstract class ProgrammeInfoFragment extends BaseFragment implements RecordingsDeleteDialog.DeleteListener {

    public Callbacks listener;

    // Generic
    public AssetActions.ButtonType[] buttonTypes;
    public ButtonsScrollView buttonsScrollView;
    public LinearLayout buttonContainer;
    public ViewGroup container;
    public int currentIndex              = 0;
    public List<Asset> assets            = new ArrayList<>();
    public List<Asset> assets3           = new ArrayList<>();
    public Map<String, List<BaseContentObject>> baseContentsByKey     = new HashMap<>();
    public Map<String, List<Asset>> assetsByKey                       = new HashMap<>();
    public Map<String, Asset> assetsById                              = new HashMap<>();
    public Map<String, ThirdPartyApp> thirdPartyApps                  = new HashMap<>();
    public List<Asset> pendingAssets                                  = new ArrayList<>();
    /**
     * Null means the recording actions have not been built yet in the current updateButtons pass.
     * Every refresh resets it, so the record options are fetched at most once per pass, even when
     * several recording button types are listed.
     */
    public Map<AssetActions.ButtonType, List<RecordingAction>> actionsByType      = null;
    /**
     * Reset to null at the start of every updateButtons call, so watch options never carry over
     * from an earlier pass.
     */
    public List<WatchOption> watchOptions                             = null;
    /**
     * -1 means no entry is selected.
     */
    public int selectedIndex = -1;
    public Map<AssetActions.ButtonType, Boolean> buttonAvailability            = new HashMap<>();
    public List<ItemPrice> itemPrices                                 = new ArrayList<>();
    public boolean allCaps               = false;
    public boolean initialized           = false;
    /**
     * Keyed by button type and read after the build loop to decide whether any button is visible.
     * It is a concurrent map, so it can be read while other code changes it.
     */
    public Map<AssetActions.ButtonType, ViewGroup> buttonViews                    = new ConcurrentHashMap<>();
    public List<ContentOffer> offerItems                              = new ArrayList<>();
    public boolean canRefresh            = true;
    public RailType railType             = RailType.UNDEFINED;
    /**
     * The recording operation that triggered this refresh. It is read once at the end of
     * updateButtons to decide whether to leave the screen, then cleared.
     */
    public RecordingAction pendingAction = null;
    public RecordingAction defaultOffer  = null;
    public boolean dontShowAgain         = true;
    /**
     * Multi-option purchase containers kept on phones, where the options are not laid out inline.
     * Cleared at the start of every updateButtons call.
     */
    public Map<AssetActions.ButtonType, ContentOffer> buttonStates             = new HashMap<>();

    // Button-related
    public AssetFile assetFile           = null;

    public interface Callbacks {
        void onAssetSelected(Asset asset);

        void onDeleteRequested(String title, RecordingsDeleteDialog.DeleteListener deleteListener);

        void onMessage(String text);

        void onDismissRequested();

        void onAssetsSelected(Asset asset, List<Asset> assets);

        void onSeriesRecordingSelected(String title, Asset asset, SeriesRecording seriesRecording,
                                       List<RecordingStatus> recordings);
    }

    /**
     * Rebuilds every button listed in buttonTypes, in array order. The switch works on enum
     * ordinals, so reordering ButtonType changes which branch each type takes. A type with no
     * branch is skipped silently. When sync is enabled, only ordinals 0 and 18 (watch and
     * download) are refreshed. At the end, the screen may navigate back, and onDismissRequested is
     * always sent to the listener when one is set.
     */
    public void updateButtons() {
        currentIndex = 0;
        actionsByType = null;
        watchOptions = null;
        buttonStates.clear();

        if (!AppUtils.isSyncEnabled()) {
            for (AssetActions.ButtonType buttonType : buttonTypes) {
                // The label lets the rent/own branch leave the whole switch from inside its nested
                // loops. Execution then goes on with the next button type.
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
                        // While refresh is disabled, the recording buttons are still updated, but
                        // with null actions instead of newly built ones.
                        if (canRefresh) {
                            // Get record options and build buttons
                            if (actionsByType == null) {
                                actionsByType = buildAssetsByButtonType();
                                updateRecordingButtons(actionsByType);
                            }
                        } else {
                            updateRecordingButtons(null);
                        }
                        break;
                    case 9: {
                        // Trailer button, built for the first asset that has a trailer stream
                        boolean foundTrailerButton = false;
                        if (assets != null) {
                            // Only assets with no play restrictions are considered. The loop stops
                            // at the first one whose trailer lookup returns at least one file, and
                            // only that first file is used.
                            for (Asset currentAsset : assets) {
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
                        // With no assets, or no unrestricted trailer, the trailer button is hidden
                        // rather than left over from an earlier pass.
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
                        // Flattens every asset list in assetsByKey into one list, so a bundle is
                        // judged across all keyed groups together.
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
                        // An empty bundle hides the button and records it as unavailable. Any
                        // other result marks it available before the button is built.
                        if (!bundleButton.children.isEmpty()) {
                            buttonAvailability.put(buttonType, true);
                        } else {
                            hideButtons(buttonType);
                            buttonAvailability.put(buttonType, false);
                            break;
                        }
                        // With a single option, the button carries that option directly and shows
                        // its label. With several options, it shows the bundle label. On tablets
                        // the options are added inline. On phones the container is stored in
                        // buttonStates.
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
                        // Best quality the user already owns. It stays null when nothing is owned.
                        // A non-null value blocks rent entirely and trims lower-quality own
                        // offers.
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

                        // This local shadows the buttonContainer field. The field is not touched
                        // by this branch.
                        ContentOffer buttonContainer = new ContentOffer(offerType);
                        buttonContainer.visible = false;
                        buttonContainer.label = AppUtils.getStringRes(buttonTitleResId2);

                        // Set when any quality already has a purchased rental, which hides the
                        // rent button.
                        boolean shouldFilterRent = false;

                        // Offers are collected per asset and per quality, and only HD and SD
                        // streams count. Both rent and own candidates are gathered on each pass,
                        // whichever button is being built.
                        for (Asset currentAsset : assets3) {
                            if (currentAsset.streams != null) {
                                Map<VideoQuality, List<AssetFile>> streams = currentAsset.streams;
                                for (Map.Entry<VideoQuality, List<AssetFile>> streamsEntry : streams.entrySet()) {
                                    if (streamsEntry.getKey() != VideoQuality.HD && streamsEntry.getKey() != VideoQuality.SD) {
                                        continue;
                                    }

                                    // One offer per purchase-type/entitlement pair within a single
                                    // quality. For example, "RENTAL_PURCHASED" and
                                    // "PURCHASE_FOR_PURCHASE" can sit side by side. A later file
                                    // with the same key does not replace the first one.
                                    Map<String, ContentOffer> sdHdOffers = new HashMap<>();
                                    List<AssetFile> streamFiles = streamsEntry.getValue();
                                    for (AssetFile streamFile : streamFiles) {
                                        if (streamFile != null && streamFile.getItemPrices() != null) {
                                            for (ItemPrice streamFileItemPrice : streamFile.getItemPrices()) {
                                                // A price with no type hides this button and marks
                                                // it unavailable. It also abandons the whole
                                                // rent/own build for this button type.
                                                if (streamFileItemPrice.type == null) {
                                                    hideButtons(buttonType);
                                                    buttonAvailability.put(buttonType, false);
                                                    break buttonSwitch;
                                                }

                                                String offerKey = streamFileItemPrice.type + "_" + streamFileItemPrice.purchaseType;

                                                // Only prices that are purchased or for purchase
                                                // become offers. Other entitlement states are
                                                // skipped.
                                                if ((streamFileItemPrice.purchaseType == EntitlementState.PURCHASED || streamFileItemPrice.purchaseType == EntitlementState.FOR_PURCHASE) && !sdHdOffers.containsKey(offerKey)) {

                                                    // Attaches a matching subscription app to the asset,
                                                    // so the labels below name that app.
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
                                                    if (assetApp != null) {
                                                        // With a third-party app, the label names the
                                                        // quality and the app, and wording depends on rent
                                                        // versus own and on acquired versus not. No price is
                                                        // shown in that case.
                                                        priceQualityString = alreadyAcquired ? (streamFileItemPrice.type == PurchaseType2.RENTAL ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rented_third_party_text), IntentFactory.qualityLabel(videoQuality), assetApp.getNameForCurrentLocale()) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_owned_third_party_text), IntentFactory.qualityLabel(videoQuality), assetApp.getNameForCurrentLocale())) : (streamFileItemPrice.type == PurchaseType2.RENTAL ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rent_third_party_text), IntentFactory.qualityLabel(videoQuality), assetApp.getNameForCurrentLocale()) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_own_third_party_text), IntentFactory.qualityLabel(videoQuality), assetApp.getNameForCurrentLocale()));
                                                    } else if (alreadyAcquired) {
                                                        priceQualityString = streamFileItemPrice.type == PurchaseType2.RENTAL ? IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_rented_text), IntentFactory.qualityLabel(videoQuality)) : IntentFactory.formatString(AppUtils.getStringRes(R.string.purchase_owned_text), IntentFactory.qualityLabel(videoQuality));
                                                    } else {
                                                        // A true first value selects the localized text,
                                                        // which takes the formatted price alone. Otherwise
                                                        // the currency is passed separately. The live PPV
                                                        // wording applies only to rentals.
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
                                    // For each quality, a purchased offer wins over a for-purchase
                                    // offer of the same kind. At most one rent candidate and one
                                    // own candidate come from each quality.
                                    if (!sdHdOffers.isEmpty()) {
                                        if (sdHdOffers.containsKey(PurchaseType2.RENTAL + "_" + EntitlementState.PURCHASED)) {
                                            dollarPurchaseCandidatesRent.add(sdHdOffers.get(PurchaseType2.RENTAL + "_" + EntitlementState.PURCHASED));
                                            shouldFilterRent = true;
                                        } else if (sdHdOffers.containsKey(PurchaseType2.RENTAL + "_" + EntitlementState.FOR_PURCHASE)) {
                                            dollarPurchaseCandidatesRent.add(sdHdOffers.get(PurchaseType2.RENTAL + "_" + EntitlementState.FOR_PURCHASE));
                                        }
                                        if (sdHdOffers.containsKey(PurchaseType2.PURCHASE + "_" + EntitlementState.PURCHASED)) {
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

                        if (buttonType == AssetActions.ButtonType.RENT) {
                            // Rent is hidden when nothing is left, when some quality is already owned
                            // or when the title is already rented
                            List<ContentOffer> filteredOffers = RailViewUtils.filterUniquePlayable(dollarPurchaseCandidatesRent);
                            // Rent is hidden when nothing is left after de-duplication, when some
                            // quality is owned, or when a rental is already purchased.
                            if (filteredOffers.isEmpty() || minQualityAllowed != null || shouldFilterRent) {
                                hideButtons(AssetActions.ButtonType.RENT);
                                buttonAvailability.put(buttonType, false);
                                break;
                            }
                            applyOfferItems(filteredOffers, buttonType);
                            buttonContainer.children.addAll(filteredOffers);
                        } else {
                            // Own: drop qualities below the owned one and offers already owned
                            if (minQualityAllowed != null) {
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

                            List<ContentOffer> filteredOffers = RailViewUtils.filterUniquePlayable(dollarPurchaseCandidatesOwn);
                            if (!filteredOffers.isEmpty()) {
                                applyOfferItems(filteredOffers, buttonType);
                                buttonContainer.children.addAll(filteredOffers);
                            } else {
                                // This uses BUY directly, so it assumes the non-RENT branch here
                                // is always the own button.
                                hideButtons(AssetActions.ButtonType.BUY);
                                buttonAvailability.put(AssetActions.ButtonType.BUY, false);
                                break;
                            }
                        }

                        // Several options get a combined options label. A single option keeps its
                        // own label through the RENT_OPTION tag.
                        if (buttonContainer.children.size() > 1) {
                            buttonContainer.label = IntentFactory.getOptionsLabel(getActivity(), buttonType, buttonContainer.children);
                        }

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
                        // With the purchase feature disabled, the subscribe button is skipped. No
                        // hide call is made, so any earlier state stays as it was.
                        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE)) {
                            break;
                        }
                        ContentOffer.OfferType offerType = ContentOffer.OfferType.SUBSCRIBE;
                        // offerItems is rebuilt on every pass and holds only the subscribe
                        // container. That container is the list the phone adapter shows.
                        offerItems.clear();
                        ContentOffer subscribeContainer = new ContentOffer(offerType);
                        offerItems.add(subscribeContainer);
                        subscribeContainer.visible = false;
                        subscribeContainer.label = AppUtils.getStringRes(R.string.programme_information_button_subscribe);

                        // First check if there are any offers for purchase
                        boolean haveOffers = false;
                        // Any stream file with a purchase state means the title can be bought. In
                        // that case no subscription is offered and the button is hidden.
                        if (assets3 != null) {
                            for (Asset currentAsset : assets3) {
                                if (currentAsset == null) {
                                    continue;
                                }
                                Map<VideoQuality, List<AssetFile>> streams = currentAsset.streams;
                                if (streams != null) {
                                    for (Map.Entry<VideoQuality, List<AssetFile>> streamsEntry : streams
                                            .entrySet()) {
                                        List<AssetFile> streamFiles = streamsEntry.getValue();
                                        for (AssetFile streamFile : streamFiles) {
                                            EntitlementState purchaseState = GdprHelper.getPurchaseState(streamFile);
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
                        // Only Folder assets are checked. The first subscribed folder ends the
                        // search and hides the button. Other subscribable folders that are blocked
                        // for this parental option each add a subscribe offer.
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
                                                (ItemPrice) null,
                                                priceQualityString
                                        );
                                        subscribeContainer.children.add(offerSubscribe);

                                        List<BaseContentObject> baseObjects = baseContentsByKey.get(key);

                                        // A package holding only channels does not enable the button
                                        boolean channel = false;

                                        // The flag ends up true only when every object is a
                                        // Channel. A null or empty list leaves it false, which
                                        // enables the button.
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

                                        // Any qualifying non-channel package makes the button
                                        // enabled. Channel-only packages still add their offer,
                                        // but leave the button disabled.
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
                            // The button is shown whenever an offer exists. Availability only
                            // records whether it is enabled.
                            buttonAvailability.put(AssetActions.ButtonType.SUBSCRIBE, isSubscribable);
                            buildSimpleButton(
                                    AssetActions.ButtonType.SUBSCRIBE,
                                    R.string.programme_information_button_subscribe,
                                    null,
                                    false
                            );
                            // The view must already have been registered by buildSimpleButton. On
                            // phones its expandable list is wired to offerItems, and a child click
                            // is handled only when that child is visible.
                            final ViewGroup viewGroup = this.buttonViews
                                    .get(AssetActions.ButtonType.SUBSCRIBE);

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

        // Counts only buttons that are actually shown on screen, not buttons that merely exist in
        // the map.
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

        // These are cleared on every pass, so a later refresh cannot act on a stale operation.
        pendingAction = null;
        defaultOffer = null;

        if (listener != null) {
            listener.onDismissRequested();
        }
    }
}
