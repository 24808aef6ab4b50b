/*
 * Request naming a domain and a pg_ext_id value, both sent as strings.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class DomainInfoRequest extends InitObjRequest {
    @SerializedName("pg_ext_id")  public String pgExtId;
    @SerializedName("domain_id")  public String domainId;
}
