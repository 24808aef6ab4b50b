/*
 * Declares no methods; ProviderRegistry.getProfileSource returns a FilteredContentLoader under
 * this type.
 */
package app.channel.provider;

public interface ContentService {
}
