/*
 * Runs device registration and configuration loading for the app, then any follow-up requests, and
 * posts a RegisterResult at the end. execute subscribes this object to the event bus and calls
 * fetchConfigWithCredentials. With useDms and no registration needed, it posts success at once
 * instead. When the config response says the device is not registered, registerDevice runs, and
 * its success fetches the configuration again. A registered response goes through applyConfig,
 * which parses the AuthRequest into settings, storage and preferences, and may loop over DMS hops.
 * startPostRegistrationRequests then sends the optional collect-data, FAQs, FTU and
 * third-party-apps requests chosen by the subclass's isFeatureEnabled. Their listeners call
 * onRequestDone, and the shared pendingRequests counter lets only the last one to finish post the
 * outcome.
 */
package app.device.register;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.CouponsAndPromotions;
import com.calmetra.vodafonetv.lib.model.FTUConfig;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.ThirdPartyProfileEntity;

import com.android.volley.Response;
import auth.model.AuthRequest;
import auth.model.RegistrationStatus;
import auth.model.RequestParams;
import auth.model.ResponseStatus;
import auth.model.StatusResponse;
import auth.model.VersionInfo;
import app.model.StoreConfig;
import app.content.merge.BaseRequest;
import app.content.merge.LegacyRequest;
import app.network.result.kaltura.ThirdPartyAppsResult;
import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.access.ErrorMapper.GenericErrorType;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.model2.DeviceType;
import app.model2.SettingsProperties;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.util.AnalyticsUtils;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import analytics.sdk.AnalyticsManager;
import app.config.BusinessRules;
import app.config.CollectionRule;
import app.config.RemoteConfig;
import app.config2.AppProperties;
import app.config2.AppProperties.ConfigMode;
import app.config2.ConfigHolder;
import app.config.loader.ConfigLoader;
import app.config.loader.ConfigLoader.InitStatus;
import app.auth.login.FtuConfigRequest;
import app.auth.login.ThirdPartyAppsRequest;
import app.catalog.store.TvDatabase;
import app.url.ApiUrl;
import app.url.UrlBuilder;
import app.result.kaltura.PropertiesResult;
import app.result.kaltura.RegisterResult;
import app.result.kaltura.TokenResult;
import app.analytics.bus.AnalyticsBus;
import app.util.GsonUtils;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.config3.GetConfigRequest;
import app.config3.RegisterRequest;
import f.l.e.n.network.VideoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base request for all flows involving Kaltura API to register the device.
 */
abstract public class DeviceConfigRequest extends LegacyRequest
{
	/**
	 * Follow-up requests that startPostRegistrationRequests asks the subclass about through
	 * isFeatureEnabled before building each one.
	 */
	public enum FeatureFlag
	{
		DataCollection,
		FaqsDefinition,
		FTU,
		ThirdPartyApps
	}
	
	/**
	 * Passed to applyConfig. Only whether it equals PHOENIX is used, stored as the
	 * "key_get_config_final_api_phoenix" preference when the config URL is persisted.
	 */
	public enum ApiVendor
	{
		PHOENIX,
		KALTURA
	}
	
	/**
	 * Session keys of dispatched third-party-apps requests. onEventBackgroundThread counts a
	 * ThirdPartyAppsResult only when its message removes a key from this list.
	 */
	public List<String> pendingEventKeys = new ArrayList<String>();
	/**
	 * Starts from the persisted config loop counter. applyConfig increments and persists it on
	 * each DMS hop retry and stops retrying once it reaches 5.
	 */
	public int retryCount = AppPreferences.getConfigLoopCounter(1);
	/**
	 * Set when the third-party-apps request is dispatched.
	 */
	public long requestStartTime;
	/**
	 * Number of follow-up requests still outstanding. Each completion calls onRequestDone, which
	 * decrements it, and only the call that reaches zero runs the final step. It is atomic because
	 * completions arrive from request callbacks and from the background event-bus thread.
	 */
	public AtomicInteger pendingRequests = new AtomicInteger();
	/**
	 * Last accepted third-party-apps result. onRequestDone reads it to set the PPE and sign-up
	 * preferences.
	 */
	public ThirdPartyAppsResult pendingEvent = null;

	public DeviceType deviceInfo;
	public String udid;
	public String username;
	public String password;
	/**
	 * Filled by startPostRegistrationRequests and reported in the final RegisterResult posted by
	 * onRequestDone.
	 */
	public boolean registered;
	public RegistrationStatus registrationState;
	/**
	 * Result of GdprHelper.checkSession in applyConfig's full-configuration branch, passed as the
	 * last argument of the final RegisterResult.
	 */
	public boolean kalturaConfigPending;
	/**
	 * Taken from the constructor's forceUpdate argument. It selects the hop URL source in
	 * getNextDmsHop, allows hop retries and URL persistence in applyConfig, widens the
	 * collect-data and FAQs gates, and enables the early success path in execute.
	 */
	public boolean useDms;
	
	/**
	 * Reads the registration credentials from the app properties and resolves the udid for the
	 * device type once. registerDevice and both config fetches reuse these fields.
	 */
	public DeviceConfigRequest(String logTag, DeviceType deviceCategory, boolean forceUpdate)
	{
		super(logTag, "RegisterDeviceRequest");

		this.deviceInfo = deviceCategory;
		useDms = forceUpdate;

	    AppProperties config = ConfigHolder.getProperties();
		username = config.getProperty("k.s.d.r.u");
	    password = config.getProperty("k.s.d.r.p");
	    
		udid = AuthSessionManager.getInstance().resolveDeviceId(deviceInfo);
	}
	
	/*
	 **********************************************************************************************
	 * Volley responses
	 **********************************************************************************************
	 */
	/**
	 * Registration response. Fetches the configuration on success, posts an error otherwise.
	 * 
	 * @param object the registration response
	 */
	public void onRegisterResponse(StatusResponse object)
	{
	    // A null response or a null status is reported as an HTTP error. Success continues to the
	    // configuration fetch, and any other status is mapped by ErrorMapper into a failed
	    // RegisterResult event, not a postError call.
	    if (object != null && object.status != null)
	    {
	    	final ResponseStatus status = object.status;
    		if (status == ResponseStatus.Success)
    		{
    			fetchKalturaConfig();
    			return;
    		}
   
    		postEvent(new RegisterResult(false, ErrorMapper.lookupError(ApiOperation.KALTURA_REGISTER_REQUEST, status)));
    		return;
	    }
	    
	    postEvent(new RegisterResult(false, ErrorMapper.lookupError(ApiOperation.KALTURA_REGISTER_REQUEST, "request_http_error")));
	}

