/*
 * Resolves a playable stream URL for the asset or channel in a PlaybackParams and reports it, or a
 * mapped error, as a bus event. execute picks the context type, the target id and the asset type,
 * registers this object on the event bus, then runs the configured steps in order. Most steps
 * dispatch a sub-request, record its session key in pendingRequests and resume in the matching
 * onEventBackgroundThread handler, which advances with nextStep or ends the request. The
 * playback-context step refreshes a token and sends a getPlaybackContext call through
 * PlaybackCallback and ContextCallback; handleResponse then takes the first source, adjusts its
 * URL for catch-up padding and CDN rules, checks DRM and posts the shared result object. The
 * ending paths shown here delete the pending sub-request files, clear the key list and unregister
 * from the bus, so late answers are ignored.
 */
package app.catchup.time;

import app.util.AppConfig;

import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.config2.ConfigHolder;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.AdapterData;
import app.phoenix.model.FollowErrorCode;
import app.phoenix.model.InitObject;
import app.phoenix.model.PlaybackContextOptions;
import app.phoenix.model.PlaybackContextOptions.ContextType;
import app.phoenix.model.PlaybackContextOptions.UrlType;
import app.phoenix.model.PlaybackRequest;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.StringValue;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.TimeSync;
import app.model2.ContentSource;
import app.model2.ErrorHolder;
import app.model2.PlaybackParams;
import app.model2.ServiceInfo;
import f.l.e.n.model.location.LocationHelper.LocationError;
import app.epg.request.EpgDataRequest;
import app.epg.request.EpgRequest;
import app.epg.request.EpgPlainRequest;
import app.epg.request.LicensedDataRequest;
import app.watch.location.WatchLocationResponse;
import app.result.kaltura.PayloadResult;
import app.network.result.BaseResult;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DateTimeUtil;
import app.catalog.store.sync.RealmHelper;
import app.device.register.GetAuthNTokenRequest;
import app.request.geoblock.GeoBlockRequest;
import app.rule.AssetRuleType;
import app.rule.ErrorCode2;
import device.playback.DrmInfo;
import device.playback.PlaybackAction;
import common.drm.DrmChecks;
import device.playback.PlaybackInfo;
import device.playback.PlaybackMessage;
import device.playback.PlaybackSource;
import device.playback.PlaybackSourceListResponse;
import app.util.GsonUtils;
import app.util.MessageBuilder;
import app.alrania.PlaybackContextRequest;
import api.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.net.Uri;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import static app.content.options.TrackOptionUtils.getEndPadding;
import static app.content.options.TrackOptionUtils.getStartPadding;

/**
 * Holds state across asynchronous steps; stepIndex is only set in the constructor and only ever
 * incremented, so each instance runs its step list once.
 */
public class PlaybackInfoRequest extends TokenRequest {
    /**
     * Read throughout: the asset, channel and flags decide the context type, the target, the
     * padding and the catch-up window. Marked transient, so Java serialization and Gson skip it,
     * like result.
     */
    public final transient PlaybackParams params;
    /**
     * Order of work; never null after construction. PARENTAL_VALIDATION is the only entry skipped
     * automatically, by nextStep, when the params need no parental check.
     */
    public final List<StepType> steps;
    /**
     * Gates the DRM schema check in handleResponse; starts true and is recomputed by execute
     * before any step runs.
     */
    public boolean useContextFilter;
    /**
     * Session keys of dispatched sub-requests that are still awaited. A handler acts only if it
     * can remove its event's message key from here, so answers meant for other requests, or a
     * second copy of the same answer, are ignored. The keys are passed to
     * RealmHelper.removeAllFiles before the list is cleared on each ending path.
     */
    public final List<String> pendingRequests;
    /**
     * Read once at construction; when false the AUTH_N_TOKEN step is skipped and the DRM check in
     * handleResponse is off.
     */
    public final boolean dorsafenSspEnabled;
    /**
     * Index into steps of the step now running; execute starts at 0 and nextStep pre-increments
     * it.
     */
    public int stepIndex;

    /**
     * Sent as assetId in the playback-context body: a recording id, an asset id, a program epgId
     * or a channel id, as chosen by execute.
     */
    public String targetId;

    public PlaybackRequest.AssetType2 assetType;
    /**
     * DOWNLOAD, PLAYBACK, START_OVER or CATCHUP as chosen by execute; sent as the context option
     * of the request.
     */
    public PlaybackContextOptions.ContextType contextType;

    /**
     * Device profile for the asset file, set only for recordings; when non-empty it goes into the
     * adapter data together with targetId.
     */
    public String mediaFormat;
    /**
     * Shared success payload: the payload handler fills programInfo and channelInfo,
     * handleResponse may replace both with the chosen DRM entry and sets epgId to the final URL,
     * and postEvent stamps limit with the file id.
     */
    public final transient EpgDataRequest result;
    /**
     * True only for downloaded assets; picks the downloads error table in defaultContextError,
     * ContextCallback and the block handling of handleResponse.
     */
    public boolean downloadMode;

