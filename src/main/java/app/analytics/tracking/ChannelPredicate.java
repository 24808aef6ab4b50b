package app.analytics.tracking;

import com.calmetra.vodafonetv.lib.model.Channel;

/**
 * Predicate used for filtering channels.
 */
public interface ChannelPredicate {

    /**
     * Tests predicate on a channel model object
     *
     * @param channel object to test
     * @return true if channel is valid for provided predicate, false otherwise
     */
    boolean test(Channel channel);

}
