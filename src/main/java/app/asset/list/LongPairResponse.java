/*
 * Holds two lists of longs as a result object.
 */
package app.asset.list;

import app.model2.LibrarySection;
import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class LongPairResponse extends BaseResult {

    public List<Long> primary = new ArrayList<>();
    public List<Long> secondary = new ArrayList<>();

    /**
     * Replaces both default empty lists with the given ones, null included; the no-argument
     * constructor keeps them empty.
     */
    public LongPairResponse(LibrarySection section, List<Long> primary, List<Long> secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public LongPairResponse() {
    }
}
