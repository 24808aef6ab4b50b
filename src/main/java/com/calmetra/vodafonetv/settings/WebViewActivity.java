package com.calmetra.vodafonetv.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;

import app.access.LocaleManager;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.badge.RailViewUtils;
import app.device.chooser.AlertDialogFragment;
import app.settings.WebViewCancelListener;
import app.settings.WebViewClickListener;
import app.settings.WebViewDismissListener;

import java.util.Collections;

/**
 * Web View activity supports loading Web URLs.
 * Supports loading any Web URL inside the application.
 */
public class WebViewActivity extends SettingsActivity {

    // ---------------------------------------------------
    //
    // ATTRIBUTES
    //
    // ---------------------------------------------------

    /**
     * The Web Page URL
     */
    public String webUrl;

    /**
     * Loading layout
     */
    public DelayedRelativeLayout loadingLayout;

    /**
     * Web view
     */
    public WebView webView;

    /**
     * Control flag if we can show the error dialog when fail loading the page.
     */
    public boolean errorDialogAllowed = true;

    /**
     * flag to use lang parameter in the url
     */
    public boolean useLangParam;

    // ---------------------------------------------------
    //
    // METHODS
    //
    // ---------------------------------------------------

    /**
     * Handles the web view's refresh event,
     * and refreshes the entire settings window
     */
    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    /**
     * Shows the load error dialog and set the flag so
     * we don't show it more than once.
     *
     * @param activity instance
     */
    public static void showLoadError(WebViewActivity activity) {
        // The flag is cleared before the dialog is built, so repeated load errors from several
        // callbacks produce only one dialog.
        if (activity.errorDialogAllowed) {
            activity.errorDialogAllowed = false;
            activity.loadingLayout.setVisibility(View.GONE);
            AlertDialogFragment dialog = new AlertDialogFragment(
                    activity.getTitleText(),
                    AppUtils.getStringRes(R.string.common_error_msg_loading_content),
                    Collections.singletonList(R.string.common_button_close),
                    new WebViewClickListener(activity),
                    new WebViewCancelListener(activity),
                    new WebViewDismissListener(activity));
            // The dialog is committed allowing state loss because errors can arrive from WebView
            // callbacks after the activity state is saved.
            activity.getSupportFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
        }
    }

    // ---------------------------------------------------
    //
    // OVERRIDE METHODS
    //
    // ---------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Getting the web URL and if we should add the lang parameter
        if (getIntent() != null) {
            // The URL and lang flag must be read before super.onCreate, because the parent reads
            // its own extras and sets up the toolbar there.
            webUrl = getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.WEBVIEW_URL");
            useLangParam = getIntent().getBooleanExtra("com.calmetra.vodafonetv.intent.extra.WEBVIEW_USE_LANG_PARAM", false);
        }

        // Setting the content
        setContentView(R.layout.webview_fragment);

        // Creating activity
        super.onCreate(savedInstanceState);

        // Getting the loading layout
        loadingLayout = findViewById(R.id.drl_loading);

        // Getting the web view
        webView = findViewById(R.id.webview);

        // Setting the initial scale
        webView.setInitialScale(1);

        // Fitting the page to the screen width
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Enabling JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        // Setting the zoom support
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Setting the DOMStorage support
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingLayout.setVisibility(View.GONE);
                // A finished load of about:blank is treated as a failure.
                if (url.equals("about:blank")) {
                    showLoadError(WebViewActivity.this);
                } else if (errorDialogAllowed) {
                    // The web view is only made visible while no error dialog has been shown, so a
                    // page that failed keeps hidden.
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showLoadError(WebViewActivity.this);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // HTTP errors on sub-resources are ignored; only an error for the page URL itself
                // shows the dialog.
                if (request != null && request.getUrl() != null && webUrl != null &&
                        webUrl.equals(request.getUrl().toString())) {
                    showLoadError(WebViewActivity.this);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // webUrl follows each navigation so the HTTP error check compares against the page
                // currently being loaded.
                webUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                request.getUrl().toString();
                webUrl = request.getUrl().toString();
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // Loading the web page
        if (TextUtils.isEmpty(webUrl)) {
            // An empty or missing URL extra falls back to the default portal address.
            webUrl = "http://portal.example";
        } else {
            // The lang parameter is added only when both the intent asks for it and the config
            // flag allows it.
            if (useLangParam && AppConfig.getBooleanProperty("app.u.l.p.o.w", false)) {
                // Rebuilding the URL so the lang parameter can be appended to its query
                String url = webUrl;
                Uri.Builder builder = new Uri.Builder();
                Uri uri = Uri.parse(url);
                builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
                String path = uri.getPath();
                String fragment = uri.getFragment();
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
                    // The fragment is set on the builder so it survives the rebuild and stays
                    // after the query; a fragment with an empty path is dropped.
                    builder.encodedFragment(uri.getEncodedFragment());
                }
                builder.appendEncodedPath(
                        !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path);
                if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
                    builder.encodedQuery(uri.getEncodedQuery());
                }
                // An existing language parameter is kept and not added twice; an empty locale
                // language adds nothing.
                if (!AppUtils.hasLangParam(webUrl)) {
                    String language = LocaleManager.getInstance().getLocale().getLanguage();
                    if (!TextUtils.isEmpty(language)) {
                        builder.appendQueryParameter("lang", language.toLowerCase());
                    }
                }
                webUrl = builder.toString();
            }
        }

        webView.loadUrl(webUrl);

        // add download listener to web view to support all kinds of downloads
        // from the web view opening an external app to manage that
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Every download is handed to an external app through a view intent instead of
                // being handled in the web view.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No installed app can handle this download
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroying the webview
        if (webView != null) {
            // The web view is destroyed before its reference is cleared so its resources are
            // released together with the activity.
            webView.destroy();
        }

        webUrl = null;
        settingsTitleString = null;
        settingsTitleId = -1;
        loadingLayout = null;
        webView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Getting the clicked item id
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The focused view is looked up so any soft keyboard shown for page input is hidden when
        // leaving.
        View view = getContentView().findFocus();
        if (view != null) {
            RailViewUtils.hideKeyboard(this, view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when any change related to network connectivity has occurred.
     */
    @Override
    public void onNetworkChanged() {
        // No implementation
    }

    /**
     * Inits screen.
     */
    @Override
    public void initScreen() {
        // Setting the focus
        webView.requestFocus();
    }

    /**
     * Defines this Activity reacts (or not) when it detects a back press
     */
    @Override
    public boolean consumeBackPress() {
        return false;
    }
}
