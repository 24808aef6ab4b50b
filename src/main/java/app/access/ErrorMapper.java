/*
 * Builds a set of static lookup tables when the class is initialized, then answers queries against
 * them. Each table turns an error key from one API operation into an ErrorHolder that holds a
 * display code (such as "A303") and a message resource key (such as "error_code_xA322"). Many
 * sections of the static block end with MessageBuilder.putAndCreate, and the map it returns
 * becomes the next field to be filled, so the order of the sections matters. Keys are plain
 * Objects: enum constants from several packages, the nested enums declared here, and strings such
 * as "request_http_error", "default_value" or gateway ids like "apigw-11001". Callers use
 * lookupError or lookupErrorWithCause, which pick one table per ApiOperation, try the key and then
 * a fallback for that operation, and return a new ErrorHolder that also carries the causing
 * Throwable. buildErrorCode turns a Phoenix error response into the "KAE_" form that
 * LoginErrorCode ids use.
 */
package app.access;

import com.calmetra.remotesdk.model.chromecast.enums.ErrorCode;
import com.calmetra.vodafonetv.kaltura.model.APIGWException;

import app.phoenix.PhoenixErrorResponse;
import app.model.api.ApiStatusCode;
import app.model.api.PaymentResult;
import domain.model.DomainResponseStatus;
import auth.model.RegistrationStatus;
import auth.model.ResponseStatus;
import app.response.PurchaseResultCode;
import app.response.ResponseCode;
import f.l.e.l.d.e.session.AuthStatus;
import f.l.e.l.d.e.session.StatusCode;
import f.l.e.l.d.e.session.LoginStatus;
import app.phoenix.model.FollowErrorCode;
import purchase.PurchaseFailReason;
import app.rule.ErrorCode2;
import user.HouseholdUser;
import app.config.loader.ConfigLoader;
import app.model2.ErrorHolder;
import f.l.e.n.model.location.GeocoderError;
import f.l.e.n.model.location.LocationHelper;
import app.util.MessageBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and there are no instance fields, so all behaviour comes from the tables
 * filled by the static initializer and the methods that read them.
 */
public class ErrorMapper {


    /**
     * This field is initialized at its declaration, not inside the static block. Static field
     * initializers and static blocks run in source order, so the map already exists when the block
     * starts adding to it. Keys are typed Object so that DomainResponseStatus constants and
     * strings can share one table. Lookups use equals, so an enum constant matches only itself and
     * never a same-named constant of another enum. KALTURA_ADD_USER_TO_DOMAIN reads this table.
     */
    public static final Map<Object, ErrorHolder> domainErrors = new HashMap<>();


    /**
     * This field is set by the putAndCreate call that closes the domainErrors section, and is then
     * filled with LoginStatus keys for KALTURA_SIGN_UP. Like the other final tables, Java requires
     * it to be assigned exactly once in the static block. That is why each table is bound by a
     * single putAndCreate call or a single new HashMap.
     */
    public static final Map<Object, ErrorHolder> userLoginErrors;

    /**
     * Read by KALTURA_CHANGE_USER with the fallback string
     * "change_user_token_missing_set_profile". Its gateway entries use codes A691 to A697 with
     * message key error_code_xA601.
     */
    public static final Map<Object, ErrorHolder> changeUserProfileErrors;
    /**
     * Read by KALTURA_CHANGE_USER_SIGN_UP. Its fallback string is registered on this map with code
     * A325 right after the map is obtained.
     */
    public static final Map<Object, ErrorHolder> setProfileErrors;
    /**
     * Read by KALTURA_CHANGE_USER_SET_PIN. Its fallback "change_user_token_missing_change_pin" is
     * registered with A781, and every entry of this table uses message key error_code_xA781.
     */
    public static final Map<Object, ErrorHolder> changePinErrors;
    /**
     * Read by KALTURA_SET_USER_DATA. It registers LoginStatus constants with A5xx codes, and
     * LoginStatus.InternalError is the fallback key.
     */
    public static final Map<Object, ErrorHolder> kalturaUserErrors;
    /**
     * Read by KALTURA_REMOVE_USER_FROM_DOMAIN. Every DomainResponseStatus entry here shares
     * message key error_code_xA601, whereas domainErrors gives a few statuses their own text.
     */
    public static final Map<Object, ErrorHolder> deviceDomainErrors;
    /**
     * Read by KALTURA_MULTI_LANGUAGE, with the string "default_value" as fallback. That string is
     * registered as A560.
     */
    public static final Map<Object, ErrorHolder> defaultValueErrors;
    /**
     * Read by KALTURA_ON_NET_OFF_NET_VALIDATION through a direct containsKey/get rather than
     * resolveError, so the code inside a gateway exception is never consulted for this operation.
     */
    public static final Map<Object, ErrorHolder> apiErrorMap;
    /**
     * Read by KALTURA_CHANGE_PIN. It is created with new HashMap and starts a second chain of
     * putAndCreate hand-offs.
     */
    public static final Map<Object, ErrorHolder> pinErrors;

    /**
     * Read by KALTURA_GET_DOMAIN_INFO. Its fallback and gateway entries use F-prefixed codes
     * (F681, F691 to F697).
     */
    public static final Map<Object, ErrorHolder> masterGuidErrors;

    /**
     * Read by KALTURA_GET_USER_DATA, whose "default_value" fallback is registered as A682.
     */
    public static final Map<Object, ErrorHolder> defaultUserGuidErrors;

    /**
     * Read by KALTURA_ADD_DEVICE_TO_USER_DOMAIN. It holds the third DomainResponseStatus sequence,
     * with A2xx codes.
     */
    public static final Map<Object, ErrorHolder> domainErrorsA200;

    /**
     * Read by KALTURA_SET_PROFILE. In this table the first putMessage call registers
     * request_http_error rather than "default_value".
     */
    public static final Map<Object, ErrorHolder> userDataErrors;


    /**
     * Read by KALTURA_GET_CONFIG through a direct lookup. It mixes RegistrationStatus,
     * GenericErrorType and string keys, and RegistrationStatus.Unknown is the fallback.
     */
    public static final Map<Object, ErrorHolder> privacyErrors;

    /**
     * Read by KALTURA_REGISTER_REQUEST through a direct lookup. Its keys are ResponseStatus
     * constants, a different type from the ResponseCode keys of the recording tables.
     */
    public static final Map<Object, ErrorHolder> dmsErrors;

    /**
     * Read by KALTURA_SIGN_IN_REQUEST through a direct lookup, with LoginStatus.InternalError as
     * the fallback key.
     */
    public static final Map<Object, ErrorHolder> loginUserErrors;
    /**
     * Read by the Kaltura operation KALTURA_LOGIN_WITH_PIN. Its main keys are StatusCode constants
     * rather than LoginStatus ones.
     */
    public static final Map<Object, ErrorHolder> certificateLoginErrors;

    /**
     * Read by VTV_API_GW_LOGIN_WITH_UDID. It uses A1G1xx codes and the id of
     * ApiGwErrorCode.INTERNAL_ERROR as fallback key.
     */
    public static final Map<Object, ErrorHolder> userHouseholdErrors;
    /**
     * Read by VTV_API_GW_LOGIN_WITH_CREDENTIALS. It has the same layout as userHouseholdErrors,
     * with A1G2xx codes.
     */
    public static final Map<Object, ErrorHolder> userHouseholdRoleErrors;
    /**
     * Read by VTV_API_GW_LOGIN_WITH_PIN. It has the same layout with A1G3xx codes and is obtained
     * from the role table's putAndCreate.
     */
    public static final Map<Object, ErrorHolder> userCertificateErrors;
    /**
     * Read by KALTURA_CANCEL_ASSET_RECORDING, with ResponseCode keys in the R12xx range.
     */
    public static final Map<Object, ErrorHolder> recordingErrors;
    /**
     * Read by KALTURA_DELETE_ASSET_RECORDING, with ResponseCode keys in the R11xx range starting
     * at R1101.
     */
    public static final Map<Object, ErrorHolder> recordingErrorsB;

    /**
     * Read by KALTURA_DELETE_SERIES_RECORDING, with codes R1115 to R1128.
     */
    public static final Map<Object, ErrorHolder> recordingErrorsC;
    /**
     * Read by KALTURA_DELETE_SEASON_RECORDING, with codes R1129 to R1139 plus R1183.
     */
    public static final Map<Object, ErrorHolder> recordingErrorsD;
    /**
     * Read by KALTURA_CANCEL_SERIES_RECORDING, with codes R1215 to R1228.
     */
    public static final Map<Object, ErrorHolder> recordingErrorsE;

    /**
     * Read by KALTURA_RECORD_SERIES_BY_PROGRAM_ID, with codes R1015 to R1027.
     */
    public static final Map<Object, ErrorHolder> recordingCancelErrors;
    /**
     * Read by KALTURA_RECORD_ASSET, with codes R1001 to R1014.
     */
    public static final Map<Object, ErrorHolder> recordingCancelErrorsB;
    /**
     * Read by KALTURA_GET_NPVR_QUOTA through a direct lookup, with R02xx codes.
     */
    public static final Map<Object, ErrorHolder> recordingQuotaErrors;
    /**
     * Read by KALTURA_SET_ASSET_PROTECTION_STATUS through a direct lookup. Unmatched keys resolve
     * to the ResponseCode.Unknown entry, R2701.
     */
    public static final Map<Object, ErrorHolder> recordingCancelErrorsC;

    /**
     * Read by KALTURA_ADD_ITEM_REQUEST, whose "default_value" fallback is M1401.
     */
    public static final Map<Object, ErrorHolder> invalidUserErrors;
    /**
     * Read by KALTURA_REMOVE_ITEM_REQUEST, whose "default_value" fallback is M1402.
     */
    public static final Map<Object, ErrorHolder> invalidUserErrorsB;

    /**
     * Read by WATCH_LOCATION through a direct lookup keyed by LocationHelper.LocationError.
     * Gateway entries are also registered on this map before those keys are added.
     */
    public static final Map<Object, ErrorHolder> geoErrors;
    /**
     * Read by WATCH_GEOCODE through a direct lookup keyed by GeocoderError.
     */
    public static final Map<Object, ErrorHolder> addressErrors;

    /**
     * Read by SWOOSH_CONTENT. It is keyed by SearchType, with "default_value" as fallback.
     */
    public static final Map<Object, ErrorHolder> epgErrors;
    /**
     * Read by CAST_CONTENT. It is keyed by the imported ErrorCode and by SearchType, with
     * "default_value" as fallback.
     */
    public static final Map<Object, ErrorHolder> playbackErrors;
    /**
     * Read by LOCAL_ERRORS. It collects many GenericErrorType keys plus ConfigLoader.InitStatus
     * values, and unmatched keys resolve to GenericErrorType.programEnded.
     */
    public static final Map<Object, ErrorHolder> scheduleErrors;
    /**
     * Read by KALTURA_GET_MENU, whose "default_value" fallback is F228.
     */
    public static final Map<Object, ErrorHolder> fallbackErrors;
    /**
     * Read by KALTURA_EPG_LICENSED_DATA through a direct lookup, with PurchaseResultCode.Error as
     * fallback.
     */
    public static final Map<Object, ErrorHolder> tvAppErrors;
    /**
     * Read by KALTURA_NVPR_LICENSED_LINK through a direct lookup, with ResponseCode.Unknown as
     * fallback.
     */
    public static final Map<Object, ErrorHolder> streamErrors;
    /**
     * Read by PLAYER_ERRORS through a direct lookup, with PlayerErrorCode.instanceInitializer as
     * fallback.
     */
    public static final Map<Object, ErrorHolder> playerInitErrors;
    /**
     * Read by KALTURA_GET_CHANNEL_MULTIFILTER through a direct lookup, with SectionType.myTv as
     * fallback.
     */
    public static final Map<Object, ErrorHolder> myTvErrors;
    /**
     * Read by KALTURA_GET_REGIONS through resolveError, with AuthStatus keys.
     */
    public static final Map<Object, ErrorHolder> socialErrors;
    /**
     * Read by KALTURA_SECURED_SITE_GUUID, whose "default_value" fallback is F229.
     */
    public static final Map<Object, ErrorHolder> fallbackErrorsB;
    /**
     * Read by KALTURA_PURCHASE_ASSET through resolveError, with PaymentResult.UnKnown as fallback.
     */
    public static final Map<Object, ErrorHolder> billingErrors;
    /**
     * Read by KALTURA_PURCHASE_BUNDLE through resolveError, with PurchaseFailReason.ReasonUnknown
     * as fallback.
     */
    public static final Map<Object, ErrorHolder> paymentErrors;
    /**
     * Read by KALTURA_SUBSCRIBE_PACK through resolveError. It holds the billing keys again with
     * B24xx codes.
     */
    public static final Map<Object, ErrorHolder> searchErrors;

    /**
     * Read by KALTURA_SEARCH_ASSETS through resolveError, with ApiStatusCode.Error as fallback.
     */
    public static final Map<Object, ErrorHolder> dorsafenErrors;
    /**
     * Read by DOWNLOADS_ERRORS through a direct lookup. It is the last table the static block
     * fills.
     */
    public static final Map<Object, ErrorHolder> downloadErrors;

