package app.model2;

/**
 * How a channel is carried: over the top or by terrestrial broadcast; stored by name.
 */
public enum TransmissionType {
    OTT,
    DTT,
    UNKNOWN
}
