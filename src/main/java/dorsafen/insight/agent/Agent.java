package dorsafen.insight.agent;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import dorsafen.insight.agent.reporters.EventsReporter;
import dorsafen.insight.agent.reporters.MetricsReporter;
import dorsafen.insight.agent.utils.ContentInfoHolder;
import dorsafen.insight.agent.utils.Dispatcher;
import dorsafen.insight.agent.utils.IAgentDispatchListener;
import dorsafen.insight.agent.utils.NetworkUtils;
import dorsafen.insight.agent.utils.UserInfoHolder;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPSDK;
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.info.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Agent interacts with the media player and reports its playback to the Insight service.
 * <p>
 * The configuration (collector URL, reporting periods, application name and version, device type and
 * operator id) is read from the raw resource {@code analytics.json}.
 * <p>
 * The agent can be started in two ways:
 * <ul>
 * <li>
 * {@code startSession(NMPVideoView view, ContentInfoHolder contentInfoHolder)} will start the reporting
 * session and will enable only the <b>Technical reporting<b/>
 * </li>
 * <li>
 * {@code startSession(NMPVideoView view, ContentInfoHolder contentInfoHolder, UserInfoHolder userInfoHolder)} will start the reporting
 * session and will enable the <b>Business reporting<b/>.
 * </li>
 * </ul>
 * Both methods take the {@link NMPVideoView} object and an object with type {@link ContentInfoHolder} that
 * holds the information about the given stream.
 */
@SuppressWarnings("unused")
public class Agent
{
    public static final String TAG = "Agent";

    public static String drmName =              "";
    public static String drmVersion =           "";
    public static String streamingFormat =      "";
    public static String gpuModel =             "Not available";
    public static String videoDecoderType =     "";
    public static String audioDecoderType =     "";
    // name of os (ANDROID, WEBOS, etc)
    public static String osType =               "Android";
    // the name of the JSON configuration file defined in raw (ie the file name will be <code>analytics.json</code>)
    public static final String CONFIG_NAME =    "analytics";
    // the type of the JSON configuration file defined in raw (ie the file name will be <code>analytics.json</code>)
    public static final String CONFIG_TYPE =    "raw";

    public static final String VERSION =        "version";

    public Device mDevice;
    public EventsReporter mEventsReporter;
    public MetricsReporter mMetricsReporter;
    public Dispatcher mDispatcher;
    public Context mContext;

    public String insightCollectorURL;
    public String operatorId;
    public PlaybackSession mPlaybackSession;
    public NMPVideoView mVideoView;
    public String appName;
    public String appVersion;
    public String mAndroidUniqueID;
    public String deviceType;
    public int reportingPeriodInitialDelay;
    public int reportingPeriod;
    public Integer mOffsetFromLive = 0;
    public JSONObject mConfigParameters = null;
    public JSONObject mGlobalProperties = null;
    public ContentInfoHolder mContentInfoHolder;
    public UserInfoHolder mUserInfoHolder;

