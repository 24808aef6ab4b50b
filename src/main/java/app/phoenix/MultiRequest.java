package app.phoenix;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;
import app.filter.PagerFilter;
import app.phoenix.model.ActionType;
import app.phoenix.model.PhoenixRequest;
import app.phoenix.model.ServiceType;
import app.phoenix.model.profile.ResponseProfile;

/**
 * Phoenix request carrying a service, an action, a filter, a response profile and a pager.
 */
public class MultiRequest extends PhoenixRequest {

    /** The type of service. */
    @SerializedName("service")
    public ServiceType service;

    /** The type of action. */
    @SerializedName("action")
    public ActionType action;

    /** Response Profile for custom data. */
    @SerializedName("responseProfile")
    public ResponseProfile responseProfile;

    /** Filter for the requested objects. */
    @SerializedName("filter")
    public BaseFilter filter;

    /** PagerFilter for limiting results. */
    @SerializedName("pager")
    public PagerFilter pager;
}
