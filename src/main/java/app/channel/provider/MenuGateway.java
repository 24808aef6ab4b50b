/*
 * Declares no methods; ProviderRegistry.getChannelCache returns a MenuContentGateway under this
 * type.
 */
package app.channel.provider;

public interface MenuGateway {
}
