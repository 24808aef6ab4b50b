/*
 * Wraps backend requests in RxJava Singles, and every emitter call here is onSuccess: failures
 * come back as result objects whose succeeded, error and response fields describe them. loadMenu
 * builds household data in one of two ways. If the PhoenixSessionGateway property is set, it uses
 * a household request and converts the nested families and devices into domain objects; otherwise
 * it uses a domain-info request. getItems fetches one menu group for a language and retries once
 * with the language code "null". loadContent checks an asset's user rules and emits a
 * ValidityResult. Every request goes through the inherited submit with its own cacheTtl.
 */
package app.billing.prices;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.access.ErrorMapper.PlayerErrorCode;
import app.access.TokenManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.DorsafenUtils.EntryPoint;
import app.config.loader.ConfigLoader;
import app.config2.ConfigHolder;
import app.household.HouseholdGetRequest;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.ErrorHolder;
import app.model2.SettingsProperties;
import app.network.result.BaseResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.PhoenixRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.userasset.UserAssetRuleListResponse;
import app.phoenix.model.content.ContentResult;
import app.phoenix.model.items.ContentItem;
import app.player.loader.markers.MenuRepositoryMarker;
import app.player.result.LoadResult;
import app.request.asset.RecordingRequest;
import com.app.tv.phoenix.request.service.MultiRequest;
import app.result.kaltura.PayloadResult;
import app.result.kaltura.ValidityResult;
import app.session.InitObj2;
import f.l.e.l.d.e.session.MenuGroup;
import app.userasset.UserAssetRuleListRequest;
import app.domain.GetDomainInfoRequest;
import api.request.TaggedApiRequest;
import common.drm.DrmChecks;
import app.util.MessageBuilder;
import device.playback.DeviceInfo;
import device.playback.DrmInfo;
import domain.model.DeviceFamily;
import domain.model.DeviceInstance;
import household.Household;
import household.HouseholdListResponse;
import session.request.GetMenuRequest;
import user.HouseholdDevice;
import user.UserId;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends KalturaRequestHandler for submit, createDefaultParams, buildConfig and RetryingRequest,
 * which the methods below use to send requests.
 */
public class MenuRepository extends KalturaRequestHandler implements MenuRepositoryMarker {
    /**
     * Emits valid when there are no items or the first item's source is anything but "network",
     * and invalid only when it is "network". Example: items [source "network", source "cache"]
     * gives ValidityResult(false). Precondition: contentResult, its items and the first item's
     * source are non-null.
     */
    public static void emitContentResult(MenuRepository menuRepository, io.reactivex.SingleEmitter emitter, ContentResult contentResult) {
        ValidityResult result;
        if (contentResult.items.isEmpty()) {
            result = new ValidityResult(true);
            emitter.onSuccess(result);
        } else if (contentResult.items.get(0).source.equals("network")) {
            result = new ValidityResult(false);
            emitter.onSuccess(result);
        } else {
            result = new ValidityResult(true);
            emitter.onSuccess(result);
        }
    }

    /**
     * Returns a new list holding each UserId's userId in the same order, for example [UserId 5,
     * UserId 9] becomes [5, 9]; a null input gives an empty list, not null.
     */
    public static List<Integer> toIntList(MenuRepository menuRepository, List<UserId> inputList) {
        ArrayList<Integer> outputList = new ArrayList();
        if (inputList != null) {
            for (UserId are : inputList) {
                outputList.add(are.userId);
            }
        }
        return outputList;
    }

