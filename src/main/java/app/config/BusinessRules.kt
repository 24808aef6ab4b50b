/*
 * Gson-mapped business rules, holding the session id timeout, default 30.
 */
package app.config

import com.google.gson.annotations.SerializedName

class BusinessRules {
    @SerializedName("session-id-timeout")
    var sessionIdTimeout: Int = 30
}
