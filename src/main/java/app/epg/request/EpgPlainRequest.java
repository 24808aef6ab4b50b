/*
 * Result type adding nothing to BaseResult, for callers that need only its base state.
 */
package app.epg.request;

import app.network.result.BaseResult;

public class EpgPlainRequest extends BaseResult {
}
