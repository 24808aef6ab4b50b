/*
 * Carries one companion connection state in a mutable public field.
 */
package app.result.cast;

import app.access.CompanionManager;

public class CastModeHolder {
	public CompanionManager.ConnectionState mode;
	public CastModeHolder(CompanionManager.ConnectionState mode) {
		super();
		this.mode = mode;
	}
}
