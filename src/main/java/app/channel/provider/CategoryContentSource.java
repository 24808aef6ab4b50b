/*
 * Declares no methods; ProviderRegistry returns a CategoryContentLoader under this type.
 */
package app.channel.provider;

public interface CategoryContentSource {
}
