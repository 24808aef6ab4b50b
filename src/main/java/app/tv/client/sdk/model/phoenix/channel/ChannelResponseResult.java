package app.tv.client.sdk.model.phoenix.channel;

import app.phoenix.model.ObjectResponse;

/**
 * Wraps a channel in the common response envelope.
 */
public class ChannelResponseResult extends ObjectResponse<ChannelPayload> {

}
