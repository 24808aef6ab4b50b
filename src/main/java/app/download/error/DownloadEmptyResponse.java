/*
 * Adds no fields, so it carries only the state inherited from BaseResult.
 */
package app.download.error;

import app.network.result.BaseResult;

public class DownloadEmptyResponse extends BaseResult {

}
