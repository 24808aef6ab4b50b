/*
 * Sort order for recorded EPG lists: a field and a SortDirection, both written by Gson under their
 * constant names.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class RecordedEpgOrder {

  @SerializedName("m_eOrderBy")
  public OrderByField orderBy;

  @SerializedName("m_eOrderDir")
  public SortDirection orderDir;

  @Override
  public String toString() {
    return "RecordedEPGOrderObj{" +
        "orderBy=" + orderBy +
        ", orderDir=" + orderDir +
        '}';
  }
}
