/*
 * Authentication result codes. Each constant's JSON name and its code field carry the same number,
 * and toString shows both, for example Timeout(500002).
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

public enum AuthStatus {
    @SerializedName("0")      OK(0), // OK
    @SerializedName("1")      Error(1), // Error
    @SerializedName("500000") BadCredentials(500000),
    @SerializedName("500001") InternalConnectionIssue(500001),
    @SerializedName("500002") Timeout(500002),
    @SerializedName("500003") BadRequest(500003);

    public int code;

    AuthStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
    @Override
    public String toString() {
        return super.toString() + "(" + code + ")";
    }
}
