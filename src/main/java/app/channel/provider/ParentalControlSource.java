/*
 * Declares no methods; DefaultParentalControlSource implements it and adds loadParentalOptions.
 */
package app.channel.provider;

public interface ParentalControlSource {
}
