/*
 * Declares no methods; DefaultContentSource fills the registry's queryProvider with a
 * SearchFilterStub when empty.
 */
package app.channel.provider;

public interface SearchFilterGateway {
}
