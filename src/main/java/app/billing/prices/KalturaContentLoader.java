/*
 * Loads catalogue content (VOD assets, EPG programs, promotions, recommendations and search
 * results) and delivers each load as an AssetResult or EpgResult through an RxJava SingleEmitter.
 * Most loads wrap their work in a RetryingRequest whose callback builds the request and submits it
 * through this handler's submit method. The API_PHOENIX feature flag picks between the Phoenix and
 * legacy APIs. Phoenix loads prepare a SearchParams and hand it to the callback classes in this
 * package, which fill the shared result. Failures are emitted through onSuccess with succeeded
 * false and error set.
 */
package app.billing.prices;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.QueryBuilder;
import app.asset.GetEPGMultiChannelProgramRequest;
import app.asset.GetEPGProgramsByIdsRequest;
import app.asset.GetExternalAssetsRequest;
import app.asset.GetExternalSearchMediasRequest;
import app.asset.GetMediasInfoRequest;
import app.player.loader.markers.KalturaContentLoaderMarker;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.kaltura.session.KalturaRequestHandler;
import app.config2.ConfigHolder;
import app.model.api.AssetListResponse;
import app.model.api.ChannelProgramme;
import app.model.api.ChannelProgrammeList;
import app.model.api.DurationUnit;
import app.model.api.EpgProgramEntity;
import app.model.api.MediaAsset;
import app.model.api.MediaAssetList;
import app.model.api.ProgramEntityList;
import app.model.api.ProgramIdType;
import app.model.api.ProgramListRequest;
import app.model.api.Programme;
import app.model2.BatchRequestType;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.ProfileType;
import app.model2.SearchParams;
import app.model2.SortPriority;
import app.player.result.LoadResult;
import api.request.ApiRequest;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;
import api.parser.ClassResponseParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.format.DateTimeFormatter;

public class KalturaContentLoader extends KalturaRequestHandler implements KalturaContentLoaderMarker {

	/**
	 * The auth mode of the last recommendations load.
	 */
	public BaseRequest.AuthMode settings;

	/**
	 * Result of asset loads. setResult marks it successful and records totalCount, which is
	 * whatever the caller passes and can differ from assets.size().
	 */
	public static class AssetResult extends LoadResult {

		public int totalCount = 0;

		public List<Asset> assets;

		public void setResult(int totalCount, List<Asset> assets) {
			this.succeeded = true;
			this.totalCount = totalCount;
			this.assets = assets;
		}

		public List<Asset> getAssets() {
			// Never returns null, so callers can iterate even an unsuccessful result.
			return (assets == null ? new ArrayList<Asset>() : assets);
		}
	}

	/**
	 * Result of EPG loads, with program lists keyed by channel id.
	 */
	public static class EpgResult extends LoadResult {

		public Map<Integer, List<Program>> programsByChannel;

		public Map<Integer, List<Program>> getProgramsByChannel() {
			return (programsByChannel == null ? new HashMap<Integer, List<Program>>() : programsByChannel);
		}
	}

	/**
	 * Serves as the Volley error listener for recommendations. The VolleyError itself is stored as
	 * the result error.
	 */
	public void deliverError(final AssetResult result, final io.reactivex.SingleEmitter callback, VolleyError error) {
		result.succeeded = false;
		result.error = error;
		result.response = null;
		callback.onSuccess(result);
	}

	/**
	 * Maps an external asset list to content for VOD and mixed subscription folders, tagged
	 * EXTERNAL. The total is the raw asset count, and a null response yields an unsuccessful
	 * result with an Empty response exception.
	 */
	public static void deliverFolders(final AssetResult result, final io.reactivex.SingleEmitter callback, AssetListResponse response) {
		if (response != null) {
			List contentList = new ArrayList<>();
			if (response.assets != null && !response.assets.isEmpty()) {
				List<Folder.SubscriptionType> subscriptionTypes =
						Arrays.asList(Folder.SubscriptionType.MIXED, Folder.SubscriptionType.VOD);
				contentList =
						ContentMapper.contentListFromModels(response.assets, subscriptionTypes, response.requestId, MenuItemType.ItemType.EXTERNAL, AppPreferences.getMenuLanguageSelected());
			}
			result.setResult((response.assets != null ? response.assets.size() : 0), contentList);
		} else {
			InvalidResponseException invalidResponseException = new InvalidResponseException("Empty response");
			result.succeeded = false;
			result.error = invalidResponseException;
			result.response = null;
		}
		callback.onSuccess(result);
	}