	/**
	 * Configuration response. Applies the configuration when the device is registered.
	 * 
	 * @param configSourceUrl the URL the configuration was fetched from
	 * @param userData the user data sent to the DMS
	 * @param partnerId (optional) the partner id related to the DMS to fetch the configuration
	 * @param object {@link AuthRequest}
	 */
	public void onKalturaConfigResponse(final String configSourceUrl, final String userData, final String partnerId, final AuthRequest object)
	{
		// A null response goes to postError with a NullPointerException as its cause.
		if (object != null)
		{
    		// Only a Registered status applies the configuration. If applyConfig returns false, it
    		// has already posted a retry or error event, so the follow-up requests are not
    		// started. Any other status skips applyConfig but still starts the follow-ups with
    		// that status.
    		boolean registered = object.status == RegistrationStatus.Registered;
    		if (registered)
    		{
        		if (!applyConfig(ApiVendor.KALTURA, configSourceUrl, userData, partnerId, object))
    				return;
    		}

    		startPostRegistrationRequests(registered, object.status);
    		return;
		}
 
		postError(new RegisterResult(ErrorMapper.lookupError(ApiOperation.KALTURA_GET_CONFIG, "request_http_error")), new NullPointerException());
	}

	/**
	 * Configuration response. Registers the device when it is not registered yet.
	 * 
	 * @param configSourceUrl the URL the configuration was fetched from
	 * @param userData the user data sent to the DMS
	 * @param partnerId (optional) the partner id related to the DMS to fetch the configuration
	 * @param object {@link AuthRequest}
	 */
	public void onPhoenixConfigResponse(final String configSourceUrl, final String userData, final String partnerId, final AuthRequest object)
	{
		try
		{
			// A null response, a null status or any status other than Registered falls through to
			// registerDevice. Registered responses follow the same path as
			// onKalturaConfigResponse.
			if (object != null && object.status != null && RegistrationStatus.Registered.equals(object.status))
			{
	    		boolean registered = object.status == RegistrationStatus.Registered;
	    		if (registered)
	    		{
	        		if (!applyConfig(ApiVendor.KALTURA, configSourceUrl, userData, partnerId, object))
	    				return;
	    		}

	    		startPostRegistrationRequests(registered, object.status);
	    		return;
			}
			
			// Not registered yet
			registerDevice();
		}
		catch (Exception e)
		{
			// Any exception thrown while applying the configuration, starting follow-ups or
			// building the register request is reported through postError, with an error looked up
			// for a null status.
			postError(new RegisterResult(ErrorMapper.lookupError(ApiOperation.KALTURA_GET_CONFIG, (RegistrationStatus) null)), e);
		}
 	}
	
	/*
	 **********************************************************************************************
	 * Request creation
	 **********************************************************************************************
	 */
	/**
	 * Calls the register Kaltura API
	 */
	public final void registerDevice()
	{
		// Copies the fields into locals so the request is built from one consistent snapshot of
		// credentials and udid.
		final String username = this.username;
		final String password = this.password;
		final auth.model.DeviceType deviceCategory = GdprHelper.getDeviceCategory(deviceInfo);
		final String udid = this.udid;
		
		// On success the flow continues in onRegisterResponse, which fetches the configuration
		// again through fetchKalturaConfig.
		final Response.Listener<StatusResponse> listener = this::onRegisterResponse;

		final Response.ErrorListener errorListener = error -> postError(new RegisterResult(ErrorMapper.lookupError(ApiOperation.KALTURA_REGISTER_REQUEST, "request_http_error")), error);
		
		/*
		 * Create and start request
		 */
		final Properties config = ConfigHolder.getProperties();
		
		// Application name by device category
		String agentName = null;
		// The case numbers are enum ordinals of auth.model.DeviceType, so reordering that enum changes
		// which app name is sent.
		switch (deviceCategory.ordinal())
		{
			// Ordinals 0 and 2 share one app-name property, 3 uses another, and every other
			// ordinal falls back to the default property.
			case 0:
			case 2:
				agentName = config.getProperty("k.s.an.t");
				break;
			case 3:
				agentName = config.getProperty("k.s.an.tv");
				break;
			default:
				agentName = config.getProperty("k.s.an.p");
				break;
		}
		
		final String clientVersion = config.getProperty("k.s.cv");
		final String platform = config.getProperty("k.s.p");
		// The endpoint comes from two config properties plus the "register" path. The credentials,
		// app name, client version, udid and platform are added as query parameters.
		final UrlBuilder url = new ApiUrl(config.getProperty("k.s.d.s"), config.getProperty("k.s.d.a"), "register");
		url.uriBuilder.appendQueryParameter("username", username);
		url.uriBuilder.appendQueryParameter("password", password);
		url.uriBuilder.appendQueryParameter("appname", agentName);
		url.uriBuilder.appendQueryParameter("cver", clientVersion);
		url.uriBuilder.appendQueryParameter("udid", udid);
		url.uriBuilder.appendQueryParameter("platform", platform);
		
		// The tag joins the fixed "register" label, app name, client version and udid. The next
		// lines use it to look up the cache TTL.
		final String tag = ApiRequest.join(
				"register",
				agentName,
				clientVersion,
				udid);
		
		final ClassResponseParser<StatusResponse> responseParser = new ClassResponseParser<StatusResponse>(StatusResponse.class);
		final RegisterRequest registerRequest = new RegisterRequest(url.buildUrl(), tag, responseParser, listener, errorListener);
		// The TTL read for this tag is stored on the request and passed again to executeRequest.
		registerRequest.setCacheTtl(CacheValidity.getConfigInt(registerRequest.tag));
		executeRequest(registerRequest, registerRequest.cacheTtl, true);

	}
	 
	/**
	 * Returns the URL to fetch the configuration from
	 * 
	 * @return the URL (it can be null)
	 */
	public final String getNextDmsHop()
	{
		// With useDms this is the "NextDMSHop" property, which applyConfig merges into the app
		// properties from an earlier response. Otherwise it is the persisted final config URL.
		// Either may be null or empty, and callers then send no user data or partner id.
		if (useDms)
		{
			final AppProperties extras = ConfigHolder.getProperties();
			return (String)extras.get("NextDMSHop");
		}
		return AppPreferences.getGetConfigFinalUrl();
	}
	
