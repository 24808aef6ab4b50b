package com.telritro.quickmark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import com.ixvoza.vtv.nz.R;

import org.json.JSONObject;

import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * QuickMarkView is a WebView that hosts the QuickMark watermark page and forwards its
 * configuration (token, API key, service URL, tenant) to the page's marker script.
 *
 * <p>To get started with QuickMarkView:
 *
 * <ol>
 *   <li>Instantiate a QuickMarkView via Java or add a QuickMarkView view to the activity Layout.
 *   <li>Set the token, service URL and tenant, then call #startWatermark().
 * </ol>
 */
@SuppressWarnings("unused")
@Keep
public class QuickMarkView extends WebView {


    public String mToken;
    public String mApiKey;
    public String mURL;
    public String mTenant;
    public String mCoreVersion;
    public Boolean mPageLoaded;
    public final Object mPageLoadedLock = new Object();
    public Vector<ErrorListener> mErrorListeners;
    public Vector<MessageListener> mMessageListeners;
    public BlockingQueue<QMEvent> mEventQueue;
    public boolean mStarted;
    private Thread mWorker;

    public String getVersion() {
        return "#gitversion#";
    }

    public class QMEvent {
        public String name;
        public String data;

        public QMEvent(String name, String data) {
            this.name = name;
            this.data = data;
        }
    }

    public QuickMarkView(Context context) {
        super(context);
        createQuickmark();
    }

