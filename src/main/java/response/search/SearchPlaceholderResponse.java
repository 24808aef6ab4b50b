/*
 * A BaseResult with no fields of its own and an empty constructor.
 */
package response.search;

import app.network.result.BaseResult;

public class SearchPlaceholderResponse extends BaseResult {
    public SearchPlaceholderResponse() {
    }
}
