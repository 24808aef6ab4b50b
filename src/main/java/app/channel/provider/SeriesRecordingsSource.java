/*
 * Declares no methods; ProviderRegistry returns a SeriesRecordingsLoader under this type.
 */
package app.channel.provider;

public interface SeriesRecordingsSource {
}
