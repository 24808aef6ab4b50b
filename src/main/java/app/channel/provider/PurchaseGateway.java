/*
 * Declares no methods; ProviderRegistry.getPageSource returns a PurchaseManager under this type.
 */
package app.channel.provider;

public interface PurchaseGateway {
}
