/*
 * The fragment inflates a web view layout, sets up its toolbar with a back-arrow listener and
 * loads an HTML page that buildNotice assembles by reflection over the app's generated string
 * resources. The back arrow and up navigation both close the drawer. A back press instead replaces
 * this screen with a new SettingsFragment using a slide-out transition. refreshUi only resets the
 * toolbar title.
 */
package app.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.badge.RailViewUtils;

import java.lang.reflect.Field;

/**
 * Open-source licence notice of the settings menu. It lists each library that ships its notice
 * strings with the app ("library_NAME_libraryName" and "_libraryVersion", "_author",
 * "_licenseId", "_libraryWebsite") in a web view.
 */
public class LicenseNoticeFragment extends BaseSettingsFragment {

    /**
     * The order of these suffixes sets the order of the lines within each library's paragraph.
     */
    private static final String[] FIELDS = {"libraryName", "libraryVersion", "author", "licenseId", "libraryWebsite"};

    public View rootView;

    public final View.OnClickListener backArrowListener = view -> {
        if (view.getId() == R.id.iv_back_arrow) {
            closeDrawer();
        }
    };

    public static LicenseNoticeFragment newInstance() {
        return new LicenseNoticeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview_fragment, container, false);
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), backArrowListener);
        WebView webView = rootView.findViewById(R.id.webview);
        // The page is loaded from the built string itself, with no base URL.
        webView.loadDataWithBaseURL(null, buildNotice(), "text/html", "UTF-8", null);
        return rootView;
    }

    /** One paragraph a library, its notice strings in FIELDS order; missing strings are skipped. */
    public final String buildNotice() {
        StringBuilder html = new StringBuilder("<html><body>");
        // Only resource names starting with "library_" and ending with "_libraryName" mark a
        // library. A library that has the other strings but no libraryName string therefore gets
        // no paragraph.
        for (Field field : R.string.class.getFields()) {
            if (!field.getName().startsWith("library_") || !field.getName().endsWith("_libraryName")) continue;
            // For example, "library_gson_libraryName" loses its 8-character prefix and its
            // 12-character suffix, which leaves "gson".
            String library = field.getName().substring("library_".length(), field.getName().length() - "_libraryName".length());
            html.append("<p>");
            for (String name : FIELDS) {
                // getIdentifier returns 0 when no string has that name, and that case is skipped
                // below, as is an empty string.
                int id = getResources().getIdentifier("library_" + library + "_" + name, "string", requireContext().getPackageName());
                if (id != 0 && !TextUtils.isEmpty(getString(id))) {
                    // Each value is HTML-encoded so that characters such as "<" or "&" in a notice
                    // show as text instead of changing the markup.
                    html.append(TextUtils.htmlEncode(getString(id))).append("<br/>");
                }
            }
            html.append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    @Override
    public void refreshUi() {
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_license_notice));
    }

    @Override
    public boolean handleBackPressed() {
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.navigateToFragment(new SettingsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_OUT);
        }
        // The back press counts as handled even when there is no activity to navigate with.
        return true;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }
}
