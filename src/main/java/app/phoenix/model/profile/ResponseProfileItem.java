package app.phoenix.model.profile;

import app.filter.BaseFilter;

/**
 * One kind of extra data of a response profile: its type and the filter that selects it.
 */
public class ResponseProfileItem {

    public String objectType;
    public BaseFilter filter;
}
