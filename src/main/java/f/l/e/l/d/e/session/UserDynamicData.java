/*
 * Free-form user data lists; with Object types, Gson fills the maps with strings, doubles for
 * numbers, and nested maps or lists.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class UserDynamicData {
    @SerializedName("m_sUserData")      public List<Map<Object, Object>> userData;
    @SerializedName("m_sUserDataField") public List<Map<Object, Object>> userDataField;
}