	/**
	 * channelId must not be null because it is unboxed into fetchEpgPrograms' int parameter.
	 */
	public void fetchEpgWindow(Integer channelId, long utcFromDateInSeconds, long utcToDateInSeconds, int pageSize, int pageIndex, io.reactivex.SingleEmitter callback) {
		fetchEpgPrograms(callback, channelId, utcFromDateInSeconds, utcToDateInSeconds, pageSize, pageIndex);
	}

	public void fetchAssetsByIds(List ids, io.reactivex.SingleEmitter callback) {
		fetchVodAssets(callback, ids);
	}

	// Fetches an unordered collection of matching assets
	public final void fetchVodAssets(final io.reactivex.SingleEmitter<AssetResult> callback, final List<Integer> ids) {
		final AssetResult result = new AssetResult();
		// A null or empty id list is answered immediately with a successful, empty result and no
		// request.
		if (ids == null || ids.isEmpty()) {
			result.setResult(0, new ArrayList<Asset>());
			callback.onSuccess(result);
		} else {
			if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
				SearchParams param = new SearchParams();
				// The ids become inclusion filters and the search is limited to movies, series and
				// episodes. The whole result set is then fetched page by page into assets.
				param.resultsByField = DorsafenUtils.createPlatformHelper().fromMediaIds(ids).inclusionFilters;
				param.contentTypes =
						new ArrayList<>(Arrays.asList(ContentType2.Movie, ContentType2.Series, ContentType2.Episode));
				// prepare runs after every field is set; the paging callbacks read params.query
				// afterwards.
				param.prepare();
				final List<Asset> assets = new ArrayList<>();
				fetchAllAssetPages(callback, param, 0, assets);
			} else {
				new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
					@Override
					public void onRequest(final KalturaRequestHandler.RetryingRequest retry) {
						final InitObj2 params = AppUtils.buildApiConfig(false, "KalturaRequest", true);
						GetMediasInfoRequest request = GetMediasInfoRequest.create(
								params,
								ids,
								0,
								"full",
								response -> deliverVodAssets(result, callback, response),
								retry);
						// TTL uses the cachingRefresh override for the request tag.
						request.setCacheTtl(CacheValidity.getConfigOverride(request.tag, "cachingRefresh"));
						submit(request, request.cacheTtl, true);
					}

					@Override
					public void onError(Exception error) {
						// A retry failure is reported as a bare InvalidResponseException, so the
						// original error is not passed on.
						result.succeeded = false;
						result.error = new InvalidResponseException();
						result.response = null;
						callback.onSuccess(result);
					}
				}, true).execute();
			}
		}
	}

	/**
	 * Maps media entries with an ISO-style UTC formatter and drops any that map to null. The total
	 * is the response size, so three entries with one unmappable give a total of 3 and two assets.
	 */
	private void deliverVodAssets(final AssetResult result, final io.reactivex.SingleEmitter callback, app.model.api.ResultList response) {
		if (response != null) {
			DateTimeFormatter formatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss");
			BatchRequestType type = BatchRequestType.UNDEFINED;
			List<Program> programs = new ArrayList<>();
			List<Asset> assets = new ArrayList<>();
			Asset asset;
			String language = AppPreferences.getMenuLanguageSelected();
			for (MediaAsset item : response) {
				asset = ContentMapper.updateAsset(item, null, formatter, null, null, language);
				if (asset != null) {
					assets.add(asset);
				}
			}
			result.setResult(response.size(), assets);
			callback.onSuccess(result);
		} else {
			result.succeeded = false;
			result.error = new InvalidResponseException();
			result.response = null;
			callback.onSuccess(result);
		}
	}

	/**
	 * Delegates to fetchEpgByIds.
	 */
	public void fetchEpgProgramsByIds(List programIds, io.reactivex.SingleEmitter callback) {
		fetchEpgByIds(callback, programIds);
	}

	public void fetchBySearch(SearchParams source, int offset, int pageSize, io.reactivex.SingleEmitter callback) {
		fetchWithQuery(callback, source, offset, pageSize);
	}

	// Fetches a collection of assets matching the search params
	public final void fetchWithQuery(final io.reactivex.SingleEmitter<AssetResult> callback, final SearchParams params, final int offset, final int pageSize) {
		final String query = params.query;
		final AssetResult result = new AssetResult();

		// The cache flag is read once per search and stays fixed across its retries.
		final boolean cacheEnabled = AssetRules.isDefaultFlagEnabled();
		new KalturaRequestHandler.RetryingRequest(true, new AssetListCallback(this, params, offset, pageSize,
				cacheEnabled, result, callback), true).execute();

	}

	public void fetchEpgMenuPrograms(List channelIds, int fixedDuration, DurationUnit durationFrame, int pageSize, int pageIndex, io.reactivex.SingleEmitter callback) {
		fetchProgramsByIds(callback, channelIds, fixedDuration, durationFrame, pageSize, pageIndex);
	}

	// Fetches a lookup of programs indexed by their owner channel
	public final void fetchProgramsByIds(final io.reactivex.SingleEmitter<EpgResult> callback, final List<Integer> channelIds, final int fixedDuration, final DurationUnit durationFrame, final int pageSize, final int pageIndex) {
		final EpgResult result = new EpgResult();
		final Map<Integer, List<Program>> programsByChannel = new HashMap<>();
		// No channels means an immediate success with an empty map and no request.
		if (channelIds == null || channelIds.isEmpty()) {
			result.succeeded = true;
			result.programsByChannel = programsByChannel;
			callback.onSuccess(result);
		} else {
			new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
				// fixedDuration is in seconds and is converted to whole hours, truncating: 7200
				// gives 2 and 3599 gives 0.
				@Override
				public void onRequest(final KalturaRequestHandler.RetryingRequest retry) {
					// Fetch all the channel menu programs for the specified channels
					GetEPGMultiChannelProgramRequest request = GetEPGMultiChannelProgramRequest.build(
							AppUtils.buildApiConfig(false, "KalturaRequest", true),
							channelIds,
							"full",
							(int) TimeUnit.SECONDS.toHours(fixedDuration),
							durationFrame,
							pageSize,
							pageIndex,
							response -> deliverEpg(result, callback, channelIds, programsByChannel, response),
							retry);
					// TTL is the configured value for this tag.
					request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
					submit(request, request.cacheTtl, true);
				}

				@Override
				public void onError(Exception error) {
					// Deliver the error response to the callback
					result.succeeded = false;
					result.error = error;
					result.response = null;
					callback.onSuccess(result);
				}

				// programsByChannel is shared with the enclosing method and is filled here before
				// being emitted.
				private void deliverEpg(final EpgResult result,
										final io.reactivex.SingleEmitter callback,
										final List<Integer> channelIds,
										final Map<Integer, List<Program>> programsByChannel,
										ChannelProgrammeList response) {
					if (response == null) {
						// Deliver the error response to the callback
						InvalidResponseException invalidResponseException = new InvalidResponseException("Empty response");
						result.succeeded = false;
						result.error = invalidResponseException;
						result.response = null;
						callback.onSuccess(result);
					} else {
						// Deliver a lookup of channel menu programs indexed by channel id
						final DateTimeFormatter formatter = GdprHelper.createUtcFormatter("dd/MM/yyyy HH:mm:ss");
						// Padding runs only when the counts differ. Requesting channels 1, 2 and 3
						// and receiving 1 and 3 appends an empty entry for 2 to the response.
						if (channelIds.size() != response.size()) {
							// Add an empty entry for every requested channel missing from the response
							for (int channelId : channelIds) {
								boolean found = false;
								for (ChannelProgramme menu : response) {
									if (menu.epgChannelId == channelId) {
										found = true;
										break;
									}
								}
								if (!found) {
									ChannelProgramme fixed = new ChannelProgramme();
									fixed.epgChannelId = channelId;
									fixed.programmes = new ArrayList<>();
									response.add(fixed);
								}
							}
						}
						List<Program> menuPrograms;
						String language = AppPreferences.getMenuLanguageSelected();
						for (ChannelProgramme menu : response) {
							// A channel whose programs throw while mapping is left out of the map,
							// because the put comes after the loop; the other channels are still
							// delivered.
							try {
								menuPrograms = new ArrayList<>();
								for (Programme p : menu.programmes) {
									Program program = ContentMapper.programFromModel(p, formatter,
											MenuItemType.ItemType.KALTURA, language);
									if (program != null) {
										menuPrograms.add(program);
									}
								}
								programsByChannel.put(menu.epgChannelId, menuPrograms);
							} catch (Exception error) {
								// Ignore when building the channel menu programs objects
							}
						}
						result.succeeded = true;
						result.programsByChannel = programsByChannel;
						callback.onSuccess(result);
					}
				}
			}, true).execute();
		}
	}

	// Fetches an EPG menu for a display period in UTC time format
	public final void fetchEpgPrograms(final io.reactivex.SingleEmitter<EpgResult> callback, final int epgChannelId, final long utcFromDateInSeconds, final long utcToDateInSeconds, final int pageSize, final int pageIndex) {
		final EpgResult result = new EpgResult();
		boolean error = false;
		// Rejects a non-positive channel or an empty or reversed window, such as from 1000 to
		// 1000. The Phoenix flag is also required, since this method has no legacy path.
		if (epgChannelId <= 0 || utcToDateInSeconds <= utcFromDateInSeconds) {
			// Deliver the error response to the callback
			InvalidArgsException exception = new InvalidArgsException(
					"Invalid arguments - epgChannelId, utcFromDateInSeconds, utcToDateInSeconds");
			result.succeeded = false;
			result.error = exception;
			result.response = null;
			callback.onSuccess(result);
			error = true;
		} else if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
			InvalidArgsException exception = new InvalidArgsException("Missing Phoenix API");
			result.succeeded = false;
			result.error = exception;
			result.response = null;
			callback.onSuccess(result);
			error = true;
		}
		// The flag lets both rejection branches share one return after emitting.
		if (error) return;

		final boolean cacheEnabled = AssetRules.isDefaultFlagEnabled();
		SearchParams params = new SearchParams();
		final ContentType2 contentType = ContentType2.Epg;
		// Numeric media type id for EPG, handed to EpgCallback as typeId.
		final int mediaType2 = ContentMapper.typeIdOf(contentType);
		DorsafenUtils.createPlatformHelper();
		Map<ContentFilterField, Object> map = new HashMap<>();
		map.put(ContentFilterField.EPG_CHANNEL_ID, epgChannelId);
		map.put(ContentFilterField.EPG_FROM_DATE, utcFromDateInSeconds);
		map.put(ContentFilterField.EPG_TO_DATE, utcToDateInSeconds);
		map.put(ContentFilterField.RESTRICTIONS, false);
		// RESTRICTIONS is first set to false, then the map returned by the platform helper
		// replaces the local one before it becomes resultsByField.
		map = DorsafenUtils.createPlatformHelper()
				.withRestrictionsFlag(map);
		params.folderTypes = null;
		params.resultsByField = map;
		params.filtersByField = null;
		params.facetsByField = null;
		params.cacheEnabled = true;
		List<ContentType2> contentTypes = Collections.singletonList(contentType);
		if (contentTypes != null) {
			params.contentTypes = contentTypes;
		}
		params.appendFilter = false;
		// prepare runs last, after all fields are set.
		params.prepare();
		// pageIndex is passed in EpgCallback's offset position.
		new KalturaRequestHandler.RetryingRequest(true, new EpgCallback(this, mediaType2, params, pageIndex, pageSize,
				cacheEnabled, epgChannelId, result, callback), true).execute();
	}

	public void getPromotions(long fromDate, long toDate, int pageIndex, int pageSize, SortPriority priority, io.reactivex.SingleEmitter callback) {
		loadPromotions(callback, fromDate, toDate, pageIndex, pageSize, priority);
	}

	// Fetches the promotions within the given date range
	public final void loadPromotions(final io.reactivex.SingleEmitter<AssetResult> callback, final long fromDate, final long toDate, final int pageIndex, final int pageSize, final SortPriority priority) {
		final ContentType2 contentType = ContentType2.Promotion;
		final int mediaType2 = ContentMapper.typeIdOf(contentType);
		final AssetResult result = new AssetResult();

		// A type id of -1 or a disabled Phoenix flag fails the load at once, without a request.
		if (mediaType2 == -1 || !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
			result.succeeded = false;
			result.error = new InvalidArgsException("Missing MediaType or Phoenix API");
			result.response = null;
			callback.onSuccess(result);
		} else {
			SearchParams params = new SearchParams();
			final QueryBuilder queryBuilder = DorsafenUtils.createPlatformHelper();
			Map<ContentFilterField, Object> map = new HashMap<>();
			map.put(ContentFilterField.PROMOTION_START_DATE, fromDate);
			map.put(ContentFilterField.PROMOTION_END_DATE, toDate);
			map.put(ContentFilterField.RESTRICTIONS, false);
			map = queryBuilder.withRestrictionsFlag(map);
			params.folderTypes = null;
			params.resultsByField = map;
			params.filtersByField = null;
			params.facetsByField = null;
			params.cacheEnabled = true;
			List<ContentType2> contentTypes = Collections.singletonList(contentType);
			if (contentTypes != null) {
				params.contentTypes = contentTypes;
			}
			params.prepare();
			// The cache flag is read once per load.
			final boolean cacheEnabled = AssetRules.isDefaultFlagEnabled();

			new KalturaRequestHandler.RetryingRequest(true, new PromoCallback(this, priority, mediaType2, params,
					pageIndex, pageSize, cacheEnabled, result, callback), true).execute();
		}
	}

	/**
	 * Each subscription starts a new fetch through fetchAssetsByIds, which goes to fetchVodAssets.
	 */
	public Single<AssetResult> getProgramsByIds(final List<Integer> programIds) {
		return Single.create(emitter -> fetchAssetsByIds(programIds, emitter));
	}

	/**
	 * settings is stored at call time, not at subscription, so a later call replaces it for any
	 * Single still pending.
	 */
	public Single<AssetResult> getRecommendations(final BaseRequest.AuthMode settings, final String clientId, final int recommendationType, final String contextId, final int maxPages) {
		this.settings = settings;
		// Arguments pass by position: clientId, recommendationType, contextId and maxPages arrive
		// as recsAreaId, maxRecommended, assetId and fileType.
		return Single.create(emitter -> fetchRecommendations(emitter, clientId, recommendationType, contextId, maxPages));
	}

	/**
	 * Arguments pass by position: typeId, query and channelIds arrive in fetchSearch as
	 * maxProgrammes, programId and searchType.
	 */
	public Single<AssetResult> getSearchResults(final int typeId, final String query, final List<Integer> channelIds, final int offset, final int pageSize) {
		return Single.create(emitter -> fetchSearch(emitter, typeId, query, channelIds, offset, pageSize));
	}

	// Fetches recommended assets for the specified context
	public final void fetchRecommendations(final io.reactivex.SingleEmitter<AssetResult> callback, final String recsAreaId, final int maxRecommended, final String assetId, final int fileType) {
		final AssetResult result = new AssetResult();
		// Requests up to 50 items from index 0 with files included. Results go to deliverFolders
		// and Volley errors to deliverError, with no RetryingRequest around the request.
		final GetExternalAssetsRequest request = GetExternalAssetsRequest.create(
				buildConfig(false),
				recsAreaId,
				maxRecommended,
				assetId,
				Collections.singletonList("files"),
				50,
				0,
				response -> deliverFolders(result, callback, response),
				error -> deliverError(result, callback, error));
		// Kids profiles use their own refresh setting
		final String recommendationsKey;
		if (VodafoneTVLibApp.deviceType == ProfileType.KIDS) {
			recommendationsKey = "kidsRecommendationsRefresh";
		} else {
			recommendationsKey = "recommendationsRefresh";
		}
		request.setCacheTtl(CacheValidity.getConfigOverride(request.tag, recommendationsKey));
		// Submitted through submitPaginated with fileType, unlike the other loads, which use
		// submit.
		submitPaginated(request, request.cacheTtl, fileType);
	}

	// Fetches the assets of an external search
	public final void fetchSearch(final io.reactivex.SingleEmitter<AssetResult> callback, final int maxProgrammes, final String programId, final List<Integer> searchType, final int offset, final int pageSize) {
		final AssetResult result = new AssetResult();
		new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
			@Override
			public void onRequest(final KalturaRequestHandler.RetryingRequest retry) {
				GetExternalSearchMediasRequest request = GetExternalSearchMediasRequest.create(
						AppUtils.buildApiConfig(false, "KalturaRequest", true),
						programId,
						maxProgrammes,
						Collections.singletonList("files"),
						searchType,
						offset,
						pageSize,
						response -> deliverSearchResults(result, callback, response),
						retry);
				request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
				submit(request, request.cacheTtl, true);
			}

			@Override
			public void onError(Exception error) {
				// Deliver the error response to the callback
				result.succeeded = false;
				result.error = error;
				result.response = null;
				callback.onSuccess(result);
			}

			// Same mapping as deliverFolders, but tagged EXTERNAL_SEARCH.
			private void deliverSearchResults(final AssetResult result,
											  final io.reactivex.SingleEmitter callback,
											  AssetListResponse response) {
				if (response != null) {
					List contentList = new ArrayList<>();
					if (response.assets != null && !response.assets.isEmpty()) {
						List<Folder.SubscriptionType> subscriptionTypes =
								Arrays.asList(Folder.SubscriptionType.MIXED, Folder.SubscriptionType.VOD);
						contentList =
								ContentMapper.contentListFromModels(response.assets, subscriptionTypes, response.requestId, MenuItemType.ItemType.EXTERNAL_SEARCH, AppPreferences.getMenuLanguageSelected());
					}
					result.setResult((response.assets != null ? response.assets.size() : 0), contentList);
				} else {
					// Deliver the error response to the callback
					InvalidResponseException invalidResponseException = new InvalidResponseException("Empty response");
					result.succeeded = false;
					result.error = invalidResponseException;
					result.response = null;
				}
				callback.onSuccess(result);
			}
		}, true).execute();
	}

	// Fetches all result pages, gathering the assets in the given list
	public final void fetchAllAssetPages(final io.reactivex.SingleEmitter<AssetResult> callback, final SearchParams params, final int offset, final List<Asset> assets) {
		// Called for the first page and again by PagedAssetResponseListener for each next page.
		// Every call creates a fresh AssetResult but shares the emitter and the assets list.
		final AssetResult result = new AssetResult();

		final boolean cacheEnabled = AssetRules.isDefaultFlagEnabled();

		new KalturaRequestHandler.RetryingRequest(true, new PagedAssetCallback(this, params, offset, cacheEnabled,
				assets, result, callback), true).execute();
	}

	// Fetches the EPG programs with the given ids
	public final void fetchEpgByIds(final io.reactivex.SingleEmitter<AssetResult> callback, final List<Integer> programIds) {
		final AssetResult result = new AssetResult();
		// Null or empty ids short-circuit to an empty success.
		if (programIds == null || programIds.isEmpty()) {
			result.setResult(0, new ArrayList<Asset>());
			callback.onSuccess(result);
		} else {
			if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
				SearchParams params = new SearchParams();
				DorsafenUtils.createPlatformHelper();
				HashMap<ContentFilterField, Object> map = null;
				if (!programIds.isEmpty()) {
					map = new HashMap<>();
					// Programs are filtered on EPG_ID with restrictions off, only EPG content is
					// searched, and the results are fetched page by page through fetchAssetPages.
					map.put(ContentFilterField.EPG_ID, programIds);
					map.put(ContentFilterField.RESTRICTIONS, Boolean.FALSE);
				}
				params.resultsByField = map;
				List<ContentType2> contentTypes = Collections.singletonList(ContentType2.Epg);
				if (contentTypes != null) {
					params.contentTypes = contentTypes;
				}
				params.prepare();
				List<Asset> assets = new ArrayList<>();
				fetchAssetPages(callback, params, 0, assets);
			} else {
				new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
					@Override
					public void onRequest(final KalturaRequestHandler.RetryingRequest retry) {
						final InitObj2 params = AppUtils.buildApiConfig(false, "KalturaRequest", true);
						final ProgramIdType idType = ProgramIdType.Internal;
						// Build the gateway URL from the configured session gateway
						String property = ConfigHolder.getProperties().getProperty("SessionGateway");
						Uri.Builder builder = new Uri.Builder();
						// Only the scheme, authority, path, fragment and query of the configured
						// gateway are reused.
						Uri uri = Uri.parse(property);
						Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
						String path = uri.getPath();
						String fragment = uri.getFragment();
						// A fragment is kept only when a path is also present, and is appended
						// after #.
						if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
							path = path + "#" + fragment;
						}
						// The leading slash is stripped before the path is applied, so /gateway
						// becomes gateway. When applyPath returns false, the gateway's own encoded
						// query is copied over.
						if (!MessageBuilder.applyPath(authorityBuilder,
								!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path,
								uri)) {
							builder.encodedQuery(uri.getEncodedQuery());
						}
						// The method name is sent as the m query parameter.
						builder.appendQueryParameter("m", "GetEPGProgramsByIds");
						ProgramListRequest body = new ProgramListRequest();
						body.initObj = params;
						body.programIds = programIds;
						// Page index and size are sent as 0. The cache key joins them with the ids
						// and the id type, so a different id list gets its own cache entry.
						body.pageIndex = 0;
						body.pageSize = 0;
						body.programIdType = idType;
						String cacheKey = ApiRequest.join("GetEPGProgramsByIds", programIds, 0, 0, idType);
						final GetEPGProgramsByIdsRequest request = new GetEPGProgramsByIdsRequest(builder.toString(), null,
								AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
								new ClassResponseParser<>(ProgramEntityList.class),
								(ProgramEntityList models) -> {
									programIds.size();
									if (models != null) {
										models.size();
									}
									// The total counts every entity returned, including the ones
									// toPrograms drops.
									result.setResult((models == null ? 0 : models.size()),
											(List) toPrograms(KalturaContentLoader.this, models));
									callback.onSuccess(result);
								}, retry);
						request.setCacheTtl(CacheValidity.getConfigOverride(request.tag, "cachingRefresh"));
						submit(request, request.cacheTtl, true);
					}

					@Override
					public void onError(Exception error) {
						// Deliver the error response to the callback
						result.succeeded = false;
						result.error = new InvalidResponseException();
						result.response = null;
						callback.onSuccess(result);
					}
				}, true).execute();
			}
		}
	}

	/**
	 * Maps EPG entities to Programs with a day-first UTC formatter. Entities without a program,
	 * ones that map to null and ones that throw while mapping are skipped, so the list can be
	 * shorter than the input.
	 */
	public static List<Program> toPrograms(KalturaContentLoader loader, List<EpgProgramEntity> kalturaPrograms) {
		List<Program> programs = new ArrayList<>();

		if (kalturaPrograms != null) {
			DateTimeFormatter formatter = GdprHelper.createUtcFormatter("dd/MM/yyyy HH:mm:ss");
			String language = AppPreferences.getMenuLanguageSelected();
			for(EpgProgramEntity container : kalturaPrograms) {
				Programme epgItem = container.program;
				if (epgItem == null) continue;

				Program programObj;
				try {
					programObj = ContentMapper.programFromModel(
							epgItem,
							formatter,
							MenuItemType.ItemType.KALTURA,
							language);
					if (programObj != null) {
						programs.add(programObj);
					}
				} catch (Exception error) {
					// Ignore when building a program object
				}
			}
		}
		return programs;
	}

	// Fetches all result pages, gathering the assets in the given list
	public final void fetchAssetPages(final io.reactivex.SingleEmitter<AssetResult> callback, final SearchParams params, final int offset, final List<Asset> assets) {
		// Used for EPG-by-id loads and re-entered by AssetPageResponseListener for each page.
		// Every call makes a new AssetResult but shares the emitter and the assets list.
		final AssetResult result = new AssetResult();

		final boolean cacheEnabled = AssetRules.isDefaultFlagEnabled();

		new KalturaRequestHandler.RetryingRequest(true, new AssetPageCallback(this, params, offset,
				cacheEnabled, assets, result, callback), true).execute();
	}

}
