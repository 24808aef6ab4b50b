/*
 * Declares no methods; ProviderRegistry returns an ItemCountLoader under this type.
 */
package app.channel.provider;

public interface ItemCountSource {
}
