package app.model2;

import java.util.List;

/**
 * The local data a third party app asks for, as "key=value" pairs, with whether any pair was
 * added and the label shown for them (AppUtils.buildThirdPartyParams).
 */
public class FilterParams {

    public final List<String> values;
    public final boolean exclude;
    public final String label;

    public FilterParams(List<String> values, boolean exclude, String label) {
        this.values = values;
        this.exclude = exclude;
        this.label = label;
    }
}