    /**
     * Initializes basic information required for the Agent to work properly.
     *
     * @param context the application context of the video view that will be assigned to the Agent session;
     */
    public Agent(Context context)
    {
        mDevice = new Device(context);
        mContext = context;

        mConfigParameters = getConfiguration();
        try
        {
            // Every key below is read in order inside one try, so a missing or malformed entry
            // stops the rest: later fields stay null or 0 and mDispatcher is never created. If
            // getConfiguration returned null, the first call throws and is caught here too,
            // leaving the Agent without a dispatcher.
            insightCollectorURL = mConfigParameters.getString("insightCollectorURL");
            // The period values are stored as JSON strings and parsed to int, so a non-numeric
            // value aborts the remaining configuration the same way a missing key does.
            reportingPeriodInitialDelay = Integer.parseInt(mConfigParameters.getString("reportingPeriodInitialDelay"));
            reportingPeriod = Integer.parseInt(mConfigParameters.getString("reportingPeriod"));
            appName = mConfigParameters.getString("appName");
            appVersion = mConfigParameters.getString("appVersion");
            deviceType = mConfigParameters.getString("deviceType");
            operatorId = mConfigParameters.getString("operatorId");

            // The dispatcher is built only after the URL and operator id are read; the listener
            // methods below check it for null because configuration can fail before this line.
            mDispatcher = new Dispatcher(mContext, insightCollectorURL, operatorId);
        } catch (Exception ex)
        {
            NMPLog.e(TAG, "Issue during configuration setup: " + ex.getMessage());
        }
        // Read outside the try so the device id is set even when the configuration could not be
        // loaded.
        mAndroidUniqueID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Adds an {@link dorsafen.insight.agent.utils.IAgentDispatchListener} to be notified when an event is
     * reported to the Insight Service.
     *
     * @param listener The listener to be notified when an event is reported.
     */
    public void addAgentDispatchListener(IAgentDispatchListener listener)
    {
        if (mDispatcher != null)
        {
            mDispatcher.addAgentDispatchListener(listener);
        }
    }

    /**
     * Removes a listener that was previously added with
     * {@link dorsafen.insight.agent.Agent#addAgentDispatchListener(IAgentDispatchListener)}.
     *
     * @param listener The listener to be removed from the receiving notifications.
     */
    public void removeAgentDispatchListener(IAgentDispatchListener listener)
    {
        if (mDispatcher != null)
        {
            mDispatcher.removeAgentDispatchListener(listener);
        }
    }

    /**
     * Removes all registered listeners.
     */
    public void removeAllAgentDispatchListeners()
    {
        if (mDispatcher != null)
        {
            mDispatcher.removeAllAgentDispatchListeners();
        }
    }

    /**
     * Set audio language ISO code that will be send to Insight service as a part of Business metrics
     *
     * @param audioLanguageCode ISO code for the audio language.
     */
    public void setAudioLanguage(String audioLanguageCode)
    {
        // Requires a prior startSession; before it mContentInfoHolder is null and this call
        // throws.
        mContentInfoHolder.setAudioLanguage(audioLanguageCode);
    }

    /**
     * Set subtitle language ISO code that will be send to Insight service as a part of Business metrics
     *
     * @param subtitleLanguageCode ISO code for the subtitle language.
     */
    public void setSubtitleLanguage(String subtitleLanguageCode)
    {
        mContentInfoHolder.setSubtitleLanguage(subtitleLanguageCode);
    }

    /**
     * Sets the offset from the live that will be send to the Insight service as a part of playbackPosition metric.
     * If not called the default value is set to 0
     *
     * @param offsetFromLive The offset from live.
     */
    public void setOffsetFromLive(Integer offsetFromLive)
    {
        // Kept on the Agent so a value set before startSession is handed to the metrics reporter
        // when the session starts.
        mOffsetFromLive = offsetFromLive;
        if (mMetricsReporter != null)
        {
            // Forwarded immediately only when a session already exists.
            mMetricsReporter.setOffsetFromLive(offsetFromLive);
        }
    }

    /**
     * Starts the reporting events and/or metrics to the Insight service. This method will
     * enable only the <b>Technical reporting</b>
     *
     * @param view        the NMPVideoView view object that initialises the Agent session;
     * @param contentInfo the holder if information about every stream attached (stream type, bitrate, url)
     */
    public void startSession(NMPVideoView view, ContentInfoHolder contentInfo)
    {
        startSession(view, contentInfo, null);
    }

    /**
     * Starts the reporting events and/or metrics to the Insight service. This method will
     * enable the <b>Business reporting</b>
     *
     * @param view           the NMPVideoView view object that initialises the Agent session;
     * @param contentInfo    the holder if information about every stream attached (stream type, bitrate, url)
     * @param userInfoHolder the holder if information about every user (email for example, name, userid, subscription id)
     */
    public void startSession(NMPVideoView view, ContentInfoHolder contentInfo, UserInfoHolder userInfoHolder)
    {
        mVideoView = view;
        mContentInfoHolder = contentInfo;
        mUserInfoHolder = userInfoHolder;
        // createPlayerContext reads mVideoView, so the view must be assigned before this line.
        mPlaybackSession = new PlaybackSession(createPlayerContext(), mContentInfoHolder, mUserInfoHolder, mVideoView);

        mMetricsReporter = new MetricsReporter(reportingPeriodInitialDelay, reportingPeriod, mDispatcher, mPlaybackSession);
        // Applied before start so the first reported metric already carries the stored offset.
        mMetricsReporter.setOffsetFromLive(mOffsetFromLive);
        mEventsReporter = new EventsReporter(reportingPeriodInitialDelay, reportingPeriod, mDispatcher, mPlaybackSession);
        // Both reporters share the same initial delay, period, dispatcher and session; a null
        // mDispatcher from a failed configuration is passed through as is.
        mMetricsReporter.start();
        mEventsReporter.start();

        NMPLog.i(TAG, "Insight Agent Started with deviceId: " + mAndroidUniqueID);
    }

    /**
     * Stops any reporting events and/or metrics to the Insight service.
     */
    public void stopSession()
    {
        // Only the metrics reporter is checked; startSession creates it together with the events
        // reporter and the session, so one non-null reporter implies the others are set.
        if (mMetricsReporter != null)
        {
            mMetricsReporter.stop();
            mEventsReporter.stop();
            mPlaybackSession.stop();
        }
    }

    /**
     * Builds the static description of the application, device, OS and player that accompanies the
     * playback session. The static fields drmName, gpuModel, decoder types and streamingFormat are
     * read at this moment, so they must be set before startSession to be reported.
     */
    @SuppressWarnings("ConstantConditions")
    private JSONObject createPlayerContext()
    {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        JSONObject playerContext = new JSONObject();
        JSONObject application = new JSONObject();
        JSONObject network = new JSONObject();
        JSONObject device = new JSONObject();
        JSONObject hardware = new JSONObject();
        JSONObject cpu = new JSONObject();
        JSONObject gpu = new JSONObject();
        JSONObject screen = new JSONObject();
        JSONObject os = new JSONObject();
        JSONObject player = new JSONObject();
        JSONObject decoder = new JSONObject();
        JSONObject drm = new JSONObject();
        JSONArray drmArray = new JSONArray();
        JSONArray supportFormats = new JSONArray();

        // A JSONException stops filling at the failing put; the partly built object is still
        // returned rather than null.
        try
        {
            //application
            application.put("name", appName);
            application.put("version", appVersion);

            //network
            network.put("connection", NetworkUtils.getNetworkClass(mContext));

            //device
            device.put("id", mAndroidUniqueID);
            device.put("type", deviceType);

            //cpu
            cpu.put("cores", mDevice.getCPU().cores);
            cpu.put("frequency", mDevice.getCPU().frequency);
            cpu.put("neon", mDevice.getCPU().neon);
            //gpu
            gpu.put("cores", mDevice.getGPU().cores);
            gpu.put("frequency", mDevice.getGPU().frequency);
            gpu.put("model", gpuModel);
            //screen
            screen.put("density", displayMetrics.densityDpi);
            screen.put("height", displayMetrics.heightPixels);
            screen.put("width", displayMetrics.widthPixels);
            //hardware
            hardware.put("manufacturer", Build.MANUFACTURER);
            hardware.put("model", Build.MODEL);
            hardware.put("cpu", cpu);
            hardware.put("gpu", gpu);
            hardware.put("screen", screen);

            //os
            os.put("runtime", "");
            os.put("type", osType);
            os.put("version", Build.VERSION.RELEASE);

            //decoderType
            decoder.put("video", videoDecoderType);
            decoder.put("audio", audioDecoderType);

            //drm
            drm.put("provider", drmName);
            drm.put("version", drmVersion);
            // DRM is sent as a one-element array holding the current provider and version.
            drmArray.put(drm);

            // supported formats
            supportFormats.put(streamingFormat);

            player.put(VERSION, NMPSDK.getSdkVersion());
            player.put("maxBitrate", mVideoView.getMaxBandWidth());
            player.put("decoder", decoder);
            player.put("drm", drmArray);
            player.put("supportedFormats", supportFormats);
            player.put("bufferSize", mVideoView.getBufferSize());

            // Sub-objects are attached after they are filled, but JSONObject holds references, so
            // the order would not change the output.
            playerContext.put("application", application);
            playerContext.put("network", network);
            playerContext.put("device", device);
            playerContext.put("hardware", hardware);
            playerContext.put("os", os);
            playerContext.put("player", player);
        }
        catch (JSONException e)
        {
            NMPLog.e(TAG, "Error whilst building json player context: " + e.getMessage());
        }
        return playerContext;
    }

    /**
     * Loads res/raw/analytics.json from the host application's package. Returns null when the text
     * cannot be read or is not a valid JSON object; the constructor then catches the resulting
     * failure.
     */
    private JSONObject getConfiguration()
    {
        Resources resources = mContext.getResources();
        // Resolved by name at runtime because the resource belongs to the embedding application;
        // getIdentifier returns 0 when it is absent, and openRawResource then throws
        // Resources.NotFoundException, which is caught below so the configuration stays null.
        final int resourceId = resources.getIdentifier(CONFIG_NAME, CONFIG_TYPE, mContext.getPackageName());

        JSONObject json = null;

        InputStream resourceReader = null;
        BufferedReader reader = null;
        try
        {
            resourceReader = resources.openRawResource(resourceId);
            reader = new BufferedReader(new InputStreamReader(resourceReader, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;

            // readLine strips line breaks, so lines are joined without separators; JSON parsing is
            // unaffected as long as no string value spans lines.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
            try
            {
                json = new JSONObject(sb.toString());
            }
            catch (JSONException e)
            {
                NMPLog.e(TAG, e.getMessage());
            }
        }
        catch (IOException | Resources.NotFoundException e)
        {
            NMPLog.e(TAG, e.getMessage());
        }
        finally
        {
            // Both streams are closed separately, each in its own try, so a failure closing one
            // does not skip the other; closing the wrapper after the underlying stream is
            // harmless.
            if (resourceReader != null)
            {
                try
                {
                    resourceReader.close();
                }
                catch (IOException e)
                {
                    NMPLog.w(TAG, "Close input stream caused exception: " + e.getMessage());
                }
            }

            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    NMPLog.w(TAG, "Close input stream reader caused exception: " + e.getMessage());
                }
            }
        }

        return json;
    }
}