    /**
     * A null step list becomes empty, which makes execute go straight to runPlaybackFlow. The base
     * class gets the session key and the fixed request name.
     */
    public PlaybackInfoRequest(String sessionKey, PlaybackParams params, List<StepType> steps) {
        super(sessionKey, "RetrievePlaybackInfoRequest");
        this.pendingRequests = new ArrayList<>();
        this.result = new EpgDataRequest();
        this.downloadMode = false;
        this.dorsafenSspEnabled = AssetRules.isDorsafenSspEnabled();
        this.useContextFilter = true;
        this.stepIndex = 0;
        this.targetId = null;
        this.assetType = null;
        this.mediaFormat = null;
        this.params = params;
        this.steps = steps == null ? new ArrayList<StepType>() : steps;
    }

    /**
     * Posts a fresh result carrying lastError through the base postError, bypassing this class's
     * override, then does the same cleanup the override does.
     */
    @Override
    public void prepareRequest() {
        super.postError(new EpgDataRequest(), this.lastError);
        RealmHelper.removeAllFiles(this.pendingRequests);
        this.pendingRequests.clear();
        // Unregistering stops further sub-request answers from reaching this object's handlers.
        EventDispatcher.unregisterSubscriber(this);
    }

    /**
     * Any error passed here ends the request: after the base class posts it, pending sub-request
     * files are removed, the key list is emptied and the bus subscription is dropped, in that
     * order so removeAllFiles still sees the keys.
     */
    @Override
    public void postError(BaseResult result, Throwable e) {
        super.postError(result, e);
        RealmHelper.removeAllFiles(this.pendingRequests);
        this.pendingRequests.clear();
        EventDispatcher.unregisterSubscriber(this);
    }

    @Override
    public void postEvent(BaseResult result) {
        // Only EpgDataRequest results get limit set to the file id, which is -1 when there is no
        // asset file; other result types are posted unchanged.
        if (result instanceof EpgDataRequest) {
            EpgDataRequest resultData = (EpgDataRequest) result;
            resultData.limit = this.getFileId();
        }
        // Success also ends the request, so the same cleanup as in postError follows the post.
        super.postEvent(result);
        RealmHelper.removeAllFiles(this.pendingRequests);
        this.pendingRequests.clear();
        EventDispatcher.unregisterSubscriber(this);
    }

    /**
     * Id of params.assetFile, or -1 when none is set; used to tag results and errors.
     */
    public final int getFileId() {
        AssetFile assetFile = this.params.assetFile;
        if (assetFile != null) {
            return assetFile.id;
        }
        return -1;
    }

    /**
     * Returns the step after stepIndex, or null once the list is exhausted. When the params need
     * no parental check, a PARENTAL_VALIDATION entry is passed over by recursing. Example: steps
     * [IS_GEOBLOCKED, PARENTAL_VALIDATION, PLAYBACK_CONTEXT] at index 0 with no parental need:
     * index 1 is skipped and PLAYBACK_CONTEXT at index 2 is returned.
     */
    public final StepType nextStep() {
        final StepType step = ((++this.stepIndex < this.steps.size()) ? this.steps.get(this.stepIndex) : null);
        return (!this.params.requiresParentalValidation && StepType.PARENTAL_VALIDATION.equals(step)) ? this.nextStep() : step;
    }

    /**
     * Starts one step. Steps that dispatch a sub-request return at once and are resumed by the
     * event handler that receives the answer; steps with nothing to do run the next one directly.
     * A null step, from an exhausted list, ends the chain without posting anything.
     */
    public final void runStep(final StepType step) {
        if (step == null) {
            return;
        }
        switch (step) {
            // startParentalValidation returns false when no check is needed, so the flow moves on
            // synchronously.
            case PARENTAL_VALIDATION: {
                if (!this.startParentalValidation(this.params)) {
                    this.runStep(this.nextStep());
                    break;
                }
                break;
            }
            case AUTH_N_TOKEN: {
                // With the flag off there is no token to fetch, and the next step runs at once.
                if (this.dorsafenSspEnabled) {
                    if (RealmHelper.getBaseRequestLoader() == null) {
                        throw null;
                    }
                    final GetAuthNTokenRequest request = new GetAuthNTokenRequest(AppUtils.getAppKeyName());
                    EventDispatcher.dispatchUpdate((BaseRequest) request);
                    // The recorded key lets the answering event be matched in the handlers.
                    this.pendingRequests.add(request.sessionKey);
                    break;
                }
                this.runStep(this.nextStep());
                break;
            }
            // Runs unconditionally; the flow pauses here until a handler removes this request's
            // key.
            case IS_GEOBLOCKED: {
                if (RealmHelper.getBaseRequestLoader() == null) {
                    throw null;
                }
                final GeoBlockRequest request = new GeoBlockRequest(AppUtils.getAppKeyName());
                EventDispatcher.dispatchUpdate((BaseRequest) request);
                this.pendingRequests.add(request.sessionKey);
                break;
            }
            // The last stage: it records no pending key and ends in a network call or a direct
            // post.
            case PLAYBACK_CONTEXT: {
                this.runPlaybackFlow();
                break;
            }
        }
    }

