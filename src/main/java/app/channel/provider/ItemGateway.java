/*
 * Declares no methods; serves only as the type of a ProviderRegistry field.
 */
package app.channel.provider;

public interface ItemGateway {
}
