/*
 * Declares no methods; ProviderRegistry returns a RecordingsPageLoader under this type.
 */
package app.channel.provider;

public interface RecordingsPageSource {
}
