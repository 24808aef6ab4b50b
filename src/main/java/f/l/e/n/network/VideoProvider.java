/*
 * Two video provider values: UNDEFINED and KALTURA.
 */
package f.l.e.n.network;

public enum VideoProvider {
    UNDEFINED,
    KALTURA
}
