/*
 * Declares no methods; DefaultGatewayProvider implements it with its own gateway loading.
 */
package app.channel.provider;

public interface GatewayProvider {
}
