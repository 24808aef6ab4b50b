/*
 * Declares no methods, so callers need DefaultContentSource itself to reach its loaders.
 */
package app.channel.provider;

public interface ContentSource {
}
