/*
 * Overrides hasChannelsCategory only to call the parent's version, so its behaviour matches
 * ChannelListLoader.
 */
package app.cache;

import app.auth.login.ReloadCacheRequest;
import app.channels.ChannelListLoader;

public class ReloadPolicyCache extends ChannelListLoader {
	@Override
	public boolean hasChannelsCategory(ReloadCacheRequest.ReloadScope scope) {
		return super.hasChannelsCategory(scope);
	}
}