    /**
     * Dispatches the parental check of the params and waits for its answer (EpgPlainRequest when
     * playback is allowed, LicensedDataRequest when it is blocked). Returns false, so the flow goes
     * on at once, only when the params need no parental validation, as nextStep skips the step.
     */
    public final boolean startParentalValidation(final PlaybackParams params) {
        if (!params.requiresParentalValidation) {
            return false;
        }
        final ParentalCheckRequest request = new ParentalCheckRequest(AppUtils.getAppKeyName(), params);
        // The key is recorded before the dispatch, so an answer delivered right away still finds
        // it.
        this.pendingRequests.add(request.sessionKey);
        EventDispatcher.dispatchUpdate((BaseRequest) request);
        return true;
    }

    /**
     * The parental check allowed playback: the next step runs.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final EpgPlainRequest result) {
        // remove both matches and consumes the key; an unknown or repeated key leaves the flow
        // untouched.
        if (this.pendingRequests.remove(result.message)) {
            this.runStep(this.nextStep());
        }
    }

    /**
     * The parental check blocked playback: the request ends with the check's error.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final LicensedDataRequest result) {
        if (this.pendingRequests.remove(result.message)) {
            // The error carries the file id and the check's own error; postError then does the
            // cleanup.
            this.postError(new EpgDataRequest(this.getFileId(), result.error), new Exception("Parental validation failed"));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final PayloadResult result) {
        if (this.pendingRequests.remove(result.message)) {
            if (result.success) {
                // The same payload object is stored as both programInfo and channelInfo;
                // handleResponse may later overwrite both with a valid DRM entry.
                this.result.channelInfo = (this.result.programInfo = result.payload);
                this.runStep(this.nextStep());
            }
            else {
                // Posts via the base class and repeats the cleanup inline, which has the same
                // effect as calling this.postError.
                super.postError(new EpgDataRequest(this.getFileId(), result.error), new Exception("Could not retrieve response"));
                RealmHelper.removeAllFiles(this.pendingRequests);
                this.pendingRequests.clear();
                EventDispatcher.unregisterSubscriber(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final WatchLocationResponse response) {
        if (this.pendingRequests.remove(response.message)) {
            // enabled means playback is blocked by location; the request ends as a posted event,
            // not an error, carrying a geo-block error chosen by content kind. Example: no
            // recording model id and isLive true gives geoBlockedLive; no recording id and none of
            // catch-up, start-over or live gives geoBlockedOnDemand.
            if (response.enabled) {
                // A non-empty recordingModelId takes precedence over the catch-up, start-over and
                // live flags.
                if (this.params.recordingModelId != null && !this.params.recordingModelId.isEmpty()) {
                    this.postEvent(new EpgRequest(this.params.accountId, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.geoBlockedNPVR)));
                }
                else if (!this.params.isCatchup && !this.params.isStartOver && !this.params.isLive) {
                    this.postEvent(new EpgRequest(this.params.accountId, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.geoBlockedOnDemand)));
                }
                else {
                    this.postEvent(new EpgRequest(this.params.accountId, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.geoBlockedLive)));
                }
            }
            else if (!response.success) {
                // A failed lookup is split by the reason held in consentType.
                if (LocationError.MISSING_PERMISSION.equals(response.consentType)) {
                    final EpgDataRequest resultData = new EpgDataRequest(this.getFileId(), response.error);
                    // Only the missing-permission error sets fullLoad on the result.
                    resultData.fullLoad = true;
                    super.postError(resultData, new Exception("Could not retrieve response"));
                    RealmHelper.removeAllFiles(this.pendingRequests);
                    this.pendingRequests.clear();
                    EventDispatcher.unregisterSubscriber(this);
                } else if (LocationError.TIMEOUT.equals(response.consentType)) {
                    // A timeout ends as a posted geo-block event with the extra flag set, rather
                    // than as an error.
                    this.postEvent(new EpgRequest(this.params.accountId, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.geoBlockedTimeout), true));
                } else {
                    super.postError(new EpgDataRequest(this.getFileId(), response.error), new Exception("Could not retrieve response"));
                    RealmHelper.removeAllFiles(this.pendingRequests);
                    this.pendingRequests.clear();
                    EventDispatcher.unregisterSubscriber(this);
                }
            }
            else {
                // The lookup succeeded and playback is not blocked, so the flow goes on.
                this.runStep(this.nextStep());
            }
        }
    }

    /**
     * Ends the step chain. Recordings under that feature flag go through
     * NpvrLicenseRequestCallback and skip the rest; without the main API feature the request
     * fails; a provided URL is posted as is; otherwise the catch-up window is built and a token
     * refresh starts the playback-context call.
     */
    public final void runPlaybackFlow() {
        this.contextType.toString();
        Asset asset = this.params.asset;
        final boolean isRecordingForSingleNpvr = (asset instanceof Recording || asset instanceof DownloadRecording);
        // Checked before the API feature, so the recording path runs even when that feature is
        // off.
        if (isRecordingForSingleNpvr && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_NO_RECORDINGS_OFFNET)) {
            final String recordingModelId = this.params.recordingModelId;

            new TokenRefresher(true, new NpvrLicenseRequestCallback(this)).start();

            return;
        }
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            // Posted through the base class with no exception, then cleaned up inline.
            super.postError(new PayloadResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.sspPLaybackContextGeneric)), null);
            RealmHelper.removeAllFiles(this.pendingRequests);
            this.pendingRequests.clear();
            EventDispatcher.unregisterSubscriber(this);
            return;
        }
        // A caller-provided URL skips the server call, the padding rewrites, the CDN rewrite and
        // the DRM check.
        if (this.params.hasProvidedUrl) {
            this.result.epgId = this.params.providedUrl;
            this.postEvent(this.result);
            return;
        }
        // The window is null unless manifest-mode catch-up applies; PlaybackCallback sends the
        // times it holds, and handleResponse uses its presence to skip regex padding in adjustUrl.
        final Pair<String, String> manifestTimes = this.buildCatchupWindow(this.params);
        new TokenRefresher(true, new PlaybackCallback(this, manifestTimes)).start();
    }

    /**
     * Builds the manifest start and end, as UTC ISO strings of second timestamps, for a Program
     * played as catch-up in GPC manifest mode without skipPadding; any other case gives null.
     */
    public Pair<String, String> buildCatchupWindow(PlaybackParams params) {
        Pair<String, String> manifestTimes = null;
        if (params.asset instanceof Program && AssetRules.isGpcManifestMode() && (params.isCatchup && !params.skipPadding)) {
            final int offsetStart = getStartPadding(params.asset, params.channel);
            final int offsetEnd = getEndPadding(params.asset, params.channel);
            // A missing or non-positive start date becomes 0 before padding.
            final long startTimestamp = (((Program) params.asset).startDate > 0L) ? ((Program) params.asset).startDate : 0L;
            // Start padding is subtracted only when positive. Example: startDate 1000 with padding
            // 120 gives 880.
            final String start = DateTimeUtil.formatTime((offsetStart > 0) ? (startTimestamp - offsetStart) : startTimestamp, DateTimeUtil.utcIsoFormat, TimeUnit.SECONDS);
            long endTimestamp = (((Program) params.asset).endDate > 0L) ? ((Program) params.asset).endDate : 0L;
            // End padding is added only when the padded end is already past by the synced clock.
            // Example: endDate 1000 and padding 300: at now 1200 the end stays 1000, at now 1400
            // it becomes 1300.
            if (offsetEnd > 0 && endTimestamp + offsetEnd <= TimeSync.getTimeCache().currentSeconds()) {
                endTimestamp += offsetEnd;
            }
            final String end = DateTimeUtil.formatTime(endTimestamp, DateTimeUtil.utcIsoFormat, TimeUnit.SECONDS);
            manifestTimes = new Pair<String, String>(start, end);
        }
        return manifestTimes;
    }

    /**
     * Shared error ending: wraps the possibly null error with the file id, posts it through the
     * base class without an exception, then cleans up.
     */
    public final void finishWithError(ErrorHolder error, Throwable ex) {
        if (error != null) {
            error.toString();
        }
        super.postError(new EpgDataRequest(this.getFileId(), error), null);
        RealmHelper.removeAllFiles(this.pendingRequests);
        this.pendingRequests.clear();
        EventDispatcher.unregisterSubscriber(this);
    }

    /**
     * Generic playback-context error, from the downloads table in download mode and from the
     * player table otherwise.
     */
    public final ErrorHolder defaultContextError() {
        return ErrorMapper.lookupError(this.downloadMode ? ErrorMapper.ApiOperation.DOWNLOADS_ERRORS : ErrorMapper.ApiOperation.PLAYER_ERRORS, this.downloadMode ? ErrorMapper.DorsafenErrorCode.GET_PLAYBACK_CONTEXT_DEFAULT : ErrorMapper.PlayerErrorCode.GET_PLAYBACK_CONTEXT_DEFAULT);
    }

    /**
     * Returns the stream URL without double quotes, or an empty string for a null URL. When regex
     * padding applies, it finds the start and end parameters with the configured matchStart and
     * matchEnd patterns and moves their timestamps by the padding.
     */
    public final String adjustUrl(String url, boolean withTimestamp) {
        if (url == null) {
            return "";
        }
        String streamUrl = url.replaceAll("\"", "");
        // withTimestamp is true when the server already got manifest times, so padding is not
        // applied twice.
        if (!withTimestamp && this.params.isCatchup && !this.params.skipPadding && AssetRules.isRegexPaddingEnabled()) {
            final String matchStart = (String) ConfigHolder.getProperties().getProperty("matchStart", null);
            final String matchEnd = (String) ConfigHolder.getProperties().getProperty("matchEnd", null);
            // Both patterns come from configuration and are compiled on each call.
            final Pattern startPattern = Pattern.compile(matchStart);
            final Pattern endPattern = Pattern.compile(matchEnd);
            final Matcher startMatcher = startPattern.matcher(streamUrl);
            final Matcher endMatcher = endPattern.matcher(streamUrl);
            final int offsetStart = getStartPadding(this.params.asset, this.params.channel);
            final int offsetEnd = getEndPadding(this.params.asset, this.params.channel);
            // Both patterns must match; if either finds nothing, the URL is left as is.
            if (startMatcher.find() && endMatcher.find()) {
                final String manifestStart = startMatcher.group();
                final String manifestEnd = endMatcher.group();
                if (offsetStart > 0 && !TextUtils.isEmpty(manifestStart)) {
                    // Each match is read as name=timestamp: the second piece of splitting on '='
                    // is parsed as ISO, and the first piece is kept for the rebuilt parameter.
                    final String[] manifestStartPattern = manifestStart.split("=");
                    if (manifestStartPattern.length >= 2) {
                        final String timeStamp = manifestStartPattern[1];
                        DateTime dateTime = DateTimeUtil.jodaIsoFormatter.parseDateTime(timeStamp);
                        if (dateTime != null) {
                            // Example: with 120 seconds of start padding, the start moves two
                            // minutes earlier.
                            dateTime = dateTime.minusSeconds(offsetStart);
                            final String newStartTimeStamp = DateTimeUtil.formatTime(dateTime.getMillis(), DateTimeUtil.isoFormat, TimeUnit.MILLISECONDS);
                            // replaceFirst takes the configured pattern itself, so only its first
                            // match is replaced, rewritten with DateTimeUtil.isoFormat from
                            // milliseconds.
                            streamUrl = streamUrl.replaceFirst(matchStart, manifestStartPattern[0] + "=" + newStartTimeStamp);
                        }
                    }
                }
                // End padding is skipped for start-over playback.
                if (offsetEnd > 0 && !TextUtils.isEmpty(manifestEnd) && !this.params.isStartOver) {
                    final String[] manifestEndPattern = manifestEnd.split("=");
                    if (manifestEndPattern.length >= 2) {
                        final String timeStamp = manifestEndPattern[1];
                        DateTime dateTime = DateTimeUtil.jodaIsoFormatter.parseDateTime(timeStamp);
                        if (dateTime != null) {
                            dateTime = dateTime.plusSeconds(offsetEnd);
                            // A padded end that lies in the future is capped at the synced current
                            // time.
                            if (AssetRules.isInFuture(dateTime.getMillis() / 1000L)) {
                                dateTime = dateTime.withMillis(TimeSync.getTimeCache().currentMillis());
                            }
                            final String newEndTimeStamp = DateTimeUtil.formatTime(dateTime.getMillis(), DateTimeUtil.isoFormat, TimeUnit.MILLISECONDS);
                            streamUrl = streamUrl.replaceFirst(matchEnd, manifestEndPattern[0] + "=" + newEndTimeStamp);
                        }
                    }
                }
            }
        }
        return streamUrl;
    }

    /**
     * Rewrites the URL with the regex and replacement stored under VideoCDNREGEXMap for the
     * customer type and the given CDN key. Any missing part leaves the URL unchanged, and an
     * exception during the lookup or the replacement is caught, which also returns the input.
     */
    public final String applyCdnRegex(final String resultUrl, final String cdnKey) {
        final String homeOperator = AccessControlManager.getCustomerType();
        String resultCdnUrl = resultUrl;
        try {
            final Map<String, Map<String, ServiceInfo>> record = (Map<String, Map<String, ServiceInfo>>) ConfigHolder.getProperties().get("VideoCDNREGEXMap");
            if (!TextUtils.isEmpty(homeOperator) && !TextUtils.isEmpty(resultCdnUrl) && !TextUtils.isEmpty(cdnKey) && record != null && record.get(homeOperator) != null && record.get(homeOperator).get(cdnKey) != null) {
                // The entry's url holds the regex and its token the replacement, applied to every
                // match.
                resultCdnUrl = resultCdnUrl.replaceAll(record.get(homeOperator).get(cdnKey).url, record.get(homeOperator).get(cdnKey).token);
            }
        }
        catch (Exception ex) {}
        return resultCdnUrl;
    }

    /**
     * Runs after the base class's execute: decides how to play, then starts the steps.
     */
    @Override
    public void execute() {
        super.execute();
        final Asset asset = this.params.asset;
        final Channel channel = this.params.channel;
        // The context type is chosen in order: download, then direct playback, then catch-up or
        // start-over; anything else fails at once, before any subscription.
        if (asset != null && asset.isADownload()) {
            this.contextType = ContextType.DOWNLOAD;
            this.downloadMode = true;
        }
        else if (this.params.hasProvidedUrl || this.params.isLive || this.params.forcePlayback || asset instanceof VodAsset) {
            this.contextType = ContextType.PLAYBACK;
        }
        else if (this.params.isCatchup || this.params.isStartOver) {
            long endTimestamp = -1L;
            if (asset instanceof Program) {
                final int offsetEnd = getEndPadding(asset, channel);
                endTimestamp = ((Program)asset).endDate;
                if (offsetEnd > 0) {
                    endTimestamp += offsetEnd;
                }
            }
            this.contextType = ((endTimestamp > 0L && endTimestamp > TimeSync.getTimeCache().currentSeconds()) ? ContextType.START_OVER : ContextType.CATCHUP);
        }
        else {
            this.finishWithError(defaultContextError(), null);
            return;
        }
        // Content assets that are neither FILER nor live are addressed by their own ids; otherwise
        // the channel is the target.
        if (asset != null && !asset.instanceType.equals(ContentSource.FILER) && !this.params.isLive) {
            final boolean isRecording = asset instanceof Recording || asset instanceof DownloadRecording;
            if (isRecording) {
                this.assetType = PlaybackRequest.AssetType2.recording;
                if (asset instanceof Recording) {
                    this.targetId = ((Recording) asset).recordingID;
                } else {
                    this.targetId = ((DownloadRecording) asset).recordingID;
                }
                // Only recordings get a media format, which later adds adapter data to the
                // request.
                this.mediaFormat = AccessControlManager.getDeviceProfile(this.params.assetFile);
            }
            else if (this.params.asset instanceof VodAsset || this.params.asset instanceof DownloadVod) {
                // Ids are turned into strings through MessageBuilder with an empty prefix.
                this.targetId = MessageBuilder.newBuilder("").append(asset.id).toString();
                this.assetType = PlaybackRequest.AssetType2.media;
            }
            else if (this.params.asset instanceof Program || this.params.asset instanceof DownloadProgram) {
                if (this.params.asset instanceof Program) {
                    this.targetId = MessageBuilder.newBuilder("").append(((Program) this.params.asset).epgId).toString();
                } else {
                    this.targetId = MessageBuilder.newBuilder("").append(((DownloadProgram) this.params.asset).epgId).toString();
                }
                this.assetType = PlaybackRequest.AssetType2.epg;
            }
            else {
                this.finishWithError(defaultContextError(), null);
                return;
            }

        }
        else {
            // Live, FILER or asset-less playback needs a channel.
            if (channel == null) {
                this.finishWithError(defaultContextError(), null);
                return;
            }
            this.assetType = PlaybackRequest.AssetType2.media;

            this.targetId = MessageBuilder.newBuilder("").append(channel.id).toString();
        }
        // only non-PPV VOD assets and downloads get their DRM schema checked
        this.useContextFilter = ((this.params.asset instanceof VodAsset && !this.params.asset.isLivePPV()) || this.contextType == ContextType.DOWNLOAD);
        // Registering before the first step lets answers to dispatched sub-requests reach the
        // handlers.
        EventDispatcher.registerSubscriber(this);
        if (this.steps != null && !this.steps.isEmpty()) {
            // The first step runs directly, without nextStep, so a leading PARENTAL_VALIDATION is
            // handled by startParentalValidation returning false.
            this.runStep(this.steps.get(this.stepIndex));
            return;
        }
        // An empty step list goes straight to the playback flow.
        this.runPlaybackFlow();
    }

    /**
     * Declaration order is not the run order; the steps list decides it.
     */
    public enum StepType
    {
        PARENTAL_VALIDATION,
        IS_GEOBLOCKED,
        AUTH_N_TOKEN,
        PLAYBACK_CONTEXT;
    }

    /**
     * Receives the getPlaybackContext reply for the PlaybackCallback that sent it and reaches the
     * request through parent.owner.
     */
    public static class ContextCallback extends ResponseCallback<PlaybackSourceListResponse> {
        public final PlaybackCallback parent;

        public ContextCallback(final PlaybackCallback parent, final Class<PlaybackSourceListResponse> responseClass) {
            super((Class)responseClass);
            this.parent = parent;
        }

        @Override
        public void onError(final PhoenixErrorResponse error) {
            // A blocked-household code gets its own error, from the downloads or player table by
            // downloadMode; any other error, or a null one, gets the default context error.
            this.parent.owner.finishWithError((error != null && FollowErrorCode.BLOCKED_HOUSEHOLD.getCode().equals(error.code)) ? ErrorMapper.lookupError(this.parent.owner.downloadMode ? ErrorMapper.ApiOperation.DOWNLOADS_ERRORS : ErrorMapper.ApiOperation.PLAYER_ERRORS, this.parent.owner.downloadMode ? ErrorMapper.DorsafenErrorCode.GET_PLAYBACK_CONTEXT_BLOCKED_HOUSEHOLD : ErrorMapper.PlayerErrorCode.GET_PLAYBACK_CONTEXT_BLOCKED_HOUSEHOLD) : this.parent.owner.defaultContextError(), null);
        }

        @Override
        public void onSuccess(final PlaybackSourceListResponse response) {
            // The window's presence tells handleResponse whether regex padding must be skipped.
            handleResponse(this.parent.owner, (PlaybackInfo)response.result, this.parent.window != null);
        }
    }

    /**
     * Runs after a token refresh; holds the request and the catch-up window built before the
     * refresh.
     */
    public static class PlaybackCallback implements TokenResultListener
    {
        private final PlaybackInfoRequest owner;
        private final Pair<String, String> window;

        public PlaybackCallback(final PlaybackInfoRequest owner, final Pair<String, String> window) {
            this.owner = owner;
            this.window = window;
        }

        @Override
        public void onError(final Exception exc) {
            final PlaybackInfoRequest playbackRequest = this.owner;
            final String sessionKey = playbackRequest.sessionKey;
            // Token refresh failed: posts the generic player error with the exception through the
            // request's postError, which also cleans up.
            this.owner.postError(new PayloadResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.sspPLaybackContextGeneric)), exc);
        }

        @Override
        public void onSuccess(final TokenRefresher refresher) {
            // The request's default session data fills the body's init fields.
            final InitObject init = this.owner.defaultSession();
            final String targetId = this.owner.targetId;
            final PlaybackRequest.AssetType2 assetType = this.owner.assetType;
            // params.assetFile must be set by now; its id is sent as the asset file ids.
            final String assetIds = MessageBuilder.newBuilder("").append(this.owner.params.assetFile.id).toString();
            final String startTime = (this.window != null) ? this.window.first : null;
            final String endTime = (this.window != null) ? this.window.second : null;
            final ContextType contextType = this.owner.contextType;
            final ResponseCallback<PlaybackSourceListResponse> callback = new ContextCallback(this, PlaybackSourceListResponse.class);
            final String customerType = this.owner.mediaFormat;
            // The endpoint base comes from the session gateway property.
            final String baseUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
            final String[] apiList = "asset/action/getPlaybackContext".split("/");
            final Uri.Builder uriBuilder = new Uri.Builder();
            final Uri uri = Uri.parse(baseUrl);
            // Only scheme and authority are copied here; the path, fragment and query are handled
            // below.
            uriBuilder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
            String requestPath = uri.getPath();
            final String requestRef = uri.getFragment();
            // A fragment is kept by appending it after '#' to the path when both are present.
            if (!TextUtils.isEmpty(requestPath) && !TextUtils.isEmpty(requestRef)) {
                requestPath = MessageBuilder.concat(requestPath, "#", requestRef);
            }
            // The leading slash is dropped before setting the path; when the helper reports false,
            // the gateway's encoded query is carried over.
            if (!MessageBuilder.setPathAndCheckNoQuery(uriBuilder, (!TextUtils.isEmpty(requestPath) && requestPath.startsWith("/")) ? requestPath.substring(1, requestPath.length()) : requestPath, uri)) {
                uriBuilder.encodedQuery(uri.getEncodedQuery());
            }
            // Appends asset, action and getPlaybackContext as path segments, so a gateway path of
            // /api ends in /api/asset/action/getPlaybackContext.
            for (final String api : apiList)
                uriBuilder.appendPath(api);

            final PlaybackContextOptions contextOptions = new PlaybackContextOptions();
            contextOptions.assetFileIds = assetIds;
            if (contextType != null) {
                contextOptions.context = contextType.toString();
            }
            final AdapterData adapterData = new AdapterData();
            // adapterData is attached only once one of its fields is set; the media format and the
            // external id go in together.
            if (!TextUtils.isEmpty((CharSequence)customerType)) {
                adapterData.customerType = new StringValue(customerType);
                adapterData.externalId = new StringValue(targetId);
                contextOptions.adapterData = adapterData;
            }
            // Manifest times are sent only when a catch-up window was built.
            if (!TextUtils.isEmpty((CharSequence)startTime)) {
                adapterData.manifestStartTime = new StringValue(startTime);
                contextOptions.adapterData = adapterData;
            }
            if (!TextUtils.isEmpty((CharSequence)endTime)) {
                adapterData.manifestEndTime = new StringValue(endTime);
                contextOptions.adapterData = adapterData;
            }
            // Asks the server for direct URLs.
            contextOptions.urlType = UrlType.DIRECT.toString();
            final PlaybackRequest request = new PlaybackRequest();
            request.applyInit(init);
            request.assetId = targetId;
            request.assetType = assetType;
            request.contextDataParams = contextOptions;

            // The request body is the JSON of the PlaybackRequest; the refresher is passed along
            // with the callback.
            final ApiRequest phoenixRequest = new PlaybackContextRequest(uriBuilder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(request).getBytes(), ApiRequest.join("asset/action/getPlaybackContext"), callback, refresher);
            // Uses the request's own cache TTL.
            this.owner.executeRequest(phoenixRequest, phoenixRequest.cacheTtl, true);
        }
    }

    /**
     * Turns the playback context into a result or an error, looking only at the first action,
     * first message and first source. A BLOCK action with a message ends with its mapped error;
     * otherwise the first source's URL is adjusted, checked for DRM and posted, or handed to a
     * bookmark refresh.
     */
    public static void handleResponse(final PlaybackInfoRequest owner, final PlaybackInfo response, final boolean isProgramWindow) {
        if (response != null) {
            final PlaybackAction action = (response.actions != null && !response.actions.isEmpty() && response.actions.get(0) != null) ? response.actions.get(0) : null;
            final PlaybackMessage message = (response.messages != null && !response.messages.isEmpty() && response.messages.get(0) != null) ? response.messages.get(0) : null;
            // A BLOCK action without a message falls through to the source handling.
            if (action != null && AssetRuleType.BLOCK.equals(action.actionType) && message != null) {
                final ErrorCode2 errorCode = ErrorCode2.fromString(message.code);
                ErrorHolder error = null;
                if (errorCode != null) {
                    error = ErrorMapper.lookupError(owner.downloadMode ? ErrorMapper.ApiOperation.DOWNLOADS_ERRORS : ErrorMapper.ApiOperation.PLAYER_ERRORS, errorCode);
                    // With ON_NET_OFF_NET on, a network-rule block is reported as an inactive
                    // event, not an error, with the code and the error attached.
                    if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ON_NET_OFF_NET) && errorCode.equals(ErrorCode2.NetworkRuleBlock)) {
                        final EpgDataRequest resultData = new EpgDataRequest(false);
                        resultData.active = false;
                        resultData.licensedData = errorCode;
                        resultData.error = error;
                        owner.postEvent(resultData);
                        return;
                    }
                }
                // Unknown codes fall back to the default context error.
                error = ((error == null) ? owner.defaultContextError() : error);
                final EpgDataRequest resultData2 = new EpgDataRequest(owner.getFileId(), error);
                resultData2.licensedData = errorCode;
                // Posted through the base error path only; the cleanup below does what postError
                // would do.
                owner.postErrorWithoutCleanup(resultData2, null);
                RealmHelper.removeAllFiles(owner.pendingRequests);
                owner.pendingRequests.clear();
                EventDispatcher.unregisterSubscriber(owner);
            }
            else {
                final PlaybackSource source = (response.sources != null && !response.sources.isEmpty()) ? response.sources.get(0) : null;
                if (source != null) {
                    // isProgramWindow is passed as withTimestamp, so regex padding runs only when
                    // no window was sent.
                    final String url = owner.adjustUrl(source.url, isProgramWindow);
                    // The asset file's providedFormat serves as the CDN key; the rewrite needs an
                    // asset file and a non-empty URL.
                    final String finalUrl = (owner.params.assetFile != null && !TextUtils.isEmpty((CharSequence)url)) ? owner.applyCdnRegex(url, owner.params.assetFile.providedFormat) : url;
                    if (!TextUtils.isEmpty((CharSequence)finalUrl)) {
                        owner.result.epgId = finalUrl;
                        // Checked only when the flag, the context filter and a non-empty DRM list
                        // all hold.
                        if (owner.dorsafenSspEnabled && owner.useContextFilter && source.drmInfos != null && !source.drmInfos.isEmpty()) {
                            // the schema counts as wrong only if every DRM entry fails both checks
                            boolean isWrongSchema = false;
                            // Walks the entries in order: the first valid one is stored in the
                            // result and stops the walk; an empty one stops it with nothing
                            // stored. Example: [bad, valid] stores the valid entry; [bad, bad]
                            // ends in the wrong-schema error.
                            for ( final DrmInfo drmInfo : source.drmInfos) {
                                if (DrmChecks.isDrmValid(drmInfo)) {
                                    isWrongSchema = false;
                                    owner.result.programInfo = drmInfo;
                                    owner.result.channelInfo = drmInfo;
                                    break;
                                }
                                if (DrmChecks.isDrmEmpty(drmInfo)) {
                                    isWrongSchema = false;
                                    break;
                                }
                                isWrongSchema = true;
                            }
                            if (isWrongSchema) {
                                // The error table here follows params.isDownload, not
                                // downloadMode.
                                owner.finishWithError(ErrorMapper.lookupError(owner.params.isDownload ? ErrorMapper.ApiOperation.DOWNLOADS_ERRORS : ErrorMapper.ApiOperation.PLAYER_ERRORS, owner.params.isDownload ? ErrorMapper.DorsafenErrorCode.WRONG_SCHEMA : ErrorMapper.PlayerErrorCode.sspPLaybackContextWrongSchema), null);
                                return;
                            }
                        }
                        // With fetchBookmark, posting is left to the bookmark refresh.
                        if (owner.params.fetchBookmark) {
                            startBookmarkRefresh(owner, owner.result);
                        }
                        else {
                            owner.postEvent(owner.result);
                        }
                    }
                    else {
                        // An empty final URL, after quote stripping and rewrites, fails with
                        // emptyUrl.
                        owner.finishWithError(ErrorMapper.lookupError(owner.params.isDownload ? ErrorMapper.ApiOperation.DOWNLOADS_ERRORS : ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.GenericErrorType.emptyUrl), null);
                    }
                }
                else {
                    // No source at all gives the generic player error.
                    owner.finishWithError(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.sspPLaybackContextGeneric), null);
                }
            }
        }
        else {
            // A null response gives the default context error.
            owner.finishWithError(owner.defaultContextError(), null);
        }
    }

    /**
     * Starts a token refresh whose BookmarkUpdateCallback receives the request and its filled
     * result; nothing is posted here.
     */
    public static void startBookmarkRefresh(final PlaybackInfoRequest owner, final EpgDataRequest result) {
        final int accountId = owner.params.accountId;
        owner.new TokenRefresher(true, new BookmarkUpdateCallback(owner, result)).start();
    }

    // posts the error through the base class only; the caller does the cleanup itself
    private void postErrorWithoutCleanup(BaseResult result, Throwable e) {
        super.postError(result, e);
    }
}
