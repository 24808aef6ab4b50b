/*
 * Stores the menu result of a settings-triggered profile change in the captured ProfileSelection
 * and emits that same selection back into the stream.
 */
package app.settings2;

import app.result.kaltura.MenuResult;

import io.reactivex.functions.Function;

public final class SettingsProfileMapper implements Function {
	public SettingsProfileMapper(ProfileViewModel.ProfileSelection selection) {
		this.selection = selection;
	}

	@Override
	public final Object apply(Object obj) {
		ProfileViewModel.ProfileSelection selection = this.selection;
		selection.profileResult = (MenuResult) obj;
		return selection;
	}

	public final ProfileViewModel.ProfileSelection selection;
}
