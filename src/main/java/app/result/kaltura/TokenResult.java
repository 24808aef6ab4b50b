/*
 * Wraps a remote configuration credential in a result that is always marked successful.
 */
package app.result.kaltura;

import app.config.RemoteConfig;
import app.network.result.BaseResult;

public class TokenResult extends BaseResult {
	public RemoteConfig credential;

	public TokenResult(RemoteConfig credential) {
		super(true);
		this.credential = credential;
	}
}