    public QuickMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createQuickmark();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuickMark);
        String tenant = a.getString(R.styleable.QuickMark_tenant);
        if (tenant != null)
            setTenant(tenant.toString());

        String url = a.getString(R.styleable.QuickMark_url);
        if (url != null)
            setURL(url.toString());

        a.recycle();
    }

    public class JsInterface {
        public QuickMarkView mQM;

        public JsInterface(QuickMarkView qm) {
            mQM = qm;
        }

        @JavascriptInterface
        public void error(int id, String errorMsg) {
            // Indexes by ordinal. An id outside 0..4 throws ArrayIndexOutOfBoundsException on the
            // JavaScript bridge thread.
            mQM.error(ErrorID.values()[id], errorMsg);
        }

        @JavascriptInterface
        public void message(String message) {
            mQM.message(message);
        }

        @JavascriptInterface
        public void setStarted(boolean started) {
            mQM.mStarted = started;
        }


        @JavascriptInterface
        public void setCoreVersion(String version) {
            mQM.mCoreVersion = version;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createQuickmark() {
        mStarted = false;
        mToken = "";
        mApiKey = "";
        mURL = "";
        mTenant = "";
        mCoreVersion = "Unknown";
        mErrorListeners = new Vector<>();
        mMessageListeners = new Vector<>();
        mEventQueue = new LinkedBlockingQueue<>();

        getSettings().setJavaScriptEnabled(true);

        addJavascriptInterface(new JsInterface(this), "player_interface");
        setBackgroundColor(Color.TRANSPARENT);
        // The page is loaded from the bundled HTML and not fetched. The base URL is a placeholder
        // scheme.
        loadDataWithBaseURL("blarg://ignored", QuickMarkViewAssets.getHtml(), "text/html", "utf-8", "");
        setElevation(1000);

        // Set before the client is installed, so the worker waits until onPageFinished flips it
        // under the lock.
        mPageLoaded = false;
        setWebViewClient(
            new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Asks the page to report its core version back through setCoreVersion.
                    evaluateJavascript("player_interface.setCoreVersion(marker.getVersion());", null);
                    synchronized (mPageLoadedLock) {
                            mPageLoaded = true;
                            mPageLoadedLock.notifyAll();
                    }
                }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One consumer thread per view serializes all settings and start/stop in call order. It
        // runs while the view is attached to a window and ends when it is detached.
        if (mWorker == null) {
            mWorker = new Thread(new Runnable(){
                public void run(){
                    processQMEvent();
                }
            });
            mWorker.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWorker != null) {
            mWorker.interrupt();
            mWorker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignore user motions, so user can interact with app through the watermark.
        return false;
    }

    private boolean isValidUrl(String url) {
        if (url.startsWith("http://"))
            return true;

        if (url.startsWith("https://"))
            return true;

        return false;
    }

    /**
     * Adds an onError listener.
     *
     * @param l = the onError listener.
     */
    public void addOnErrorListener(ErrorListener l) {
        mErrorListeners.add(l);
    }

    /**
     * Adds an onMessage listener.
     *
     * @param l = the onMessage listener.
     */
    public void addOnMessageListener(MessageListener l) {
        mMessageListeners.add(l);
    }

    /**
     * Triggers the onError listeners.
     *
     * @param id = error ID.
     * @param message = error message.
     */
    public void error(ErrorID id, String message) {
        // Runs on the caller's thread, which for page errors is the JavaScript bridge thread and
        // not the UI thread.
        for (ErrorListener l : mErrorListeners) {
            l.onQuickMarkError(this, id, message);
        }
    }

    /**
     * Returns the current API key used by QuickMarkView.
     *
     * @return The API key currently set.
     */
    public String getApiKey() {
        return mApiKey;
    }

    /**
     * Obtain QM Core version.
     *
     * @return The core version currently used by QuickMarkView.
     */
    public String getCoreVersion() {
        return mCoreVersion;
    }

    /**
     * Obtain the current forensic tenant used by QuickMarkView.
     *
     * @return The forensic tenant used by QuickMarkView.
     */
    public String getTenant() {
        return mTenant;
    }

    /**
     * Obtain the current forensic token used by QuickMarkView.
     *
     * @return The token currently set.
     */
    public String getToken() {
        return mToken;
    }

    /**
     * Obtain the current forensic service URL used by QuickMarkView
     *
     * @return The service URL currently used by QuickMarkView.
     */
    public String getURL() {
        return mURL;
    }

    /**
     * Returns whether the watermark page reports itself as started.
     *
     * @return True if the page reported it has started and no stop was processed since.
     */
    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Triggers the onMessage listeners.
     *
     * @param message the message to pass to the listeners.
     */
    public void message(String message) {
        for (MessageListener l : mMessageListeners) {
            l.onQuickMarkMessage(this, message);
        }
    }

    /**
     * @param l the listener to remove from onMessage listener list.
     */
    public void removeOnMessageListener(MessageListener l) {
        mMessageListeners.remove(l);
    }

    /**
     * @param l the listener to remove from onError listener list.
     */
    public void removeOnMessageListener(ErrorListener l) {
        mErrorListeners.remove(l);
    }

    /**
     * Set the API key to be used by QuickMarkView.
     *
     * @param apiKey = the API key to use.
     */
    public boolean setApiKey(String apiKey) {
        if (apiKey == null)
        {
            // A null key is reported as InvalidURL, because ErrorID has no dedicated code for it.
            error(ErrorID.InvalidURL, "Wrong ApiKey given to setApiKey()");
            return false;
        }
        mApiKey = apiKey;
        try {
            mEventQueue.put(new QMEvent("apikey", mApiKey));
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @param forensicID the forensic tenant to use.
     */
    public boolean setTenant(String forensicID) {
        if (forensicID == null)
        {
            error(ErrorID.InvalidURL, "Wrong tenant given to setTenant()");
            return false;
        }

        mTenant = forensicID;
        try {
            mEventQueue.put(new QMEvent("tenant", mTenant));
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param token the forensic token to use.
     */
    public boolean setToken(String token) {
        if (token != null)
        {
            mToken = token;
            try {
                mEventQueue.put(new QMEvent("token", mToken));
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else
        {
            error(ErrorID.InvalidToken, "Wrong token given to setToken()");
        }

        return false;
    }

    /**
     * Specify URL to the service to use
     *
     * @param url the URL address to the service
     */
    public boolean setURL(String url) {
        if (url == null || !isValidUrl(url)) {
            error(ErrorID.InvalidURL, "Wrong url given to setURL()");
            return false;
        }

        mURL = url;
        try {
            mEventQueue.put(new QMEvent("url", mURL));
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the watermark in the view.
     *
     * @return True if the start request was queued. In all others cases, returns false.
     */
    public boolean startWatermark() {
        // The fields start as "" and the setters reject null, so an unset value is the empty
        // string.
        if (mToken == null || mToken.isEmpty()) {
            error(ErrorID.InvalidToken, "Token not set, please call setToken");
            return false;
        }
        if (mURL == null || mURL.isEmpty()) {
            error(ErrorID.InvalidURL, "Service URL not set, please call setURL");
            return false;
        }
        if (mTenant == null || mTenant.isEmpty()) {
            error(ErrorID.InvalidURL, "Tenant not set, please call setTenant");
            return false;
        }
        try {
            mEventQueue.put(new QMEvent("start", ""));
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /** This stops the watermark. */
    public void stopWatermark() {
        try {
            mEventQueue.put(new QMEvent("stop", ""));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /** Waits until the page is loaded, then forwards queued events to the page's marker script. */
    private void processQMEvent() {
        try {
            // Events queued before the page loads are held and replayed in order once it has
            // loaded, so setters may be called right after construction.
            synchronized(mPageLoadedLock){
                while (!mPageLoaded) {
                    mPageLoadedLock.wait();
                }
            }
            for (;;) {
                QMEvent event = mEventQueue.take();
                String webviewJavascript = null;

                // Event data is quoted as a JavaScript string literal so it cannot alter the script.
                switch (event.name) {
                    case "token":
                        webviewJavascript = "marker.setToken(" + JSONObject.quote(event.data) + ")";
                        break;
                    case "apikey":
                        webviewJavascript = "marker.setApiKey(" + JSONObject.quote(event.data) + ")";
                        break;
                    case "url":
                        webviewJavascript = "marker.setURL(" + JSONObject.quote(event.data) + ")";
                        break;
                    case "tenant":
                        webviewJavascript = "marker.setTenant(" + JSONObject.quote(event.data) + ")";
                        break;
                    case "start":
                        webviewJavascript = "marker.start()";
                        break;
                    case "stop":
                        webviewJavascript = "marker.stop()";
                        // mStarted is cleared as soon as the stop is dequeued, before the page
                        // runs marker.stop().
                        mStarted = false;
                        break;
                }
                if (webviewJavascript != null) {
                    String finalWebviewJavascript = webviewJavascript;
                    // WebView must be driven on its UI thread, so evaluation is posted instead of
                    // being run on this worker.
                    post(new Runnable() {
                        public void run() {
                            evaluateJavascript(finalWebviewJavascript, null);
                        }
                    });
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
