/*
 * Declares no methods; DefaultContentSource casts the registry's instance to MenuContentLoader to
 * use it.
 */
package app.channel.provider;

public interface MenuContentSource {
}
