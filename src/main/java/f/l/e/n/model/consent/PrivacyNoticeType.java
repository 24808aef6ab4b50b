/*
 * Two notice kinds that Gson maps from the JSON strings "notice" and "consent".
 */
package f.l.e.n.model.consent;

import com.google.gson.annotations.SerializedName;

public enum PrivacyNoticeType {
    @SerializedName("notice")
    NOTICE,
    @SerializedName("consent")
    CONSENT
}
