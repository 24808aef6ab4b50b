/*
 * Declares no methods; ProviderRegistry returns a SignOutLoader under this type.
 */
package app.channel.provider;

public interface SignOutSource {
}
