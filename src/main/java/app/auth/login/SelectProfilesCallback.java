/*
 * Takes the result of a token refresh for a SelectProfilesRequest and fetches the household's
 * details with the refreshed token. When the configured gateway property is non-empty, it issues a
 * household-get call and converts the response's user lists and device families into id lists and
 * domain-model objects. Otherwise it issues a domain-info call, and that result reaches
 * onBundlesLoaded already in domain form. Both paths end in
 * SelectProfilesRequest.applyProfileSelection or post a missing-master error on the owning
 * request. The refresher given to onSuccess is handed to whichever call is built, so that call
 * runs under the refreshed token.
 */
package app.auth.login;

import android.text.TextUtils;

import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.domain.GetDomainInfoRequest;
import app.household.HouseholdGetRequest;
import app.network.result.kaltura.UserDataResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.session.InitObj2;
import app.util.MessageBuilder;
import api.request.TaggedApiRequest;
import domain.model.DeviceInstance;
import domain.model.DomainCopy;
import household.Household;
import household.HouseholdListResponse;
import user.HouseholdDevice;
import user.DeviceFamily;

import java.util.ArrayList;
import java.util.List;

public class SelectProfilesCallback implements TokenRequest.TokenResultListener {

    /**
     * The owning request: it supplies the session, runs the built call with caching, and receives
     * every posted result or error, including those from the nested response callbacks.
     */
    public final SelectProfilesRequest request;

    public SelectProfilesCallback(SelectProfilesRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception ex) {
        // A failed token refresh ends the request at once with a domain-info error carrying the
        // exception as cause, and no network call is made.
        request.postError(new UserDataResult(false, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, null, ex)), ex);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        // Built once and captured by both branches: the household branch reads its domainId, and
        // the other branch passes it into onBundlesLoaded.
        InitObj2 config = AppUtils.buildApiConfig(true, request.sessionKey, true);

        TaggedApiRequest build;
        // The branch depends only on whether the property is non-empty, so an unset property
        // selects the domain-info call.
        if (!TextUtils.isEmpty(ConfigHolder.getProperties().getProperty("PhoenixSessionGateway"))) {
            build = HouseholdGetRequest.buildRequest(request.defaultSession(), new ResponseCallback(HouseholdListResponse.class) {

                @Override
                public void onError(PhoenixErrorResponse error) {
                    // Any service error is mapped to the same missing-master error as an empty
                    // response, and it passes the request's stored lastError rather than this
                    // error response.
                    request.postError(new UserDataResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, ErrorMapper.GenericErrorType.missingMasterGuid)), request.lastError);
                }

                @Override
                public void onSuccess(Object objects) {
                    ObjectResponse response = (HouseholdListResponse) objects;
                    if (response != null && response.result != null) {
                        final Household result = (Household) response.result;
                        // Each user list is reduced to its numeric ids, and a null list becomes an
                        // empty one, so a household with no master users reaches
                        // applyProfileSelection and gets the missing-master error there.
                        List masterUserIds = SelectProfilesRequest.toIdList(request, result.masterUsers);
                        List defaultUserIds = SelectProfilesRequest.toIdList(request, result.defaultUsers);
                        List userIds = SelectProfilesRequest.toIdList(request, result.users);

                        // The domain id comes from the session config, not from the household
                        // response.
                        int phoenixDomainId = config.domainId;
                        int userLimit = result.usersLimit;
                        List<DeviceFamily> deviceFamilies = result.deviceFamilies;

                        // Holds domain-model DeviceFamily objects, not devices;
                        // applyProfileSelection flattens their deviceInstances into the device
                        // list.
                        ArrayList domainDeviceInstances = new ArrayList();
                        if (deviceFamilies != null) {
                            for (DeviceFamily family : deviceFamilies) {
                                domain.model.DeviceFamily dbFamily = new domain.model.DeviceFamily();
                                // The family id is copied onto every device of the family, so each
                                // DeviceInstance still names its family once the families are
                                // flattened.
                                final int id = family.deviceFamilyId;
                                dbFamily.familyId = id;
                                dbFamily.deviceLimit = family.deviceLimit;
                                dbFamily.deviceConcurrentLimit = family.concurrentLimit;
                                dbFamily.familyName = family.name;

                                List<HouseholdDevice> familyDevices = family.devices;
                                ArrayList<DeviceInstance> dbDevices = new ArrayList<>();
                                if (familyDevices != null) {
                                    for (HouseholdDevice device2 : familyDevices) {
                                        DeviceInstance dbDevice = new DeviceInstance();
                                        dbDevice.deviceFamilyId = id;
                                        // Activation time and brand id are stored in their string
                                        // forms; for example, a brand id of 12 becomes "12".
                                        dbDevice.activationDate = (new StringBuilder()).append("").append(device2.activatedOn).toString();
                                        dbDevice.deviceBrandName = (new StringBuilder()).append("").append(device2.brandId).toString();
                                        dbDevice.domainId = device2.householdId;
                                        dbDevice.deviceUdid = device2.udid;
                                        dbDevice.deviceName = device2.name;
                                        dbDevices.add(dbDevice);
                                    }
                                }

                                dbFamily.deviceInstances = dbDevices;
                                domainDeviceInstances.add(dbFamily);
                            }
                        }

                        // Unlike the domain-info branch, this branch passes the household's own
                        // region id, so applyProfileSelection can set the configured region.
                        SelectProfilesRequest.applyProfileSelection(request, phoenixDomainId, userLimit, masterUserIds, defaultUserIds, domainDeviceInstances, userIds, result.regionId);
                        // The return skips the error below, which is reached only when the
                        // response or its result is null.
                        return;
                    }
                    request.postError(new UserDataResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, ErrorMapper.GenericErrorType.missingMasterGuid)), request.lastError);
                }
            }, refresher);
        } else {
            // The domain-info response is delivered as a DomainCopy to onBundlesLoaded, together
            // with the same config.
            build = GetDomainInfoRequest.build(config, given -> onBundlesLoaded(config, given), refresher);
        }
        // Cache settings are applied to whichever call was built, and the TTL they produce is the
        // one passed to executeRequest.
        MessageBuilder.applyCacheConfig(build);
        long ttl = build.cacheTtl;
        request.executeRequest(build, ttl, true);
    }

    /**
     * Unpacks a domain-info result into applyProfileSelection; a null result posts the
     * missing-master error instead.
     */
    public void onBundlesLoaded(InitObj2 config, DomainCopy result) {
        if (result != null) {
            int phoenixDomainId = config.domainId;
            int userLimit = result.userLimit;
            List masterUserIds = result.masterGuids;
            List defaultUserIds = result.defaultUserIds;
            // Device families are passed on exactly as the DomainCopy holds them, without the
            // conversion the household branch performs.
            List deviceFamilies = result.deviceFamilies;
            List userIds = result.userIds;
            if (userIds != null) {
                userIds.size();
            }
            // A fixed region value is passed here instead of one read from the result.
            SelectProfilesRequest.applyProfileSelection(request, phoenixDomainId, userLimit, masterUserIds, defaultUserIds, deviceFamilies, userIds, "");
        } else {
            request.postError(new UserDataResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, ErrorMapper.GenericErrorType.missingMasterGuid)), request.lastError);
        }
    }
}
