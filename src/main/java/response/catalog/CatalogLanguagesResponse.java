/*
 * Holds a String-keyed map of string lists as a BaseResult.
 */
package response.catalog;

import app.network.result.BaseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogLanguagesResponse extends BaseResult {

    /**
     * Empty unless the map constructor replaces it with the caller's map itself, which may be
     * null.
     */
    public Map<String, List<String>> languages = new HashMap<>();

    public CatalogLanguagesResponse() {
    }

    public CatalogLanguagesResponse(Map<String, List<String>> languages) {

        super();
        this.languages = languages;
    }

}