    static {



        // Section for domains management errors, keys are based on DomainResponseStatus
        domainErrors.put(DomainResponseStatus.LimitationPeriod, new ErrorHolder("A400", "error_code_xA401"));
        // Each putDomainStatus call passes the code, the message key, the target map and the key,
        // in the same order as the direct put above. No call in this section uses A410. Only
        // ExceededLimit, ExceededUserLimit, DomainNotInitialized and DomainSuspended get their own
        // message keys; every other status shows error_code_xA401.
        MessageBuilder.putDomainStatus("A401", "error_code_xA401", domainErrors, DomainResponseStatus.UnKnown);
        MessageBuilder.putDomainStatus("A402", "error_code_xA401", domainErrors, DomainResponseStatus.Error);
        MessageBuilder.putDomainStatus("A403", "error_code_xA401", domainErrors, DomainResponseStatus.DomainAlreadyExists);
        MessageBuilder.putDomainStatus("A404", "error_code_xA404", domainErrors, DomainResponseStatus.ExceededLimit);
        MessageBuilder.putDomainStatus("A405", "error_code_xA401", domainErrors, DomainResponseStatus.DeviceTypeNotAllowed);
        MessageBuilder.putDomainStatus("A406", "error_code_xA401", domainErrors, DomainResponseStatus.DeviceNotInDomain);
        MessageBuilder.putDomainStatus("A407", "error_code_xA401", domainErrors, DomainResponseStatus.DeviceNotExists);
        MessageBuilder.putDomainStatus("A408", "error_code_xA401", domainErrors, DomainResponseStatus.DeviceAlreadyExists);
        MessageBuilder.putDomainStatus("A409", "error_code_xA401", domainErrors, DomainResponseStatus.UserNotExistsInDomain);
        MessageBuilder.putDomainStatus("A411", "error_code_xA401", domainErrors, DomainResponseStatus.ActionUserNotMaster);
        MessageBuilder.putDomainStatus("A412", "error_code_xA401", domainErrors, DomainResponseStatus.UserNotAllowed);
        MessageBuilder.putDomainStatus("A413", "error_code_xA413", domainErrors, DomainResponseStatus.ExceededUserLimit);
        MessageBuilder.putDomainStatus("A414", "error_code_xA401", domainErrors, DomainResponseStatus.NoUsersInDomain);
        MessageBuilder.putDomainStatus("A415", "error_code_xA401", domainErrors, DomainResponseStatus.UserExistsInOtherDomains);
        MessageBuilder.putDomainStatus("A416", "error_code_xA401", domainErrors, DomainResponseStatus.DomainNotExists);
        MessageBuilder.putDomainStatus("A417", "error_code_xA401", domainErrors, DomainResponseStatus.HouseholdUserFailed);
        MessageBuilder.putDomainStatus("A418", "error_code_xA401", domainErrors, DomainResponseStatus.DeviceExistsInOtherDomains);
        MessageBuilder.putDomainStatus("A419", "error_code_xA419", domainErrors, DomainResponseStatus.DomainNotInitialized);
        MessageBuilder.putDomainStatus("A420", "error_code_xA401", domainErrors, DomainResponseStatus.RequestSent);
        MessageBuilder.putDomainStatus("A421", "error_code_xA401", domainErrors, DomainResponseStatus.DeviceNotConfirmed);
        MessageBuilder.putDomainStatus("A422", "error_code_xA401", domainErrors, DomainResponseStatus.RequestFailed);
        MessageBuilder.putDomainStatus("A423", "error_code_xA401", domainErrors, DomainResponseStatus.InvalidUser);
        MessageBuilder.putDomainStatus("A424", "error_code_xA401", domainErrors, DomainResponseStatus.ConcurrencyLimitation);
        MessageBuilder.putDomainStatus("A425", "error_code_xA401", domainErrors, DomainResponseStatus.MediaConcurrencyLimitation);
        MessageBuilder.putDomainStatus("A426", "error_code_xA426", domainErrors, DomainResponseStatus.DomainSuspended);
        MessageBuilder.putDomainStatus("A427", "error_code_xA401", domainErrors, DomainResponseStatus.UserAlreadyInDomain);
        // String keys sit beside the enum keys in the same map. They match only by String.equals,
        // so a caller that passes a differently spelled string falls through to the UnKnown
        // fallback.
        MessageBuilder.putStringKey("A480", "error_code_xA401", domainErrors, "request_http_error");
        MessageBuilder.putStringKey("A450", "error_code_xA450", domainErrors, "request_unable_to_load_image");

        // Gateway ids apigw-11001 to apigw-11007 are the ids of ApiGwErrorCode MANDATORY_FIELDS
        // through DAS_ERROR. Their codes follow the id's last digit: 11001 gives A491 and 11006
        // gives A496. resolveError picks these entries when an APIGWException carries an equal
        // error code, before the caller's key is tried. Many tables below repeat this seven-id
        // block with their own code prefix.
        MessageBuilder.putStringKey("A491", "error_code_xA401", domainErrors, "apigw-11001");
        MessageBuilder.putStringKey("A492", "error_code_xA401", domainErrors, "apigw-11002");
        MessageBuilder.putStringKey("A493", "error_code_xA401", domainErrors, "apigw-11003");
        MessageBuilder.putStringKey("A494", "error_code_xA401", domainErrors, "apigw-11004");
        MessageBuilder.putStringKey("A495", "error_code_xA401", domainErrors, "apigw-11005");
        MessageBuilder.putStringKey("A496", "error_code_xA401", domainErrors, "apigw-11006");
        // This call takes the seventh gateway id with the same argument order as the calls above,
        // and its return value becomes userLoginErrors. The line therefore closes the domain
        // section and opens the next one. The same hand-off links many later sections, so a
        // section cannot be moved or dropped without re-pointing the following field's assignment.
        userLoginErrors = MessageBuilder.putAndCreate("A497", "error_code_xA401", domainErrors, "apigw-11007");


        // Section for user login errors keys based on LoginStatus
        userLoginErrors.put(LoginStatus.UserDoesNotExist, new ErrorHolder("A302", "error_code_xA302"));
        // The sign-up LoginStatus entries run from A302 to A324, and no call uses A321. Most of
        // them share error_code_xA322, which is the message of InternalError (A322), the key that
        // KALTURA_SIGN_UP uses as fallback.
        MessageBuilder.putLoginStatus("A303", "error_code_xA322", userLoginErrors, LoginStatus.WrongPasswordOrUserName);
        MessageBuilder.putLoginStatus("A304", "error_code_xA304", userLoginErrors, LoginStatus.InsideLockTime);
        MessageBuilder.putLoginStatus("A305", "error_code_xA322", userLoginErrors, LoginStatus.NotImplementedYet);
        MessageBuilder.putLoginStatus("A306", "error_code_xA306", userLoginErrors, LoginStatus.UserNotActivated);
        MessageBuilder.putLoginStatus("A307", "error_code_xA322", userLoginErrors, LoginStatus.UserAllreadyLoggedIn);
        MessageBuilder.putLoginStatus("A308", "error_code_xA322", userLoginErrors, LoginStatus.UserDoubleLogIn);
        MessageBuilder.putLoginStatus("A309", "error_code_xA309", userLoginErrors, LoginStatus.SessionLoggedOut);
        MessageBuilder.putLoginStatus("A310", "error_code_xA322", userLoginErrors, LoginStatus.DeviceNotRegistered);
        MessageBuilder.putLoginStatus("A311", "error_code_xA322", userLoginErrors, LoginStatus.ErrorOnSendingMail);
        MessageBuilder.putLoginStatus("A312", "error_code_xA322", userLoginErrors, LoginStatus.UserEmailAlreadyExists);
        MessageBuilder.putLoginStatus("A313", "error_code_xA322", userLoginErrors, LoginStatus.ErrorOnUpdatingUserType);
        MessageBuilder.putLoginStatus("A314", "error_code_xA322", userLoginErrors, LoginStatus.UserTypeNotExist);
        MessageBuilder.putLoginStatus("A315", "error_code_xA322", userLoginErrors, LoginStatus.UserNotMasterApproved);
        MessageBuilder.putLoginStatus("A316", "error_code_xA322", userLoginErrors, LoginStatus.ErrorOnInitUser);
        MessageBuilder.putLoginStatus("A317", "error_code_xA322", userLoginErrors, LoginStatus.ErrorOnSaveUser);
        MessageBuilder.putLoginStatus("A318", "error_code_xA322", userLoginErrors, LoginStatus.UserNotIndDomain);
        MessageBuilder.putLoginStatus("A319", "error_code_xA322", userLoginErrors, LoginStatus.TokenNotFound);
        MessageBuilder.putLoginStatus("A320", "error_code_xA322", userLoginErrors, LoginStatus.UserAlreadyMasterApproved);
        MessageBuilder.putLoginStatus("A322", "error_code_xA322", userLoginErrors, LoginStatus.InternalError);
        MessageBuilder.putLoginStatus("A323", "error_code_xA322", userLoginErrors, LoginStatus.LoginServerDown);
        MessageBuilder.putLoginStatus("A324", "error_code_xA322", userLoginErrors, LoginStatus.UserSuspended);
        MessageBuilder.putStringKey("A380", "error_code_xA322", userLoginErrors, "request_http_error");
        // GenericErrorType.userAlreadyExists is one of the nested enum keys, registered here with
        // A451 and its own message key.
        MessageBuilder.putEnumKey("A451", "error_code_xA451", userLoginErrors, GenericErrorType.userAlreadyExists);

        // This table repeats the gateway block as A391 to A397 with the sign-up message
        // error_code_xA322.
        MessageBuilder.putStringKey("A391", "error_code_xA322", userLoginErrors, "apigw-11001");
        MessageBuilder.putStringKey("A392", "error_code_xA322", userLoginErrors, "apigw-11002");
        MessageBuilder.putStringKey("A393", "error_code_xA322", userLoginErrors, "apigw-11003");
        MessageBuilder.putStringKey("A394", "error_code_xA322", userLoginErrors, "apigw-11004");
        MessageBuilder.putStringKey("A395", "error_code_xA322", userLoginErrors, "apigw-11005");
        MessageBuilder.putStringKey("A396", "error_code_xA322", userLoginErrors, "apigw-11006");
        // Closes the sign-up section. The returned map becomes changeUserProfileErrors.
        changeUserProfileErrors = MessageBuilder.putAndCreate("A397", "error_code_xA322", userLoginErrors, "apigw-11007");

        // putMessage takes a raw HashMap, so the Map returned by putAndCreate is cast. The cast
        // succeeds only if that object is a HashMap at runtime. A ClassCastException here would
        // abort the static initializer, and later uses of ErrorMapper would then fail with
        // NoClassDefFoundError.
        MessageBuilder.putMessage("A651", "error_code_xA601", (HashMap) changeUserProfileErrors, "select_household_profile_error");

        // Two token-related string keys get codes A628 and A734. A734 has its own message key,
        // while A628 reuses error_code_xA601.
        MessageBuilder.putStringKey("A628", "error_code_xA601", changeUserProfileErrors, "change_user_token_remove_profile");
        MessageBuilder.putStringKey("A734", "error_code_xA734", changeUserProfileErrors, "change_user_token_missing");

        // Gateway block with codes A691 to A697 and error_code_xA601. deviceDomainErrors registers
        // the same codes later, so a code alone does not show which operation failed.
        MessageBuilder.putStringKey("A691", "error_code_xA601", changeUserProfileErrors, "apigw-11001");
        MessageBuilder.putStringKey("A692", "error_code_xA601", changeUserProfileErrors, "apigw-11002");
        MessageBuilder.putStringKey("A693", "error_code_xA601", changeUserProfileErrors, "apigw-11003");
        MessageBuilder.putStringKey("A694", "error_code_xA601", changeUserProfileErrors, "apigw-11004");
        MessageBuilder.putStringKey("A695", "error_code_xA601", changeUserProfileErrors, "apigw-11005");
        MessageBuilder.putStringKey("A696", "error_code_xA601", changeUserProfileErrors, "apigw-11006");
        // The return value becomes setProfileErrors, the table for KALTURA_CHANGE_USER_SIGN_UP.
        setProfileErrors = MessageBuilder.putAndCreate("A697", "error_code_xA601", changeUserProfileErrors, "apigw-11007");

        // This string is the fallback key that both KALTURA_CHANGE_USER and
        // KALTURA_CHANGE_USER_SIGN_UP pass to resolveError. Renaming it on only one side leaves
        // resolveError nothing at the fallback step, and it then returns null.
        MessageBuilder.putMessage("A325", "error_code_xA322", (HashMap) setProfileErrors, "change_user_token_missing_set_profile");

        // This gateway block repeats the A391 to A397 numbering and message key used on
        // userLoginErrors.
        MessageBuilder.putStringKey("A391", "error_code_xA322", setProfileErrors, "apigw-11001");
        MessageBuilder.putStringKey("A392", "error_code_xA322", setProfileErrors, "apigw-11002");
        MessageBuilder.putStringKey("A393", "error_code_xA322", setProfileErrors, "apigw-11003");
        MessageBuilder.putStringKey("A394", "error_code_xA322", setProfileErrors, "apigw-11004");
        MessageBuilder.putStringKey("A395", "error_code_xA322", setProfileErrors, "apigw-11005");
        MessageBuilder.putStringKey("A396", "error_code_xA322", setProfileErrors, "apigw-11006");
        // The return value becomes changePinErrors.
        changePinErrors = MessageBuilder.putAndCreate("A397", "error_code_xA322", setProfileErrors, "apigw-11007");

        // This is the fallback key for KALTURA_CHANGE_USER_SET_PIN. Its message key
        // error_code_xA781 is also used by every gateway entry below.
        MessageBuilder.putMessage("A781", "error_code_xA781", (HashMap) changePinErrors, "change_user_token_missing_change_pin");

        MessageBuilder.putStringKey("A791", "error_code_xA781", changePinErrors, "apigw-11001");
        MessageBuilder.putStringKey("A792", "error_code_xA781", changePinErrors, "apigw-11002");
        MessageBuilder.putStringKey("A793", "error_code_xA781", changePinErrors, "apigw-11003");
        MessageBuilder.putStringKey("A794", "error_code_xA781", changePinErrors, "apigw-11004");
        MessageBuilder.putStringKey("A795", "error_code_xA781", changePinErrors, "apigw-11005");
        MessageBuilder.putStringKey("A796", "error_code_xA781", changePinErrors, "apigw-11006");
        // The return value becomes kalturaUserErrors, the KALTURA_SET_USER_DATA table.
        kalturaUserErrors = MessageBuilder.putAndCreate("A797", "error_code_xA781", changePinErrors, "apigw-11007");

        // Section for user login errors keys based on Kaltura LoginStatus
        kalturaUserErrors.put(LoginStatus.UserExists, new ErrorHolder("A501", "error_code_xA522"));
        // Kaltura user statuses use A501 to A524, and no call here uses A518. InternalError (A522)
        // is the fallback key. UserDoesNotExist, InsideLockTime, UserNotActivated and
        // UserSuspended get their own message keys; all other statuses show error_code_xA522.
        MessageBuilder.putLoginStatus("A502", "error_code_xA502", kalturaUserErrors, LoginStatus.UserDoesNotExist);
        MessageBuilder.putLoginStatus("A503", "error_code_xA522", kalturaUserErrors, LoginStatus.WrongPasswordOrUserName);
        MessageBuilder.putLoginStatus("A504", "error_code_xA504", kalturaUserErrors, LoginStatus.InsideLockTime);
        MessageBuilder.putLoginStatus("A505", "error_code_xA522", kalturaUserErrors, LoginStatus.NotImplementedYet);
        MessageBuilder.putLoginStatus("A506", "error_code_xA506", kalturaUserErrors, LoginStatus.UserNotActivated);
        MessageBuilder.putLoginStatus("A507", "error_code_xA522", kalturaUserErrors, LoginStatus.UserAllreadyLoggedIn);
        MessageBuilder.putLoginStatus("A508", "error_code_xA522", kalturaUserErrors, LoginStatus.UserDoubleLogIn);
        MessageBuilder.putLoginStatus("A509", "error_code_xA522", kalturaUserErrors, LoginStatus.SessionLoggedOut);
        MessageBuilder.putLoginStatus("A510", "error_code_xA522", kalturaUserErrors, LoginStatus.DeviceNotRegistered);
        MessageBuilder.putLoginStatus("A511", "error_code_xA522", kalturaUserErrors, LoginStatus.ErrorOnSendingMail);
        MessageBuilder.putLoginStatus("A512", "error_code_xA522", kalturaUserErrors, LoginStatus.UserEmailAlreadyExists);
        MessageBuilder.putLoginStatus("A513", "error_code_xA522", kalturaUserErrors, LoginStatus.ErrorOnUpdatingUserType);
        MessageBuilder.putLoginStatus("A514", "error_code_xA522", kalturaUserErrors, LoginStatus.UserTypeNotExist);
        MessageBuilder.putLoginStatus("A515", "error_code_xA522", kalturaUserErrors, LoginStatus.UserNotMasterApproved);
        MessageBuilder.putLoginStatus("A516", "error_code_xA522", kalturaUserErrors, LoginStatus.ErrorOnInitUser);
        MessageBuilder.putLoginStatus("A517", "error_code_xA522", kalturaUserErrors, LoginStatus.ErrorOnSaveUser);
        MessageBuilder.putLoginStatus("A519", "error_code_xA522", kalturaUserErrors, LoginStatus.TokenNotFound);
        MessageBuilder.putLoginStatus("A520", "error_code_xA522", kalturaUserErrors, LoginStatus.UserAlreadyMasterApproved);
        MessageBuilder.putLoginStatus("A521", "error_code_xA522", kalturaUserErrors, LoginStatus.UserWithNoDomain);
        MessageBuilder.putLoginStatus("A522", "error_code_xA522", kalturaUserErrors, LoginStatus.InternalError);
        MessageBuilder.putLoginStatus("A523", "error_code_xA522", kalturaUserErrors, LoginStatus.LoginServerDown);
        MessageBuilder.putLoginStatus("A524", "error_code_xA524", kalturaUserErrors, LoginStatus.UserSuspended);
        // The HTTP and image-load string keys get A580 and A550, each with a message key of its
        // own. userAlreadyExists is registered next with A551.
        MessageBuilder.putStringKey("A580", "error_code_xA580", kalturaUserErrors, "request_http_error");
        MessageBuilder.putStringKey("A550", "error_code_xA550", kalturaUserErrors, "request_unable_to_load_image");
        MessageBuilder.putEnumKey("A551", "error_code_xA551", kalturaUserErrors, GenericErrorType.userAlreadyExists);

        // The two gdpr string keys keep distinct codes, A581 and A582, but both show the HTTP
        // error's message, error_code_xA580.
        MessageBuilder.putStringKey("A581", "error_code_xA580", kalturaUserErrors, "gdpr_notice_saving");
        MessageBuilder.putStringKey("A582", "error_code_xA580", kalturaUserErrors, "gdpr_acceptance_data");

        MessageBuilder.putStringKey("A591", "error_code_xA522", kalturaUserErrors, "apigw-11001");
        MessageBuilder.putStringKey("A592", "error_code_xA522", kalturaUserErrors, "apigw-11002");
        MessageBuilder.putStringKey("A593", "error_code_xA522", kalturaUserErrors, "apigw-11003");
        MessageBuilder.putStringKey("A594", "error_code_xA522", kalturaUserErrors, "apigw-11004");
        MessageBuilder.putStringKey("A595", "error_code_xA522", kalturaUserErrors, "apigw-11005");
        MessageBuilder.putStringKey("A596", "error_code_xA522", kalturaUserErrors, "apigw-11006");
        // The return value becomes deviceDomainErrors, the KALTURA_REMOVE_USER_FROM_DOMAIN table.
        deviceDomainErrors = MessageBuilder.putAndCreate("A597", "error_code_xA522", kalturaUserErrors, "apigw-11007");

        // Section for device domain management errors
        deviceDomainErrors.put(DomainResponseStatus.LimitationPeriod, new ErrorHolder("A600", "error_code_xA601"));
        // This is the DomainResponseStatus sequence of domainErrors moved to A6xx, again without
        // A610, and every entry uses error_code_xA601. UnKnown (A601) is the fallback for removing
        // a user from a domain.
        MessageBuilder.putDomainStatus("A601", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.UnKnown);
        MessageBuilder.putDomainStatus("A602", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.Error);
        MessageBuilder.putDomainStatus("A603", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DomainAlreadyExists);
        MessageBuilder.putDomainStatus("A604", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.ExceededLimit);
        MessageBuilder.putDomainStatus("A605", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DeviceTypeNotAllowed);
        MessageBuilder.putDomainStatus("A606", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DeviceNotInDomain);
        MessageBuilder.putDomainStatus("A607", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DeviceNotExists);
        MessageBuilder.putDomainStatus("A608", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DeviceAlreadyExists);
        MessageBuilder.putDomainStatus("A609", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.UserNotExistsInDomain);
        MessageBuilder.putDomainStatus("A611", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.ActionUserNotMaster);
        MessageBuilder.putDomainStatus("A612", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.UserNotAllowed);
        MessageBuilder.putDomainStatus("A613", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.ExceededUserLimit);
        MessageBuilder.putDomainStatus("A614", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.NoUsersInDomain);
        MessageBuilder.putDomainStatus("A615", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.UserExistsInOtherDomains);
        MessageBuilder.putDomainStatus("A616", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DomainNotExists);
        MessageBuilder.putDomainStatus("A617", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.HouseholdUserFailed);
        MessageBuilder.putDomainStatus("A618", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DeviceExistsInOtherDomains);
        MessageBuilder.putDomainStatus("A619", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DomainNotInitialized);
        MessageBuilder.putDomainStatus("A620", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.RequestSent);
        MessageBuilder.putDomainStatus("A621", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DeviceNotConfirmed);
        MessageBuilder.putDomainStatus("A622", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.RequestFailed);
        MessageBuilder.putDomainStatus("A623", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.InvalidUser);
        MessageBuilder.putDomainStatus("A624", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.ConcurrencyLimitation);
        MessageBuilder.putDomainStatus("A625", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.MediaConcurrencyLimitation);
        MessageBuilder.putDomainStatus("A626", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.DomainSuspended);
        MessageBuilder.putDomainStatus("A627", "error_code_xA601", deviceDomainErrors, DomainResponseStatus.UserAlreadyInDomain);
        MessageBuilder.putStringKey("A680", "error_code_xA601", deviceDomainErrors, "request_http_error");
        // delete_local_profile_error gets A650, next to the HTTP error key at A680.
        MessageBuilder.putStringKey("A650", "error_code_xA601", deviceDomainErrors, "delete_local_profile_error");

        MessageBuilder.putStringKey("A691", "error_code_xA601", deviceDomainErrors, "apigw-11001");
        MessageBuilder.putStringKey("A692", "error_code_xA601", deviceDomainErrors, "apigw-11002");
        MessageBuilder.putStringKey("A693", "error_code_xA601", deviceDomainErrors, "apigw-11003");
        MessageBuilder.putStringKey("A694", "error_code_xA601", deviceDomainErrors, "apigw-11004");
        MessageBuilder.putStringKey("A695", "error_code_xA601", deviceDomainErrors, "apigw-11005");
        MessageBuilder.putStringKey("A696", "error_code_xA601", deviceDomainErrors, "apigw-11006");
        // The return value becomes defaultValueErrors, the KALTURA_MULTI_LANGUAGE table.
        defaultValueErrors = MessageBuilder.putAndCreate("A697", "error_code_xA601", deviceDomainErrors, "apigw-11007");

        // Generic errors for 560 operation
        MessageBuilder.putMessage("A560", "error_code_xA560", (HashMap) defaultValueErrors, "default_value");
        // This gateway block reuses the numbers A591 to A597 seen on kalturaUserErrors, but shows
        // message error_code_xA560.
        MessageBuilder.putStringKey("A591", "error_code_xA560", defaultValueErrors           , "apigw-11001");
        MessageBuilder.putStringKey("A592", "error_code_xA560", defaultValueErrors           , "apigw-11002");
        MessageBuilder.putStringKey("A593", "error_code_xA560", defaultValueErrors           , "apigw-11003");
        MessageBuilder.putStringKey("A594", "error_code_xA560", defaultValueErrors           , "apigw-11004");
        MessageBuilder.putStringKey("A595", "error_code_xA560", defaultValueErrors           , "apigw-11005");
        MessageBuilder.putStringKey("A596", "error_code_xA560", defaultValueErrors           , "apigw-11006");
        // The return value becomes apiErrorMap.
        apiErrorMap = MessageBuilder.putAndCreate("A597", "error_code_xA560", defaultValueErrors           , "apigw-11007");

        // Section for Api errors
        apiErrorMap.put(ApiErrorType.apiErrorOnOnWatch,new ErrorHolder("T2600","error_code_xT2600"));
        apiErrorMap.put(ApiErrorType.apiErrorOnDownload,new ErrorHolder("T2500","error_code_xT2600"));
        apiErrorMap.put(ApiErrorType.apiErrorOnPlayer,new ErrorHolder("T1500","error_code_xT2600"));

        // This is a new empty map, not one returned by putAndCreate. Its chain continues through
        // masterGuidErrors, defaultUserGuidErrors, domainErrorsA200, userDataErrors and
        // privacyErrors.
        pinErrors = new HashMap<>();
        // Every PinErrorType constant gets an entry here. missingDefaultUserData (A752) and
        // getUserDataHttp (A783) sit outside the A70x run, and together with missingPinData they
        // share error_code_xA704.
        pinErrors.put(PinErrorType.pinDoesntMatch, new ErrorHolder("A701", "error_code_xA701"));
        pinErrors.put(PinErrorType.missingDefaultUserData, new ErrorHolder("A752", "error_code_xA704"));
        pinErrors.put(PinErrorType.missingPinData, new ErrorHolder("A704", "error_code_xA704"));
        pinErrors.put(PinErrorType.getUserDataHttp, new ErrorHolder("A783", "error_code_xA704"));
        pinErrors.put(PinErrorType.pinSameAsMarketDefault, new ErrorHolder("A705", "error_code_xA705"));
        pinErrors.put(PinErrorType.consecutivePin, new ErrorHolder("A706", "error_code_xA706"));
        pinErrors.put(PinErrorType.pinSameAsCurrent, new ErrorHolder("A707", "error_code_xA707"));

        // "default_value" is the KALTURA_CHANGE_PIN fallback, registered as A702. The HTTP error
        // A780 shares its message key.
        MessageBuilder.putStringKey("A702", "error_code_xA702", pinErrors, "default_value");
        MessageBuilder.putStringKey("A780", "error_code_xA702", pinErrors, "request_http_error");

        MessageBuilder.putStringKey("A791", "error_code_xA702", pinErrors, "apigw-11001");
        MessageBuilder.putStringKey("A792", "error_code_xA702", pinErrors, "apigw-11002");
        MessageBuilder.putStringKey("A793", "error_code_xA702", pinErrors, "apigw-11003");
        MessageBuilder.putStringKey("A794", "error_code_xA702", pinErrors, "apigw-11004");
        MessageBuilder.putStringKey("A795", "error_code_xA702", pinErrors, "apigw-11005");
        MessageBuilder.putStringKey("A796", "error_code_xA702", pinErrors, "apigw-11006");
        // The return value becomes masterGuidErrors.
        masterGuidErrors = MessageBuilder.putAndCreate("A797", "error_code_xA702", pinErrors, "apigw-11007");

        // The fallback and gateway entries of this table use an F prefix (F681, F691 to F697). The
        // two GUID-related GenericErrorType keys keep A652 and A655 and share message
        // error_code_xA652.
        MessageBuilder.putMessage("F681", "error_code_xF681", (HashMap) masterGuidErrors, "default_value");
        MessageBuilder.putEnumKey("A652", "error_code_xA652", masterGuidErrors, GenericErrorType.missingMasterGuid);
        MessageBuilder.putEnumKey("A655", "error_code_xA652", masterGuidErrors, GenericErrorType.missingDefaultUserGuid);

        MessageBuilder.putStringKey("F691", "error_code_xF681", masterGuidErrors, "apigw-11001");
        MessageBuilder.putStringKey("F692", "error_code_xF681", masterGuidErrors, "apigw-11002");
        MessageBuilder.putStringKey("F693", "error_code_xF681", masterGuidErrors, "apigw-11003");
        MessageBuilder.putStringKey("F694", "error_code_xF681", masterGuidErrors, "apigw-11004");
        MessageBuilder.putStringKey("F695", "error_code_xF681", masterGuidErrors, "apigw-11005");
        MessageBuilder.putStringKey("F696", "error_code_xF681", masterGuidErrors, "apigw-11006");
        // The return value becomes defaultUserGuidErrors.
        defaultUserGuidErrors = MessageBuilder.putAndCreate("F697", "error_code_xF681", masterGuidErrors, "apigw-11007");


        // "default_value" (A682) is the KALTURA_GET_USER_DATA fallback. missingDefaultUserGuid is
        // registered here with A656, next to missingDefaultUserPin with A653.
        MessageBuilder.putMessage("A682", "error_code_xA682", (HashMap) defaultUserGuidErrors, "default_value");
        MessageBuilder.putEnumKey("A656", "error_code_xA652", defaultUserGuidErrors, GenericErrorType.missingDefaultUserGuid);
        MessageBuilder.putEnumKey("A653", "error_code_xA652", defaultUserGuidErrors, GenericErrorType.missingDefaultUserPin);

        MessageBuilder.putStringKey("A691", "error_code_xA682", defaultUserGuidErrors, "apigw-11001");
        MessageBuilder.putStringKey("A692", "error_code_xA682", defaultUserGuidErrors, "apigw-11002");
        MessageBuilder.putStringKey("A693", "error_code_xA682", defaultUserGuidErrors, "apigw-11003");
        MessageBuilder.putStringKey("A694", "error_code_xA682", defaultUserGuidErrors, "apigw-11004");
        MessageBuilder.putStringKey("A695", "error_code_xA682", defaultUserGuidErrors, "apigw-11005");
        MessageBuilder.putStringKey("A696", "error_code_xA682", defaultUserGuidErrors, "apigw-11006");
        // The return value becomes domainErrorsA200.
        domainErrorsA200 = MessageBuilder.putAndCreate("A697", "error_code_xA682", defaultUserGuidErrors, "apigw-11007");


        // Common Section for domains management errors, keys are based on DomainResponseStatus
        domainErrorsA200.put(DomainResponseStatus.LimitationPeriod, new ErrorHolder("A200", "error_code_xA200"));
        // The third DomainResponseStatus sequence runs from A201 to A227 with no A210, and UnKnown
        // (A201) is the fallback for adding a device. ExceededLimit, DeviceTypeNotAllowed,
        // UserNotExistsInDomain, ExceededUserLimit, DeviceExistsInOtherDomains and DomainSuspended
        // carry their own message keys.
        MessageBuilder.putDomainStatus("A201", "error_code_xA201", domainErrorsA200, DomainResponseStatus.UnKnown);
        MessageBuilder.putDomainStatus("A202", "error_code_xA201", domainErrorsA200, DomainResponseStatus.Error);
        MessageBuilder.putDomainStatus("A203", "error_code_xA201", domainErrorsA200, DomainResponseStatus.DomainAlreadyExists);
        MessageBuilder.putDomainStatus("A204", "error_code_xA204", domainErrorsA200, DomainResponseStatus.ExceededLimit);
        MessageBuilder.putDomainStatus("A205", "error_code_xA205", domainErrorsA200, DomainResponseStatus.DeviceTypeNotAllowed);
        MessageBuilder.putDomainStatus("A206", "error_code_xA201", domainErrorsA200, DomainResponseStatus.DeviceNotInDomain);
        MessageBuilder.putDomainStatus("A207", "error_code_xA201", domainErrorsA200, DomainResponseStatus.DeviceNotExists);
        MessageBuilder.putDomainStatus("A208", "error_code_xA201", domainErrorsA200, DomainResponseStatus.DeviceAlreadyExists);
        MessageBuilder.putDomainStatus("A209", "error_code_xA209", domainErrorsA200, DomainResponseStatus.UserNotExistsInDomain);
        MessageBuilder.putDomainStatus("A211", "error_code_xA201", domainErrorsA200, DomainResponseStatus.ActionUserNotMaster);
        MessageBuilder.putDomainStatus("A212", "error_code_xA201", domainErrorsA200, DomainResponseStatus.UserNotAllowed);
        MessageBuilder.putDomainStatus("A213", "error_code_xA213", domainErrorsA200, DomainResponseStatus.ExceededUserLimit);
        MessageBuilder.putDomainStatus("A214", "error_code_xA201", domainErrorsA200, DomainResponseStatus.NoUsersInDomain);
        MessageBuilder.putDomainStatus("A215", "error_code_xA201", domainErrorsA200, DomainResponseStatus.UserExistsInOtherDomains);
        MessageBuilder.putDomainStatus("A216", "error_code_xA201", domainErrorsA200, DomainResponseStatus.DomainNotExists);
        MessageBuilder.putDomainStatus("A217", "error_code_xA201", domainErrorsA200, DomainResponseStatus.HouseholdUserFailed);
        MessageBuilder.putDomainStatus("A218", "error_code_xA218", domainErrorsA200, DomainResponseStatus.DeviceExistsInOtherDomains);
        MessageBuilder.putDomainStatus("A219", "error_code_xA201", domainErrorsA200, DomainResponseStatus.DomainNotInitialized);
        MessageBuilder.putDomainStatus("A220", "error_code_xA201", domainErrorsA200, DomainResponseStatus.RequestSent);
        MessageBuilder.putDomainStatus("A221", "error_code_xA201", domainErrorsA200, DomainResponseStatus.DeviceNotConfirmed);
        MessageBuilder.putDomainStatus("A222", "error_code_xA201", domainErrorsA200, DomainResponseStatus.RequestFailed);
        MessageBuilder.putDomainStatus("A223", "error_code_xA201", domainErrorsA200, DomainResponseStatus.InvalidUser);
        MessageBuilder.putDomainStatus("A224", "error_code_xA201", domainErrorsA200, DomainResponseStatus.ConcurrencyLimitation);
        MessageBuilder.putDomainStatus("A225", "error_code_xA201", domainErrorsA200, DomainResponseStatus.MediaConcurrencyLimitation);
        MessageBuilder.putDomainStatus("A226", "error_code_xA226", domainErrorsA200, DomainResponseStatus.DomainSuspended);
        MessageBuilder.putDomainStatus("A227", "error_code_xA201", domainErrorsA200, DomainResponseStatus.UserAlreadyInDomain);
        // The HTTP error key gets A280 with its own message key. The gateway block follows as A291
        // to A297.
        MessageBuilder.putStringKey("A280", "error_code_xA280", domainErrorsA200, "request_http_error");

        MessageBuilder.putStringKey("A291", "error_code_xA201", domainErrorsA200, "apigw-11001");
        MessageBuilder.putStringKey("A292", "error_code_xA201", domainErrorsA200, "apigw-11002");
        MessageBuilder.putStringKey("A293", "error_code_xA201", domainErrorsA200, "apigw-11003");
        MessageBuilder.putStringKey("A294", "error_code_xA201", domainErrorsA200, "apigw-11004");
        MessageBuilder.putStringKey("A295", "error_code_xA201", domainErrorsA200, "apigw-11005");
        MessageBuilder.putStringKey("A296", "error_code_xA201", domainErrorsA200, "apigw-11006");
        // The return value becomes userDataErrors, the KALTURA_SET_PROFILE table.
        userDataErrors = MessageBuilder.putAndCreate("A297", "error_code_xA201", domainErrorsA200, "apigw-11007");


        // In this section putMessage registers request_http_error (A703). "default_value" follows
        // as a plain string key with A782, and KALTURA_SET_PROFILE falls back to that A782 entry.
        MessageBuilder.putMessage("A703", "error_code_xA703", (HashMap) userDataErrors, "request_http_error");
        MessageBuilder.putStringKey("A782", "error_code_xA703", userDataErrors, "default_value");

        MessageBuilder.putStringKey("A791", "error_code_xA703", userDataErrors, "apigw-11001");
        MessageBuilder.putStringKey("A792", "error_code_xA703", userDataErrors, "apigw-11002");
        MessageBuilder.putStringKey("A793", "error_code_xA703", userDataErrors, "apigw-11003");
        MessageBuilder.putStringKey("A794", "error_code_xA703", userDataErrors, "apigw-11004");
        MessageBuilder.putStringKey("A795", "error_code_xA703", userDataErrors, "apigw-11005");
        MessageBuilder.putStringKey("A796", "error_code_xA703", userDataErrors, "apigw-11006");
        // The return value becomes privacyErrors, which ends the chain that began with pinErrors.
        privacyErrors = MessageBuilder.putAndCreate("A797", "error_code_xA703", userDataErrors, "apigw-11007");


        // Section for errors retrieved from Registration requests
        MessageBuilder.putMessage("F080", "error_code_xF004", (HashMap) privacyErrors, "request_http_error");
        // RegistrationStatus constants F004 to F008 all show error_code_xF004. KALTURA_GET_CONFIG
        // returns Unknown (F004) when the key is absent. That case reads the map directly, so a
        // Throwable passed in never selects an entry.
        privacyErrors.put(RegistrationStatus.Unknown, new ErrorHolder("F004", "error_code_xF004"));
        privacyErrors.put(RegistrationStatus.Unregistered, new ErrorHolder("F005", "error_code_xF004"));
        privacyErrors.put(RegistrationStatus.Forbidden, new ErrorHolder("F006", "error_code_xF004"));
        privacyErrors.put(RegistrationStatus.Error, new ErrorHolder("F007", "error_code_xF004"));
        privacyErrors.put(RegistrationStatus.IllegalParams, new ErrorHolder("F008", "error_code_xF004"));
        // Two GenericErrorType keys sit beside the registration statuses. missingMandatoryFields
        // (F050) shares the registration message, while missingPrivacyFile (F001) has its own.
        MessageBuilder.putEnumKey("F050", "error_code_xF004", privacyErrors, GenericErrorType.missingMandatoryFields);
        privacyErrors.put(GenericErrorType.missingPrivacyFile, new ErrorHolder("F001", "error_code_xF001"));

        // Section for errors of Dms
        dmsErrors = new HashMap<>();
        // dmsErrors starts empty and is never passed to putAndCreate, so no later table derives
        // from it. Its HTTP error A081 shares error_code_xA009 with the ResponseStatus entries.
        MessageBuilder.putMessage("A081", "error_code_xA009", (HashMap) dmsErrors, "request_http_error");
        // ResponseStatus.Unknown (A009) is the KALTURA_REGISTER_REQUEST fallback, and no call uses
        // A010.
        dmsErrors.put(ResponseStatus.Unknown,new ErrorHolder("A009","error_code_xA009"));
        dmsErrors.put(ResponseStatus.VersionNotFound,new ErrorHolder("A011","error_code_xA009"));
        dmsErrors.put(ResponseStatus.VersionError,new ErrorHolder("A012","error_code_xA009"));
        dmsErrors.put(ResponseStatus.AlreadyRegistered,new ErrorHolder("A013","error_code_xA009"));
        dmsErrors.put(ResponseStatus.Error,new ErrorHolder("A014","error_code_xA009"));
        dmsErrors.put(ResponseStatus.IllegalParams,new ErrorHolder("A015","error_code_xA009"));
        // missingDMSCredentials takes code F051 and the registration message error_code_xF004
        // instead of an A0xx pair.
        dmsErrors.put(GenericErrorType.missingDMSCredentials, new ErrorHolder("F051","error_code_xF004"));

        // Section for the user errors
        loginUserErrors = new HashMap<>();
        // loginUserErrors is a new map. Its LoginStatus codes run from A101 to A124, and no call
        // uses A107. InternalError (A122) is the KALTURA_SIGN_IN_REQUEST fallback. The same
        // LoginStatus constants appear with A3xx codes in userLoginErrors, so the code depends on
        // the operation.
        loginUserErrors.put(LoginStatus.UserExists, new ErrorHolder("A101","error_code_xA101"));
        MessageBuilder.putLoginStatus("A102","error_code_xA102", loginUserErrors, LoginStatus.UserDoesNotExist);
        MessageBuilder.putLoginStatus("A103","error_code_xA103", loginUserErrors, LoginStatus.WrongPasswordOrUserName);
        MessageBuilder.putLoginStatus("A104","error_code_xA104", loginUserErrors, LoginStatus.InsideLockTime);
        MessageBuilder.putLoginStatus("A105","error_code_xA122", loginUserErrors, LoginStatus.NotImplementedYet);
        MessageBuilder.putLoginStatus("A106","error_code_xA106", loginUserErrors, LoginStatus.UserNotActivated);
        MessageBuilder.putLoginStatus("A108","error_code_xA108", loginUserErrors, LoginStatus.UserDoubleLogIn);
        MessageBuilder.putLoginStatus("A109","error_code_xA122", loginUserErrors, LoginStatus.SessionLoggedOut);
        MessageBuilder.putLoginStatus("A110","error_code_xA110", loginUserErrors, LoginStatus.DeviceNotRegistered);
        MessageBuilder.putLoginStatus("A111","error_code_xA122", loginUserErrors, LoginStatus.ErrorOnSendingMail);
        MessageBuilder.putLoginStatus("A112","error_code_xA122", loginUserErrors, LoginStatus.UserEmailAlreadyExists);
        MessageBuilder.putLoginStatus("A113","error_code_xA122", loginUserErrors, LoginStatus.ErrorOnUpdatingUserType);
        MessageBuilder.putLoginStatus("A114","error_code_xA122", loginUserErrors, LoginStatus.UserTypeNotExist);
        MessageBuilder.putLoginStatus("A115","error_code_xA122", loginUserErrors, LoginStatus.UserNotMasterApproved);
        MessageBuilder.putLoginStatus("A116","error_code_xA122", loginUserErrors, LoginStatus.ErrorOnInitUser);
        MessageBuilder.putLoginStatus("A117","error_code_xA122", loginUserErrors, LoginStatus.ErrorOnSaveUser);
        MessageBuilder.putLoginStatus("A118","error_code_xA122", loginUserErrors, LoginStatus.UserNotIndDomain);
        MessageBuilder.putLoginStatus("A119","error_code_xA122", loginUserErrors, LoginStatus.TokenNotFound);
        MessageBuilder.putLoginStatus("A120","error_code_xA122", loginUserErrors, LoginStatus.UserAlreadyMasterApproved);
        MessageBuilder.putLoginStatus("A121","error_code_xA122", loginUserErrors, LoginStatus.UserWithNoDomain);
        MessageBuilder.putLoginStatus("A122","error_code_xA122", loginUserErrors, LoginStatus.InternalError);
        MessageBuilder.putLoginStatus("A123","error_code_xA122", loginUserErrors, LoginStatus.LoginServerDown);
        MessageBuilder.putLoginStatus("A124","error_code_xA124", loginUserErrors, LoginStatus.UserSuspended);
        // The HTTP error key gets A180 and the shared sign-in message error_code_xA122.
        MessageBuilder.putStringKey("A180","error_code_xA122", loginUserErrors, "request_http_error");

        // SessionKey constants get A150 to A153, and masterPin gets A653, all showing
        // error_code_xA122. A653 is also the code defaultUserGuidErrors registers for
        // missingDefaultUserPin.
        loginUserErrors.put(SessionKey.masterPin,new ErrorHolder("A653","error_code_xA122"));
        loginUserErrors.put(SessionKey.domainId,new ErrorHolder("A151","error_code_xA122"));
        loginUserErrors.put(SessionKey.siteGuid,new ErrorHolder("A150","error_code_xA122"));
        loginUserErrors.put(SessionKey.RIMPUBLICKEY,new ErrorHolder("A153","error_code_xA122"));
        loginUserErrors.put(SessionKey.tokens,new ErrorHolder("A152","error_code_xA122"));
        // httpsUrlNeeded is registered with A155 and the shared sign-in message.
        MessageBuilder.putEnumKey("A155", "error_code_xA122", loginUserErrors, GenericErrorType.httpsUrlNeeded);

        // The certificate table is created with its HTTP-error key, and the StatusCode entries
        // follow. Several of them reuse the plain-login texts (A103, A104, A106, A108, A110,
        // A102).
        certificateLoginErrors = MessageBuilder.putAndCreate("A181", "error_code_xA122", loginUserErrors, "login_request_certificate_error");
        // StatusCode entries run from A125 to A143 in the order listed. StatusCode.Error and
        // StatusCode.InternalError are separate entries with separate codes.
        certificateLoginErrors.put(StatusCode.Error,new ErrorHolder("A125","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.InternalError,new ErrorHolder("A126","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.UserNotInDomain,new ErrorHolder("A127","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.WrongPasswordOrUserName,new ErrorHolder("A128","error_code_xA103"));
        certificateLoginErrors.put(StatusCode.PinNotExists,new ErrorHolder("A129","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.PinExpired,new ErrorHolder("A130","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.ValidPin,new ErrorHolder("A131","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.NoValidPin,new ErrorHolder("A132","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.SecretIsWrong,new ErrorHolder("A133","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.LoginViaPinNotAllowed,new ErrorHolder("A134","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.UserSuspended,new ErrorHolder("A135","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.InsideLockTime,new ErrorHolder("A136","error_code_xA104"));
        certificateLoginErrors.put(StatusCode.UserNotActivated,new ErrorHolder("A137","error_code_xA106"));
        certificateLoginErrors.put(StatusCode.UserDoubleLogIn,new ErrorHolder("A138","error_code_xA108"));
        certificateLoginErrors.put(StatusCode.DeviceNotRegistered,new ErrorHolder("A139","error_code_xA110"));
        certificateLoginErrors.put(StatusCode.ErrorOnInitUser,new ErrorHolder("A140","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.UserNotMasterApproved,new ErrorHolder("A141","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.UserWIthNoDomain,new ErrorHolder("A142","error_code_xA122"));
        certificateLoginErrors.put(StatusCode.UserDoesNotExist,new ErrorHolder("A143","error_code_xA102"));
        // Only three SessionKey constants are added here, reusing the loginUserErrors codes A151,
        // A150 and A152. masterPin and RIMPUBLICKEY are not passed in this section.
        certificateLoginErrors.put(SessionKey.domainId,new ErrorHolder("A151","error_code_xA122"));
        certificateLoginErrors.put(SessionKey.siteGuid,new ErrorHolder("A150","error_code_xA122"));
        certificateLoginErrors.put(SessionKey.tokens,new ErrorHolder("A152","error_code_xA122"));

        // Section for Household user errors
        userHouseholdErrors = new HashMap<>();
        // SUSPENDED belongs to HouseholdSuspensionState and the other three keys to UserState.
        // These are different enum types, so they can never collide as keys. The suspension entry
        // shows error_code_xA1G201, and the user states share error_code_xA1G202.
        userHouseholdErrors.put(HouseholdUser.HouseholdSuspensionState.SUSPENDED, new ErrorHolder("A1G101", "error_code_xA1G201"));
        userHouseholdErrors.put(HouseholdUser.UserState.USER_WITH_NO_HOUSEHOLD, new ErrorHolder("A1G102", "error_code_xA1G202"));
        userHouseholdErrors.put(HouseholdUser.UserState.USER_CREATED_WITH_NO_ROLE, new ErrorHolder("A1G103", "error_code_xA1G202"));
        userHouseholdErrors.put(HouseholdUser.UserState.USER_NOT_ACTIVATED, new ErrorHolder("A1G104", "error_code_xA1G202"));

        // This family uses the apigw-1000x ids instead of 1100x, and only 10001, 10005, 10006,
        // 10007 and 10008 are registered. None of these ids is defined in ApiGwErrorCode, so only
        // these literals can match them.
        MessageBuilder.putStringKey("A1G105", "error_code_xA1G205", userHouseholdErrors, "apigw-10001");
        MessageBuilder.putStringKey("A1G106", "error_code_xA1G205", userHouseholdErrors, "apigw-10005");
        MessageBuilder.putStringKey("A1G107", "error_code_xA1G205", userHouseholdErrors, "apigw-10006");
        MessageBuilder.putStringKey("A1G108", "error_code_xA1G205", userHouseholdErrors, "apigw-10007");
        // Gateway id apigw-10008 gets A1G101 and error_code_xA1G201, the same pair as the
        // SUSPENDED state above. An ErrorHolder alone therefore cannot tell the two sources apart.
        MessageBuilder.putStringKey("A1G101", "error_code_xA1G201", userHouseholdErrors, "apigw-10008");

        // INTERNAL_ERROR's id "apigw-50000", registered here as A1G115, is also the fallback key
        // that lookupErrorWithCause gives VTV_API_GW_LOGIN_WITH_UDID. Any unmatched gateway code
        // or key therefore reports A1G115.
        MessageBuilder.putStringKey("A1G115", "error_code_xA1G205", userHouseholdErrors, ErrorMapper.ApiGwErrorCode.INTERNAL_ERROR.getId());
        // LoginErrorCode ids are strings with a "KAE_" prefix, the form buildErrorCode produces.
        // For example a Phoenix response code 1002 becomes "KAE_1002", which is LOGIN_DEVICE_TYPE
        // and maps to A1G118 with its own message key.
        MessageBuilder.putStringKey("A1G116", "error_code_xA1G205", userHouseholdErrors, ErrorMapper.LoginErrorCode.LOGIN_NOT_REGISTERED.getId());
        MessageBuilder.putStringKey("A1G117", "error_code_xA1G217", userHouseholdErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_LIMIT.getId());
        MessageBuilder.putStringKey("A1G118", "error_code_xA1G218", userHouseholdErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_TYPE.getId());
        MessageBuilder.putStringKey("A1G119", "error_code_xA1G205", userHouseholdErrors, ErrorMapper.LoginErrorCode.LOGIN_PIN_NOT_EXISTS.getId());
        MessageBuilder.putStringKey("A1G120", "error_code_xA1G205", userHouseholdErrors, ErrorMapper.LoginErrorCode.LOGIN_PIN_EXPIRED.getId());
        MessageBuilder.putStringKey("A1G121", "error_code_xA1G205", userHouseholdErrors, ErrorMapper.LoginErrorCode.LOGIN_SECRET_CODE.getId());
        MessageBuilder.putStringKey("A1G122", "error_code_xA1G222", userHouseholdErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_BELONGS_TO_ANOTHER_ACCOUNT.getId());
        // "1000", "1010" and "1011" are separate bare string keys. "1011" is not equal to
        // "KAE_1011", so a bare code and its KAE_ form resolve independently.
        MessageBuilder.putStringKey("A1G123", "error_code_xA1G205", userHouseholdErrors, "1000");
        MessageBuilder.putStringKey("A1G124", "error_code_xA1G205", userHouseholdErrors, "1010");
        MessageBuilder.putStringKey("A1G125", "error_code_xA1G205", userHouseholdErrors, "1011");

        // CreateSession and ImportKeys use their own names as ids, so these entries match exactly
        // those strings (A1G150, A1G151).
        MessageBuilder.putStringKey("A1G150", "error_code_xA1G205", userHouseholdErrors, ErrorMapper.ApiGwErrorCode.CreateSession.getId());
        MessageBuilder.putStringKey("A1G151", "error_code_xA1G205", userHouseholdErrors, ErrorMapper.ApiGwErrorCode.ImportKeys.getId());
        // The SessionKey entries domainId and siteGuid get A1G152 and A1G153. No other SessionKey
        // is added to this table.
        userHouseholdErrors.put(SessionKey.domainId, new ErrorHolder("A1G152", "error_code_xA1G205"));
        userHouseholdErrors.put(SessionKey.siteGuid, new ErrorHolder("A1G153", "error_code_xA1G205"));

        // Section for Household user errors
        userHouseholdRoleErrors = new HashMap<>();
        // This table repeats the layout of userHouseholdErrors with A1G2xx codes. The state codes
        // start at A1G201, which is also the message suffix, and apigw-10008 again shares the
        // suspension code, A1G201.
        userHouseholdRoleErrors.put(HouseholdUser.HouseholdSuspensionState.SUSPENDED, new ErrorHolder("A1G201", "error_code_xA1G201"));
        userHouseholdRoleErrors.put(HouseholdUser.UserState.USER_WITH_NO_HOUSEHOLD, new ErrorHolder("A1G202", "error_code_xA1G202"));
        userHouseholdRoleErrors.put(HouseholdUser.UserState.USER_CREATED_WITH_NO_ROLE, new ErrorHolder("A1G203", "error_code_xA1G202"));
        userHouseholdRoleErrors.put(HouseholdUser.UserState.USER_NOT_ACTIVATED, new ErrorHolder("A1G204", "error_code_xA1G202"));

        MessageBuilder.putStringKey("A1G205", "error_code_xA1G205", userHouseholdRoleErrors, "apigw-10001");
        MessageBuilder.putStringKey("A1G206", "error_code_xA1G205", userHouseholdRoleErrors, "apigw-10005");
        MessageBuilder.putStringKey("A1G207", "error_code_xA1G205", userHouseholdRoleErrors, "apigw-10006");
        MessageBuilder.putStringKey("A1G208", "error_code_xA1G205", userHouseholdRoleErrors, "apigw-10007");
        MessageBuilder.putStringKey("A1G201", "error_code_xA1G201", userHouseholdRoleErrors, "apigw-10008");

        MessageBuilder.putStringKey("A1G215", "error_code_xA1G205", userHouseholdRoleErrors, ErrorMapper.ApiGwErrorCode.INTERNAL_ERROR.getId());
        MessageBuilder.putStringKey("A1G216", "error_code_xA1G205", userHouseholdRoleErrors, ErrorMapper.LoginErrorCode.LOGIN_NOT_REGISTERED.getId());
        MessageBuilder.putStringKey("A1G217", "error_code_xA1G217", userHouseholdRoleErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_LIMIT.getId());
        MessageBuilder.putStringKey("A1G218", "error_code_xA1G218", userHouseholdRoleErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_TYPE.getId());
        // Unlike the UDID and PIN tables, this credentials table registers LOGIN_WRONG_USERNAME
        // (A1G219, with its own message), and no call here passes LOGIN_PIN_NOT_EXISTS or
        // LOGIN_PIN_EXPIRED. Under VTV_API_GW_LOGIN_WITH_CREDENTIALS, "KAE_2003" therefore falls
        // through to the "apigw-50000" entry, A1G215.
        MessageBuilder.putStringKey("A1G219", "error_code_xA1G219", userHouseholdRoleErrors, ErrorMapper.LoginErrorCode.LOGIN_WRONG_USERNAME.getId());
        MessageBuilder.putStringKey("A1G221", "error_code_xA1G205", userHouseholdRoleErrors, ErrorMapper.LoginErrorCode.LOGIN_SECRET_CODE.getId());
        MessageBuilder.putStringKey("A1G222", "error_code_xA1G222", userHouseholdRoleErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_BELONGS_TO_ANOTHER_ACCOUNT.getId());
        MessageBuilder.putStringKey("A1G223", "error_code_xA1G205", userHouseholdRoleErrors, "1000");
        MessageBuilder.putStringKey("A1G224", "error_code_xA1G205", userHouseholdRoleErrors, "1010");
        MessageBuilder.putStringKey("A1G225", "error_code_xA1G205", userHouseholdRoleErrors, "1011");

        MessageBuilder.putStringKey("A1G250", "error_code_xA1G205", userHouseholdRoleErrors, ErrorMapper.ApiGwErrorCode.CreateSession.getId());
        MessageBuilder.putStringKey("A1G251", "error_code_xA1G205", userHouseholdRoleErrors, ErrorMapper.ApiGwErrorCode.ImportKeys.getId());
        userHouseholdRoleErrors.put(SessionKey.domainId, new ErrorHolder("A1G252", "error_code_xA1G205"));
        userHouseholdRoleErrors.put(SessionKey.siteGuid, new ErrorHolder("A1G253", "error_code_xA1G205"));

        // Section for Household user device (Certificate) errors
        userCertificateErrors = MessageBuilder.putAndCreate("A1G254", "error_code_xA1G205", userHouseholdRoleErrors, "login_request_certificate_error");
        // The certificate table is obtained from the role table's putAndCreate and repeats the
        // household layout with A1G3xx codes. apigw-10008 again shares the suspension code, here
        // A1G301.
        userCertificateErrors.put(HouseholdUser.HouseholdSuspensionState.SUSPENDED, new ErrorHolder("A1G301", "error_code_xA1G201"));
        userCertificateErrors.put(HouseholdUser.UserState.USER_WITH_NO_HOUSEHOLD, new ErrorHolder("A1G302", "error_code_xA1G202"));
        userCertificateErrors.put(HouseholdUser.UserState.USER_CREATED_WITH_NO_ROLE, new ErrorHolder("A1G303", "error_code_xA1G202"));
        userCertificateErrors.put(HouseholdUser.UserState.USER_NOT_ACTIVATED, new ErrorHolder("A1G304", "error_code_xA1G202"));

        MessageBuilder.putStringKey("A1G305", "error_code_xA1G205", userCertificateErrors, "apigw-10001");
        MessageBuilder.putStringKey("A1G306", "error_code_xA1G205", userCertificateErrors, "apigw-10005");
        MessageBuilder.putStringKey("A1G307", "error_code_xA1G205", userCertificateErrors, "apigw-10006");
        MessageBuilder.putStringKey("A1G308", "error_code_xA1G205", userCertificateErrors, "apigw-10007");
        MessageBuilder.putStringKey("A1G301", "error_code_xA1G201", userCertificateErrors, "apigw-10008");

        MessageBuilder.putStringKey("A1G315", "error_code_xA1G205", userCertificateErrors, ErrorMapper.ApiGwErrorCode.INTERNAL_ERROR.getId());
        MessageBuilder.putStringKey("A1G316", "error_code_xA1G205", userCertificateErrors, ErrorMapper.LoginErrorCode.LOGIN_NOT_REGISTERED.getId());
        MessageBuilder.putStringKey("A1G317", "error_code_xA1G217", userCertificateErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_LIMIT.getId());
        MessageBuilder.putStringKey("A1G318", "error_code_xA1G218", userCertificateErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_TYPE.getId());
        MessageBuilder.putStringKey("A1G319", "error_code_xA1G205", userCertificateErrors, ErrorMapper.LoginErrorCode.LOGIN_PIN_NOT_EXISTS.getId());
        MessageBuilder.putStringKey("A1G320", "error_code_xA1G205", userCertificateErrors, ErrorMapper.LoginErrorCode.LOGIN_PIN_EXPIRED.getId());
        MessageBuilder.putStringKey("A1G321", "error_code_xA1G205", userCertificateErrors, ErrorMapper.LoginErrorCode.LOGIN_SECRET_CODE.getId());
        MessageBuilder.putStringKey("A1G322", "error_code_xA1G222", userCertificateErrors, ErrorMapper.LoginErrorCode.LOGIN_DEVICE_BELONGS_TO_ANOTHER_ACCOUNT.getId());
        MessageBuilder.putStringKey("A1G323", "error_code_xA1G205", userCertificateErrors, "1000");
        MessageBuilder.putStringKey("A1G324", "error_code_xA1G205", userCertificateErrors, "1010");
        MessageBuilder.putStringKey("A1G325", "error_code_xA1G205", userCertificateErrors, "1011");

        MessageBuilder.putStringKey("A1G350", "error_code_xA1G205", userCertificateErrors, ErrorMapper.ApiGwErrorCode.CreateSession.getId());
        MessageBuilder.putStringKey("A1G351", "error_code_xA1G205", userCertificateErrors, ErrorMapper.ApiGwErrorCode.ImportKeys.getId());
        userCertificateErrors.put(SessionKey.domainId, new ErrorHolder("A1G352", "error_code_xA1G205"));
        userCertificateErrors.put(SessionKey.siteGuid, new ErrorHolder("A1G353", "error_code_xA1G205"));

        //Section for errors of recording services
        recordingErrors = new HashMap<>();
        // recordingErrors starts a chain of seven ResponseCode tables linked by putAndCreate,
        // ending at recordingQuotaErrors. Each table registers its keys under its own code range.
        // This one covers KALTURA_CANCEL_ASSET_RECORDING, with the HTTP error at R1280.
        MessageBuilder.putMessage("R1280", "error_code_xR1201", (HashMap) recordingErrors, "request_http_error");
        // Unknown (R1201) is the fallback. Suspended (R1212) is the only entry in this table with
        // a message key of its own.
        MessageBuilder.putResponseCode("R1201", "error_code_xR1201", recordingErrors, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R1203", "error_code_xR1201", recordingErrors, ResponseCode.Error);
        MessageBuilder.putResponseCode("R1204", "error_code_xR1201", recordingErrors, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R1205", "error_code_xR1201", recordingErrors, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R1206", "error_code_xR1201", recordingErrors, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R1207", "error_code_xR1201", recordingErrors, ResponseCode.AssetAlreadyScheduled);
        MessageBuilder.putResponseCode("R1210", "error_code_xR1201", recordingErrors, ResponseCode.AssetAlreadyRecorded);
        MessageBuilder.putResponseCode("R1211", "error_code_xR1201", recordingErrors, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R1212", "error_code_xR1212", recordingErrors, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("R1213", "error_code_xR1201", recordingErrors, ResponseCode.ServiceNotAllowed);
        MessageBuilder.putResponseCode("R1214", "error_code_xR1201", recordingErrors, ResponseCode.NotPurchased);

        // Gateway codes R1291 to R1297. recordingErrorsE registers the same numbers later with a
        // different message.
        MessageBuilder.putStringKey("R1291", "error_code_xR1201", recordingErrors, "apigw-11001");
        MessageBuilder.putStringKey("R1292", "error_code_xR1201", recordingErrors, "apigw-11002");
        MessageBuilder.putStringKey("R1293", "error_code_xR1201", recordingErrors, "apigw-11003");
        MessageBuilder.putStringKey("R1294", "error_code_xR1201", recordingErrors, "apigw-11004");
        MessageBuilder.putStringKey("R1295", "error_code_xR1201", recordingErrors, "apigw-11005");
        MessageBuilder.putStringKey("R1296", "error_code_xR1201", recordingErrors, "apigw-11006");
        // The return value becomes recordingErrorsB.
        recordingErrorsB = MessageBuilder.putAndCreate("R1297", "error_code_xR1201", recordingErrors, "apigw-11007");

        //Section for errors of recording services B
        MessageBuilder.putMessage("R1180", "error_code_xR1101", (HashMap) recordingErrorsB, "request_http_error");
        MessageBuilder.putResponseCode("R1101", "error_code_xR1101", recordingErrorsB, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R1103", "error_code_xR1101", recordingErrorsB, ResponseCode.Error);
        MessageBuilder.putResponseCode("R1104", "error_code_xR1101", recordingErrorsB, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R1105", "error_code_xR1101", recordingErrorsB, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R1106", "error_code_xR1101", recordingErrorsB, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R1107", "error_code_xR1101", recordingErrorsB, ResponseCode.AssetAlreadyScheduled);
        MessageBuilder.putResponseCode("R1110", "error_code_xR1101", recordingErrorsB, ResponseCode.AssetAlreadyRecorded);
        MessageBuilder.putResponseCode("R1111", "error_code_xR1101", recordingErrorsB, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R1112", "error_code_xR1112", recordingErrorsB, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("R1113", "error_code_xR1101", recordingErrorsB, ResponseCode.ServiceNotAllowed);
        MessageBuilder.putResponseCode("R1114", "error_code_xR1101", recordingErrorsB, ResponseCode.NotPurchased);

        MessageBuilder.putStringKey("R1191", "error_code_xR1101", recordingErrorsB, "apigw-11001");
        MessageBuilder.putStringKey("R1192", "error_code_xR1101", recordingErrorsB, "apigw-11002");
        MessageBuilder.putStringKey("R1193", "error_code_xR1101", recordingErrorsB, "apigw-11003");
        MessageBuilder.putStringKey("R1194", "error_code_xR1101", recordingErrorsB, "apigw-11004");
        MessageBuilder.putStringKey("R1195", "error_code_xR1101", recordingErrorsB, "apigw-11005");
        MessageBuilder.putStringKey("R1196", "error_code_xR1101", recordingErrorsB, "apigw-11006");
        // The return value becomes recordingErrorsC.
        recordingErrorsC = MessageBuilder.putAndCreate("R1197", "error_code_xR1101", recordingErrorsB, "apigw-11007");

        // This is the KALTURA_DELETE_SERIES_RECORDING table, with codes R1115 to R1128 and the
        // HTTP error at R1181. Its gateway block reuses the numbers R1191 to R1197 with this
        // table's message key.
        MessageBuilder.putMessage("R1181", "error_code_xR1115", (HashMap) recordingErrorsC, "request_http_error");
        MessageBuilder.putResponseCode("R1115", "error_code_xR1115", recordingErrorsC, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R1117", "error_code_xR1115", recordingErrorsC, ResponseCode.Error);
        MessageBuilder.putResponseCode("R1118", "error_code_xR1115", recordingErrorsC, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R1119", "error_code_xR1115", recordingErrorsC, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R1120", "error_code_xR1115", recordingErrorsC, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R1121", "error_code_xR1115", recordingErrorsC, ResponseCode.AssetAlreadyScheduled);
        MessageBuilder.putResponseCode("R1124", "error_code_xR1115", recordingErrorsC, ResponseCode.AssetAlreadyRecorded);
        MessageBuilder.putResponseCode("R1125", "error_code_xR1115", recordingErrorsC, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R1126", "error_code_xR1126", recordingErrorsC, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("R1127", "error_code_xR1115", recordingErrorsC, ResponseCode.ServiceNotAllowed);
        MessageBuilder.putResponseCode("R1128", "error_code_xR1115", recordingErrorsC, ResponseCode.NotPurchased);

        MessageBuilder.putStringKey("R1191", "error_code_xR1115", recordingErrorsC, "apigw-11001");
        MessageBuilder.putStringKey("R1192", "error_code_xR1115", recordingErrorsC, "apigw-11002");
        MessageBuilder.putStringKey("R1193", "error_code_xR1115", recordingErrorsC, "apigw-11003");
        MessageBuilder.putStringKey("R1194", "error_code_xR1115", recordingErrorsC, "apigw-11004");
        MessageBuilder.putStringKey("R1195", "error_code_xR1115", recordingErrorsC, "apigw-11005");
        MessageBuilder.putStringKey("R1196", "error_code_xR1115", recordingErrorsC, "apigw-11006");
        // The return value becomes recordingErrorsD.
        recordingErrorsD = MessageBuilder.putAndCreate("R1197", "error_code_xR1115", recordingErrorsC, "apigw-11007");

        // This is the KALTURA_DELETE_SEASON_RECORDING table. The HTTP error takes R1129, the
        // statuses R1130 to R1139, and NotPurchased R1183. Here Suspended shares error_code_xR1129
        // instead of having its own message.
        MessageBuilder.putMessage("R1129", "error_code_xR1129", (HashMap) recordingErrorsD, "request_http_error");
        MessageBuilder.putResponseCode("R1130", "error_code_xR1129", recordingErrorsD, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R1131", "error_code_xR1129", recordingErrorsD, ResponseCode.Error);
        MessageBuilder.putResponseCode("R1132", "error_code_xR1129", recordingErrorsD, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R1133", "error_code_xR1129", recordingErrorsD, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R1134", "error_code_xR1129", recordingErrorsD, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R1135", "error_code_xR1129", recordingErrorsD, ResponseCode.AssetAlreadyScheduled);
        MessageBuilder.putResponseCode("R1136", "error_code_xR1129", recordingErrorsD, ResponseCode.AssetAlreadyRecorded);
        MessageBuilder.putResponseCode("R1137", "error_code_xR1129", recordingErrorsD, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R1138", "error_code_xR1129", recordingErrorsD, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("R1139", "error_code_xR1129", recordingErrorsD, ResponseCode.ServiceNotAllowed);
        MessageBuilder.putResponseCode("R1183", "error_code_xR1129", recordingErrorsD, ResponseCode.NotPurchased);

        MessageBuilder.putStringKey("R1191", "error_code_xR1129", recordingErrorsD, "apigw-11001");
        MessageBuilder.putStringKey("R1192", "error_code_xR1129", recordingErrorsD, "apigw-11002");
        MessageBuilder.putStringKey("R1193", "error_code_xR1129", recordingErrorsD, "apigw-11003");
        MessageBuilder.putStringKey("R1194", "error_code_xR1129", recordingErrorsD, "apigw-11004");
        MessageBuilder.putStringKey("R1195", "error_code_xR1129", recordingErrorsD, "apigw-11005");
        MessageBuilder.putStringKey("R1196", "error_code_xR1129", recordingErrorsD, "apigw-11006");
        // The return value becomes recordingErrorsE.
        recordingErrorsE = MessageBuilder.putAndCreate("R1197", "error_code_xR1129", recordingErrorsD, "apigw-11007");

        // This is the KALTURA_CANCEL_SERIES_RECORDING table, with codes R1215 to R1228 and the
        // HTTP error at R1281.
        MessageBuilder.putMessage("R1281", "error_code_xR1215", (HashMap) recordingErrorsE, "request_http_error");
        MessageBuilder.putResponseCode("R1215", "error_code_xR1215", recordingErrorsE, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R1217", "error_code_xR1215", recordingErrorsE, ResponseCode.Error);
        MessageBuilder.putResponseCode("R1218", "error_code_xR1215", recordingErrorsE, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R1219", "error_code_xR1215", recordingErrorsE, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R1220", "error_code_xR1215", recordingErrorsE, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R1221", "error_code_xR1215", recordingErrorsE, ResponseCode.AssetAlreadyScheduled);
        MessageBuilder.putResponseCode("R1224", "error_code_xR1215", recordingErrorsE, ResponseCode.AssetAlreadyRecorded);
        MessageBuilder.putResponseCode("R1225", "error_code_xR1215", recordingErrorsE, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R1226", "error_code_xR1226", recordingErrorsE, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("R1227", "error_code_xR1215", recordingErrorsE, ResponseCode.ServiceNotAllowed);
        MessageBuilder.putResponseCode("R1228", "error_code_xR1215", recordingErrorsE, ResponseCode.NotPurchased);

        MessageBuilder.putStringKey("R1291", "error_code_xR1215", recordingErrorsE, "apigw-11001");
        MessageBuilder.putStringKey("R1292", "error_code_xR1215", recordingErrorsE, "apigw-11002");
        MessageBuilder.putStringKey("R1293", "error_code_xR1215", recordingErrorsE, "apigw-11003");
        MessageBuilder.putStringKey("R1294", "error_code_xR1215", recordingErrorsE, "apigw-11004");
        MessageBuilder.putStringKey("R1295", "error_code_xR1215", recordingErrorsE, "apigw-11005");
        MessageBuilder.putStringKey("R1296", "error_code_xR1215", recordingErrorsE, "apigw-11006");
        // The return value becomes recordingCancelErrors.
        recordingCancelErrors = MessageBuilder.putAndCreate("R1297", "error_code_xR1215", recordingErrorsE, "apigw-11007");

        // This is the KALTURA_RECORD_SERIES_BY_PROGRAM_ID table. It and the next table register
        // AssetAlreadyCanceled and AssetDoesNotExist instead of the scheduled and recorded
        // statuses. Those two share error_code_xR1021, and QuotaExceeded, Suspended and
        // NotPurchased each have a message key of their own.
        MessageBuilder.putMessage("R1081", "error_code_xR1016", (HashMap) recordingCancelErrors, "request_http_error");
        MessageBuilder.putResponseCode("R1015", "error_code_xR1016", recordingCancelErrors, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R1016", "error_code_xR1016", recordingCancelErrors, ResponseCode.Error);
        MessageBuilder.putResponseCode("R1017", "error_code_xR1016", recordingCancelErrors, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R1018", "error_code_xR1016", recordingCancelErrors, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R1019", "error_code_xR1016", recordingCancelErrors, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R1021", "error_code_xR1021", recordingCancelErrors, ResponseCode.AssetAlreadyCanceled);
        MessageBuilder.putResponseCode("R1022", "error_code_xR1021", recordingCancelErrors, ResponseCode.AssetDoesNotExist);
        MessageBuilder.putResponseCode("R1024", "error_code_xR1024", recordingCancelErrors, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R1025", "error_code_xR1025", recordingCancelErrors, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("R1026", "error_code_xR1016", recordingCancelErrors, ResponseCode.ServiceNotAllowed);
        MessageBuilder.putResponseCode("R1027", "error_code_xR1027", recordingCancelErrors, ResponseCode.NotPurchased);

        MessageBuilder.putStringKey("R1091", "error_code_xR1016", recordingCancelErrors, "apigw-11001");
        MessageBuilder.putStringKey("R1092", "error_code_xR1016", recordingCancelErrors, "apigw-11002");
        MessageBuilder.putStringKey("R1093", "error_code_xR1016", recordingCancelErrors, "apigw-11003");
        MessageBuilder.putStringKey("R1094", "error_code_xR1016", recordingCancelErrors, "apigw-11004");
        MessageBuilder.putStringKey("R1095", "error_code_xR1016", recordingCancelErrors, "apigw-11005");
        MessageBuilder.putStringKey("R1096", "error_code_xR1016", recordingCancelErrors, "apigw-11006");
        // The return value becomes recordingCancelErrorsB.
        recordingCancelErrorsB = MessageBuilder.putAndCreate("R1097", "error_code_xR1016", recordingCancelErrors, "apigw-11007");

        // This is the KALTURA_RECORD_ASSET table, with codes R1001 to R1014 and Unknown (R1001) as
        // fallback. Its quota and suspension message keys, error_code_xR1011 and
        // error_code_xR1012, are reused by the quota table.
        MessageBuilder.putMessage("R1080", "error_code_xR1001", (HashMap) recordingCancelErrorsB, "request_http_error");
        MessageBuilder.putResponseCode("R1001", "error_code_xR1001", recordingCancelErrorsB, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R1003", "error_code_xR1001", recordingCancelErrorsB, ResponseCode.Error);
        MessageBuilder.putResponseCode("R1004", "error_code_xR1001", recordingCancelErrorsB, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R1005", "error_code_xR1001", recordingCancelErrorsB, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R1006", "error_code_xR1001", recordingCancelErrorsB, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R1008", "error_code_xR1008", recordingCancelErrorsB, ResponseCode.AssetAlreadyCanceled);
        MessageBuilder.putResponseCode("R1009", "error_code_xR1008", recordingCancelErrorsB, ResponseCode.AssetDoesNotExist);
        MessageBuilder.putResponseCode("R1011", "error_code_xR1011", recordingCancelErrorsB, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R1012", "error_code_xR1012", recordingCancelErrorsB, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("R1013", "error_code_xR1001", recordingCancelErrorsB, ResponseCode.ServiceNotAllowed);
        MessageBuilder.putResponseCode("R1014", "error_code_xR1014", recordingCancelErrorsB, ResponseCode.NotPurchased);

        MessageBuilder.putStringKey("R1091", "error_code_xR1001", recordingCancelErrorsB, "apigw-11001");
        MessageBuilder.putStringKey("R1092", "error_code_xR1001", recordingCancelErrorsB, "apigw-11002");
        MessageBuilder.putStringKey("R1093", "error_code_xR1001", recordingCancelErrorsB, "apigw-11003");
        MessageBuilder.putStringKey("R1094", "error_code_xR1001", recordingCancelErrorsB, "apigw-11004");
        MessageBuilder.putStringKey("R1095", "error_code_xR1001", recordingCancelErrorsB, "apigw-11005");
        MessageBuilder.putStringKey("R1096", "error_code_xR1001", recordingCancelErrorsB, "apigw-11006");
        // The return value becomes recordingQuotaErrors.
        recordingQuotaErrors = MessageBuilder.putAndCreate("R1097", "error_code_xR1001", recordingCancelErrorsB, "apigw-11007");

        //Section check recording quota
        MessageBuilder.putMessage("R0280", "error_code_xR0201", (HashMap) recordingQuotaErrors, "request_http_error");
        MessageBuilder.putResponseCode("R0201", "error_code_xR0201", recordingQuotaErrors, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R0202", "error_code_xR0201", recordingQuotaErrors, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R0203", "error_code_xR0201", recordingQuotaErrors, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R0204", "error_code_xR0201", recordingQuotaErrors, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R0205", "error_code_xR1011", recordingQuotaErrors, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R0206", "error_code_xR1012", recordingQuotaErrors, ResponseCode.Suspended);
        // recordingQuotaErrors is never passed to putAndCreate, so this chain ends here.
        recordingQuotaErrors.put(ResponseCode.ServiceNotAllowed,new ErrorHolder("R0207","error_code_xR0201"));

        // recordingCancelErrorsC is a fresh map for KALTURA_SET_ASSET_PROTECTION_STATUS. Its
        // ResponseCode.Error entry uses code R2702 in the R27xx sequence.
        recordingCancelErrorsC = new HashMap<>();
        // Codes run from R2701 to R2713, covering every ResponseCode used by the recording tables
        // above. QuotaExceeded has its own message key, and Suspended borrows error_code_xR1012.
        MessageBuilder.putMessage("R2780", "error_code_xR2701", (HashMap) recordingCancelErrorsC, "request_http_error");
        MessageBuilder.putResponseCode("R2701", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("R2702", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.Error);
        MessageBuilder.putResponseCode("R2703", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("R2704", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("R2705", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("R2706", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.AssetAlreadyScheduled);
        MessageBuilder.putResponseCode("R2707", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.AssetAlreadyCanceled);
        MessageBuilder.putResponseCode("R2708", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.AssetAlreadyRecorded);
        MessageBuilder.putResponseCode("R2709", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.AssetDoesNotExist);
        MessageBuilder.putResponseCode("R2710", "error_code_xR2710", recordingCancelErrorsC, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("R2711", "error_code_xR1012", recordingCancelErrorsC, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("R2712", "error_code_xR2701", recordingCancelErrorsC, ResponseCode.ServiceNotAllowed);
        recordingCancelErrorsC.put(ResponseCode.NotPurchased, new ErrorHolder("R2713", "error_code_xR2714"));

        invalidUserErrors = new HashMap<>();
        // invalidUserErrors is a new map. "default_value" (M1401) is the KALTURA_ADD_ITEM_REQUEST
        // fallback, and FollowErrorCode.INVALID_USER gets M1403.
        MessageBuilder.putMessage("M1401", "error_code_xM1401", (HashMap) invalidUserErrors, "default_value");
        invalidUserErrors.put(FollowErrorCode.INVALID_USER, new ErrorHolder("M1403", "error_code_xM1401"));
        MessageBuilder.putStringKey("M1491", "error_code_xM1401", invalidUserErrors, "apigw-11001");
        MessageBuilder.putStringKey("M1492", "error_code_xM1401", invalidUserErrors, "apigw-11002");
        MessageBuilder.putStringKey("M1493", "error_code_xM1401", invalidUserErrors, "apigw-11003");
        MessageBuilder.putStringKey("M1494", "error_code_xM1401", invalidUserErrors, "apigw-11004");
        MessageBuilder.putStringKey("M1495", "error_code_xM1401", invalidUserErrors, "apigw-11005");
        MessageBuilder.putStringKey("M1496", "error_code_xM1401", invalidUserErrors, "apigw-11006");
        // The return value becomes invalidUserErrorsB.
        invalidUserErrorsB = MessageBuilder.putAndCreate("M1497", "error_code_xM1401", invalidUserErrors, "apigw-11007");

        // This is the KALTURA_REMOVE_ITEM_REQUEST table, with M1402 as fallback and M1404 for
        // INVALID_USER. Its gateway codes repeat M1491 to M1497 with this table's message.
        MessageBuilder.putMessage("M1402", "error_code_xM1402", (HashMap) invalidUserErrorsB, "default_value");
        invalidUserErrorsB.put(FollowErrorCode.INVALID_USER, new ErrorHolder("M1404", "error_code_xM1402"));
        MessageBuilder.putStringKey("M1491", "error_code_xM1402", invalidUserErrorsB, "apigw-11001");
        MessageBuilder.putStringKey("M1492", "error_code_xM1402", invalidUserErrorsB, "apigw-11002");
        MessageBuilder.putStringKey("M1493", "error_code_xM1402", invalidUserErrorsB, "apigw-11003");
        MessageBuilder.putStringKey("M1494", "error_code_xM1402", invalidUserErrorsB, "apigw-11004");
        MessageBuilder.putStringKey("M1495", "error_code_xM1402", invalidUserErrorsB, "apigw-11005");
        MessageBuilder.putStringKey("M1496", "error_code_xM1402", invalidUserErrorsB, "apigw-11006");
        // The return value becomes geoErrors, the WATCH_LOCATION table.
        geoErrors = MessageBuilder.putAndCreate("M1497", "error_code_xM1402", invalidUserErrorsB, "apigw-11007");

        // Section for Location Errors
        geoErrors.put(LocationHelper.LocationError.UNKNOWN, new ErrorHolder("T2654", "error_code_xT2650"));
        // LocationError constants take T2650 to T2654, and UNKNOWN (T2654, put just above) is the
        // fallback. MISSING_PERMISSION and PROVIDERS_DISABLED have their own messages; the other
        // constants share error_code_xT2650.
        geoErrors.put(LocationHelper.LocationError.LOCATION_NOT_FOUND, new ErrorHolder("T2650", "error_code_xT2650"));
        geoErrors.put(LocationHelper.LocationError.TIMEOUT, new ErrorHolder("T2651", "error_code_xT2650"));
        geoErrors.put(LocationHelper.LocationError.MISSING_PERMISSION, new ErrorHolder("T2652", "error_code_xT2652"));
        geoErrors.put(LocationHelper.LocationError.PROVIDERS_DISABLED, new ErrorHolder("T2653", "error_code_xT2653"));

        // Section for Geocoder Errors
        addressErrors = new HashMap<>();
        // GeocoderError keys take T2655 to T2658, and UNKNOWN (T2656) is the WATCH_GEOCODE
        // fallback. MISSING_GEOCODER shows the disabled-providers message error_code_xT2653.
        addressErrors.put(GeocoderError.UNKNOWN, new ErrorHolder("T2656", "error_code_xT2650"));
        addressErrors.put(GeocoderError.TIMEOUT, new ErrorHolder("T2655", "error_code_xT2650"));
        addressErrors.put(GeocoderError.ADDRESS_NOT_FOUND, new ErrorHolder("T2657", "error_code_xT2650"));
        addressErrors.put(GeocoderError.MISSING_GEOCODER, new ErrorHolder("T2658", "error_code_xT2653"));

        epgErrors = new HashMap<>();
        // Each SearchType gets one of P2081 to P2085, all sharing error_code_xP2081. Any other key
        // under SWOOSH_CONTENT answers with the "default_value" entry, P2080.
        MessageBuilder.putMessage("P2080", "error_code_xP2080", (HashMap) epgErrors, "default_value");
        epgErrors.put(SearchType.findLiveProgram, new ErrorHolder("P2081", "error_code_xP2081"));
        epgErrors.put(SearchType.findProgram, new ErrorHolder("P2082", "error_code_xP2081"));
        epgErrors.put(SearchType.findChannel, new ErrorHolder("P2083", "error_code_xP2081"));
        epgErrors.put(SearchType.findRecording, new ErrorHolder("P2084", "error_code_xP2081"));
        epgErrors.put(SearchType.findVod, new ErrorHolder("P2085", "error_code_xP2081"));

        // Section for cast errors
        playbackErrors = new HashMap<>();
        // The imported ErrorCode constants take P2101 to P2127 in sequence, all showing
        // error_code_xP2180. "default_value" (P2180) is the CAST_CONTENT fallback.
        MessageBuilder.putMessage("P2180", "error_code_xP2180", (HashMap) playbackErrors, "default_value");
        MessageBuilder.putPlayerCode("P2101", "error_code_xP2180", playbackErrors, ErrorCode.UNKNOWN_ERROR);
        MessageBuilder.putPlayerCode("P2102", "error_code_xP2180", playbackErrors, ErrorCode.PROXY_SERVER);
        MessageBuilder.putPlayerCode("P2103", "error_code_xP2180", playbackErrors, ErrorCode.MEDIA_LICENSE_FORMAT_NOT_AVAILABLE);
        MessageBuilder.putPlayerCode("P2104", "error_code_xP2180", playbackErrors, ErrorCode.MEDIA_ID_NOT_FOUND);
        MessageBuilder.putPlayerCode("P2105", "error_code_xP2180", playbackErrors, ErrorCode.GETTING_FILE_ID);
        MessageBuilder.putPlayerCode("P2106", "error_code_xP2180", playbackErrors, ErrorCode.GETTING_LICENSE_LINK);
        MessageBuilder.putPlayerCode("P2107", "error_code_xP2180", playbackErrors, ErrorCode.INVALID_REQUEST);
        MessageBuilder.putPlayerCode("P2108", "error_code_xP2180", playbackErrors, ErrorCode.GETTING_MEDIA_INFO);
        MessageBuilder.putPlayerCode("P2109", "error_code_xP2180", playbackErrors, ErrorCode.NO_FILES_AVAILABLE);
        MessageBuilder.putPlayerCode("P2110", "error_code_xP2180", playbackErrors, ErrorCode.CONTENT_TAG_RESTRICTIONS);
        MessageBuilder.putPlayerCode("P2111", "error_code_xP2180", playbackErrors, ErrorCode.BLACKOUT_RESTRICTIONS);
        MessageBuilder.putPlayerCode("P2112", "error_code_xP2180", playbackErrors, ErrorCode.IN_HOME_RESTRICTIONS);
        MessageBuilder.putPlayerCode("P2113", "error_code_xP2180", playbackErrors, ErrorCode.OUT_OF_HOME_RESTRICTIONS);
        MessageBuilder.putPlayerCode("P2114", "error_code_xP2180", playbackErrors, ErrorCode.PARENTAL_CONTROLS);
        MessageBuilder.putPlayerCode("P2115", "error_code_xP2180", playbackErrors, ErrorCode.GET_GEO_INFO);
        MessageBuilder.putPlayerCode("P2116", "error_code_xP2180", playbackErrors, ErrorCode.GEO_RESTRICTIONS);
        MessageBuilder.putPlayerCode("P2117", "error_code_xP2180", playbackErrors, ErrorCode.COULD_NOT_OPEN_APP);
        MessageBuilder.putPlayerCode("P2118", "error_code_xP2180", playbackErrors, ErrorCode.COULD_NOT_STOP_APP);
        MessageBuilder.putPlayerCode("P2119", "error_code_xP2180", playbackErrors, ErrorCode.COULD_NOT_SEND_MESSAGE);
        MessageBuilder.putPlayerCode("P2120", "error_code_xP2180", playbackErrors, ErrorCode.CONNECTION_FAILED);
        MessageBuilder.putPlayerCode("P2121", "error_code_xP2180", playbackErrors, ErrorCode.NO_CONNECTION);
        MessageBuilder.putPlayerCode("P2122", "error_code_xP2180", playbackErrors, ErrorCode.NOT_SESSION_OWNER);
        MessageBuilder.putPlayerCode("P2123", "error_code_xP2180", playbackErrors, ErrorCode.UNKNOWN_OPERATION);
        MessageBuilder.putPlayerCode("P2124", "error_code_xP2180", playbackErrors, ErrorCode.INVALID_PARAMETER);
        MessageBuilder.putPlayerCode("P2125", "error_code_xP2180", playbackErrors, ErrorCode.COULD_NOT_REFRESH_TOKEN);
        MessageBuilder.putPlayerCode("P2126", "error_code_xP2180", playbackErrors, ErrorCode.CONCURRENT_STREAM);
        MessageBuilder.putPlayerCode("P2127", "error_code_xP2180", playbackErrors, ErrorCode.TIMEOUT);
        // The same SearchType keys appear here with P218x codes, so the same key gives a different
        // code under CAST_CONTENT than under SWOOSH_CONTENT but the same message key.
        playbackErrors.put(SearchType.findLiveProgram, new ErrorHolder("P2181", "error_code_xP2081"));
        playbackErrors.put(SearchType.findProgram, new ErrorHolder("P2182", "error_code_xP2081"));
        playbackErrors.put(SearchType.findChannel, new ErrorHolder("P2183", "error_code_xP2081"));
        playbackErrors.put(SearchType.findRecording, new ErrorHolder("P2184", "error_code_xP2081"));
        playbackErrors.put(SearchType.findVod, new ErrorHolder("P2185", "error_code_xP2081"));




        // Section for Schedule Errors
        scheduleErrors = new HashMap<>();
        // This table gathers many GenericErrorType keys under several prefixes (R, F, T, G, A, M).
        // The key passed must be the exact enum constant, because anything unmatched under
        // LOCAL_ERRORS reports programEnded (R1351).
        scheduleErrors.put(GenericErrorType.cancelProgram, new ErrorHolder("R1354", "error_code_xR1354"));
        MessageBuilder.putEnumKey("R1355", "error_code_xR1355", scheduleErrors, GenericErrorType.cancelSeries);
        MessageBuilder.putEnumKey("R1356", "error_code_xR1356", scheduleErrors, GenericErrorType.deleteProgram);
        MessageBuilder.putEnumKey("R1357", "error_code_xR1357", scheduleErrors, GenericErrorType.deleteSeries);
        MessageBuilder.putEnumKey("R1352", "error_code_xR1352", scheduleErrors, GenericErrorType.scheduleRecording);
        MessageBuilder.putEnumKey("R1353", "error_code_xR1353", scheduleErrors, GenericErrorType.scheduleSeriesRecording);
        MessageBuilder.putEnumKey("R2752", "error_code_xR2752", scheduleErrors, GenericErrorType.protectRecording);
        MessageBuilder.putEnumKey("R2753", "error_code_xR1353", scheduleErrors, GenericErrorType.unprotectRecording);
        MessageBuilder.putEnumKey("R1351", "error_code_xR1351", scheduleErrors, GenericErrorType.programEnded);
        MessageBuilder.putEnumKey("R1358", "error_code_xR1358", scheduleErrors, GenericErrorType.defaultCancelProgram);
        MessageBuilder.putEnumKey("R1359", "error_code_xR1359", scheduleErrors, GenericErrorType.defaultCancelSeries);
        MessageBuilder.putEnumKey("R1360", "error_code_xR1360", scheduleErrors, GenericErrorType.defaultScheduleRecording);
        MessageBuilder.putEnumKey("R1361", "error_code_xR1361", scheduleErrors, GenericErrorType.defaultScheduleSeriesRecording);
        MessageBuilder.putEnumKey("F250", "error_code_xF250", scheduleErrors, GenericErrorType.configMainMenuIdMissing);
        // ConfigLoader.InitStatus values F251 to F255 share error_code_xF250 with
        // configMainMenuIdMissing (F250).
        scheduleErrors.put(ConfigLoader.InitStatus.TVGUIDE, new ErrorHolder("F252", "error_code_xF250"));
        scheduleErrors.put(ConfigLoader.InitStatus.FILMS, new ErrorHolder("F251", "error_code_xF250"));
        scheduleErrors.put(ConfigLoader.InitStatus.RECOMMENDATION, new ErrorHolder("F253", "error_code_xF250"));
        scheduleErrors.put(ConfigLoader.InitStatus.RECOMMENDATION_WATCH_NEXT, new ErrorHolder("F254", "error_code_xF250"));
        scheduleErrors.put(ConfigLoader.InitStatus.RECOMMENDATION_SEARCH, new ErrorHolder("F255", "error_code_xF250"));
        MessageBuilder.putEnumKey("T1501", "error_code_xT1501", scheduleErrors, GenericErrorType.geoBlockedOnDemand);
        MessageBuilder.putEnumKey("T1504", "error_code_xT1504", scheduleErrors, GenericErrorType.geoBlockedLive);
        MessageBuilder.putEnumKey("T1508", "error_code_xT1508", scheduleErrors, GenericErrorType.geoBlockedNPVR);
        // geoBlockedTimeout takes T2650, the same code that geoErrors gives
        // LocationError.LOCATION_NOT_FOUND, with the same message key.
        MessageBuilder.putEnumKey("T2650", "error_code_xT2650", scheduleErrors, GenericErrorType.geoBlockedTimeout);
        MessageBuilder.putEnumKey("A154", "error_code_xA154", scheduleErrors, GenericErrorType.qrCodeScannerCameraInitializationIssue);
        // geoBlockedHttp (T1526) shows the T1501 text, and blockedHttpChunk (T1803) shows the
        // T1513 text used by streamErrors.
        MessageBuilder.putEnumKey("T1526", "error_code_xT1501", scheduleErrors, GenericErrorType.geoBlockedHttp);
        MessageBuilder.putEnumKey("T1803", "error_code_xT1513", scheduleErrors, GenericErrorType.blockedHttpChunk);
        MessageBuilder.putEnumKey("G000", "error_code_xG000", scheduleErrors, GenericErrorType.lossOfInternetConnectivity);
        MessageBuilder.putEnumKey("G001", "error_code_xG001", scheduleErrors, GenericErrorType.authorizationError);
        MessageBuilder.putEnumKey("G002", "error_code_xG002", scheduleErrors, GenericErrorType.refreshTokenError);
        MessageBuilder.putEnumKey("G003", "error_code_xG003", scheduleErrors, GenericErrorType.tvAppUpdateRequired);
        // rootedDevicesTimeout takes G008 after the G005 to G007 entries. notAllowedDevice (G007)
        // reuses the rootedDevices message error_code_xG004.
        MessageBuilder.putEnumKey("G004", "error_code_xG004", scheduleErrors, GenericErrorType.rootedDevices);
        MessageBuilder.putEnumKey("G008", "error_code_xG008", scheduleErrors, GenericErrorType.rootedDevicesTimeout);
        MessageBuilder.putEnumKey("G005", "error_code_xG005", scheduleErrors, GenericErrorType.userRestricted);
        MessageBuilder.putEnumKey("G006", "error_code_xG006", scheduleErrors, GenericErrorType.ntpSyncFailed);
        MessageBuilder.putEnumKey("G007", "error_code_xG004", scheduleErrors, GenericErrorType.notAllowedDevice);
        // The HTTP failure types map to G081, G082, G083, G085 and G086, with no G084. The
        // no-connection and SSL errors both show error_code_xG083, the unknown-host message.
        MessageBuilder.putEnumKey("G081", "error_code_xG083", scheduleErrors, GenericErrorType.httpNoConnectionError);
        MessageBuilder.putEnumKey("G082", "error_code_xG080", scheduleErrors, GenericErrorType.httpNetworkError);
        MessageBuilder.putEnumKey("G083", "error_code_xG083", scheduleErrors, GenericErrorType.httpUnknownHostException);
        MessageBuilder.putEnumKey("G085", "error_code_xG085", scheduleErrors, GenericErrorType.httpTimeoutError);
        MessageBuilder.putEnumKey("G086", "error_code_xG083", scheduleErrors, GenericErrorType.httpSSLError);
        MessageBuilder.putEnumKey("A750", "error_code_xA750", scheduleErrors, GenericErrorType.invalidMasterPin);
        MessageBuilder.putEnumKey("A751", "error_code_xA751", scheduleErrors, GenericErrorType.couldNotReadMasterPin);
        MessageBuilder.putEnumKey("T1525", "error_code_xT1525", scheduleErrors, GenericErrorType.blackout);
        MessageBuilder.putEnumKey("T1802", "error_code_xT1525", scheduleErrors, GenericErrorType.blackoutHttp);
        // swooshMediaMarkStopConcurrent (T1801) shows the mediaMarkConcurrent message
        // error_code_xT1804. swooshMediaMarkStopHttp (T1880) shows error_code_xP2080, the
        // epgErrors fallback message.
        MessageBuilder.putEnumKey("T1801", "error_code_xT1804", scheduleErrors, GenericErrorType.swooshMediaMarkStopConcurrent);
        MessageBuilder.putEnumKey("T1880", "error_code_xP2080", scheduleErrors, GenericErrorType.swooshMediaMarkStopHttp);
        MessageBuilder.putEnumKey("T1804", "error_code_xT1804", scheduleErrors, GenericErrorType.mediaMarkConcurrent);
        MessageBuilder.putEnumKey("T1805", "error_code_xT1805", scheduleErrors, GenericErrorType.trickPlayPause);
        MessageBuilder.putEnumKey("T1806", "error_code_xT1806", scheduleErrors, GenericErrorType.trickStartOver);
        MessageBuilder.putEnumKey("T1808", "error_code_xT1808", scheduleErrors, GenericErrorType.trickScrubForward);
        MessageBuilder.putEnumKey("T1809", "error_code_xT1809", scheduleErrors, GenericErrorType.trickScrubBackward);
        MessageBuilder.putEnumKey("T1551", "error_code_xT1551", scheduleErrors, GenericErrorType.noContentOnBundle);
        MessageBuilder.putEnumKey("M2801", "error_code_xM2801", scheduleErrors, GenericErrorType.deepLinkNoSingleContent);
        MessageBuilder.putEnumKey("M2802", "error_code_xM2802", scheduleErrors, GenericErrorType.deepLinkNoSeasonContent);
        MessageBuilder.putEnumKey("M2803", "error_code_xM2803", scheduleErrors, GenericErrorType.deepLinkNoSeriesContent);
        scheduleErrors.put(GenericErrorType.deepLinkNoChannelInCatalogue, new ErrorHolder("M2804", "error_code_xM2804"));

        fallbackErrors = new HashMap<>();
        // fallbackErrors is a new map for KALTURA_GET_MENU, with "default_value" (F228) as
        // fallback. It feeds tvAppErrors through putAndCreate.
        MessageBuilder.putMessage("F228", "error_code_xF228", (HashMap) fallbackErrors, "default_value");

        MessageBuilder.putStringKey("F291", "error_code_xF228", fallbackErrors, "apigw-11001");
        MessageBuilder.putStringKey("F292", "error_code_xF228", fallbackErrors, "apigw-11002");
        MessageBuilder.putStringKey("F293", "error_code_xF228", fallbackErrors, "apigw-11003");
        MessageBuilder.putStringKey("F294", "error_code_xF228", fallbackErrors, "apigw-11004");
        MessageBuilder.putStringKey("F295", "error_code_xF228", fallbackErrors, "apigw-11005");
        MessageBuilder.putStringKey("F296", "error_code_xF228", fallbackErrors, "apigw-11006");
        // The return value becomes tvAppErrors.
        tvAppErrors = MessageBuilder.putAndCreate("F297", "error_code_xF228", fallbackErrors, "apigw-11007");

        // PurchaseResultCode.Error (T1601) is the KALTURA_EPG_LICENSED_DATA fallback, reached by a
        // direct lookup.
        tvAppErrors.put(PurchaseResultCode.Error, new ErrorHolder("T1601", "error_code_xT1601"));

        // Section for stream errors, keys are based on ResponseCode
        streamErrors = new HashMap<>();
        // The HTTP error T1580 and every ResponseCode entry except Suspended (error_code_xT1522)
        // show error_code_xT1513. Unknown (T1511) is the KALTURA_NVPR_LICENSED_LINK fallback, and
        // no call uses T1512.
        MessageBuilder.putMessage("T1580", "error_code_xT1513", (HashMap) streamErrors, "request_http_error");
        // GenericErrorType.emptyUrl is passed to putEnumKey here (T1510), for playerInitErrors
        // (V1855) and for downloadErrors (O2553). The code it reports depends on the operation.
        MessageBuilder.putEnumKey("T1510", "error_code_xT1510", streamErrors, GenericErrorType.emptyUrl);
        MessageBuilder.putResponseCode("T1511", "error_code_xT1513", streamErrors, ResponseCode.Unknown);
        MessageBuilder.putResponseCode("T1513", "error_code_xT1513", streamErrors, ResponseCode.Error);
        MessageBuilder.putResponseCode("T1514", "error_code_xT1513", streamErrors, ResponseCode.BadRequest);
        MessageBuilder.putResponseCode("T1515", "error_code_xT1513", streamErrors, ResponseCode.InvalidUser);
        MessageBuilder.putResponseCode("T1516", "error_code_xT1513", streamErrors, ResponseCode.InvalidAssetID);
        MessageBuilder.putResponseCode("T1517", "error_code_xT1513", streamErrors, ResponseCode.AssetAlreadyScheduled);
        MessageBuilder.putResponseCode("T1518", "error_code_xT1513", streamErrors, ResponseCode.AssetAlreadyCanceled);
        MessageBuilder.putResponseCode("T1519", "error_code_xT1513", streamErrors, ResponseCode.AssetDoesNotExist);
        MessageBuilder.putResponseCode("T1520", "error_code_xT1513", streamErrors, ResponseCode.AssetAlreadyRecorded);
        MessageBuilder.putResponseCode("T1521", "error_code_xT1513", streamErrors, ResponseCode.QuotaExceeded);
        MessageBuilder.putResponseCode("T1522", "error_code_xT1522", streamErrors, ResponseCode.Suspended);
        MessageBuilder.putResponseCode("T1523", "error_code_xT1513", streamErrors, ResponseCode.ServiceNotAllowed);
        streamErrors.put(ResponseCode.NotPurchased, new ErrorHolder("T1524", "error_code_xT1513"));

        //Section player Init
        playerInitErrors = new HashMap<>();
        // instanceInitializer (V1803) is both the first entry and the PLAYER_ERRORS fallback. The
        // lifecycle failures from V1804 to V1811, and seekingNoCatchup (T1650), each have a
        // message key of their own.
        playerInitErrors.put(PlayerErrorCode.instanceInitializer, new ErrorHolder("V1803", "error_code_xV1803"));
        MessageBuilder.putPlayerErrorCode("V1804", "error_code_xV1804", playerInitErrors, PlayerErrorCode.drmInitializer);
        MessageBuilder.putPlayerErrorCode("V1805", "error_code_xV1805", playerInitErrors, PlayerErrorCode.playerPersonalization);
        MessageBuilder.putPlayerErrorCode("V1806", "error_code_xV1806", playerInitErrors, PlayerErrorCode.downloadStreamContents);
        MessageBuilder.putPlayerErrorCode("V1807", "error_code_xV1807", playerInitErrors, PlayerErrorCode.verifyingRights);
        MessageBuilder.putPlayerErrorCode("V1808", "error_code_xV1808", playerInitErrors, PlayerErrorCode.acquiringRights);
        MessageBuilder.putPlayerErrorCode("V1809", "error_code_xV1809", playerInitErrors, PlayerErrorCode.openStream);
        MessageBuilder.putPlayerErrorCode("V1810", "error_code_xV1810", playerInitErrors, PlayerErrorCode.setPlayerView);
        MessageBuilder.putPlayerErrorCode("V1811", "error_code_xV1811", playerInitErrors, PlayerErrorCode.changingStream);
        MessageBuilder.putPlayerErrorCode("T1650", "error_code_xT1650", playerInitErrors, PlayerErrorCode.seekingNoCatchup);

        // These later player errors keep distinct codes but show the fallback message
        // error_code_xV1803, so only the code tells them apart.
        MessageBuilder.putPlayerErrorCode("V1850", "error_code_xV1803", playerInitErrors, PlayerErrorCode.assetFileNotFound);
        MessageBuilder.putPlayerErrorCode("V1836", "error_code_xV1803", playerInitErrors, PlayerErrorCode.streamOpenWithoutSuccess);
        MessageBuilder.putPlayerErrorCode("V1851", "error_code_xV1803", playerInitErrors, PlayerErrorCode.playerTimeout);
        MessageBuilder.putPlayerErrorCode("V1852", "error_code_xV1803", playerInitErrors, PlayerErrorCode.upNextLiveError);
        MessageBuilder.putPlayerErrorCode("V1853", "error_code_xV1803", playerInitErrors, PlayerErrorCode.blockedSecondScreen);
        MessageBuilder.putPlayerErrorCode("V1837", "error_code_xV1803", playerInitErrors, PlayerErrorCode.sspAlraNiaGeneric);
        MessageBuilder.putPlayerErrorCode("V1838", "error_code_xV1803", playerInitErrors, PlayerErrorCode.sspAlraNiaNoDRM);
        MessageBuilder.putPlayerErrorCode("V1839", "error_code_xV1803", playerInitErrors, PlayerErrorCode.sspPLaybackContextGeneric);
        MessageBuilder.putPlayerErrorCode("V1840", "error_code_xV1803", playerInitErrors, PlayerErrorCode.sspPLaybackContextNoDRM);
        MessageBuilder.putPlayerErrorCode("V1854", "error_code_xV1803", playerInitErrors, PlayerErrorCode.sspPLaybackContextWrongSchema);
        // emptyUrl has a different key type from the PlayerErrorCode entries around it, so only
        // that GenericErrorType constant matches this entry.
        MessageBuilder.putEnumKey("V1855", "error_code_xV1803", playerInitErrors, GenericErrorType.emptyUrl);
        // The VO_OSMP constants V1812 to V1828 mostly show error_code_xV1823. CONNECTION_TIMEOUT,
        // LICENSE_FAIL, VIDEO_NOT_AVAILABLE, DRM_NOT_SECURE and DRM_AV_OUT_FAIL have messages of
        // their own.
        MessageBuilder.putPlayerErrorCode("V1812","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_DRM_FAIL);
        MessageBuilder.putPlayerErrorCode("V1813","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_CB_ERROR);
        MessageBuilder.putPlayerErrorCode("V1814","error_code_xV1814", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_CONNECTION_TIMEOUT);
        MessageBuilder.putPlayerErrorCode("V1815","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_CB_CODEC_NOT_SUPPORT);
        MessageBuilder.putPlayerErrorCode("V1816","error_code_xV1816", playerInitErrors, PlayerErrorCode.VO_OSMP_CB_LICENSE_FAIL);
        MessageBuilder.putPlayerErrorCode("V1817","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_DOWNLOAD_FAIL);
        MessageBuilder.putPlayerErrorCode("V1818","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_CONNECTION_REJECTED);
        MessageBuilder.putPlayerErrorCode("V1819","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR);
        MessageBuilder.putPlayerErrorCode("V1820","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_RTSP_ERROR);
        MessageBuilder.putPlayerErrorCode("V1821","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL);
        MessageBuilder.putPlayerErrorCode("V1822","error_code_xV1822", playerInitErrors, PlayerErrorCode.VO_OSMP_AD_CB_VIDEO_NOT_AVAILABLE);
        MessageBuilder.putPlayerErrorCode("V1823","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_AD_CB_DATA_LOAD_ERROR);
        MessageBuilder.putPlayerErrorCode("V1824","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_CONNECTION_FAIL);
        MessageBuilder.putPlayerErrorCode("V1825","error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR);
        MessageBuilder.putPlayerErrorCode("V1826", "error_code_xV1826", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_DRM_NOT_SECURE);
        MessageBuilder.putPlayerErrorCode("V1827", "error_code_xV1827", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL);
        MessageBuilder.putPlayerErrorCode("V1828", "error_code_xV1823", playerInitErrors, PlayerErrorCode.VO_OSMP_SRC_CB_CONNECTION_LOSS);

        //Dorsafen api error events
        MessageBuilder.putPlayerErrorCode("V1829", "error_code_xV1823", playerInitErrors, PlayerErrorCode.DORSAFEN_MEDIA_ERROR_SERVER_DIED);
        MessageBuilder.putPlayerErrorCode("V1830", "error_code_xV1823", playerInitErrors, PlayerErrorCode.DORSAFEN_MEDIA_ERROR_IO);
        MessageBuilder.putPlayerErrorCode("V1831", "error_code_xV1823", playerInitErrors, PlayerErrorCode.DORSAFEN_MEDIA_ERROR_UNSUPPORTED);
        MessageBuilder.putPlayerErrorCode("V1832", "error_code_xV1823", playerInitErrors, PlayerErrorCode.DORSAFEN_MEDIA_ERROR_MALFORMED);
        MessageBuilder.putPlayerErrorCode("V1833", "error_code_xV1823", playerInitErrors, PlayerErrorCode.DORSAFEN_MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK);
        MessageBuilder.putPlayerErrorCode("V1834", "error_code_xV1823", playerInitErrors, PlayerErrorCode.DORSAFEN_MEDIA_ERROR_TIMED_OUT);
        MessageBuilder.putPlayerErrorCode("V1835", "error_code_xV1823", playerInitErrors, PlayerErrorCode.DORSAFEN_MEDIA_ERROR_UNKNOWN);

        // MEDIA_ERROR_UNKNOWN shares code V1835 with DORSAFEN_MEDIA_ERROR_UNKNOWN. They are still
        // separate keys.
        MessageBuilder.putPlayerErrorCode("V1835", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_UNKNOWN);
        // The MEDIA_ERROR_OPY constants and MEDIA_ERROR_DECODER_ERROR take V1860 to V1867 and all
        // show error_code_xV1823.
        MessageBuilder.putPlayerErrorCode("V1860", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE);
        MessageBuilder.putPlayerErrorCode("V1861", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_OPY_LICENSE_EXPIRED);
        MessageBuilder.putPlayerErrorCode("V1862", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_OPY_LICENSE_INVALID);
        MessageBuilder.putPlayerErrorCode("V1863", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED);
        MessageBuilder.putPlayerErrorCode("V1864", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE);
        MessageBuilder.putPlayerErrorCode("V1865", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_OPY_SSM_SETUP_FAILURE);
        MessageBuilder.putPlayerErrorCode("V1866", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE);
        MessageBuilder.putPlayerErrorCode("V1867", "error_code_xV1823", playerInitErrors, PlayerErrorCode.MEDIA_ERROR_DECODER_ERROR);

        // Playback Context usual errors
        playerInitErrors.put(ErrorCode2.ServiceNotAllowed, new ErrorHolder("T1810", "error_code_xT1810"));
        playerInitErrors.put(ErrorCode2.ConcurrencyLimitation, new ErrorHolder("T1811", "error_code_xT1811"));
        playerInitErrors.put(ErrorCode2.MediaConcurrencyLimitation, new ErrorHolder("T1812", "error_code_xT1811"));
        playerInitErrors.put(ErrorCode2.DeviceTypeNotAllowed, new ErrorHolder("T1813", "error_code_xT1813"));
        playerInitErrors.put(ErrorCode2.NoFilesFound, new ErrorHolder("T1814", "error_code_xT1814"));
        playerInitErrors.put(ErrorCode2.NotEntitled, new ErrorHolder("T1815", "error_code_xT1815"));
        playerInitErrors.put(ErrorCode2.NetworkRuleBlock, new ErrorHolder("T1816", "error_code_xT1815"));
        // GET_PLAYBACK_CONTEXT_DEFAULT (T1817) shares the NotEntitled message, while
        // GET_PLAYBACK_CONTEXT_BLOCKED_HOUSEHOLD (T1818) has its own.
        MessageBuilder.putPlayerErrorCode("T1817", "error_code_xT1815", playerInitErrors, PlayerErrorCode.GET_PLAYBACK_CONTEXT_DEFAULT);
        playerInitErrors.put(PlayerErrorCode.GET_PLAYBACK_CONTEXT_BLOCKED_HOUSEHOLD, new ErrorHolder("T1818", "error_code_xT1818"));


        // Section for MyTV errors, keys are based on SectionType
        myTvErrors = new HashMap<>();
        // Each SectionType has a plain and an Http form with different codes (M801 and M880, for
        // example) but the same message key. myTv (M801) is the fallback.
        myTvErrors.put(SectionType.myTvHttp, new ErrorHolder("M880", "error_code_xM801"));
        myTvErrors.put(SectionType.myTv, new ErrorHolder("M801", "error_code_xM801"));
        myTvErrors.put(SectionType.tvGuideHttp, new ErrorHolder("M881", "error_code_xM802"));
        myTvErrors.put(SectionType.tvGuide, new ErrorHolder("M802", "error_code_xM802"));
        myTvErrors.put(SectionType.onDemandHttp, new ErrorHolder("M980", "error_code_xM901"));
        myTvErrors.put(SectionType.onDemand, new ErrorHolder("M901", "error_code_xM901"));
        myTvErrors.put(SectionType.emptyProgram, new ErrorHolder("M803", "error_code_xM803"));
        myTvErrors.put(SectionType.emptyProgramHttp, new ErrorHolder("M882", "error_code_xM803"));

        fallbackErrorsB = new HashMap<>();
        // fallbackErrorsB is the KALTURA_SECURED_SITE_GUUID table, with fallback F229. It starts
        // the last chain: socialErrors, billingErrors, paymentErrors, searchErrors, dorsafenErrors
        // and downloadErrors each come from the previous table's putAndCreate.
        MessageBuilder.putMessage("F229", "error_code_xF229", (HashMap) fallbackErrorsB, "default_value");
        // This gateway block uses the same F291 to F297 numbers as fallbackErrors, but with
        // message error_code_xF229.
        MessageBuilder.putStringKey("F291", "error_code_xF229", fallbackErrorsB, "apigw-11001");
        MessageBuilder.putStringKey("F292", "error_code_xF229", fallbackErrorsB, "apigw-11002");
        MessageBuilder.putStringKey("F293", "error_code_xF229", fallbackErrorsB, "apigw-11003");
        MessageBuilder.putStringKey("F294", "error_code_xF229", fallbackErrorsB, "apigw-11004");
        MessageBuilder.putStringKey("F295", "error_code_xF229", fallbackErrorsB, "apigw-11005");
        MessageBuilder.putStringKey("F296", "error_code_xF229", fallbackErrorsB, "apigw-11006");
        // The return value becomes socialErrors.
        socialErrors = MessageBuilder.putAndCreate("F297", "error_code_xF229", fallbackErrorsB, "apigw-11007");

        // AuthStatus.Error (M200) is the KALTURA_GET_REGIONS default.
        MessageBuilder.putMessage("M280", "error_code_xM280", (HashMap) socialErrors, "request_http_error");
        // AuthStatus keys M200 to M204 all show error_code_xM280, the HTTP error's message.
        // Because KALTURA_GET_REGIONS goes through resolveError, a matching gateway code
        // registered below wins over these keys.
        socialErrors.put(AuthStatus.Error, new ErrorHolder("M200", "error_code_xM280"));
        socialErrors.put(AuthStatus.BadCredentials, new ErrorHolder("M201", "error_code_xM280"));
        socialErrors.put(AuthStatus.InternalConnectionIssue, new ErrorHolder("M202", "error_code_xM280"));
        socialErrors.put(AuthStatus.Timeout, new ErrorHolder("M203", "error_code_xM280"));
        socialErrors.put(AuthStatus.BadRequest, new ErrorHolder("M204", "error_code_xM280"));

        MessageBuilder.putStringKey("M291", "error_code_xM280", socialErrors, "apigw-11001");
        MessageBuilder.putStringKey("M292", "error_code_xM280", socialErrors, "apigw-11002");
        MessageBuilder.putStringKey("M293", "error_code_xM280", socialErrors, "apigw-11003");
        MessageBuilder.putStringKey("M294", "error_code_xM280", socialErrors, "apigw-11004");
        MessageBuilder.putStringKey("M295", "error_code_xM280", socialErrors, "apigw-11005");
        MessageBuilder.putStringKey("M296", "error_code_xM280", socialErrors, "apigw-11006");
        // The return value becomes billingErrors.
        billingErrors = MessageBuilder.putAndCreate("M297", "error_code_xM280", socialErrors, "apigw-11007");


        // Errors for payment models
        MessageBuilder.putMessage("B1980","error_code_xB1901", (HashMap) billingErrors, "request_http_error");
        billingErrors.put(PaymentResult.UnKnown,new ErrorHolder("B1901","error_code_xB1901"));
        billingErrors.put(PaymentResult.CellularPermissionsError,new ErrorHolder("B1902","error_code_xB1901"));
        billingErrors.put(PaymentResult.PriceNotCorrect,new ErrorHolder("B1903","error_code_xB1901"));
        billingErrors.put(PaymentResult.Fail,new ErrorHolder("B1904","error_code_xB1901"));
        billingErrors.put(PaymentResult.UnKnownBillingProvider,new ErrorHolder("B1905","error_code_xB1901"));
        billingErrors.put(PaymentResult.UnKnownPPVModule,new ErrorHolder("B1906","error_code_xB1901"));
        billingErrors.put(PaymentResult.UnKnownUser,new ErrorHolder("B1907","error_code_xB1901"));
        billingErrors.put(PaymentResult.UserSuspended,new ErrorHolder("B1908","error_code_xB1901"));
        billingErrors.put(PaymentResult.ExpiredCard,new ErrorHolder("B1909","error_code_xB1901"));
        billingErrors.put(PaymentResult.ExternalError,new ErrorHolder("B1910","error_code_xB1901"));
        // These constants reuse the PaymentResult codes: Error gives B1901, PriceNotCorrect B1903,
        // UnKnownPPVModule B1906, and so on. Either enum reporting the same failure therefore
        // yields the same code.
        billingErrors.put(app.model.api.ErrorCode2.Error,new ErrorHolder("B1901","error_code_xB1901"));
        billingErrors.put(app.model.api.ErrorCode2.PriceNotCorrect,new ErrorHolder("B1903","error_code_xB1901"));
        billingErrors.put(app.model.api.ErrorCode2.UnKnownPPVModule,new ErrorHolder("B1906","error_code_xB1901"));
        billingErrors.put(app.model.api.ErrorCode2.UnKnownUser,new ErrorHolder("B1907","error_code_xB1901"));
        billingErrors.put(app.model.api.ErrorCode2.UserSuspended,new ErrorHolder("B1908","error_code_xB1901"));
        billingErrors.put(app.model.api.ErrorCode2.BlockedHousehold, new ErrorHolder("B1911","error_code_xB1911"));

        MessageBuilder.putStringKey("B1991","error_code_xB1901", billingErrors, "apigw-11001");
        MessageBuilder.putStringKey("B1992","error_code_xB1901", billingErrors, "apigw-11002");
        MessageBuilder.putStringKey("B1993","error_code_xB1901", billingErrors, "apigw-11003");
        MessageBuilder.putStringKey("B1994","error_code_xB1901", billingErrors, "apigw-11004");
        MessageBuilder.putStringKey("B1995","error_code_xB1901", billingErrors, "apigw-11005");
        MessageBuilder.putStringKey("B1996","error_code_xB1901", billingErrors, "apigw-11006");
        // The return value becomes paymentErrors.
        paymentErrors = MessageBuilder.putAndCreate("B1997","error_code_xB1901", billingErrors, "apigw-11007");

        // Errors for purchase fail reasons
        MessageBuilder.putMessage("B1981", "error_code_xB1901", (HashMap) paymentErrors, "request_http_error");
        paymentErrors.put(PurchaseFailReason.InsufficientFunds, new ErrorHolder("B1920", "error_code_xB1901"));
        paymentErrors.put(PurchaseFailReason.InvalidAccount, new ErrorHolder("B1921", "error_code_xB1901"));
        paymentErrors.put(PurchaseFailReason.UserUnknown, new ErrorHolder("B1922", "error_code_xB1901"));
        paymentErrors.put(PurchaseFailReason.ReasonUnknown, new ErrorHolder("B1923", "error_code_xB1901"));
        paymentErrors.put(PurchaseFailReason.UnknownPaymentGateway, new ErrorHolder("B1924", "error_code_xB1901"));
        paymentErrors.put(PurchaseFailReason.NoResponseFromPaymentGateway, new ErrorHolder("B1925", "error_code_xB1901"));
        paymentErrors.put(PurchaseFailReason.ExceededRetryLimit, new ErrorHolder("B1925", "error_code_xB1901"));
        paymentErrors.put(PurchaseFailReason.IllegalClientRequest, new ErrorHolder("B1927", "error_code_xB1901"));
        paymentErrors.put(PurchaseFailReason.Expired, new ErrorHolder("B1928", "error_code_xB1901"));
        // BlockedHousehold gets B1911 and error_code_xB1911 in the billing, payment and subscribe
        // tables, so it reads the same under all three purchase operations.
        paymentErrors.put(app.model.api.ErrorCode2.BlockedHousehold, new ErrorHolder("B1911", "error_code_xB1911"));

        MessageBuilder.putStringKey("B1991", "error_code_xB1901", paymentErrors, "apigw-11001");
        MessageBuilder.putStringKey("B1992", "error_code_xB1901", paymentErrors, "apigw-11002");
        MessageBuilder.putStringKey("B1993", "error_code_xB1901", paymentErrors, "apigw-11003");
        MessageBuilder.putStringKey("B1994", "error_code_xB1901", paymentErrors, "apigw-11004");
        MessageBuilder.putStringKey("B1995", "error_code_xB1901", paymentErrors, "apigw-11005");
        MessageBuilder.putStringKey("B1996", "error_code_xB1901", paymentErrors, "apigw-11006");
        // The return value becomes searchErrors.
        searchErrors = MessageBuilder.putAndCreate("B1997","error_code_xB1901", paymentErrors, "apigw-11007");

        // Errors keyed by PaymentResult
        searchErrors.put(PaymentResult.UnKnown,new ErrorHolder("B2401","error_code_xB2401"));
        searchErrors.put(PaymentResult.CellularPermissionsError,new ErrorHolder("B2402","error_code_xB2401"));
        searchErrors.put(PaymentResult.PriceNotCorrect,new ErrorHolder("B2403","error_code_xB2401"));
        searchErrors.put(PaymentResult.Fail,new ErrorHolder("B2404","error_code_xB2401"));
        searchErrors.put(PaymentResult.UnKnownBillingProvider,new ErrorHolder("B2405","error_code_xB2401"));
        searchErrors.put(PaymentResult.UnKnownPPVModule,new ErrorHolder("B2406","error_code_xB2401"));
        searchErrors.put(PaymentResult.UnKnownUser,new ErrorHolder("B2407","error_code_xB2401"));
        searchErrors.put(PaymentResult.UserSuspended,new ErrorHolder("B2408","error_code_xB2401"));
        searchErrors.put(PaymentResult.ExpiredCard,new ErrorHolder("B2409","error_code_xB2401"));
        searchErrors.put(PaymentResult.ExternalError,new ErrorHolder("B2410","error_code_xB2401"));
        searchErrors.put(app.model.api.ErrorCode2.Error,new ErrorHolder("B2401","error_code_xB2401"));
        searchErrors.put(app.model.api.ErrorCode2.PriceNotCorrect,new ErrorHolder("B2403","error_code_xB2401"));
        searchErrors.put(app.model.api.ErrorCode2.UnKnownPPVModule,new ErrorHolder("B2406","error_code_xB2401"));
        searchErrors.put(app.model.api.ErrorCode2.UnKnownUser,new ErrorHolder("B2407","error_code_xB2401"));
        searchErrors.put(app.model.api.ErrorCode2.UserSuspended,new ErrorHolder("B2408","error_code_xB2401"));
        searchErrors.put(app.model.api.ErrorCode2.BlockedHousehold, new ErrorHolder("B1911","error_code_xB1911"));

        // The HTTP error takes B2480 and the missing-field string takes B2450, both showing
        // error_code_xB2401.
        MessageBuilder.putStringKey("B2480","error_code_xB2401", searchErrors, "request_http_error");
        MessageBuilder.putStringKey("B2450", "error_code_xB2401", searchErrors, "missing_mandatory_request_fields");


        MessageBuilder.putStringKey("B2491","error_code_xB2401", searchErrors, "apigw-11001");
        MessageBuilder.putStringKey("B2492","error_code_xB2401", searchErrors, "apigw-11002");
        MessageBuilder.putStringKey("B2493","error_code_xB2401", searchErrors, "apigw-11003");
        MessageBuilder.putStringKey("B2494","error_code_xB2401", searchErrors, "apigw-11004");
        MessageBuilder.putStringKey("B2495","error_code_xB2401", searchErrors, "apigw-11005");
        MessageBuilder.putStringKey("B2496","error_code_xB2401", searchErrors, "apigw-11006");
        // The return value becomes dorsafenErrors.
        dorsafenErrors = MessageBuilder.putAndCreate("B2497","error_code_xB2401", searchErrors, "apigw-11007");

        // Section for Api Search Errors
        dorsafenErrors.put(GenericErrorType.httpError, new ErrorHolder("M2280","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.Error, new ErrorHolder("M2201","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.BadCredentials, new ErrorHolder("M2220","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.InternalConnectionIssue, new ErrorHolder("M2221","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.Timeout, new ErrorHolder("M2222","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.BadRequest, new ErrorHolder("M2223","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.BadSearchRequest, new ErrorHolder("M2242","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.IndexMissing, new ErrorHolder("M2243","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.SyntaxError, new ErrorHolder("M2244","error_code_xM2250"));
        dorsafenErrors.put(ApiStatusCode.InvalidSearchField, new ErrorHolder("M2245","error_code_xM2250"));

        // parseError takes M2250, the same number as the table's shared message suffix.
        MessageBuilder.putEnumKey("M2250","error_code_xM2250", dorsafenErrors, GenericErrorType.parseError);

        MessageBuilder.putStringKey("M2291","error_code_xM2250", dorsafenErrors, "apigw-11001");
        MessageBuilder.putStringKey("M2292","error_code_xM2250", dorsafenErrors, "apigw-11002");
        MessageBuilder.putStringKey("M2293","error_code_xM2250", dorsafenErrors, "apigw-11003");
        MessageBuilder.putStringKey("M2294","error_code_xM2250", dorsafenErrors, "apigw-11004");
        MessageBuilder.putStringKey("M2295","error_code_xM2250", dorsafenErrors, "apigw-11005");
        MessageBuilder.putStringKey("M2296","error_code_xM2250", dorsafenErrors, "apigw-11006");
        // The return value becomes downloadErrors, the DOWNLOADS_ERRORS table and the last link of
        // the chain.
        downloadErrors = MessageBuilder.putAndCreate("M2297","error_code_xM2250", dorsafenErrors, "apigw-11007");

        // Section for Dorsafen Errors, keys are based on DorsafenErrorCode
        downloadErrors.put(DorsafenErrorCode.maxQueueSizeReached,new ErrorHolder("O2550","error_code_xO2550"));
        MessageBuilder.putDorsafenCode("O2551","error_code_xO2551", downloadErrors, DorsafenErrorCode.onWifiOnlyMode);
        MessageBuilder.putDorsafenCode("V2550","error_code_xV2550", downloadErrors, DorsafenErrorCode.instanceInitializer);
        // In this table emptyUrl takes O2553.
        MessageBuilder.putEnumKey("O2553","error_code_xV2550", downloadErrors, GenericErrorType.emptyUrl);
        MessageBuilder.putDorsafenCode("O2552 ","error_code_xV2550", downloadErrors, DorsafenErrorCode.WRONG_SCHEMA);
        MessageBuilder.putDorsafenCode("V2551","error_code_xV2550", downloadErrors, DorsafenErrorCode.drmError);
        MessageBuilder.putDorsafenCode("V2562","error_code_xV2562", downloadErrors, DorsafenErrorCode.pauseError);
        MessageBuilder.putDorsafenCode("V2563","error_code_xV2563", downloadErrors, DorsafenErrorCode.resumeError);
        MessageBuilder.putDorsafenCode("V2564","error_code_xV2564", downloadErrors, DorsafenErrorCode.cancelError);
        MessageBuilder.putDorsafenCode("V2565","error_code_xV2565", downloadErrors, DorsafenErrorCode.deleteError);
        MessageBuilder.putDorsafenCode("V2566","error_code_xV2550", downloadErrors, DorsafenErrorCode.missingCoguid);
        MessageBuilder.putDorsafenCode("V2567","error_code_xV2550", downloadErrors, DorsafenErrorCode.missingEntitlements);
        MessageBuilder.putDorsafenCode("V2568","error_code_xV2568", downloadErrors, DorsafenErrorCode.rootedDevice);
        MessageBuilder.putDorsafenCode("V2552","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_UNKNOWN);
        MessageBuilder.putDorsafenCode("V2553","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_MISFORMATTED_URI);
        MessageBuilder.putDorsafenCode("V2554","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_MISFORMATTED_MANIFEST);
        MessageBuilder.putDorsafenCode("V2555","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_UNSUPPORTED_MANIFEST);
        MessageBuilder.putDorsafenCode("V2556","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_HTTP_UNHANDLED_CODE);
        MessageBuilder.putDorsafenCode("V2557","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_HTTP_DATA_ERROR);
        MessageBuilder.putDorsafenCode("V2558","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_HTTP_TOO_MANY_REDIRECTS);
        MessageBuilder.putDorsafenCode("V2559","error_code_xV2559", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_INSUFFICIENT_SPACE);
        MessageBuilder.putDorsafenCode("V2560","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_LIVE_CONTENT_NOT_SUPPORTED);
        MessageBuilder.putDorsafenCode("V2561","error_code_xV2561", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_NO_STORAGE_ACCESS);
        MessageBuilder.putDorsafenCode("V2569","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_NETWORK);
        MessageBuilder.putDorsafenCode("V2570","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_NETWORK_HTTP_403);
        MessageBuilder.putDorsafenCode("V2571","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_NETWORK_HTTP_404);
        MessageBuilder.putDorsafenCode("V2572","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_NETWORK_HTTP_UNREACHABLE);
        MessageBuilder.putDorsafenCode("V2573","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_SETUP);
        MessageBuilder.putDorsafenCode("V2575","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_MISSING_PERMISSION);
        MessageBuilder.putDorsafenCode("V2576","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_LICENSE);
        MessageBuilder.putDorsafenCode("V2577","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_FETCH_LICENSE_FAILURE);
        MessageBuilder.putDorsafenCode("V2578","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_STORE_LICENSE_FAILURE);
        MessageBuilder.putDorsafenCode("V2579","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_CONTENT);
        MessageBuilder.putDorsafenCode("V2581","error_code_xV2550", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_PATH_IN_USE);
        MessageBuilder.putDorsafenCode("V2582","error_code_xV2582", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_SDK_NOT_INITIALIZED);
        MessageBuilder.putDorsafenCode("V2583","error_code_xV2583", downloadErrors, DorsafenErrorCode.DORSAFEN_ERROR_MISSING_LICENSE);

        // Playback Context usual errors
        downloadErrors.put(ErrorCode2.ServiceNotAllowed, new ErrorHolder("T2500", "error_code_xV2550"));
        downloadErrors.put(ErrorCode2.ConcurrencyLimitation, new ErrorHolder("T2501", "error_code_xV2550"));
        downloadErrors.put(ErrorCode2.MediaConcurrencyLimitation, new ErrorHolder("T2502", "error_code_xV2550"));
        downloadErrors.put(ErrorCode2.DeviceTypeNotAllowed, new ErrorHolder("T2503", "error_code_xV2550"));
        downloadErrors.put(ErrorCode2.NoFilesFound, new ErrorHolder("T2504", "error_code_xV2550"));
        downloadErrors.put(ErrorCode2.NotEntitled, new ErrorHolder("T2505", "error_code_xV2550"));
        downloadErrors.put(ErrorCode2.NetworkRuleBlock, new ErrorHolder("T2506", "error_code_xV2550"));
        MessageBuilder.putDorsafenCode("T2507", "error_code_xV2550", downloadErrors, DorsafenErrorCode.GET_PLAYBACK_CONTEXT_DEFAULT);
        MessageBuilder.putDorsafenCode("T2508", "error_code_xT2508", downloadErrors, DorsafenErrorCode.GET_PLAYBACK_CONTEXT_BLOCKED_HOUSEHOLD);

        // Geo Errors
        downloadErrors.put(LocationHelper.LocationError.UNKNOWN, new ErrorHolder("T2569", "error_code_xT2550"));
        downloadErrors.put(LocationHelper.LocationError.LOCATION_NOT_FOUND, new ErrorHolder("T2570", "error_code_xT2550"));
        downloadErrors.put(LocationHelper.LocationError.TIMEOUT, new ErrorHolder("T2571", "error_code_xT2550"));
        downloadErrors.put(LocationHelper.LocationError.MISSING_PERMISSION, new ErrorHolder("T2572", "error_code_xT2652"));
        downloadErrors.put(LocationHelper.LocationError.PROVIDERS_DISABLED, new ErrorHolder("T2573", "error_code_xT2573"));
        downloadErrors.put(GeocoderError.UNKNOWN, new ErrorHolder("T2574", "error_code_xT2550"));
        downloadErrors.put(GeocoderError.MISSING_GEOCODER, new ErrorHolder("T2574", "error_code_xT2550"));
        downloadErrors.put(GeocoderError.TIMEOUT, new ErrorHolder("T2575", "error_code_xT2550"));
        downloadErrors.put(GeocoderError.ADDRESS_NOT_FOUND, new ErrorHolder("T2576", "error_code_xT2550"));

        // The three roaming cases take T2577 to T2579, share error_code_xT2577, and are the last
        // entries the static initializer registers.
        MessageBuilder.putDorsafenCode("T2577","error_code_xT2577", downloadErrors, DorsafenErrorCode.USER_TRYING_DOWNLOAD_NPVR_WHILE_ROAMING);
        MessageBuilder.putDorsafenCode("T2578","error_code_xT2577", downloadErrors, DorsafenErrorCode.USER_TRYING_DOWNLOAD_EPG_WHILE_ROAMING);
        MessageBuilder.putDorsafenCode("T2579","error_code_xT2577", downloadErrors, DorsafenErrorCode.USER_TRYING_DOWNLOAD_VOD_WHILE_ROAMING);

    }


    /**
     * Pairs each constant with a string id. The tables use the id strings as keys, so an entry
     * matches any equal string that arrives as a key or as an APIGWException error code.
     */
    public enum ApiGwErrorCode {
        CreateSession("CreateSession"),
        ImportKeys("ImportKeys"),
        /**
         * The static block writes apigw-11001 to apigw-11007 as literals rather than through
         * getId(), so editing an id here does not move those table entries.
         */
        MANDATORY_FIELDS("apigw-11001"),
        INVALID_REQUEST("apigw-11002"),
        DEVICE_NOT_FOUND("apigw-11003"),
        DEVICE_NOT_PROVISIONED("apigw-11004"),
        KS_DECRYPT_ERROR("apigw-11005"),
        KS_EXTRACTION_ERROR("apigw-11006"),
        DAS_ERROR("apigw-11007"),
        /**
         * Of the apigw-5000x ids, only INTERNAL_ERROR's is used, as the registered entry and
         * fallback for the three VTV login tables. No call in the static block passes the ids of
         * SERVICE_UNAVAILABLE, TIMEOUT, QUOTA_EXCEEDED or NETWORK_SPIKE.
         */
        INTERNAL_ERROR("apigw-50000"),
        SERVICE_UNAVAILABLE("apigw-50001"),
        TIMEOUT("apigw-50002"),
        QUOTA_EXCEEDED("apigw-50003"),
        NETWORK_SPIKE("apigw-50004");

        public String id;

        ApiGwErrorCode(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * The ids carry the "KAE_" prefix that buildErrorCode puts in front of a Phoenix error code,
     * so a built code can be passed straight in as a key for the three VTV login tables.
     */
    public enum LoginErrorCode {
        LOGIN_NOT_REGISTERED("KAE_2019"),
        LOGIN_DEVICE_LIMIT("KAE_1001"),
        LOGIN_DEVICE_TYPE("KAE_1002"),
        LOGIN_PIN_NOT_EXISTS("KAE_2003"),
        LOGIN_PIN_EXPIRED("KAE_2004"),
        LOGIN_SECRET_CODE("KAE_2008"),
        LOGIN_DEVICE_BELONGS_TO_ANOTHER_ACCOUNT("KAE_1016"),
        LOGIN_WRONG_USERNAME("KAE_1011");

        public String id;

        LoginErrorCode(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    // Operations whose errors are resolved by lookupErrorWithCause
    public enum ApiOperation {
        VTV_API_GW_LOGIN_WITH_UDID,
        VTV_API_GW_LOGIN_WITH_CREDENTIALS,
        VTV_API_GW_LOGIN_WITH_PIN,
        KALTURA_ADD_USER_TO_DOMAIN,
        KALTURA_CHANGE_USER,
        KALTURA_CHANGE_USER_SIGN_UP,
        KALTURA_CHANGE_USER_SET_PIN,
        KALTURA_SET_USER_DATA,
        KALTURA_REMOVE_USER_FROM_DOMAIN,
        KALTURA_MULTI_LANGUAGE,
        KALTURA_ON_NET_OFF_NET_VALIDATION,
        KALTURA_CHANGE_PIN,
        KALTURA_GET_DOMAIN_INFO,
        KALTURA_GET_USER_DATA,
        KALTURA_ADD_DEVICE_TO_USER_DOMAIN,
        KALTURA_SET_PROFILE,
        KALTURA_GET_CONFIG,
        KALTURA_REGISTER_REQUEST,
        KALTURA_SIGN_IN_REQUEST,
        KALTURA_LOGIN_WITH_PIN,
        KALTURA_CANCEL_ASSET_RECORDING,
        KALTURA_CANCEL_SERIES_RECORDING,
        KALTURA_DELETE_ASSET_RECORDING,
        KALTURA_DELETE_SERIES_RECORDING,
        KALTURA_DELETE_SEASON_RECORDING,
        KALTURA_RECORD_SERIES_BY_PROGRAM_ID,
        KALTURA_RECORD_ASSET,
        KALTURA_GET_NPVR_QUOTA,
        KALTURA_SET_ASSET_PROTECTION_STATUS,
        KALTURA_ADD_ITEM_REQUEST,
        KALTURA_REMOVE_ITEM_REQUEST,
        KALTURA_SIGN_UP,
        KALTURA_GET_MENU,
        KALTURA_EPG_LICENSED_DATA,
        KALTURA_NVPR_LICENSED_LINK,
        KALTURA_GET_GROUP_MEDIA_RULES_ON_DEMAND,
        KALTURA_GET_GROUP_MEDIA_RULES_ON_LIVE,
        KALTURA_GET_GROUP_MEDIA_RULES_ON_RECORDING,
        KALTURA_GET_MEDIA_LICENSE_LINK_ON_DEMAND,
        KALTURA_GET_MEDIA_LICENSE_LINK_LIVE,
        KALTURA_GET_CHANNEL_MULTIFILTER,
        KALTURA_GET_REGIONS,
        KALTURA_PURCHASE_ASSET,
        KALTURA_PURCHASE_BUNDLE,
        KALTURA_SUBSCRIBE_PACK,
        KALTURA_SEARCH_ASSETS,
        PLAYER_ERRORS,
        KALTURA_SECURED_SITE_GUUID,
        LOCAL_ERRORS,
        SWOOSH_CONTENT,
        CAST_CONTENT,
        WATCH_LOCATION,
        WATCH_GEOCODE,
        DOWNLOADS_ERRORS
    }


    /**
     * Each section has a plain and an Http constant, and myTvErrors registers all eight.
     */
    public enum SectionType {
        onDemand,
        onDemandHttp,
        myTv,
        myTvHttp,
        tvGuide,
        tvGuideHttp,
        emptyProgram,
        emptyProgramHttp
    }

    /**
     * All three constants are registered in apiErrorMap and in no other table of this class.
     */
    public enum ApiErrorType {
        apiErrorOnPlayer,
        apiErrorOnDownload,
        apiErrorOnOnWatch
    }

    /**
     * App-side error keys spread across several tables. Many sit in scheduleErrors for
     * LOCAL_ERRORS, while others sit in privacyErrors, dmsErrors, loginUserErrors,
     * masterGuidErrors, defaultUserGuidErrors, dorsafenErrors and the stream, player and download
     * tables. The code a constant yields therefore depends on the operation passed to the lookup.
     */
    public enum GenericErrorType {
        cancelProgram,
        cancelSeries,
        defaultCancelProgram,
        defaultCancelSeries,
        deleteProgram,
        deleteSeries,
        scheduleRecording,
        scheduleSeriesRecording,
        protectRecording,
        unprotectRecording,
        defaultScheduleRecording,
        defaultScheduleSeriesRecording,
        programEnded,
        configMainMenuIdMissing,
        missingMandatoryFields,
        missingPrivacyFile,
        lossOfInternetConnectivity,
        authorizationError,
        refreshTokenError,
        tvAppUpdateRequired,
        geoBlockedNPVR,
        geoBlockedOnDemand,
        geoBlockedLive,
        geoBlockedHttp,
        geoBlockedTimeout,
        qrCodeScannerCameraInitializationIssue,
        blockedHttpChunk,
        mediaMarkConcurrent,
        trickPlayPause,
        trickStartOver,
        trickScrubForward,
        trickScrubBackward,
        invalidMasterPin,
        couldNotReadMasterPin,
        missingDMSCredentials,
        httpError,
        parseError,
        rootedDevices,
        rootedDevicesTimeout,
        notAllowedDevice,
        missingMasterGuid,
        missingDefaultUserGuid,
        missingDefaultUserPin,
        emptyUrl,
        userAlreadyExists,
        userRestricted,
        ntpSyncFailed,
        httpSSLError,
        httpTimeoutError,
        httpNetworkError,
        httpUnknownHostException,
        httpNoConnectionError,
        swooshMediaMarkStopConcurrent,
        swooshMediaMarkStopHttp,
        blackout,
        blackoutHttp,
        httpsUrlNeeded,
        noContentOnBundle,
        deepLinkNoSingleContent,
        deepLinkNoSeriesContent,
        deepLinkNoSeasonContent,
        deepLinkNoChannelInCatalogue
    }

    /**
     * All seven constants are registered in pinErrors, so KALTURA_CHANGE_PIN never needs its
     * fallback for a PinErrorType key.
     */
    public enum PinErrorType {
        pinDoesntMatch,
        missingPinData,
        missingDefaultUserData,
        getUserDataHttp,
        pinSameAsMarketDefault,
        pinSameAsCurrent,
        consecutivePin
    }

    /**
     * Registered in epgErrors (P208x) and playbackErrors (P218x), with the same message key in
     * both.
     */
    public enum SearchType{
        findLiveProgram,
        findProgram,
        findChannel,
        findRecording,
        findVod
    }

    /**
     * loginUserErrors receives all five constants. certificateLoginErrors receives domainId,
     * siteGuid and tokens, and the three household tables receive only domainId and siteGuid.
     */
    public enum SessionKey {
        masterPin,
        tokens,
        domainId,
        siteGuid,
        RIMPUBLICKEY

    }

    /**
     * Keys for playerInitErrors. Under PLAYER_ERRORS, any constant without an entry resolves to
     * the instanceInitializer entry, V1803.
     */
    public enum PlayerErrorCode {
        instanceInitializer,
        drmInitializer,
        playerPersonalization,
        downloadStreamContents,
        verifyingRights,
        acquiringRights,
        openStream,
        changingStream,
        setPlayerView,
        seekingNoCatchup,
        assetFileNotFound,
        streamOpenWithoutSuccess,
        playerTimeout,
        upNextLiveError,
        blockedSecondScreen,
        sspAlraNiaGeneric,
        sspAlraNiaNoDRM,
        sspPLaybackContextGeneric,
        sspPLaybackContextNoDRM,
        sspPLaybackContextWrongSchema,
        VO_OSMP_SRC_CB_DRM_FAIL,
        VO_OSMP_CB_ERROR,
        VO_OSMP_SRC_CB_CONNECTION_TIMEOUT,
        VO_OSMP_SRC_CB_CONNECTION_LOSS,
        VO_OSMP_CB_CODEC_NOT_SUPPORT,
        VO_OSMP_CB_LICENSE_FAIL,
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL,
        VO_OSMP_SRC_CB_CONNECTION_REJECTED,
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR,
        VO_OSMP_SRC_CB_RTSP_ERROR,
        VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL,
        VO_OSMP_AD_CB_VIDEO_NOT_AVAILABLE,
        VO_OSMP_AD_CB_DATA_LOAD_ERROR,
        VO_OSMP_SRC_CB_CONNECTION_FAIL,
        VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR,
        VO_OSMP_SRC_CB_DRM_NOT_SECURE,
        VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL,

        DORSAFEN_MEDIA_ERROR_SERVER_DIED,
        DORSAFEN_MEDIA_ERROR_IO,
        DORSAFEN_MEDIA_ERROR_UNSUPPORTED,
        DORSAFEN_MEDIA_ERROR_MALFORMED,
        DORSAFEN_MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK,
        DORSAFEN_MEDIA_ERROR_TIMED_OUT,
        DORSAFEN_MEDIA_ERROR_UNKNOWN,


        /**
         * No call registers the MEDIA_INFO constants in playerInitErrors, so looking one up under
         * PLAYER_ERRORS yields the V1803 fallback.
         */
        MEDIA_INFO_BUFFERING_START,
        MEDIA_INFO_BUFFERING_END,
        MEDIA_INFO_METADATA_UPDATE,
        MEDIA_INFO_VIDEO_RENDERING_START,
        MEDIA_INFO_STALLED,

        MEDIA_ERROR_UNKNOWN,
        MEDIA_ERROR_DECODER_ERROR,
        MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE,
        MEDIA_ERROR_OPY_LICENSE_EXPIRED,
        MEDIA_ERROR_OPY_LICENSE_INVALID,
        MEDIA_ERROR_OPY_DRM_NOT_SUPPORTED,
        MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE,
        MEDIA_ERROR_OPY_SSM_SETUP_FAILURE,
        MEDIA_ERROR_OPY_SSM_TEARDOWN_FAILURE,

        // Playback Context usual errors
        GET_PLAYBACK_CONTEXT_DEFAULT, GET_PLAYBACK_CONTEXT_BLOCKED_HOUSEHOLD
    }

    /**
     * DORSAFEN_ERROR_INSUFFICIENT_DISK_SPACE and DORSAFEN_ERROR_STORAGE_ACCESS have no entry in
     * downloadErrors and resolve to the V2550 fallback.
     */
    public enum DorsafenErrorCode {
        /**
         * Keys for downloadErrors. GET_PLAYBACK_CONTEXT_DEFAULT and
         * GET_PLAYBACK_CONTEXT_BLOCKED_HOUSEHOLD here are distinct from the same-named
         * PlayerErrorCode constants, and each pair matches only in its own table.
         */
        instanceInitializer,
        drmError,
        maxQueueSizeReached,
        onWifiOnlyMode,
        pauseError,
        resumeError,
        cancelError,
        deleteError,
        missingCoguid,
        missingEntitlements,
        rootedDevice,
        DORSAFEN_ERROR_UNKNOWN,
        DORSAFEN_ERROR_MISFORMATTED_URI,
        DORSAFEN_ERROR_MISFORMATTED_MANIFEST,
        DORSAFEN_ERROR_UNSUPPORTED_MANIFEST,
        DORSAFEN_ERROR_HTTP_UNHANDLED_CODE,
        DORSAFEN_ERROR_HTTP_DATA_ERROR,
        DORSAFEN_ERROR_HTTP_TOO_MANY_REDIRECTS,
        DORSAFEN_ERROR_INSUFFICIENT_SPACE,
        DORSAFEN_ERROR_LIVE_CONTENT_NOT_SUPPORTED,
        DORSAFEN_ERROR_NO_STORAGE_ACCESS,
        DORSAFEN_ERROR_NETWORK,
        DORSAFEN_ERROR_NETWORK_HTTP_403,
        DORSAFEN_ERROR_NETWORK_HTTP_404,
        DORSAFEN_ERROR_NETWORK_HTTP_UNREACHABLE,
        DORSAFEN_ERROR_SETUP,
        DORSAFEN_ERROR_INSUFFICIENT_DISK_SPACE,
        DORSAFEN_ERROR_MISSING_PERMISSION,
        DORSAFEN_ERROR_LICENSE,
        DORSAFEN_ERROR_FETCH_LICENSE_FAILURE,
        DORSAFEN_ERROR_STORE_LICENSE_FAILURE,
        DORSAFEN_ERROR_CONTENT,
        DORSAFEN_ERROR_STORAGE_ACCESS,
        DORSAFEN_ERROR_PATH_IN_USE,
        DORSAFEN_ERROR_SDK_NOT_INITIALIZED,
        DORSAFEN_ERROR_MISSING_LICENSE,

        // Playback Context usual errors
        GET_PLAYBACK_CONTEXT_DEFAULT, GET_PLAYBACK_CONTEXT_BLOCKED_HOUSEHOLD,

        // Wrong schema
        WRONG_SCHEMA,

        USER_TRYING_DOWNLOAD_NPVR_WHILE_ROAMING,
        USER_TRYING_DOWNLOAD_EPG_WHILE_ROAMING,
        USER_TRYING_DOWNLOAD_VOD_WHILE_ROAMING
    }

    /**
     * Tries three sources in order and stops at the first hit: the error code inside an
     * APIGWException, then key, then defaultKey. For VTV_API_GW_LOGIN_WITH_UDID, an APIGWException
     * with code "apigw-10005" returns A1G106 whatever key is passed. With another Throwable and
     * key UserState.USER_NOT_ACTIVATED it returns A1G104, and with key "apigw-50001" it falls to
     * the "apigw-50000" entry, A1G115. The holder returned is the table's own instance.
     */
    public static ErrorHolder resolveError(Map<Object, ErrorHolder> errorMap, Object key, Object defaultKey, Throwable error) {
        // instanceof is false for null, so a null cause from lookupError goes straight to the key
        // check.
        if (error instanceof APIGWException) {
            APIGWException exception = (APIGWException) error;
            APIGWException.ErrorResult result = exception.result;
            // result and result.error are each null-checked, and containsKey guards the return, so
            // a gateway code the table does not know falls through to the caller's key instead of
            // producing null.
            if (result != null && result.error != null && errorMap.containsKey(result.error.code)) {
                return errorMap.get(exception.result.error.code);
            }
        }
        // HashMap accepts a null key, so a null key only matches if one was registered; otherwise
        // it falls through to defaultKey.
        if (errorMap.containsKey(key)) {
            return errorMap.get(key);
        }

        // If defaultKey is also absent, HashMap.get returns null and so does this method.
        return errorMap.get(defaultKey);
    }

    /**
     * Same as lookupErrorWithCause with no cause. Gateway codes are never consulted, and the
     * returned holder carries a null cause.
     */
    public static ErrorHolder lookupError(ApiOperation apiOp, Object key) {
        return  lookupErrorWithCause(apiOp, key, null);
    }

    /**
     * Picks the table for apiOp, finds an entry for key, and wraps it in a new ErrorHolder that
     * carries error. Cases that call resolveError let an APIGWException's code win over key. The
     * other cases do a plain containsKey/get with a fixed fallback and use error only for the
     * wrapper. Returns null when apiOp is null, when the switch has no case for it, or when
     * neither key nor fallback is found.
     */
    public static ErrorHolder lookupErrorWithCause (ApiOperation apiOp, Object key, Throwable error) {
        ErrorHolder errorHolder = null;

        // A switch on a null enum reference throws NullPointerException, so this guard turns a
        // null operation into a null result.
        if (apiOp == null) {
            return null;
        }

        switch (apiOp) {
            // The three gateway login operations share INTERNAL_ERROR's id as fallback but read
            // different tables. The same unmatched key therefore gives A1G115, A1G215 or A1G315
            // depending on the operation.
            case VTV_API_GW_LOGIN_WITH_UDID:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.userHouseholdErrors, key, ApiGwErrorCode.INTERNAL_ERROR.getId(), error);
                break;
            case VTV_API_GW_LOGIN_WITH_CREDENTIALS:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.userHouseholdRoleErrors, key, ApiGwErrorCode.INTERNAL_ERROR.getId(), error);
                break;
            case VTV_API_GW_LOGIN_WITH_PIN:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.userCertificateErrors, key, ApiGwErrorCode.INTERNAL_ERROR.getId(), error);
                break;
            // The domain operations fall back to DomainResponseStatus.UnKnown, which each domain
            // table registers under its own code: A401 here, A601 for removing a user, A201 for
            // adding a device.
            case KALTURA_ADD_USER_TO_DOMAIN:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.domainErrors, key, DomainResponseStatus.UnKnown, error);
                break;
            // The two change-user operations pass the same fallback string but read different
            // tables. That string is registered, as A325, on the map that the sign-up variant
            // reads.
            case KALTURA_CHANGE_USER:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.changeUserProfileErrors, key, "change_user_token_missing_set_profile", error);
                break;
            case KALTURA_CHANGE_USER_SIGN_UP:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.setProfileErrors, key, "change_user_token_missing_set_profile", error);
                break;
            case KALTURA_CHANGE_USER_SET_PIN:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.changePinErrors, key, "change_user_token_missing_change_pin", error);
                break;
            case KALTURA_SET_USER_DATA:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.kalturaUserErrors, key, LoginStatus.InternalError, error);
                break;
            case KALTURA_REMOVE_USER_FROM_DOMAIN:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.deviceDomainErrors, key, DomainResponseStatus.UnKnown, error);
                break;
            case KALTURA_MULTI_LANGUAGE:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.defaultValueErrors, key, "default_value", error);
                break;
            // This case does its own lookup instead of calling resolveError, so a gateway
            // exception's code is ignored and error reaches only the returned wrapper.
            case KALTURA_ON_NET_OFF_NET_VALIDATION:
                if (ErrorMapper.apiErrorMap.containsKey(key)) {
                    errorHolder = ErrorMapper.apiErrorMap.get(key);
                } else {
                    errorHolder = ErrorMapper.apiErrorMap.get("default_value");
                }
                break;
            case KALTURA_CHANGE_PIN:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.pinErrors, key, "default_value", error);
                break;
            case KALTURA_GET_DOMAIN_INFO:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.masterGuidErrors, key, "default_value", error);
                break;
            case KALTURA_GET_USER_DATA:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.defaultUserGuidErrors, key, "default_value", error);
                break;
            case KALTURA_ADD_DEVICE_TO_USER_DOMAIN:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.domainErrorsA200, key, DomainResponseStatus.UnKnown, error);
                break;
            case KALTURA_SET_PROFILE:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.userDataErrors, key, "default_value", error);
                break;
            // The config, registration and sign-in cases use direct lookups with enum fallbacks:
            // RegistrationStatus.Unknown (F004), ResponseStatus.Unknown (A009) and
            // LoginStatus.InternalError (A122).
            case KALTURA_GET_CONFIG:
                if (ErrorMapper.privacyErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.privacyErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.privacyErrors.get(RegistrationStatus.Unknown);
                }
                break;
            case KALTURA_REGISTER_REQUEST:
                if (ErrorMapper.dmsErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.dmsErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.dmsErrors.get(ResponseStatus.Unknown);
                }
                break;
            case KALTURA_SIGN_IN_REQUEST:
                if (ErrorMapper.loginUserErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.loginUserErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.loginUserErrors.get(LoginStatus.InternalError);
                }
                break;
            case KALTURA_LOGIN_WITH_PIN:
                if (ErrorMapper.certificateLoginErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.certificateLoginErrors.get(key);
                } else {
                    // The default is StatusCode.InternalError (A126), not
                    // LoginStatus.InternalError. The two enums are distinct keys even where their
                    // constant names match.
                    errorHolder = ErrorMapper.certificateLoginErrors.get(StatusCode.InternalError);
                }
                break;
            // Every recording operation falls back to ResponseCode.Unknown, but each reads its own
            // table. Unknown therefore becomes R1201, R1215, R1101, R1115, R1130, R1015 or R1001
            // depending on the operation.
            case KALTURA_CANCEL_ASSET_RECORDING:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.recordingErrors, key, ResponseCode.Unknown, error);
                break;
            case KALTURA_CANCEL_SERIES_RECORDING:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.recordingErrorsE, key, ResponseCode.Unknown, error);
                break;
            case KALTURA_DELETE_ASSET_RECORDING:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.recordingErrorsB, key, ResponseCode.Unknown, error);
                break;
            case KALTURA_DELETE_SERIES_RECORDING:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.recordingErrorsC, key, ResponseCode.Unknown, error);
                break;
            case KALTURA_DELETE_SEASON_RECORDING:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.recordingErrorsD, key, ResponseCode.Unknown, error);
                break;
            case KALTURA_RECORD_SERIES_BY_PROGRAM_ID:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.recordingCancelErrors, key, ResponseCode.Unknown, error);
                break;
            case KALTURA_RECORD_ASSET:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.recordingCancelErrorsB, key, ResponseCode.Unknown, error);
                break;
            // The quota and protection cases bypass resolveError. Their Unknown fallbacks are
            // R0201 and R2701.
            case KALTURA_GET_NPVR_QUOTA:
                if (ErrorMapper.recordingQuotaErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.recordingQuotaErrors.get(key);
                } else {
                    errorHolder =  ErrorMapper.recordingQuotaErrors.get(ResponseCode.Unknown);
                }
                break;
            case KALTURA_SET_ASSET_PROTECTION_STATUS:
                if (ErrorMapper.recordingCancelErrorsC.containsKey(key)) {
                    errorHolder =  ErrorMapper.recordingCancelErrorsC.get(key);
                } else {
                    errorHolder =  ErrorMapper.recordingCancelErrorsC.get(ResponseCode.Unknown);
                }
                break;
            // The item add and remove cases fall back to the "default_value" entries M1401 and
            // M1402.
            case KALTURA_ADD_ITEM_REQUEST:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.invalidUserErrors, key, "default_value", error);
                break;
            case KALTURA_REMOVE_ITEM_REQUEST:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.invalidUserErrorsB, key, "default_value", error);
                break;
            // Sign-up reads userLoginErrors, not loginUserErrors. The two tables hold the same
            // LoginStatus keys under A3xx and A1xx codes respectively.
            case KALTURA_SIGN_UP:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.userLoginErrors, key, LoginStatus.InternalError, error);
                break;
            case KALTURA_GET_MENU:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.fallbackErrors, key, "default_value", error);
                break;
            // The EPG, NPVR link and channel-filter cases use direct lookups with fallbacks T1601,
            // T1511 and M801.
            case KALTURA_EPG_LICENSED_DATA:
                if (ErrorMapper.tvAppErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.tvAppErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.tvAppErrors.get(PurchaseResultCode.Error);
                }
                break;
            case KALTURA_NVPR_LICENSED_LINK:
                if (ErrorMapper.streamErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.streamErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.streamErrors.get(ResponseCode.Unknown);
                }
                break;
            case KALTURA_GET_CHANNEL_MULTIFILTER:
                if (ErrorMapper.myTvErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.myTvErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.myTvErrors.get(SectionType.myTv);
                }
                break;
            // The region, purchase, subscribe and search cases go through resolveError, so a
            // matching gateway code registered on their table wins over key.
            case KALTURA_GET_REGIONS:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.socialErrors, key, AuthStatus.Error, error);
                break;
            case KALTURA_PURCHASE_ASSET:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.billingErrors, key, PaymentResult.UnKnown, error);
                break;
            case KALTURA_PURCHASE_BUNDLE:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.paymentErrors, key, PurchaseFailReason.ReasonUnknown, error);
                break;
            case KALTURA_SUBSCRIBE_PACK:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.searchErrors, key, PaymentResult.UnKnown, error);
                break;
            case KALTURA_SEARCH_ASSETS:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.dorsafenErrors, key, ApiStatusCode.Error, error);
                break;
            // PLAYER_ERRORS keys are of mixed types (PlayerErrorCode, app.rule.ErrorCode2 and
            // GenericErrorType.emptyUrl). Anything without an entry returns V1803.
            case PLAYER_ERRORS:
                if (ErrorMapper.playerInitErrors.containsKey(key)) {
                    errorHolder =   ErrorMapper.playerInitErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.playerInitErrors.get(PlayerErrorCode.instanceInitializer);
                }
                break;
            case KALTURA_SECURED_SITE_GUUID:
                errorHolder = ErrorMapper.resolveError(ErrorMapper.fallbackErrorsB, key, "default_value", error);
                break;
            // Any unrecognised local error is reported with the programEnded entry, R1351.
            case LOCAL_ERRORS:
                if (ErrorMapper.scheduleErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.scheduleErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.scheduleErrors.get(GenericErrorType.programEnded);
                }
                break;
            // The swoosh and cast cases fall back to their "default_value" entries, P2080 and
            // P2180.
            case SWOOSH_CONTENT:
                if (ErrorMapper.epgErrors.containsKey(key)) {
                    errorHolder =   ErrorMapper.epgErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.epgErrors.get("default_value");
                }
                break;
            case CAST_CONTENT:
                if (ErrorMapper.playbackErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.playbackErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.playbackErrors.get("default_value");
                }
                break;
            // The location and geocode cases fall back to their UNKNOWN entries, T2654 and T2656.
            case WATCH_LOCATION:
                if (ErrorMapper.geoErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.geoErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.geoErrors.get(LocationHelper.LocationError.UNKNOWN);
                }
                break;
            case WATCH_GEOCODE:
                if (ErrorMapper.addressErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.addressErrors.get(key);
                } else {
                    errorHolder = ErrorMapper.addressErrors.get(GeocoderError.UNKNOWN);
                }
                break;
            case DOWNLOADS_ERRORS:
                if (ErrorMapper.downloadErrors.containsKey(key)) {
                    errorHolder = ErrorMapper.downloadErrors.get(key);
                } else {
                    // Unknown download errors fall back to DorsafenErrorCode.instanceInitializer
                    // (V2550). That key is distinct from PlayerErrorCode.instanceInitializer.
                    errorHolder = ErrorMapper.downloadErrors.get(DorsafenErrorCode.instanceInitializer);
                }
                break;
            // Five ApiOperation constants have no case: KALTURA_GET_GROUP_MEDIA_RULES_ON_DEMAND,
            // _ON_LIVE, _ON_RECORDING, KALTURA_GET_MEDIA_LICENSE_LINK_ON_DEMAND and _LIVE. They
            // arrive here, leave errorHolder null, and the method returns null.
            default:
                break;
        }

        if (errorHolder != null) {
            // A new ErrorHolder is built from the entry's code and message plus the cause. The
            // shared static entry is never handed out, and each caller gets a holder with its own
            // cause.
            return new ErrorHolder(errorHolder.errorCode, errorHolder.errorMessage, error);
        }

        // Callers must handle null, which comes back for a null operation, an operation with no
        // case, or a table with neither the key nor the fallback.
        return null;
    }

    /**
     * Returns null for a null response. Otherwise it starts a message with "KAE_" through
     * MessageBuilder and appends error.code. A code of 2019 gives "KAE_2019", the id of
     * LoginErrorCode.LOGIN_NOT_REGISTERED, which the three VTV login tables map to A1G116, A1G216
     * and A1G316.
     */
    public static String buildErrorCode(PhoenixErrorResponse error) {
        return error != null ? MessageBuilder.startMessage("KAE_").append(error.code).toString() : null;
    }
 }