	/**
	 * Fetches the configuration from the DMS
	 */
	public final void fetchKalturaConfig()
	{
		/*
		 * Determine if there are redirection involved
		 */
		final String dmsUrl = getNextDmsHop();
		// User data and partner id are only computed when there is a hop URL. The partner id
		// prefers the stored preference and falls back to "config.version.partnerid", which
		// applyConfig fills from the response's version info.
		String userData = null;
		String partnerId = null;
		if (!TextUtils.isEmpty(dmsUrl))
		{
			final AppProperties config = ConfigHolder.getProperties();
			userData = AppUtils.buildDmsUserData(config);
			partnerId = AppPreferences.getConfigPartnerId();
			if (partnerId == null)
			{
				partnerId = config.getProperty("config.version.partnerid");
			}
		}
		
		// Effectively final copies are needed so the response lambda can capture them.
		final String fUserData = userData;
		final String fPartnerId = partnerId;
		// The response lambda passes the URL, user data and partner id on so applyConfig can
		// persist them as the final config source.
		final GetConfigRequest request = GetConfigRequest.build(
				dmsUrl,
				username,
				password,
				GdprHelper.getDeviceCategory(deviceInfo),
				udid,
				userData,
				partnerId,
				object -> onKalturaConfigResponse(dmsUrl, fUserData, fPartnerId, object),
				/*
				 * Error creating request
				 */
				error -> postError(new RegisterResult(ErrorMapper.lookupError(ApiOperation.KALTURA_GET_CONFIG, "request_http_error")), error));
		request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
		executeRequest(request, request.cacheTtl, true);
	}
	
	/**
	 * Fetches the configuration using the DMS credentials
	 */
	public final void fetchConfigWithCredentials()
	{
		// Same request as fetchKalturaConfig, but both credentials must be non-empty, and the
		// response goes to onPhoenixConfigResponse, which registers the device when it is not
		// registered yet.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
		{
			/*
			 * Determine if there are redirection involved
			 */
			final String dmsUrl = getNextDmsHop();
			String userData = null;
			String partnerId = null;
			if (!TextUtils.isEmpty(dmsUrl))
			{
				final AppProperties config = ConfigHolder.getProperties();
				userData = AppUtils.buildDmsUserData(config);
				partnerId = AppPreferences.getConfigPartnerId();
				if (partnerId == null)
				{
					partnerId = config.getProperty("config.version.partnerid");
				}
			}
			
			final String fUserData = userData;
			final String fPartnerId = partnerId;
			final GetConfigRequest request = GetConfigRequest.build(
					dmsUrl,
					username,
					password,
					GdprHelper.getDeviceCategory(deviceInfo),
					udid,
					userData,
					partnerId,
					object -> onPhoenixConfigResponse(dmsUrl, fUserData, fPartnerId, object),
					/*
					 * Error creating request
					 */
					error -> postError(new RegisterResult(ErrorMapper.lookupError(ApiOperation.KALTURA_GET_CONFIG, "request_http_error")), error));
			request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
			executeRequest(request, request.cacheTtl, true);
		}
		else
		{
			// Empty credentials end the flow with a missingDMSCredentials error and an
			// InvalidArgsException cause, and no request is sent.
			final RegisterResult result = new RegisterResult(false, ErrorMapper.lookupError(ApiOperation.KALTURA_REGISTER_REQUEST, GenericErrorType.missingDMSCredentials));
			postError(result, new InvalidArgsException("Missing registration credentials"));
		}
	}
	
	/**
	 * Check whether a new registration to the DMS is needed or not
	 * @return true or false
	 */
	public final boolean needsRegistration()
	{
		// Registration is needed only when no final config URL is persisted and the current
		// properties do have a DMS hop. For example, a first start with an empty stored URL and a
		// configured hop returns true, and a start after a stored URL returns false.
		final AppProperties config = ConfigHolder.getProperties();
		final String url = AppPreferences.getGetConfigFinalUrl();
		final boolean mustRegister = TextUtils.isEmpty(url) && !AppUtils.hasNoDmsHop(config);
		
		return mustRegister;
	}
	
