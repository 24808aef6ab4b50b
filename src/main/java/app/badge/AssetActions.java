/*
 * Decides which action buttons an asset gets and tidies lists after those actions run. Callers get
 * a fixed ButtonType array from getActionsForStatus (by rail and a loaded full asset),
 * getActionsForProgram (by air time) or getFolderActions, and can look up each button's list mode
 * in listModeByButton. Purchase entries in those arrays are fixed at class load and become NONE
 * when the needed features are off. buildBundleButton uses filterBundlesByPurchaseType to turn
 * bundle folders into a hidden buy or rent ContentOffer, and removeRecordingEverywhere clears a
 * recording from the displayed list, the source list and the cache.
 */
package app.badge;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.ContentOffer;
import app.content.model.ContentOffer.OfferType;
import app.content.model.OfferKey;
import app.content.model.RailType;
import app.content.model.RecordingOperation;
import app.model2.ErrorHolder;
import app.model2.PurchaseType2;
import app.model2.RecordingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper class for logic related with actions (like buttons, menu items and others)
 * related with programs, recordings, etc., such as defining which one is available
 * and reacting to changes after such actions are executed (like removing items from lists).
 */
public final class AssetActions {

	/*
	 * Types for Button's Tags
	 */
	public enum ButtonTag {

		/**
		 * Each tag holds an Android string resource id in tagId; the enum only pairs tag names
		 * with those ids.
		 */
		ID(R.string.button_tag_id),
		TEXT(R.string.button_tag_text),
		WISHLIST_OPTION(R.string.button_tag_wishlist_option),
		VALUE(R.string.button_tag_value),
		RECORDING_OPTION(R.string.button_tag_recording_option),
		CANCEL_SINGLE_OPTION(R.string.button_tag_cancel_single_option),
		CANCEL_SERIES_OPTION(R.string.button_tag_cancel_series_option),
		DELETE_SINGLE_OPTION(R.string.button_tag_delete_single_option),
		DELETE_SERIES_OPTION(R.string.button_tag_delete_series_option),
		RENT_OPTION(R.string.button_tag_rent_option),
		SUBSCRIBE_OPTION(R.string.button_tag_subscribe_option),
		WATCH_OPTION(R.string.button_tag_watch_option),
		SWOOSH_OPTION(R.string.button_tag_swoosh_option),
		HAS_PROGRESS(R.string.button_tag_has_progress),
		CHROMECAST_IS_NOT_ALLOWED(R.string.button_tag_chromecast_not_allowed),
		;

		public int tagId;

		ButtonTag(
				int tagId
		) {
			this.tagId = tagId;
		}
	}

	/**
	 * Copies the pairs into a new HashMap in argument order, so a repeated tag keeps its last
	 * value: pairsToMap(Pair(ID, 5), Pair(ID, 7)) gives {ID=7}. No arguments give an empty map,
	 * and a null pair throws a NullPointerException when its first field is read.
	 */
	@SafeVarargs
	public static Map<ButtonTag, Object> pairsToMap(
			Pair<ButtonTag, Object>... fields
	) {
		HashMap<ButtonTag, Object> map = new HashMap<>();
		for (Pair<ButtonTag, Object> pair : fields) {
			map.put(pair.first, pair.second);
		}

		return map;
	}

