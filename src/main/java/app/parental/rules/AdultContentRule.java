/*
 * Extends AccessControlManager with a setup that turns adult content on. It switches off download,
 * the kids channel limit, background lineup updates, and user channel visibility and order. It
 * also ties the media library feature to on-demand being enabled and a library being configured.
 * Its other members supply the parental options for merged content, the default options, and the
 * check on whether a parental index is allowed.
 */
package app.parental.rules;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption.Option;

import app.access.AccessControlManager;
import app.analytics.tracking.AppPreferences;
import f.l.e.l.d.e.session.MenuItem2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public
class AdultContentRule extends AccessControlManager {

    @Override
    public void initFeatures() {
        super.initFeatures();
        features.put(Feature.DOWNLOAD.toString(), false);
        features.put(Feature.KIDS_CHANNEL_LIMIT.toString(), false);
        features.put(Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND.toString(), false);
        features.put(Feature.USER_CHANNEL_VISIBILITY.toString(), false);
        features.put(Feature.USER_CHANNEL_ORDER.toString(), false);
        features.put(Feature.ADULT_CONTENT.toString(), true);
    }

    @Override
    public void updateMediaLibrary(List<MenuItem2> items) {
        // The media library flag is recomputed on every call, so it follows the current on-demand
        // and configuration state.
        boolean enabled = onDemandEnabled && isMediaLibraryConfigured();
        features.put(Feature.MEDIA_LIBRARY.toString(), enabled);
    }

    @Override
    public List<Option> getMergedOptions(ContentMergePaginationContext pagUserData) {
        // Without a pagination context only show is allowed; with one, the context's
        // allowedParental list is returned as it is.
        return pagUserData == null ? Collections.singletonList(Option.show) : pagUserData.allowedParental;
    }

    @Override
    public List<Option> getDefaultOptions() {
        // Every Option constant, in declaration order.
        return Arrays.asList(Option.values());
    }

    @Override
    public boolean isIndexAllowed(int index, int selIndex) {

        // Returns true only when adult content is enabled, the value stored for index exists and
        // is flagged adult, index equals selIndex, and the active parental level option is PIN or
        // hide. E.g. index 3 with selIndex 3 and option hide gives true, while option show gives
        // false; every other case gives false.
        if (AccessControlManager.isFeatureEnabled(Feature.ADULT_CONTENT)) {
            ParentalValue value = getInstance().parentalState.valuesById.get(index);
            if (value != null && value.isAdultContent()) {
                if (index == selIndex) {
                    List<Option> options = Arrays.asList(Option.PIN, Option.hide);

                    if (!options.contains(
                            AppPreferences.getParentalControlActiveLevelOption())) {
                        return false;
                    }
                    return true;
                }
            }
        }

        return false;
    }
}
