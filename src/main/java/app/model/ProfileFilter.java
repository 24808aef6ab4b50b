/*
 * Holds a set of profile IDs, keeping the caller's own HashSet rather than a copy and handing that
 * same set to AppPreferences.addDownloadDeletedProfiles during construction.
 */
package app.model;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.analytics.tracking.AppPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ProfileFilter {
    public HashSet<String> ids = new HashSet<>();

    public ProfileFilter(List<Profile> profileList, HashSet<String> id) {
        new ArrayList<>();
        ids = id;
        AppPreferences.addDownloadDeletedProfiles(id);
    }
}
