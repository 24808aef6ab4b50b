/*
 * Wraps a BatchRequestType value in a public field set by the constructor.
 */
package app.model;

import app.model2.BatchRequestType;

public class ChannelHolder {
    public BatchRequestType channel;

    public ChannelHolder(BatchRequestType protobuf) {
        channel = protobuf;
    }
}
