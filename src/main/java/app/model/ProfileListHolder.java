/*
 * Declares a class whose only member is a constructor taking a list of profiles.
 */
package app.model;

import com.calmetra.vodafonetv.lib.model.Profile;

import java.util.List;

public class ProfileListHolder {

    public ProfileListHolder(List<Profile> p) {
    }
}
