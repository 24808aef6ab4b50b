/*
 * Declares no methods; ProviderRegistry returns a CustomListLoader under this type.
 */
package app.channel.provider;

public interface CustomListSource {
}
