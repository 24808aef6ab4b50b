/*
 * Declares no methods; DefaultAssetLoader implements it and adds bookmark loading of its own.
 */
package app.channel.provider;

public interface AssetLoader {
}
