/*
 * Declares no methods; ProviderRegistry returns a SearchFacade under this type.
 */
package app.channel.provider;

public interface SearchGateway {
}
