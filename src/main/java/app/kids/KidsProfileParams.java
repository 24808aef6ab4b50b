/*
 * Adds kids-profile fields to a profile's dynamic data: the user type is always set to KIDS, while
 * avatar and birthday are added only when given.
 */
package app.kids;

import android.text.TextUtils;

import app.analytics.tracking.DorsafenUtils;
import app.auth.login.ProfileRequest;
import app.channels.HouseholdProfileManager;
import f.l.e.l.d.e.session.UserDynamicData;
import app.model2.ProfileType;

public class KidsProfileParams extends HouseholdProfileManager {
	@Override
	public void addExtraFields(UserDynamicData data, String avatarId, String pinCode, String birthday) {
		addDataField(data, "UserTypeList", ProfileType.KIDS.toString());
		if (avatarId != null) {
			addDataField(data, DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.AVATAR), avatarId);
		}
		// TextUtils.isEmpty rejects both a null and an empty birthday, whereas the avatar check
		// above lets an empty string through.
		if (!TextUtils.isEmpty(birthday)) {
			addDataField(data, DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.BIRTHDAY), birthday);
		}
	}
}