	/**
	 * These purchase options are evaluated once, during class initialization, and are NONE unless
	 * both ONDEMAND and PURCHASE are enabled; later changes to feature state are not seen. They
	 * must stay declared above the action arrays, which read them during that same initialization.
	 */
	public static final ButtonType buyOption = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE) ? ButtonType.BUY : ButtonType.NONE;
	public static final ButtonType rentOption = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE) ? ButtonType.RENT : ButtonType.NONE;
	public static final ButtonType subscribeOption = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE) ? ButtonType.SUBSCRIBE : ButtonType.NONE;

	/**
	 * Bundle options also need API_PHOENIX_ENTITLEMENTS; with it off they are NONE even when
	 * buyOption and rentOption are enabled.
	 */
	public static final ButtonType bundleRentOption = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS) ? ButtonType.BUNDLE_RENT : ButtonType.NONE;
	public static final ButtonType bundleBuyOption = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS) ? ButtonType.BUNDLE_BUY : ButtonType.NONE;
	/**
	 * Enum for listMode
	 */
	public enum ListMode {
		NORMAL,
		EXPANDABLE_LIST,
		EXPANDED_LIST,
		EXPANDABLE_LIST_NORMALIZABLE,
	}

	/*
	 * Types for actions
	 */
	public enum ButtonType {
		WATCH,
		START_OVER,
		MINI_PI_RECORDING_OPERATION,
		RECORD_SINGLE,
		RECORD_SERIES,
		CANCEL_SINGLE,
		CANCEL_SERIES,
		DELETE_SINGLE,
		DELETE_SERIES,
		TRAILER,
		WISHLIST,
		INFO,
		SWOOSH,
		BUNDLE_RENT,
		BUNDLE_BUY,
		RENT,
		BUY,
		SUBSCRIBE,
		DOWNLOAD,
		DELETE_DOWNLOAD,
		/**
		 * This is the value the feature-gated purchase options take when disabled, so the action
		 * arrays keep their length and order and hold NONE in those slots.
		 */
		NONE,
		WATCH_ALL,
		;
	}

	public enum ListChangeType {
		ADD,
		REMOVE,
		;
	}

	/*
	 * Actions Lists per Asset Type
	 */
	// Single Asset
	public static final ButtonType[] singleAssetActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.DELETE_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.SWOOSH,
	};

	// Series Asset
	public static final ButtonType[] seriesAssetActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.DELETE_SERIES,
			ButtonType.DELETE_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.CANCEL_SERIES,
			ButtonType.SWOOSH,
	};

	// Cancel Single Asset
	public static final ButtonType[] cancelSingleActions = {
			ButtonType.CANCEL_SINGLE
	};

	// Cancel Series Asset
	public static final ButtonType[] cancelSeriesActions = {
			ButtonType.CANCEL_SERIES,
			ButtonType.CANCEL_SINGLE
	};

	// Purchased Single Asset
	public static final ButtonType[] purchasedSingleActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			subscribeOption,
			bundleBuyOption,
			bundleRentOption,
			buyOption,
			rentOption,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.SWOOSH,
	};

	// Owned Single Record Asset
	public static final ButtonType[] ownedSingleRecordActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			subscribeOption,
			bundleBuyOption,
			bundleRentOption,
			buyOption,
			rentOption,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.RECORD_SINGLE,
			ButtonType.DELETE_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.SWOOSH,
			ButtonType.TRAILER,
			ButtonType.WISHLIST,
	};

	// Owned Series Record Asset
	public static final ButtonType[] ownedSeriesRecordActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			subscribeOption,
			bundleBuyOption,
			bundleRentOption,
			buyOption,
			rentOption,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.RECORD_SERIES,
			ButtonType.DELETE_SERIES,
			ButtonType.CANCEL_SERIES,
			ButtonType.RECORD_SINGLE,
			ButtonType.DELETE_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.SWOOSH,
			ButtonType.TRAILER,
			ButtonType.WISHLIST,
	};

	// Default Single Asset
	public static final ButtonType[] defaultSingleActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			subscribeOption,
			bundleBuyOption,
			bundleRentOption,
			buyOption,
			rentOption,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.RECORD_SINGLE,
			ButtonType.DELETE_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.SWOOSH,
			ButtonType.TRAILER,
			ButtonType.WISHLIST,
	};

	// Default Series Asset
	public static final ButtonType[] defaultSeriesActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			subscribeOption,
			bundleBuyOption,
			bundleRentOption,
			buyOption,
			rentOption,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.RECORD_SERIES,
			ButtonType.DELETE_SERIES,
			ButtonType.CANCEL_SERIES,
			ButtonType.RECORD_SINGLE,
			ButtonType.DELETE_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.SWOOSH,
			ButtonType.TRAILER,
			ButtonType.WISHLIST,
	};

	// Bundle Owned Single Asset
	public static final ButtonType[] bundleOwnedSingleActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			subscribeOption,
			bundleBuyOption,
			bundleRentOption,
			buyOption,
			rentOption,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.RECORD_SINGLE,
			ButtonType.DELETE_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.SWOOSH,
			ButtonType.TRAILER,
			ButtonType.WISHLIST,
	};

	// Bundle Owned Series Asset
	public static final ButtonType[] bundleOwnedSeriesActions = {
			ButtonType.WATCH,
			ButtonType.START_OVER,
			subscribeOption,
			bundleBuyOption,
			bundleRentOption,
			buyOption,
			rentOption,
			ButtonType.DOWNLOAD,
			ButtonType.DELETE_DOWNLOAD,
			ButtonType.RECORD_SERIES,
			ButtonType.DELETE_SERIES,
			ButtonType.CANCEL_SERIES,
			ButtonType.RECORD_SINGLE,
			ButtonType.DELETE_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.SWOOSH,
			ButtonType.TRAILER,
			ButtonType.WISHLIST,
	};

	// Unavailable Asset
	public static final ButtonType[] unavailableActions = {
			ButtonType.WATCH,
			ButtonType.WISHLIST,
			ButtonType.INFO,
	};

	// Program airing now
	public static final ButtonType[] futureSeriesRecordActions = {
			ButtonType.WATCH,
			ButtonType.RECORD_SERIES,
			ButtonType.RECORD_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.CANCEL_SERIES,
			ButtonType.INFO,
	};

	/**
	 * Returned by getActionsForProgram for a non-series program airing now; the series set above
	 * adds RECORD_SERIES and CANCEL_SERIES.
	 */
	public static final ButtonType[] futureSingleRecordActions = {
			ButtonType.WATCH,
			ButtonType.RECORD_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.INFO,
	};

	// Program not airing yet
	public static final ButtonType[] pastSeriesActions = {
			ButtonType.RECORD_SERIES,
			ButtonType.RECORD_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.CANCEL_SERIES,
			ButtonType.WISHLIST,
			ButtonType.INFO,
	};

	/**
	 * Returned for a non-series program that has not started yet; unlike the airing-now set it has
	 * no WATCH but offers WISHLIST.
	 */
	public static final ButtonType[] pastSingleActions = {
			ButtonType.RECORD_SINGLE,
			ButtonType.CANCEL_SINGLE,
			ButtonType.WISHLIST,
			ButtonType.INFO,
	};

	/**
	 * Returned by getFolderActions for any bundle folder; it uses BUNDLE_BUY and BUNDLE_RENT
	 * directly, so these entries do not depend on the feature flags.
	 */
	public static final ButtonType[] bundleFolderActions = {
			ButtonType.WATCH_ALL,
			ButtonType.BUNDLE_BUY,
			ButtonType.BUNDLE_RENT,
	};

	/**
	 * SUBSCRIBE here is used directly rather than through subscribeOption, so it is not
	 * feature-gated either.
	 */
	public static final ButtonType[] subscriptionFolderActions = {
			ButtonType.SUBSCRIBE,
	};

	/**
	 * The static block below fills this with every ButtonType except WATCH_ALL, so a lookup for
	 * WATCH_ALL returns null. It is a public HashMap, so a put anywhere changes the mode for all
	 * readers.
	 */
	public static final Map<ButtonType, ListMode> listModeByButton = new HashMap<>();

	static {
		// DorsafenUtils.useNormalListModes() is read during class initialization. When it returns
		// true every button maps to NORMAL; otherwise WATCH maps to EXPANDED_LIST, RECORD_SINGLE
		// and RECORD_SERIES map to EXPANDABLE_LIST_NORMALIZABLE, and SWOOSH and SUBSCRIBE map to
		// EXPANDABLE_LIST.
		listModeByButton.put(ButtonType.WATCH, DorsafenUtils.useNormalListModes() ? ListMode.NORMAL : ListMode.EXPANDED_LIST);
		listModeByButton.put(ButtonType.START_OVER, ListMode.NORMAL);
		listModeByButton.put(ButtonType.MINI_PI_RECORDING_OPERATION, ListMode.NORMAL);
		listModeByButton.put(ButtonType.RECORD_SINGLE, DorsafenUtils.useNormalListModes() ? ListMode.NORMAL : ListMode.EXPANDABLE_LIST_NORMALIZABLE);
		listModeByButton.put(ButtonType.RECORD_SERIES, DorsafenUtils.useNormalListModes() ? ListMode.NORMAL : ListMode.EXPANDABLE_LIST_NORMALIZABLE);
		listModeByButton.put(ButtonType.CANCEL_SINGLE, ListMode.NORMAL);
		listModeByButton.put(ButtonType.CANCEL_SERIES, ListMode.NORMAL);
		listModeByButton.put(ButtonType.DELETE_SINGLE, ListMode.NORMAL);
		listModeByButton.put(ButtonType.DELETE_SERIES, ListMode.NORMAL);
		listModeByButton.put(ButtonType.TRAILER, ListMode.NORMAL);
		listModeByButton.put(ButtonType.WISHLIST, ListMode.NORMAL);
		listModeByButton.put(ButtonType.INFO, ListMode.NORMAL);
		listModeByButton.put(ButtonType.DOWNLOAD, ListMode.NORMAL);
		listModeByButton.put(ButtonType.DELETE_DOWNLOAD, ListMode.NORMAL);
		listModeByButton.put(ButtonType.SWOOSH, DorsafenUtils.useNormalListModes() ? ListMode.NORMAL : ListMode.EXPANDABLE_LIST);
		listModeByButton.put(ButtonType.NONE, ListMode.NORMAL);
		listModeByButton.put(ButtonType.RENT, ListMode.NORMAL);
		listModeByButton.put(ButtonType.BUY, ListMode.NORMAL);
		listModeByButton.put(ButtonType.SUBSCRIBE, DorsafenUtils.useNormalListModes() ? ListMode.NORMAL : ListMode.EXPANDABLE_LIST);
		listModeByButton.put(ButtonType.BUNDLE_BUY, ListMode.NORMAL);
		listModeByButton.put(ButtonType.BUNDLE_RENT, ListMode.NORMAL);
	}

	/**
	 * Returns the shared static array itself, as the other action getters do, so writing into the
	 * result changes it for every later caller.
	 */
	public static ButtonType[] getDefaultActions(boolean isSeries) {
		return isSeries ? defaultSeriesActions : defaultSingleActions;
	}

	/**
	 * Each listed rail gets its own set only when fullObject is non-null and has the same id as
	 * object. Otherwise, and for PURCHASE or any unlisted rail, the defaults for the series flag
	 * are used. Example: SCHEDULED_RAIL with a series asset and a matching fullObject gives
	 * cancelSeriesActions, and the same call with a null fullObject gives defaultSeriesActions. A
	 * null status or object throws a NullPointerException.
	 */
	public static ButtonType[] getActionsForStatus(RailType status, Asset object, Asset fullObject) {
		final boolean isSeries = object.isSeries();
		switch (status) {
		case RECORDED_RAIL:
			if (fullObject == null || object.id != fullObject.id) {
				return getDefaultActions(isSeries);
			}
			return isSeries ? seriesAssetActions : singleAssetActions;
		case PURCHASES_RENTALS_RAIL:
			if (fullObject == null || object.id != fullObject.id) {
				return getDefaultActions(isSeries);
			}
			// The purchases rail ignores isSeries and always uses the single-asset purchase set.
			return purchasedSingleActions;
		case SCHEDULED_RAIL:
			if (fullObject == null || object.id != fullObject.id) {
				return getDefaultActions(isSeries);
			}
			return isSeries ? cancelSeriesActions : cancelSingleActions;
		case COMPLETED:
		case ONGOING:
			if (fullObject == null || object.id != fullObject.id) {
				return getDefaultActions(isSeries);
			}
			return isSeries ? ownedSeriesRecordActions : ownedSingleRecordActions;
		case EXPIRED_RECORDINGS:
			if (fullObject == null || object.id != fullObject.id) {
				return getDefaultActions(isSeries);
			}
			return isSeries ? bundleOwnedSeriesActions : bundleOwnedSingleActions;
		case PURCHASE:
		default:
			break;
		}

		return getDefaultActions(isSeries);
	}

	/**
	 * The asset is cast with Class.cast, so anything that is not a Program throws a
	 * ClassCastException. Airing now is tested before starting in the future, and a program that
	 * is neither gets unavailableActions whatever its series flag. Example: a series whose start
	 * and duration span the current time gets futureSeriesRecordActions, and one that starts
	 * tomorrow gets pastSeriesActions.
	 */
	public static ButtonType[] getActionsForProgram(Asset object) {
		final boolean isSeries = object.isSeries();
		final Program program = Program.class.cast(object);

		final boolean isInFuture = AssetRules.isInFuture(program.startDate);
		final boolean isAiringNow = AssetRules.isAiringNow(program.startDate, program.duration);

		if (isAiringNow) {
			return isSeries ? futureSeriesRecordActions : futureSingleRecordActions;
		} else if (isInFuture) {
			return isSeries ? pastSeriesActions : pastSingleActions;
		} else {
			return unavailableActions;
		}
	}

	/**
	 * Keeps only bundle folders whose hasBundlePurchaseLogic() is true and whose bundleData has a
	 * purchase type, and splits them into rentals and purchases. BUNDLE_BUY returns the purchases;
	 * any other type, null included, returns the rentals, and null or empty input gives a new
	 * empty list. Example: [rental bundle A, purchase bundle B, non-bundle C] yields [B] for
	 * BUNDLE_BUY and [A] for BUNDLE_RENT.
	 */
	public static List<Asset> filterBundlesByPurchaseType(
			ButtonType type,
			List<? extends Asset> bundles
	) {
		if (bundles == null || bundles.isEmpty()) {
			return new ArrayList<>();
		}

		ArrayList<Asset> rents = new ArrayList<>();
		ArrayList<Asset> buys = new ArrayList<>();

		for (Asset asset : bundles) {
			if (asset instanceof Folder && asset.isBundle()) {
				Folder folder = (Folder) asset;
				if (!folder.hasBundlePurchaseLogic()) {
					continue;
				}
				if (folder.bundleData == null || folder.bundleData.getPurchaseType() == null) {
					continue;
				}
				// A purchase type other than RENTAL or PURCHASE matches no case, so that folder is
				// dropped.
				switch (folder.bundleData.getPurchaseType()) {
				case RENTAL:
					rents.add(asset);
					break;
				case PURCHASE:
					buys.add(asset);
					break;
				}
			}
		}

		if (type != null && ButtonType.BUNDLE_BUY == type) {
			return buys;
		}

		return rents;
	}

	/**
	 * The offer starts hidden with the stacked label; only BUNDLE_RENT selects the rent type and
	 * label, and any other type gets the buy ones. The buy loop runs for every type because any
	 * buy bundle that is already purchased or rented sets isOwned, and that leaves the children
	 * empty for rent as well as for buy.
	 */
	public static ContentOffer buildBundleButton(
			boolean thirdPartyPricing,
			ButtonType type,
			List<? extends Asset> bundles,
			Map<String, ThirdPartyApp> enabledThirdPartyApps
	) {
		OfferType offerType;
		String title;

		if (type == ButtonType.BUNDLE_RENT) {
			offerType = OfferType.BUNDLE_RENT;
			title = AppUtils.getStringRes(R.string.programme_information_button_bundle_stacked_rent);
		} else {
			offerType = OfferType.BUNDLE_BUY;
			title = AppUtils.getStringRes(R.string.programme_information_button_bundle_stacked_own);
		}

		ContentOffer contentOffer = new ContentOffer(offerType);
		contentOffer.visible = false;
		contentOffer.label = title;

		boolean isOwned = false;
		List<Asset> rents = filterBundlesByPurchaseType(ButtonType.BUNDLE_RENT, bundles);
		List<Asset> buys = filterBundlesByPurchaseType(ButtonType.BUNDLE_BUY, bundles);
		List<OfferKey> keysBuy = new ArrayList<>();
		List<OfferKey> keysRent = new ArrayList<>();

		ArrayList<String> ids = new ArrayList<>();
		for (Asset asset : buys) {
			if (!(asset instanceof Folder && asset.isBundle())) {
				continue;
			}
			Folder folder = (Folder) asset;
			if (folder.isBundlePurchasedOrRented()) {
				isOwned = true;
				continue;
			}

			// Offers are de-duplicated per collection with keys made by concatenating the enum
			// name, so collectionId 42 gives BUNDLE_BUY42, and buy and rent keys for one
			// collection never clash.
			if (ids.contains(ButtonType.BUNDLE_BUY + folder.collectionId)) {
				continue;
			}

			// An OfferKey is built only when AccessControlManager.isContentBlocked returns true
			// for the asset with the show option; other assets are skipped and not recorded in
			// ids.
			if (AccessControlManager.isContentBlocked(
					asset,
					Collections.singletonList(ParentalValueOption.Option.show))
					) {
				ids.add(ButtonType.BUNDLE_BUY + folder.collectionId);

				// Check third party app
				ThirdPartyApp thirdPartyApp = RailViewUtils.getSubscriptionApp(asset, enabledThirdPartyApps);

				String offerName;
				if (thirdPartyApp != null) {
					// Any third-party app found is stored on the asset itself, which changes the
					// caller's asset.
					asset.setThirdPartyApp(thirdPartyApp);
				}
				// With thirdPartyPricing the name is a formatted string holding the title and,
				// when an app was found, the app's localized name; otherwise it is the formatted
				// buy price.
				if (thirdPartyPricing) {
					if (thirdPartyApp != null) {
						offerName = IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_button_bundle_own_third_party),
								asset.title, thirdPartyApp.getNameForCurrentLocale()
						);
					} else {
						offerName = IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_button_bundle_own), asset.title);
					}
				} else {
					offerName = IntentFactory.formatPrice(PurchaseType2.PURCHASE, folder.bundlePrice.price);
				}

				// The folder's bundlePrice has its type set to PURCHASE before it goes into the
				// OfferKey, so the shared price object carries the offer type.
				folder.bundlePrice.type = PurchaseType2.PURCHASE;
				OfferKey offerKey = new OfferKey(
						IntentFactory.formatPriceOption(PurchaseType2.PURCHASE, folder.bundlePrice.price, true),
						IntentFactory.formatPriceOption(PurchaseType2.PURCHASE, folder.bundlePrice.price, false),
						ContentOffer.OfferType.BUNDLE_BUY,
						asset,
						null,
						folder.bundlePrice,
						null,
						null,
						offerName,
						true
				);
				keysBuy.add(offerKey);
			}
		}

		// For BUNDLE_BUY the buy keys are attached unless an owned buy bundle was seen, and the
		// rentals are never examined.
		if (type == ButtonType.BUNDLE_BUY) {
			if (!isOwned) {
				contentOffer.children.addAll(keysBuy);
			}
		} else {
			// Rent offers are only built when no buy bundle is already owned
			if (!isOwned) {
				// An owned rental found part-way through sets isOwned, and that drops every rent
				// key, including those already built. For example, rents [A not owned, B owned]
				// add no children.
				for (Asset asset : rents) {
					if (!(asset instanceof Folder && asset.isBundle())) {
						continue;
					}
					Folder folder = (Folder) asset;
					if (folder.isBundlePurchasedOrRented()) {
						isOwned = true;
						continue;
					}

					if (ids.contains(ButtonType.BUNDLE_RENT + folder.collectionId)) {
						continue;
					}

					if (AccessControlManager.isContentBlocked(
							asset,
							Collections.singletonList(ParentalValueOption.Option.show))
							) {
						ids.add(ButtonType.BUNDLE_RENT + folder.collectionId);

						// Check third party app
						ThirdPartyApp thirdPartyApp = RailViewUtils.getSubscriptionApp(asset, enabledThirdPartyApps);
						String offerName;
						if (thirdPartyApp != null) {
							asset.setThirdPartyApp(thirdPartyApp);
						}
						if (thirdPartyPricing) {
							if (thirdPartyApp != null) {
								offerName = IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_button_bundle_rent_third_party), asset.title, thirdPartyApp.getNameForCurrentLocale());
							} else {
								offerName = IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_button_bundle_rent), asset.title);
							}
						} else {
							offerName = IntentFactory.formatPrice(PurchaseType2.RENTAL, folder.bundlePrice.price);
						}

						folder.bundlePrice.type = PurchaseType2.RENTAL;
						OfferKey offerKey = new OfferKey(
								IntentFactory.formatPriceOption(PurchaseType2.RENTAL, folder.bundlePrice.price, true),
								IntentFactory.formatPriceOption(PurchaseType2.RENTAL, folder.bundlePrice.price, false),
								OfferType.BUNDLE_RENT,
								asset,
								null,
								folder.bundlePrice,
								null,
								null,
								offerName,
								true
						);
						keysRent.add(offerKey);
					}
				}
			}

			if (!isOwned) {
				contentOffer.children.addAll(keysRent);
			}
		}
		return contentOffer;
	}

	/**
	 * A null list gives an empty map, and a later channel with the same epgId replaces an earlier
	 * one.
	 */
	public static Map<Integer, Channel> mapChannelsByEpgId(
			List<Channel> channels
	) {
		HashMap<Integer, Channel> map = new HashMap<>();
		if (channels == null) {
			return map;
		}
		for (Channel channel : channels) {
			map.put(channel.epgId, channel);
		}
		return map;
	}

	/**
	 * A folder that is both a bundle and a subscription gets the bundle actions because that check
	 * comes first; null and all other folders get a new empty array.
	 */
	public static ButtonType[] getFolderActions(Folder folder) {
		if (folder == null) {
			return new ButtonType[0];
		}

		if (folder.isBundle()) {
			return bundleFolderActions;
		}

		if (folder.isSubscription()) {
			return subscriptionFolderActions;
		}

		return new ButtonType[0];
	}

	/**
	 * Rails other than RECORDED_RAIL and SCHEDULED_RAIL return null, not an empty list.
	 */
	public static List<RecordingStatus> getRecordingStatuses(RailType railType) {
		// RECORDED_RAIL yields a fixed-size list and SCHEDULED_RAIL an immutable one, so neither
		// can be added to. A null railType throws a NullPointerException from the switch.
		switch (railType) {
		case RECORDED_RAIL:
			return Arrays.asList(new RecordingStatus[]{
					RecordingStatus.Completed,
					RecordingStatus.Ongoing
			});
		case SCHEDULED_RAIL:
			return Collections.singletonList(RecordingStatus.Scheduled);
		}
		return null;
	}

	/**
	 * Only SCHEDULE_SERIES selects the series title and the scheduleSeriesRecording error. Every
	 * other operation, including null because equals returns false for a null argument, gets the
	 * single-program variants.
	 */
	public static Pair<String, ErrorHolder> getRecordingError(
			RecordingOperation recordingOperation
	) {
		String title;
		ErrorHolder error;
		if (RecordingOperation.SCHEDULE_SERIES.equals(recordingOperation)) {
			title = AppUtils.getStringRes(R.string.error_title_problem_recording_series);
			error = ErrorMapper.lookupError(
					ErrorMapper.ApiOperation.LOCAL_ERRORS,
					ErrorMapper.GenericErrorType.scheduleSeriesRecording
			);
		} else {
			title = AppUtils.getStringRes(R.string.error_title_problem_recording_program);
			error = ErrorMapper.lookupError(
					ErrorMapper.ApiOperation.LOCAL_ERRORS,
					ErrorMapper.GenericErrorType.scheduleRecording
			);
		}
		return new Pair<>(title, error);
	}

	/**
	 * Will remove all the {@link Recording} from a list if they match a given {@link Recording},
	 * according to their IDs.
	 *
	 * @param recording        The master {@link Recording}.
	 * @param recordingsSource The list of matching {@link Recording}s to be removed.
	 */
	public static void removeMatchingRecordings(
			Recording recording,
			List<Asset> recordingsSource
	) {
		if (recording == null || recordingsSource == null) {
			return;
		}

		// An explicit Iterator lets matches be removed during the walk. Every match is removed and
		// non-Recording assets are kept; a list without removal support throws
		// UnsupportedOperationException at the first match.
		Iterator<Asset> recordings = recordingsSource.iterator();
		while (recordings.hasNext()) {
			Asset asset = recordings.next();
			if (asset instanceof Recording) {
				Recording rec = (Recording) asset;
				// Matching is by recordingID equality, not identity, so separate copies of the
				// same recording are also removed.
				if (rec.recordingID.equals(recording.recordingID)) {
					recordings.remove();
				}
			}
		}
	}

	/**
	 * Removes a given recording from its displaying source and the
	 * recording cache, if applicable.
	 *
	 * @param asset            The base {@link Recording} to remove.
	 * @param displayedItems   List of displayed {@link Asset}s.
	 * @param recordingsSource The cache of recordings that is used as a caching point
	 *                         for all the list view.
	 * @param recordingCache   The recording cache that helps managing some status
	 *                         changes after server responses.
	 */
	public static void removeRecordingEverywhere(
			Asset asset,
			List<Asset> displayedItems,
			List<Asset> recordingsSource,
			Map<String, Recording> recordingCache) {
		// Anything that is not a Recording, null included, is ignored.
		if (!(asset instanceof Recording)) {
			return;
		}
		// The cache entry is found by DorsafenUtils.getAssetKey rather than by recordingID, so the
		// cache must be keyed the same way for the removal to hit.
		final String recordingKey = DorsafenUtils.getAssetKey(asset);
		final Recording recording = (Recording) asset;

		// Matching recordings are removed from the displayed items as well.
		removeMatchingRecordings(recording, displayedItems);
		// removeMatchingRecordings skips null lists, so either list, like the cache, may be
		// absent.
		removeMatchingRecordings(recording, recordingsSource);
		if (recordingCache != null) {
			recordingCache.remove(recordingKey);
		}
	}

	/**
	 * Removes every Recording in place and keeps the other assets; items must be non-null and
	 * support Iterator.remove.
	 */
	public static void removeRecordings(List<Asset> items) {
		Iterator<Asset> iterator = items.iterator();
		while (iterator.hasNext()) {
			Asset asset = iterator.next();
			if (asset instanceof Recording) {
				iterator.remove();
			}
		}
	}

	/**
	 * The checks run in order: a folder that is not a subscription is hidden; a subscribed one
	 * shows getSubscriptionText with 2 on a green button that cannot be clicked; a subscribable
	 * one shows the text for 1 on a grey clickable button; anything else is hidden. A folder that
	 * is both subscribed and subscribable gets the subscribed look.
	 */
	public static void bindSubscriptionView(Context context, ViewGroup item, Folder folder) {
		if (!folder.isSubscription()) {
			item.setVisibility(View.GONE);
		} else if (folder.isSubscribed()) {
			RailViewUtils.setButtonText(item,
					RailViewUtils.getSubscriptionText(context, folder, 2)
			);
			RailViewUtils.setButtonBackground(context, item, RailViewUtils.ButtonStyle.GREEN);
			item.setVisibility(View.VISIBLE);
			item.setClickable(false);
		} else if (folder.isSubscribable()) {
			RailViewUtils.setButtonText(item,
					RailViewUtils.getSubscriptionText(context, folder, 1)
			);
			RailViewUtils.setButtonBackground(context, item, RailViewUtils.ButtonStyle.GREY);
			item.setVisibility(View.VISIBLE);
			item.setClickable(true);
		} else {
			item.setVisibility(View.GONE);
		}
	}

	/**
	 * The badge shows only for a bundle that is already purchased or rented.
	 */
	public static void bindBundleView(ViewGroup item, Folder folder) {
		if (folder.isBundle() && folder.isBundlePurchasedOrRented()) {
			item.setVisibility(View.VISIBLE);
		} else {
			item.setVisibility(View.GONE);
		}
	}
}