    /**
     * The empty check runs before the validity check, so empty DRM data gives a blank
     * PayloadResult without saving anything. Only valid DRM data is saved as the SSP token, and it
     * is saved before the result is returned. Invalid data gives the generic player error, and a
     * null deviceInfo gives the no-DRM error.
     */
    public static PayloadResult buildDrmResult(MenuRepository menuRepository, DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            DrmInfo drm = deviceInfo.drm;
            if (DrmChecks.isDrmEmpty(drm)) {
                return new PayloadResult();
            }
            if (DrmChecks.isDrmValid(drm)) {
                TokenManager.getInstance().saveSspToken(drm);
                return new PayloadResult(drm);
            }
            return new PayloadResult(ErrorMapper.lookupError(ApiOperation.PLAYER_ERRORS, PlayerErrorCode.sspAlraNiaGeneric));
        }
        return new PayloadResult(ErrorMapper.lookupError(ApiOperation.PLAYER_ERRORS, PlayerErrorCode.sspAlraNiaNoDRM));
    }

    /**
     * Single.create calls fetchMenu once per subscriber, so each subscription sends its own
     * request.
     */
    public io.reactivex.Single<MenuData> loadMenu() {
        return io.reactivex.Single.create(this::fetchMenu);
    }

    /**
     * RetryingRequest calls onRequest to build and submit the request, and calls onError with an
     * exception. Both paths finish the Single with a MenuData.
     */
    public final void fetchMenu(final io.reactivex.SingleEmitter<MenuData> emitter) {
        new RetryingRequest(true, new RequestCallback() {
            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                // domainId comes from this config in both branches; the household branch builds
                // its request parameters separately with createDefaultParams.
                InitObj2 config = AppUtils.buildApiConfig(true, "KalturaRequest", true);
                final MenuData menu = new MenuData();
                menu.domainId = config.domainId;
                TaggedApiRequest request;
                // Without a Phoenix session gateway the domain info service is used instead of the household service
                if (TextUtils.isEmpty(ConfigHolder.getProperties().getProperty("PhoenixSessionGateway"))) {
                    // Maps domain info as follows: programs gets defaultUserIds, vods gets
                    // masterGuids, recordings gets userIds. MenuData's getDefaultIds, getMasterIds
                    // and getUserIds read them back. regionId is set to an empty string here,
                    // while the household branch copies it.
                    request = GetDomainInfoRequest.build(config, d -> {
                        if (d != null) {
                            menu.programs = d.defaultUserIds;
                            menu.deviceFamilies = d.deviceFamilies;
                            menu.usersLimit = d.userLimit;
                            menu.vods = d.masterGuids;
                            menu.recordings = d.userIds;
                            menu.regionId = "";
                            menu.succeeded = true;
                        } else {
                            Exception exception = new InvalidResponseException("null response");
                            menu.succeeded = false;
                            menu.error = exception;
                            menu.response = null;
                        }

                        emitter.onSuccess(menu);
                    }, retryingRequest);
                } else {
                    request = HouseholdGetRequest.buildRequest(MenuRepository.this.createDefaultParams(), new ResponseCallback(HouseholdListResponse.class) {
                        @Override
                        public void onError(PhoenixErrorResponse phoenixErrorResponse) {
                            String code = phoenixErrorResponse.code;
                            Exception exception = new InvalidResponseException(phoenixErrorResponse.message);
                            menu.succeeded = false;
                            menu.error = exception;
                            menu.response = null;
                            emitter.onSuccess(menu);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            HouseholdListResponse householdListResponse = (HouseholdListResponse) response;
                            // Both the list response and its result must be non-null; otherwise
                            // the failure branch below runs.
                            if (householdListResponse != null && householdListResponse.result != null) {
                                Household household = (Household) householdListResponse.result;
                                // Defaults, masters and users go into programs, vods and
                                // recordings, matching the field mapping in the domain-info
                                // branch.
                                menu.programs = MenuRepository.this.toIntList(MenuRepository.this, household.defaultUsers);
                                List<user.DeviceFamily> householdFamilies = household.deviceFamilies;
                                ArrayList<DeviceFamily> deviceFamilies = new ArrayList<>();
                                if (householdFamilies != null) {
                                    for (user.DeviceFamily householdFamily : householdFamilies) {
                                        DeviceFamily deviceFamily = new DeviceFamily();
                                        // The family id is read once and copied into every device
                                        // of that family, so each DeviceInstance can be traced to
                                        // its family.
                                        int familyId = deviceFamily.familyId = householdFamily.deviceFamilyId;
                                        deviceFamily.familyName = householdFamily.name;
                                        deviceFamily.deviceLimit = householdFamily.deviceLimit;
                                        deviceFamily.deviceConcurrentLimit = householdFamily.concurrentLimit;
                                        List<HouseholdDevice> householdDevices = householdFamily.devices;
                                        ArrayList<DeviceInstance> devices = new ArrayList<>();
                                        if (householdDevices != null) {
                                            for (HouseholdDevice alraNia : householdDevices) {
                                                DeviceInstance device = new DeviceInstance();
                                                device.deviceFamilyId = familyId;
                                                // Builds a string from the numeric id by appending
                                                // it to an empty builder, so the device holds a text
                                                // brand.
                                                device.deviceBrandName = MessageBuilder.newBuilder("").append(alraNia.brandId).toString();
                                                device.domainId = alraNia.householdId;
                                                device.deviceUdid = alraNia.udid;
                                                device.deviceName = alraNia.name;
                                                // Converts the activation value to text the same way
                                                // as the brand id.
                                                device.activationDate = MessageBuilder.newBuilder("").append(alraNia.activatedOn).toString();
                                                devices.add(device);
                                            }
                                        }
                                        deviceFamily.deviceInstances = devices;
                                        deviceFamilies.add(deviceFamily);
                                    }
                                }
                                // A household with null deviceFamilies still gets an empty list
                                // here, never null.
                                menu.deviceFamilies = deviceFamilies;
                                menu.usersLimit = household.usersLimit;
                                menu.vods = MenuRepository.this.toIntList(MenuRepository.this, household.masterUsers);
                                menu.recordings = MenuRepository.this.toIntList(MenuRepository.this, household.users);
                                menu.regionId = household.regionId;
                                menu.succeeded = true;
                            } else {
                                Exception exception = new InvalidResponseException("null response");
                                menu.succeeded = false;
                                menu.error = exception;
                                menu.response = null;
                            }

                            emitter.onSuccess(menu);
                        }
                    }, retryingRequest);
                }
                // Both branches end here, so checkRequest and submit apply to whichever request
                // was built, using that request's own cacheTtl.
                MessageBuilder.checkRequest(request);
                MenuRepository.this.submit(request, request.cacheTtl, true);
            }

            @Override
            public void onError(Exception exception) {
                // Builds a fresh MenuData instead of reusing the one from onRequest, so this
                // result has no domainId.
                MenuData menu = new MenuData();
                menu.succeeded = false;
                menu.error = exception;
                menu.response = null;
                emitter.onSuccess(menu);
            }
        }, true).execute();
    }

    /**
     * Like loadMenu, each subscription starts its own request chain through subscribeItems.
     */
    public io.reactivex.Single<ItemsData> getItems(final int groupId, final String languageCode) {
        return io.reactivex.Single.create(emitter -> subscribeItems(groupId, languageCode, emitter));
    }

    /**
     * Also called again from the response and error handlers when they retry; each call builds a
     * new ItemsData and reuses the same emitter.
     */
    public final void requestItems(final io.reactivex.SingleEmitter<ItemsData> emitter, final int groupId, final String languageCode) {
        final long start = System.currentTimeMillis();
        final ItemsData itemsData = new ItemsData();
        InitObj2 config = buildConfig(true);
        // The language code goes into config.locale only when a locale exists; otherwise the
        // request is built without it.
        if (!(config.locale == null)) {
            config.locale.languageCode = languageCode;
        }
        GetMenuRequest request = GetMenuRequest.create(config, groupId,
                menuGroup -> onItemsResponse(start, itemsData, emitter, languageCode, groupId, menuGroup),
                new SaveErrorListener(this, start, languageCode, emitter, groupId, itemsData));
        // The cache TTL is looked up by the request's tag and set before submit, which reads
        // request.cacheTtl.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        submit(request, request.cacheTtl, true);
    }

    public void subscribeItems(int groupId, String languageCode, io.reactivex.SingleEmitter<ItemsData> emitter) {
        requestItems(emitter, groupId, languageCode);
    }

    /**
     * A non-null group is turned into settings entries by ConfigLoader and emitted as a success. A
     * null group with any language code except "null" sends a second request.
     */
    public void onItemsResponse(long start, final ItemsData itemsData, io.reactivex.SingleEmitter<ItemsData> emitter, String languageCode, int groupId, MenuGroup response) {
        System.currentTimeMillis();
        if (response != null) {
            SettingsProperties data = ConfigLoader.buildMenuEntries(response);
            int itemSize = data.size();
            itemsData.succeeded = true;
            itemsData.items = data;
            emitter.onSuccess(itemsData);
        } else if (!"null".equals(languageCode)) {
            // Retry once with the "null" language code
            requestItems(emitter, groupId, "null");
        } else {
            // Reached only when the language code is already "null", so one subscription sends at
            // most two requests. Example: "en" returns nothing, "null" returns nothing, and this
            // branch emits a failure with an InvalidArgsException and the mapped menu error.
            InvalidArgsException invalidArgsException = new InvalidArgsException("empty response");
            ErrorHolder errorHolder = ErrorMapper.lookupError(ApiOperation.KALTURA_GET_MENU, null);
            itemsData.succeeded = false;
            itemsData.error = invalidArgsException;
            itemsData.response = errorHolder;
            emitter.onSuccess(itemsData);
        }
    }

    /**
     * Uses the same retry rule as onItemsResponse. On the second failure it stores the VolleyError
     * itself as the error and maps it with lookupErrorWithCause.
     */
    public void onItemsError(long start, String languageCode, io.reactivex.SingleEmitter<ItemsData> emitter, int groupId, ItemsData itemsData, VolleyError error) {
        System.currentTimeMillis();
        if (!"null".equals(languageCode)) {
            // Retry once with the "null" language code
            requestItems(emitter, groupId, "null");
        } else {
            ErrorHolder errorHolder = ErrorMapper.lookupErrorWithCause(ApiOperation.KALTURA_GET_MENU, null, error);
            itemsData.succeeded = false;
            itemsData.error = error;
            itemsData.response = errorHolder;
            emitter.onSuccess(itemsData);
        }
    }

    /**
     * Only forwards to loadContent, with the arguments in a different order.
     */
    public void fetchContent(ContentType2 contentType, String assetId, EntryPoint entryPoint, io.reactivex.SingleEmitter emitter) {
        loadContent(emitter, contentType, assetId, entryPoint);
    }

    /**
     * Runs a RetryingRequest driven by a ContentLoader built from this repository and emitter,
     * using the two-argument constructor rather than the three-argument one in loadContent.
     */
    public void loadSessionMenu(final io.reactivex.SingleEmitter emitter) {
        final ContentLoader menuCallback = new ContentLoader(this, emitter);
        new RetryingRequest(true, menuCallback).execute();
    }

    /**
     * MenuFetchCallback holds the inputs and emitter; RetryingRequest calls its onRequest and
     * onError.
     */
    public final void loadContent(io.reactivex.SingleEmitter<ValidityResult> emitter, ContentType2 contentType, String assetId, EntryPoint entryPoint) {
        MenuFetchCallback menuCallback = new MenuFetchCallback(this, contentType, assetId, emitter, entryPoint);
        RetryingRequest retryingRequest = new RetryingRequest(true, menuCallback, true);
        retryingRequest.execute();
    }

    /**
     * val is sent as the asset-type argument of the rule requests. ContentResponseListener tests
     * ordinal 0 and 1 for PROGRAM and VOD, so reordering the constants changes that check.
     */
    public enum ContentType2 {
        PROGRAM("0"),
        VOD("1"),
        RECORDING("2");

        public String val;
        ContentType2(String d) {
            this.val = d;
        }

        public String getVal() {
            return this.val;
        }
    }

    /**
     * Inner (non-static) class, so it is created through an enclosing MenuRepository, as fetchMenu
     * does from its anonymous callback.
     */
    public class MenuData extends LoadResult {
        public int domainId;
        public List<Integer> programs;
        public List<DeviceFamily> deviceFamilies;
        public String regionId;
        /**
         * Each getter returns a new empty list when its field is null, without storing it, so
         * callers never get null.
         */
        public List<Integer> getDefaultIds() {
            return this.programs == null ? new ArrayList() : this.programs;
        }

        public List<Integer> getMasterIds() {
            return this.vods == null ? new ArrayList() : this.vods;
        }

        public List<Integer> getUserIds() {
            return this.recordings == null ? new ArrayList() : this.recordings;
        }

        /**
         * usersLimit stays 0 unless a successful response sets it.
         */
        public int usersLimit;
        public List<Integer> vods;
        public List<Integer> recordings;

    }

    /**
     * Inner class filled by the items handlers; getItems returns a new empty SettingsProperties
     * when items is null.
     */
    public class ItemsData extends LoadResult {
        public SettingsProperties items;
        public SettingsProperties getItems() {
            return this.items == null ? new SettingsProperties() : this.items;
        }
    }

    /**
     * Carries one content check's inputs and emitter, which the two nested listeners read through
     * their fetchCallback field.
     */
    public static class MenuFetchCallback implements KalturaRequestHandler.RequestCallback {
        public final io.reactivex.SingleEmitter emitter;
        private final ContentType2 contentType;
        private final String assetId;
        private final EntryPoint entryPoint;
        private final MenuRepository repository;

        MenuFetchCallback(final MenuRepository repository, ContentType2 contentType, String assetId, io.reactivex.SingleEmitter emitter, EntryPoint entryPoint) {
            this.repository = repository;
            this.contentType = contentType;
            this.assetId = assetId;
            this.emitter = emitter;
            this.entryPoint = entryPoint;
        }

        @Override
        public void onRequest(final KalturaRequestHandler.RetryingRequest retryingRequest) {
            final InitObject initObj = repository.createDefaultParams();
            final TaggedApiRequest requestObj;

            if (contentType.equals(ContentType2.RECORDING)) {
                // The asset id argument is the multi-request placeholder for the id of the first
                // object in sub-request 1's result, that is, the recording requested by
                // recordingRecord.
                app.phoenix.MultiRequest ruleRecord = UserAssetRuleListRequest.buildAssetRuleRecord(initObj, "{1:result:objects:0:id}", contentType.getVal());
                app.phoenix.MultiRequest recordingRecord = RecordingRequest.buildRecording(initObj, assetId);
                // The recording request must come first for the placeholder to resolve. classList
                // gives the response types in the same order, so ObjectListener finds the
                // ContentResult at index 1.
                List<app.phoenix.MultiRequest> arrayList2 = Arrays.asList(new app.phoenix.MultiRequest[]{recordingRecord, ruleRecord});
                List<Type> classList = Arrays.asList(new Type[]{ContentItem.class, ContentResult.class});
                requestObj = MultiRequest.build(initObj, arrayList2, classList, new ObjectListener(this, ListResponse.class), retryingRequest);
            } else {
                ContentResponseListener resultListener = new ContentResponseListener(this, UserAssetRuleListResponse.class);
                requestObj = UserAssetRuleListRequest.createUserAssetRuleListRequest(repository.createDefaultParams(), assetId, contentType.getVal(), resultListener, retryingRequest);
            }

            MessageBuilder.checkRequest(requestObj);
            repository.submit(requestObj, requestObj.cacheTtl, true);
        }

        @Override
        public void onError(Exception exception) {
            BaseResult result;
            if (exception != null) {
                exception.toString();
            }

            ErrorHolder errorHolder = DorsafenUtils.getValidationError(entryPoint);
            if (errorHolder != null) {
                result = new ValidityResult(false);
                result.throwable = exception;
                result.error = errorHolder;
                result.success = false;
                if (exception instanceof VolleyError) {
                    result.applyErrorFallback();
                }
            } else {
                result = new ValidityResult(true);
            }
            emitter.onSuccess(result);
        }

        /**
         * Handles the single rule response for PROGRAM and VOD.
         */
        static class ContentResponseListener extends ResponseCallback {
            private final MenuFetchCallback fetchCallback;
            ContentResponseListener(MenuFetchCallback fetchCallback, Class<UserAssetRuleListResponse> d) {
                super(d);
                this.fetchCallback = fetchCallback;
            }

            @Override
            public void onSuccess(Object response) {
                UserAssetRuleListResponse c = (UserAssetRuleListResponse) response;
                if (c != null) {
                    int i =fetchCallback.contentType.ordinal();
                    // Ordinal 0 and 1 are PROGRAM and VOD. A null response or null result falls
                    // through to a valid result.
                    if ((i == 0 || i == 1) && c.result != null) {
                        emitContentResult(fetchCallback.repository, fetchCallback.emitter, (ContentResult) c.result);
                        return;
                    }
                }
                fetchCallback.emitter.onSuccess(new ValidityResult(true));
            }

            @Override
            public void onError(PhoenixErrorResponse error) {
                if (error != null) {
                    error.toString();
                }
                ErrorHolder dorsafenError= DorsafenUtils.getValidationError(fetchCallback.entryPoint);
                if (dorsafenError != null) {
                    fetchCallback.emitter.onSuccess(new ValidityResult(dorsafenError));
                } else {
                    fetchCallback.emitter.onSuccess(new ValidityResult(true));
                }
            }
        }

        /**
         * Handles the recording multi-request, whose results follow classList order.
         */
        private static final class ObjectListener extends ResponseCallback {
            private final MenuFetchCallback fetchCallback;
            ObjectListener(MenuFetchCallback fetchCallback, Class<ListResponse> d) {
                super(d);
                this.fetchCallback = fetchCallback;
            }

            @Override
            public void onSuccess(Object response) {
                ListResponse listResponse = (ListResponse) response;
                // Only a result list of exactly two entries whose second is a ContentResult is
                // checked. A null or differently shaped response is emitted as valid.
                if (listResponse == null || listResponse.getResult() == null) {
                    fetchCallback.emitter.onSuccess(new ValidityResult(true));
                } else if (listResponse.getResult().size() == 2 && (listResponse.getResult().get(1) instanceof ContentResult)) {

                    MenuRepository.emitContentResult(fetchCallback.repository, fetchCallback.emitter, (ContentResult) listResponse.getResult().get(1));
                } else {
                    fetchCallback.emitter.onSuccess(new ValidityResult(true));
                }
            }

            @Override
            public void onError(PhoenixErrorResponse error) {
                if (error != null) {
                    error.toString();
                }
                ErrorHolder errorHolder = DorsafenUtils.getValidationError(fetchCallback.entryPoint);
                if (errorHolder != null) {
                    fetchCallback.emitter.onSuccess(new ValidityResult(errorHolder));
                    return;
                }
                fetchCallback.emitter.onSuccess(new ValidityResult(true));
            }
        }


    }
}
