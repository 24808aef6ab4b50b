/*
 * Result holding one numeric ID, read from the key ID.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class EntityIdResult extends InitObjRequest {
    @SerializedName("ID")        public int entityId;
}