	/*
	 **********************************************************************************************
	 * Operation
	 **********************************************************************************************
	 */
	/**
	 * Processes the configuration file and apply it to all settings.
	 * 
	 * @param api the API vendor (i.e. Phoenix or Kaltura)
	 * @param configSourceUrl the URL where the configuration was fetched
	 * @param userData the user data sent to the DMS
	 * @param partnerId (optional) the partner id related to the DMS to fetch the configuration
	 * @param authRequest the configuration to parse
	 * @return true if the content was successfully parsed (and used), false otherwise
	 */
	public final boolean applyConfig(final ApiVendor api, final String configSourceUrl, final String userData, final String partnerId, final AuthRequest authRequest)
	{
		// Parses authRequest into a fresh SettingsProperties in numbered steps. A failed step sets
		// parsedConfig.profile (GATEWAYS_JSONGW, INITOBJ or RIMPUBLICKEY) and leaves loaded false.
		// The DMS hop decision and ConfigLoader.parseConfig follow. It returns true only when the
		// result was merged in BASIC_DMS or FULL_DMS mode. Every false return has already posted a
		// retry or error RegisterResult, and exceptions thrown while parsing leave the method.
		final AppProperties appProps = ConfigHolder.getProperties();
		final ConfigLoader configLoader = ConfigLoader.getInstance();
		
		System.currentTimeMillis();
		final SettingsProperties parsedConfig;
		try
		{
			parsedConfig = new SettingsProperties();
			
			/*
			 * Clean previous configuration not usually sent in the response
			 */
			appProps.keySet().removeAll(configLoader.getExcludedKeys());
			
			/*
			 * Clean persistent values that are replaced by FAQS/FTU/3rd Parties mechanism (if needed)
			 */
			final TvDatabase storage = StorageHolder.getStorage();
			// These settings are removed before parsing so they stay unset when the response has
			// no headers. Sections 7.7 and 7.10 write them back when headers are present.
			storage.removeSettings("settings.url.password_forgot", "first_time_user_config", "third_party_apps_url_config");
			
			/*
			 * 1. Version Info
			 */
			final VersionInfo version = authRequest.version;
			// Platform and partner id are turned into strings by concatenation. Name and client
			// version are only stored when present.
			if (version != null)
			{
				if (version.appName != null)
					parsedConfig.put("config.version.appname", version.appName);
				if (version.clientVersion != null)
					parsedConfig.put("config.version.client.version", version.clientVersion);
				parsedConfig.put("config.version.platform", "" + version.platform);
				parsedConfig.put("config.version.partnerid", "" + version.partnerId);
			}
			
			/*
			 * 2. Token Info
			 */
			if (authRequest.token != null && authRequest.token.key != null)
			{
				// The token is stored only when it has a key, and its validity is stored as a
				// string.
				parsedConfig.put("token.key", authRequest.token.key);
				parsedConfig.put("token.valid", "" + authRequest.token.valid);
			}
			
			/*
			 * 3. UDID
			 */
			final String udidValue = authRequest.udid;
			if (udidValue != null)
			{
				// The udid is stored lowercased.
				parsedConfig.put("config.udid", udidValue.toLowerCase());
			}
			
			/*
			 * 4. Parameters
			 */
			RequestParams requestParams = authRequest.params;
			// A missing params object is replaced with an empty one so the field reads below need
			// no null check on it.
			if (requestParams == null)
				requestParams = new RequestParams();
			
			/*
			 * 4.B List
			 */
			List<Map<Object, Object>> list = requestParams.gateways;
			// Each gateway map adds at most one key: the first match among JsonGW, EPGGW and
			// AuthGW. A later map with the same key overwrites the earlier one. The language,
			// Phoenix and vtv lists are read only inside this block, so they are skipped when this
			// list is null or empty.
			if (list != null && !list.isEmpty())
			{
				for (Map<Object, Object> item : list)
				{
					Object v = null;
					if ((v = item.get("JsonGW")) != null)
					{
						parsedConfig.put("JsonGW", v);
					}
					else
					{
						if ((v = item.get("EPGGW")) != null)
						{
							parsedConfig.put("EPGGW", v);
						}
						else if ((v = item.get("AuthGW")) != null)
						{
							parsedConfig.put("AuthGW", v);
						}
					}
				}
				
				/*
				 * 4.M List
				 */
				list = requestParams.multiLanguageSettings;
				// Only the three named list keys are copied. Other keys and non-list values are
				// ignored.
				if (list != null && !list.isEmpty())
				{
					for (Map<Object, Object> item : list)
					{
						for (Map.Entry<Object, Object> entry : item.entrySet())
						{
							if (entry.getKey() instanceof String)
							{
								final String key = (String)entry.getKey();
								if (!TextUtils.isEmpty(key) && entry.getValue() instanceof List<?>)
								{
									try
									{
										final List<?> itemList = (List<?>)entry.getValue();
										switch (key)
										{
											case "UILangList":
												parsedConfig.put("UILangList", itemList);
												break;
											case "AudioLangList":
												parsedConfig.put("AudioLangList", itemList);
												break;
											case "SubtitlesLangList":
												parsedConfig.put("SubtitlesLangList", itemList);
												break;
											default:
												break;
										}
									}
									catch(Exception e)
									{
										// Don't add it
									}
								} 
							}
						}
					}
				}
				
				/*
				 * 4.D List
				 */
				list = requestParams.gatewaysPhoenix;
				// Phoenix gateways are stored under prefixed keys so they don't collide with the
				// JsonGW and AuthGW entries above.
				if (list != null)
				{
					for (Map<Object, Object> item : list)
					{
						Object v = null;
						if ((v = item.get("JsonGW")) != null)
						{
							parsedConfig.put("PhoenixJsonGW", v);
						}
						else
						{
							if ((v = item.get("AuthGW")) != null)
							{
								parsedConfig.put("PhoenixAuthGW", v);
							}
						}
					}
				}
				
				/*
				 * 4.E List
				 */
				list = requestParams.vtvApiGw;
				// Only JsonGW is read here, stored as VtvApiJsonGW.
				if (list != null)
				{
					for (Map<Object, Object> item : list)
					{
						Object v = null;
						if ((v = item.get("JsonGW")) != null)
						{
							parsedConfig.put("VtvApiJsonGW", v);
						}
					}
				}
			}
			
			/*
			 * 5. Determine APIs valid status
			 */
			/*
			 * Build an "easy to use" map of settings and compute its status
			 */
			if (parsedConfig.get("EPGGW") == null && parsedConfig.get("JsonGW") != null)
				parsedConfig.put("EPGGW", parsedConfig.get("JsonGW"));
			
			// JsonGW is always required. When AccessControlManager.isApiEnabled is true,
			// PhoenixJsonGW is also required, and so is PhoenixAuthGW if AuthGW is present. For
			// example, JsonGW plus AuthGW with the API enabled and only PhoenixJsonGW gives false
			// and the GATEWAYS_JSONGW profile.
			final boolean hasKalturaGw = parsedConfig.get("JsonGW") != null;
			final boolean hasKalturaAuthGw = parsedConfig.get("AuthGW") != null;
			final boolean hasPhoenixGw = parsedConfig.get("PhoenixJsonGW") != null;
			final boolean hasPhoenixAuthGw = parsedConfig.get("PhoenixAuthGW") != null;
			boolean isConfigOk = hasKalturaGw && (
					!AccessControlManager.isApiEnabled(parsedConfig, null) || (
					hasPhoenixGw && (
					!hasKalturaAuthGw || hasPhoenixAuthGw)));
			if (!isConfigOk)
			{
				parsedConfig.profile = InitStatus.GATEWAYS_JSONGW;
			}
			else
			{
				/*
				 * 6. List
				 */
				list = requestParams.initObj;
				// Each initObj map adds one key, the first match among ApiUser, ApiPass, Platform
				// and Locale. A missing or empty initObj sets the INITOBJ profile.
				if (list != null && !list.isEmpty())
				{
					for (Map<Object, Object> props : list)
					{
						Object value = null;
						if ((value = props.get("ApiUser")) != null)
						{
							parsedConfig.put("ApiUser", value);
						}
						else
						{
							if ((value = props.get("ApiPass")) != null)
							{
								parsedConfig.put("ApiPass", value);
							}
							else
							{
								if ((value = props.get("Platform")) != null)
								{
									parsedConfig.put("Platform", value);
								}
								else
								{
									if ((value = props.get("Locale")) != null)
									{
										// The Locale value is cast to a list of maps, and each map
										// adds its first present locale key. A value of another
										// shape throws ClassCastException out of applyConfig.
										for (Map item : (List<Map>)value)
										{
											Object localeValue = null;
											if ((localeValue = item.get("LocaleDevice")) != null)
											{
												parsedConfig.put("LocaleDevice", localeValue);
											}
											else
											{
												if ((localeValue = item.get("LocaleCountry")) != null)
												{
													parsedConfig.put("LocaleCountry", localeValue);
												}
												else
												{
													if ((localeValue = item.get("LocaleLanguage")) != null)
													{
														parsedConfig.put("LocaleLanguage", localeValue);
													}
													else
													{
														if ((localeValue = item.get("LocaleUserState")) != null)
														{
															parsedConfig.put("LocaleUserState", localeValue);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					
					/*
					 * 6.1.I List
					 */
					List<Map<Object, Object>> columns = requestParams.clientDisabledFeatureTableByCustomerType;
					// All maps are merged in order into one LinkedHashMap, and the result is
					// wrapped as a single-element list. For example, [{a:1},{b:2},{a:3}] becomes
					// [{a:3,b:2}]. Lists that are not an ArrayList are not stored.
					if (columns != null)
					{
						try
						{
							if (columns instanceof ArrayList)
							{
								final Map<Object, Object> map = new LinkedHashMap<Object, Object>();
								for (Map<Object, Object> item : columns)
								{
									map.putAll(item);
								}
								final List<Map<Object, Object>> outer = new ArrayList<Map<Object, Object>>();
								outer.add(map);
								
								parsedConfig.put("ClientDisabledFeatureTable", outer);
							}
						}
						catch (Exception e)
						{
							// Don't add it
						}
					}
					
					/*
					 * 7. Parameters
					 */
					final HashMap<String, String> configValues = new HashMap<String, String>();
					// Header values go either into parsedConfig, kept in memory and merged later,
					// or into configValues, written to storage.
					Map<String, String> map = requestParams.headers;
					if (map != null)
					{
						// 7.1
						String v = map.get("RIMPublicKey");
						if (v != null)
						{
							parsedConfig.put("RIMPublicKey", v);
						}
						
						// 7.2
						v = map.get("faqDefinitionURL");
						if (v != null)
						{
							parsedConfig.put("faqDefinitionURL", v);
						}
						
						// 7.3
						v = map.get("UserDataToDMS");
						if (v != null)
						{
							parsedConfig.put("UserDataToDMS", v);
						}
						
						// 7.4
						v = map.get("NextDMSHop");
						if (v != null)
						{
							parsedConfig.put("NextDMSHop", v);
						}
						
						v = map.get("NextDMSHopV2");
						if (v != null)
						{
							parsedConfig.put("NextDMSHopV2", v);
						}
						
						// 7.5-1
						v = map.get("PairingType");
						if (v != null)
						{
							parsedConfig.put("PairingType", v);
						}
						
						// 7.5-2
						v = map.get("apiVersion");
						if (v != null)
						{
							parsedConfig.put("apiVersion", v);
						}
						
						// 7.6
						v = map.get("PhoenixByFeature");
						if (v != null)
						{
							parsedConfig.put("PhoenixByFeature", v);
						}
						
						// 7.7 password forget
						v = map.get("RecoverPasswordURL");
						if (v != null)
						{
							// An absent link is stored as an empty string, so the value from an
							// earlier configuration is overwritten.
							configValues.put("settings.url.password_forgot",v);
						}
						else
						{
							configValues.put("settings.url.password_forgot", "");
						}
						
						// 7.8 service
						v = map.get("ServiceInfoLink");
						if (v != null)
						{
							configValues.put("settings.url.sign_in_terms_and_conditions_url", v);
						}
						else
						{
							configValues.put("settings.url.sign_in_terms_and_conditions_url", "");
						}

	    				// Overrides run after the two URL entries are set and before the rotation
	    				// and apps-list entries are added.
	    				configLoader.applyOverrides(map, configValues);
						
						// 7.9 rotation vod tlm
						v = map.get("RotationVodTLM");
						if (v != null)
						{
							configValues.put("tlm_vod_rotation", v);
						}
						
						// 7.10 third party apps list url
						v = map.get("AppsListURL");
						if (v != null)
						{
							configValues.put("third_party_apps_url_config", v);
						}
						
						// Any value?
						if (!configValues.isEmpty())
						{
							// Storage is written only when configValues has entries.
							storage.addValues(configValues);
						}
					}
					
					/*
					 * 8. Certificate (if applies)
					 */
					boolean certificateOk = true;
					// When the "c.e" property parses as true, RIMPublicKey is required. It is
					// saved as the certificate URL when present, and otherwise the cached
					// certificate entries are cleared and the RIMPUBLICKEY profile is set. A
					// missing property parses as false.
					if (Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("c.e", null)))
					{
						final String certificate = parsedConfig.getProperty("RIMPublicKey");
						certificateOk = !TextUtils.isEmpty(certificate);
						if (certificateOk)
						{
							/*
							 * The certificate URL is stored in the storage
							 */
							storage.saveSettingObject("key_authentication_certificate_url", certificate);
						}
						else
						{
							storage.removeSettings("key_authentication_current_certificate_url", "key_authentication_certificate");
						}
					}
					else
					{
						storage.removeSettings("key_authentication_current_certificate_url", "key_authentication_certificate");
					}
					
					// Certificate parsing error?
					if (!certificateOk)
					{
						parsedConfig.profile = InitStatus.RIMPUBLICKEY;
					}
					else
					{
			            // loaded is set only after the brand configuration has been applied, and
			            // it is the sole success marker read below.
			            configLoader.applyBrandConfig(parsedConfig, requestParams);
			            
						// OK
						parsedConfig.loaded = true;
					}
				}
				else
				{
					parsedConfig.profile = InitStatus.INITOBJ;
				}
			}
		}
		finally
		{
			System.currentTimeMillis();
		}
		
		/*
		 * Did we parsed the configuration as expected?
		 */
		boolean useConfig = parsedConfig.loaded;
		if (useConfig)
		{
			// basicCheck is true when the parsed response has no DMS hop or a final URL is already
			// stored. finalDms also holds once useDms has reached 5 retries.
			final boolean basicCheck = AppUtils.hasNoDmsHop(parsedConfig) || !TextUtils.isEmpty(AppPreferences.getGetConfigFinalUrl());
			
			/*
			 * There are some re-direction DMS hops?
			 */
			final boolean finalDms = basicCheck || (useDms && retryCount >= 5);
			if (!finalDms)
			{
				// Example: with useDms, retryCount 2, a response carrying NextDMSHop and no stored
				// URL, the parsed values are merged, the counter becomes 3 and is persisted, a
				// retry RegisterResult is posted, and false stops the caller from starting
				// follow-ups.
				if (useDms && retryCount < 5)
				{
					/*
					 * Merge so callers can read what was discovered
					 */
					appProps.putAll(parsedConfig);

					/*
					 * Retry
					 */
					AppPreferences.setGetConfigLoopCounter(++retryCount);
					final boolean gdprOk = GdprHelper.checkSession(true);
					postEvent(new RegisterResult(true, true, gdprOk));
					
					return false;
				}
				
				/*
				 * Basic DMS configuration
				 */
				appProps.putAll(parsedConfig);
				// Outside DMS mode, an unresolved hop is accepted as a basic configuration. It is
				// merged without ConfigLoader.parseConfig, and the feature flags are reloaded.
				appProps.mode = ConfigMode.BASIC_DMS;
				AccessControlManager.getInstance().loadFeatureFlags();
				GdprHelper.checkSession(false);
				return true;
			}
			
			/*
			 * Apply the new parameters
			 */
			ConfigLoader.parseConfig(appProps, authRequest, parsedConfig);
			
			/*
			 * Configuration must be usable, otherwise something is not well configured or an error occurred
			 */
			useConfig = parsedConfig.loaded;
			// parseConfig can leave loaded false, so it is checked again before merging.
			if (useConfig)
			{
				appProps.putAll(parsedConfig);
				appProps.mode = ConfigMode.FULL_DMS;

				// store the config url for new start sessions
				if (useDms && !TextUtils.isEmpty(configSourceUrl) &&
					!TextUtils.isEmpty(configSourceUrl))
				{
					// The source is persisted only with useDms and a non-empty URL. It is stored
					// under key_get_config_final_url with the user data tag, partner id and vendor
					// flag.
					AppPreferences.setConfigPartnerId(partnerId);
					AppUtils.setPrefString("key_get_config_final_url", configSourceUrl);
					AppUtils.setPrefString("key_get_config_user_data_tag", userData != null ? userData : "");
					AppUtils.setPrefBool("key_get_config_final_api_phoenix", api == ApiVendor.PHOENIX);
				}
				
				// Kept so onRequestDone can report it in the final RegisterResult.
				kalturaConfigPending = GdprHelper.checkSession(useDms);
				if (!useDms)
				{
					// Analytics is started only in the non-DMS branch.
					AnalyticsManager.instance.startService();
					
					/*
					 * Message is posted ONLY when we don't use the DMS configuration
					 */
					AnalyticsBus.postNetworkState(new PropertiesResult(appProps));
				}
			}
			else
			{
				// parseConfig rejected the configuration, so the error is reported as missing
				// mandatory fields.
				postEvent(new RegisterResult(false, ErrorMapper.lookupError(ApiOperation.KALTURA_GET_CONFIG, GenericErrorType.missingMandatoryFields)));
			}
		}
		else
		{
			// A parsing step above set a failure profile, so the same missing-fields error is
			// posted.
			postEvent(new RegisterResult(false, ErrorMapper.lookupError(ApiOperation.KALTURA_GET_CONFIG, GenericErrorType.missingMandatoryFields)));
		}
		
		return useConfig;
	}
	
	/**
	 * Initializes secondary boot requests
	 * @param registered true if the device is registered
	 * @param status registration state
	 */
	public final void startPostRegistrationRequests(final boolean registered, final RegistrationStatus status)
	{
		// The registration outcome is stored so onRequestDone can post it after all follow-ups
		// finish.
		this.registered = registered;
		registrationState = status;
		
		// Collects the requests dispatched at the end. The third-party request goes through
		// EventDispatcher instead and is counted separately.
		final ArrayList<TaggedApiRequest> requests = new ArrayList<TaggedApiRequest>();
		
		/*
		 * Collect data request
		 */
		ConfigRequest collectDataRequest = null;
		// Collect data runs only in DMS mode or when no registration is needed, and only if
		// analytics and the DataCollection flag are both enabled.
		if (useDms || !needsRegistration())
		{
			if (AssetRules.isAnalyticsFeatureEnabled())
			{
				if (isFeatureEnabled(FeatureFlag.DataCollection))
				{
					final TvDatabase storage = StorageHolder.getStorage();
					final HashMap<String, String> map = (HashMap<String, String>) storage.getConsentsByKey("collect_data_config_url", "collect_data_config_object");
					// A stored URL key leads to a network request. Without the key, the cached
					// config from DorsafenUtils is posted at once and nothing is added to the
					// pending count. A present but empty URL does neither.
					if (map.containsKey("collect_data_config_url"))
					{
						final String configUrl = map.get("collect_data_config_url");
						if (!TextUtils.isEmpty(configUrl))
						{
							final long startRequestTime = System.currentTimeMillis();
							final Response.Listener<RemoteConfig> listener = response -> onCollectDataConfig(startRequestTime, configUrl, response);
							final Response.ErrorListener errorListener = error -> onRequestDone();
							collectDataRequest = new ConfigRequest(configUrl, new ClassResponseParser<RemoteConfig>(RemoteConfig.class), listener, errorListener);
						}
					}
					else
					{
						final RemoteConfig config = DorsafenUtils.getCollectDataConfig();
						if (config != null)
						{
							postEvent(new TokenResult(config));
							AnalyticsUtils.onCollectDataConfig(config);
						}
					}
				}
			}
		}
		if (collectDataRequest != null)
		{
			requests.add(collectDataRequest);
		}
		
		/*
		 * FAQs definition request
		 */
		StringRequest faqsDefinitionRequest = null;
		// FAQs use the same DMS-or-registered gate as collect data.
		if (useDms || !needsRegistration())
		{
			if (isFeatureEnabled(FeatureFlag.FaqsDefinition))
			{
				final long startRequestTime = System.currentTimeMillis();
				final AppProperties config = ConfigHolder.getProperties();
				final String faqsUrl = config.getProperty("faqDefinitionURL");
				// An invalid URL resets the FAQs, GDPR and PPE state and adds no request. A valid
				// one sends the request along with the stored JSON, so onFaqsDefinition can skip
				// unchanged content.
				if (AppDeviceInfo.isValidUrl(faqsUrl))
				{
					final TvDatabase storage = StorageHolder.getStorage();
					final String oldObjectJson = (String) ((HashMap<String, String>) storage.getConsentsByKey("faqs_definition_url", "faqs_definition_content_json"))
							.get("faqs_definition_content_json");
					final Response.Listener<String> listener = faqsContent -> onFaqsDefinition(oldObjectJson, faqsUrl, startRequestTime, faqsContent);
					// Failures reset the GDPR and PPE state before counting the request as done.
					final Response.ErrorListener errorListener = error -> {
						System.currentTimeMillis();
						
						/*
						 * Reset GDPR and PPE values
						 */
						DorsafenUtils.resetFaqsDefinition();
						GdprHelper.updateGdprFromJson(null);
						AppPreferences.setSettingsPpeFeatureEnable(false);
						
						onRequestDone();
					};
					
					// The tag joins the "FTUConfigRequest" label with the URL.
					final StringRequest faqsRequest = new StringRequest(faqsUrl,
							response -> StringRequest.deliverString(listener, errorListener, response),
							error -> StringRequest.deliverError(errorListener, error),
							ApiRequest.join("FTUConfigRequest", faqsUrl)
		    		);
					faqsDefinitionRequest = faqsRequest;
				}
				else
				{
					System.currentTimeMillis();
					
					/*
					 * Reset PPE setting value
					 */
					AppPreferences.setSettingsPpeFeatureEnable(false);
					
					/*
					 * Update GDPR without valid values at all
					 */
					DorsafenUtils.resetFaqsDefinition();
					GdprHelper.updateGdprFromJson(null);
					
					/*
					 * Skip this request
					 */
				}
			}
		}
		if (faqsDefinitionRequest != null)
		{
			requests.add(faqsDefinitionRequest);
		}
		
		/*
		 * FTU request
		 */
		FtuConfigRequest ftuConfigRequest = null;
		// Unlike the two requests above, FTU depends only on its feature flag. The URL is read
		// from the "first_time_user_config" storage entry.
		if (isFeatureEnabled(FeatureFlag.FTU))
		{
			long startRequestTime = System.currentTimeMillis();
			final TvDatabase storage = StorageHolder.getStorage();
			final HashMap<String, String> deviceFtuUrl = (HashMap<String, String>) storage.getConsentsByKey("first_time_user_config");
			if (!TextUtils.isEmpty(deviceFtuUrl.get("first_time_user_config")))
			{
				final String fFtuUrl = deviceFtuUrl.get("first_time_user_config");
				if (!TextUtils.isEmpty(fFtuUrl))
				{
					/*
					 * Listener for new values
					 */
					final Response.Listener<FTUConfig> listener = response -> {
						System.currentTimeMillis();
						
						onRequestDone();
					};
					final Response.ErrorListener errorListener = error -> {
						System.currentTimeMillis();
						
						onRequestDone();
					};
					
					final FtuConfigRequest ftuRequest = new FtuConfigRequest(fFtuUrl,
							response -> FtuConfigRequest.fetchFtuConfig(fFtuUrl, listener, errorListener, response),
							error -> FtuConfigRequest.onErrorResponse(errorListener, error),
							ApiRequest.join("FTUConfigRequest", fFtuUrl)
	            		);
					ftuConfigRequest = ftuRequest;
				}
			}
			else
			{
				System.currentTimeMillis();
			}
		}
		if (ftuConfigRequest != null)
		{
			requests.add(ftuConfigRequest);
		}
		
		/*
		 * Third party apps request
		 */
		ThirdPartyAppsRequest thirdPartyRequest = null;
		// The third-party-apps request is built here and dispatched later through EventDispatcher.
		// Its result comes back as an event.
		if (isFeatureEnabled(FeatureFlag.ThirdPartyApps))
		{
			thirdPartyRequest = new ThirdPartyAppsRequest(AppUtils.getAppKeyName(), BaseRequest.AuthMode.INTERNAL);
		}
		
		/*
		 * Execute requests!
		 */
		if (requests.isEmpty() && thirdPartyRequest == null)
		{
			// With nothing to wait for, the count is set to 1 so the single onRequestDone call
			// brings it to zero and posts the result at once.
			pendingRequests.set(1);
			onRequestDone();
		}
		else
		{
			/*
			 * Count the pending requests
			 */
			if (!requests.isEmpty())
			{
				// The full count, including the third-party request, is set before any dispatch,
				// so an early completion cannot bring it to zero too soon.
				pendingRequests.set(requests.size());
			}
			else
			{
				pendingRequests.set(0);
			}
			
			if (thirdPartyRequest!= null)
			{
				pendingRequests.incrementAndGet();
				requestStartTime = System.currentTimeMillis();
				// The key is added before dispatch so the result event is recognized even if it
				// arrives immediately.
				pendingEventKeys.add(thirdPartyRequest.sessionKey);
				EventDispatcher.dispatchUpdate(thirdPartyRequest);
			}
			
			/*
			 * Execute!
			 */
			for (TaggedApiRequest request : requests)
			{
				dispatchRequest(VideoProvider.KALTURA, request, true);
			}
		}
	}
	
	/**
	 * The PPE setting is enabled only when coupons and promotions parse to a non-null value from
	 * the given JSON. A null result or any exception disables it.
	 */
	public final void applyFaqsFlag(JsonObject _element)
	{
		try
		{
			if (DorsafenUtils.parseCouponsAndPromotions(_element) != null)
			{
				AppPreferences.setSettingsPpeFeatureEnable(true);
			}
			else
			{
				AppPreferences.setSettingsPpeFeatureEnable(false);
			}
		}
		catch (Exception e)
		{
			AppPreferences.setSettingsPpeFeatureEnable(false);
		}
	}
	
	/**
	 * Callback for Collect Data request
	 * @param requestStartTime starting time of request
	 * @param configUrl URL of the Collect Data configuration
	 * @param response {@link RemoteConfig} to process
	 */
	public void onCollectDataConfig(final long requestStartTime, final String configUrl, RemoteConfig response)
	{
		System.currentTimeMillis();
		
		// A null response posts nothing but is still counted as done at the end.
		if (response != null)
		{
			List<CollectionRule> rules = response.dataCollection;
			// A null list is taken as an empty one, as the later readers of dataCollection expect.
			if (rules == null) rules = response.dataCollection = new ArrayList<CollectionRule>();
			if (!rules.isEmpty())
			{
				final ArrayList<CollectionRule> obsolete = new ArrayList<CollectionRule>();
				boolean hasDefault = false;
				int lastIndexWithFrequency = -1;
				// Invalid rules (null, or missing event id, endpoint or event types) are collected
				// for removal. The index of the first valid, non-default rule with a frequency is
				// recorded.
				for (int i = 0, maxIndex = rules.size(); i < maxIndex; ++i)
				{
					CollectionRule v = rules.get(i);
					if (v == null || TextUtils.isEmpty(v.eventId) || TextUtils.isEmpty(v.endpoint) || v.eventTypeIds == null || v.eventTypeIds.isEmpty())
					{
						obsolete.add(v);
					}
					else if (v.enabledByDefault)
					{
						hasDefault = true;
					}
					else if (lastIndexWithFrequency == -1 && v.hasFrequency())
					{
						lastIndexWithFrequency = i;
					}
				}
				
				// Exactly one default is ensured when none exists: the first valid rule with a
				// frequency, or else the first valid rule.
				if (!hasDefault && lastIndexWithFrequency != -1)
				{
					rules.get(lastIndexWithFrequency).enabledByDefault = true;
				}
				else if (!hasDefault)
				{
					for (CollectionRule r : rules)
					{
						if (r != null && !obsolete.contains(r))
						{
							r.enabledByDefault = true;
							break;
						}
					}
				}
				
				// Removal waits until after the default is chosen, so the index recorded in the
				// loop still points at the right rule. Example: [null, A, B with frequency] makes
				// B the default and leaves [A, B].
				for (CollectionRule v : obsolete)
				{
					rules.remove(v);
				}

				// Business rules are given a default object before the config is serialized and
				// stored.
				if (response.businessRules == null) response.businessRules = new BusinessRules();
				
				/*
				 * Set valid "dynamic config" values
				 */
				TvDatabase storage = StorageHolder.getStorage();
				// Only a non-empty rule list is stored. The response is posted either way.
				storage.saveSettingObject("collect_data_config_object", GsonUtils.toJson(response));
			}
			
			/*
			 * Post the new configuration
			 */
			postEvent(new TokenResult(response));
			AnalyticsUtils.onCollectDataConfig(response);
		}
		
		onRequestDone();
	}
	
	/**
	 * Callback for FAQs definition request
	 * @param oldObjectJson previous definition
	 * @param faqsUrl URL for the current definition request
	 * @param requestStartTime starting time for the current request
	 * @param faqsContent FAQs definition content
	 */
	public void onFaqsDefinition(String oldObjectJson, final String faqsUrl, final long requestStartTime, final String faqsContent)
	{
		// Parsing runs only when the content is non-empty and differs from the stored JSON, so
		// unchanged content keeps the current GDPR and PPE state. Empty content only resets GDPR.
		if (!TextUtils.isEmpty(faqsContent))
		{
			if (TextUtils.isEmpty(oldObjectJson) || !oldObjectJson.equals(faqsContent))
			{
				/*
				 * Parse the JSON content
				 */
				try
				{
					String json = faqsContent;
					// org.json validates the text as an object, and Gson then parses it again for
					// the GDPR and PPE helpers.
					JsonObject array = (JsonObject)JsonParser.parseString(new JSONObject(json).toString());
					
					GdprHelper.updateGdprFromJson(array);
					applyFaqsFlag(array);
					
					/*
					 * Set valid "dynamic config" values
					 */
					final TvDatabase storage = StorageHolder.getStorage();
		    		final HashMap<String, String> values = new HashMap<String, String>();
		    		values.put("faqs_definition_content_json", json);
		    		values.put("faqs_definition_url", faqsUrl);
					storage.addValues(values);
				}
				catch (Exception e)
				{
					try
					{
						/*
						 * Content sent as an array
						 */
						final String json = faqsContent;
						final JSONArray jsonArray = new JSONArray(json);
						// For array content only the first element is used. That element, not the
						// raw text, is stored, so the next identical array response differs from
						// the stored JSON and is parsed again.
						JsonObject array = (JsonObject)JsonParser.parseString(jsonArray.getJSONObject(0).toString());
						
						GdprHelper.updateGdprFromJson(array);
						applyFaqsFlag(array);

						/*
						 * Set valid "dynamic config" values
						 */
						final TvDatabase storage = StorageHolder.getStorage();
						final HashMap<String, String> values = new HashMap<String, String>();
						values.put("faqs_definition_content_json", array.toString());
						values.put("faqs_definition_url", faqsUrl);
						storage.addValues(values);
					}
					catch (Exception e1)
					{
						// Content that is neither an object nor an array resets the FAQs, GDPR and
						// PPE state.
						DorsafenUtils.resetFaqsDefinition();
						GdprHelper.updateGdprFromJson(null);
						AppPreferences.setSettingsPpeFeatureEnable(false);
					}
				}
			}
		}
		else
		{
			GdprHelper.updateGdprFromJson(null);
		}
		
		System.currentTimeMillis();
		
		onRequestDone();
	}

	/**
	 * Helper function to determine if a feature should be used
	 * @param feature feature to be evaluated
	 * @return true or false
	 */
	abstract public boolean isFeatureEnabled(FeatureFlag feature);
	
	/*
	 **********************************************************************************************
	 * Flow methods
	 **********************************************************************************************
	 */	
	public final void onRequestDone()
	{
		// Each finished follow-up decrements the count. Only the call that reaches zero continues.
		final int count = pendingRequests.decrementAndGet();
		if (count != 0)
		{
			return;
		}
		
		/*
		 * Read the third party apps result to set the PPE state in Preferences
		 */
		if (pendingEvent != null)
		{
			// The deep-link app id from coupons and promotions is matched against the listed
			// third-party apps. A match enables the PPE feature, and a matching app that requires
			// RNDPIN local data also enables sign-up.
			final CouponsAndPromotions cap = DorsafenUtils.getCouponsAndPromotions();
			final boolean hasPpe = cap != null && !TextUtils.isEmpty(cap.getDeeplinkAppId());
			final String appId = cap != null ? cap.getDeeplinkAppId() : null;
			final boolean hasId = !TextUtils.isEmpty(appId);
			boolean ppeFeature = false;
			boolean ppeSignUp = false;
			if (pendingEvent.apps != null)
			{
				for (ThirdPartyApp app : pendingEvent.apps)
				{
					if (hasPpe && !ppeFeature && app.appId.equals(cap.getDeeplinkAppId()))
					{
						ppeFeature = true;
					}
					if (hasId && !ppeSignUp && app.appId.equals(appId))
					{
						ppeSignUp = app.requiredLocalData != null && app.requiredLocalData.contains(ThirdPartyProfileEntity.RequiredLocalDataType.RNDPIN);
					}
				}
			}
			
			if (hasPpe)
			{
				/*
				 * Set values that configure PPE feature
				 */
				AppPreferences.setSettingsPpeFeatureEnable(ppeFeature);
				// The PPE app id is stored along with the flag.
				AppUtils.setPrefString("key_settings_ppe_app", cap.getDeeplinkAppId());
			}
			else
			{
				AppPreferences.clearSettingsSignUpApp();
			}
			
			if (ppeSignUp)
			{
				AppPreferences.setSettingsSignUpApp(appId);
			}
			else
			{
				AppPreferences.clearSignUpApp();
			}
		}
		// Unsubscribes before posting, so no later third-party event reaches this object.
		EventDispatcher.unregisterSubscriber(this);
		
		// When isNotForceUpdate is false, only StoreConfig(true) is posted and no RegisterResult.
		// Otherwise the result carries the stored registration state and the GDPR session flag.
		final boolean notUpdate = AssetRules.isNotForceUpdate();
		if (!notUpdate)
		{
			/*
			 * Post event
			 */
			postObject(new StoreConfig(true));
		}

		/*
		 * Post registration result now!
		 */
		if (notUpdate)
		{
			postEvent(new RegisterResult(
					registered, ErrorMapper.lookupError(ApiOperation.KALTURA_GET_CONFIG, registrationState),
					kalturaConfigPending));
		}
	}
	
	/*
	 **********************************************************************************************
	 * Event handler
	 **********************************************************************************************
	 */
	/**
	 * Evaluates a request response. If not needed, ignore
	 * @param result {@link ThirdPartyAppsResult}
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(final ThirdPartyAppsResult result)
	{
		/*
		 * Determine if the message must be processed
		 */
		if (pendingEventKeys.remove(result.message))
		{
			// remove returns true only for an awaited key, so unrelated results and repeats of the
			// same key are ignored. EventBus calls this on a background thread.
			System.currentTimeMillis();
			pendingEvent = result;
			
			/*
			 * Request is completed. Process final execution steps
			 */
			onRequestDone();
		}
	}

	/*
	 **********************************************************************************************
	 * Request handling
	 **********************************************************************************************
	 */
	@Override
	public void execute()
	{
		// Subscribes before any request is sent so a third-party result cannot be missed.
		super.execute();
		
		/*
		 * Need to register?
		 */
		EventDispatcher.registerSubscriber(this);
		if (useDms)
		{
			boolean mustRegister = needsRegistration();
			if (mustRegister)
			{
				fetchConfigWithCredentials();
			}
			else
			{
				// In DMS mode with nothing to register, success is posted at once and the
				// subscription is dropped because no follow-up will run.
				EventDispatcher.unregisterSubscriber(this);
				postEvent(new RegisterResult(true, ErrorMapper.lookupError(ApiOperation.KALTURA_GET_CONFIG, (RegistrationStatus) null)));
			}
		}
		else
		{
			fetchConfigWithCredentials();
		}
	}
	
	@Override
	public void prepareRequest()
	{
		// Unsubscribes and reports the inherited lastError as a failed RegisterResult.
		EventDispatcher.unregisterSubscriber(this);
		postError(new RegisterResult(), lastError);
	}
	
}
