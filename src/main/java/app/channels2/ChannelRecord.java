/*
 * Result type that adds nothing to BaseResult.
 */
package app.channels2;

import app.network.result.BaseResult;

public class ChannelRecord extends BaseResult {
}
