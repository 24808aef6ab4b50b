package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

/**
 * General superclass that defines the minimum data required to perform an action
 * on a "RecordingOperation" type.
 */
public abstract class RecordingAction {

    /**
     * Left null by the two-argument constructor.
     */
    public Channel channel;

    public Asset asset;

    public RecordingOperation operation;

    /**
     * Used by actions with no channel, such as series deletion.
     */
    public RecordingAction(Asset asset, RecordingOperation operation) {
        this.asset = asset;
        this.operation = operation;
    }

    public RecordingAction(Asset asset, Channel channel, RecordingOperation operation) {
        this.asset = asset;
        this.channel = channel;
        this.operation = operation;
    }
}
