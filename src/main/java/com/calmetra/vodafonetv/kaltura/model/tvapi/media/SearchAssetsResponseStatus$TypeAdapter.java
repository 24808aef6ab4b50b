/*
 * Converts ApiStatusCode constants to and from string codes through two static tables built when
 * the class loads. write emits the code string for a constant, and read looks the constant up by
 * the code text. Null maps to null in both directions.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.model.api.ApiStatusCode;

import java.io.IOException;
import java.util.HashMap;

public final class SearchAssetsResponseStatus$TypeAdapter extends TypeAdapter<ApiStatusCode> {

    public static final TypeToken<ApiStatusCode> typeToken = TypeToken.get(
            ApiStatusCode.class);

    /**
     * The codes are not contiguous (0, 1, 4002–4005, 500000–500003), so they are looked up through
     * maps rather than derived from position. The two maps must mirror each other entry for entry.
     */
    public static final HashMap<String, ApiStatusCode> byCode = new HashMap<>(10);
    public static final HashMap<ApiStatusCode, String> codeByValue = new HashMap<>(10);

    static {
        byCode.put("0", ApiStatusCode.OK);
        byCode.put("1", ApiStatusCode.Error);
        byCode.put("500000", ApiStatusCode.BadCredentials);
        byCode.put("500001", ApiStatusCode.InternalConnectionIssue);
        byCode.put("500002", ApiStatusCode.Timeout);
        byCode.put("500003", ApiStatusCode.BadRequest);
        byCode.put("4002", ApiStatusCode.BadSearchRequest);
        byCode.put("4003", ApiStatusCode.IndexMissing);
        byCode.put("4004", ApiStatusCode.SyntaxError);
        byCode.put("4005", ApiStatusCode.InvalidSearchField);

        codeByValue.put(ApiStatusCode.OK, "0");
        codeByValue.put(ApiStatusCode.Error, "1");
        codeByValue.put(ApiStatusCode.BadCredentials, "500000");
        codeByValue.put(ApiStatusCode.InternalConnectionIssue, "500001");
        codeByValue.put(ApiStatusCode.Timeout, "500002");
        codeByValue.put(ApiStatusCode.BadRequest, "500003");
        codeByValue.put(ApiStatusCode.BadSearchRequest, "4002");
        codeByValue.put(ApiStatusCode.IndexMissing, "4003");
        codeByValue.put(ApiStatusCode.SyntaxError, "4004");
        codeByValue.put(ApiStatusCode.InvalidSearchField, "4005");
    }

    /**
     * There are no nested types to resolve, so no Gson is taken; StagFactory calls this with no
     * arguments.
     */
    public SearchAssetsResponseStatus$TypeAdapter() {
    }

    @Override
    public void write(final JsonWriter __out, final ApiStatusCode apiStatusCode) throws IOException {
        // A code is written as a JSON string, so Timeout gives "500002". A constant without an
        // entry gives JSON null.
        __out.value(apiStatusCode == null ? null : codeByValue.get(apiStatusCode));
    }

    @Override
    public ApiStatusCode read(final JsonReader __in) throws IOException {
        ApiStatusCode status = null;
        if (__in.peek() == JsonToken.NULL) {
            __in.nextNull();
        } else {
            // Both 4004 and "4004" give SyntaxError. An unlisted code such as "2" gives null, not
            // Error. An object or array token makes nextString throw IllegalStateException.
            status = byCode.get(__in.nextString());
        }
        return status;
    }
}
