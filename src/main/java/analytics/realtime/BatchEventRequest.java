package analytics.realtime;

import android.net.Uri;
import android.text.TextUtils;

import app.config.CollectionRule;
import app.telemetry.batch.BatchPayload;
import analytics.batch.BatchErrorListener;
import analytics.batch.BatchSuccessListener;
import app.analytics.parser.GsonParser;
import app.analytics.event.Event;
import app.util.AppConfig;
import analytics.dispatch.JsonConverter;

import com.android.volley.Request;
import com.android.volley.Response;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

/**
 * Class for sending a batch of events.
 *
 */
public class BatchEventRequest extends BaseRequest<BatchPayload> {

    /**
     * Constructor.
     *
     * @param url    Url to use.
     * @param parser Parser to parse network response.
     * @param listener Response listener.
     * @param errorListener Error listener.
     */
    public BatchEventRequest(String url,
                             Map<String, String> headers,
                             String contentType,
                             byte[] content,
                             GsonParser<BatchPayload> parser,
                             Response.Listener<BatchPayload> listener,
                             Response.ErrorListener errorListener) {
        // Method 1 is passed to the superclass. Headers and method2 are forwarded as null, and the
        // headers argument is not used.
        super(Request.Method.POST, url, null, contentType, content, null, parser, listener, errorListener);
    }

    /**
     * Convenience method for creating a {@link BatchEventRequest}.
     *
     * @param collectionRule CollectionRule to use.
     * @param events         Events to send.
     * @param errorListener  Error listener.
     * @return Request instance.
     */
    public static BatchEventRequest create(CollectionRule collectionRule,
                                           List<Event> events,
                                           Response.ErrorListener errorListener) {
        // Set up request URL
        String tmpUrl = collectionRule.endpoint;
        // Rebuilds the endpoint from its scheme, authority and path only, so query and fragment
        // parts of the endpoint are dropped before "events/batch" is appended.
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = Uri.parse(tmpUrl);
        uriBuilder.scheme(uri.getScheme());
        uriBuilder.encodedAuthority(uri.getAuthority());
        // An empty path is skipped so that no stray segment is added before "events/batch".
        if (!TextUtils.isEmpty(uri.getEncodedPath())) {
            uriBuilder.appendEncodedPath(uri.getEncodedPath());
        }
        uriBuilder.appendEncodedPath("events/batch");

        // Set up request
        BatchPayload payload = new BatchPayload();
        payload.batch = events;
        // When no error listener is given, a BatchErrorListener bound to this rule and these
        // events is used.
        Response.ErrorListener listener = errorListener != null
                ? errorListener
                : new BatchErrorListener(collectionRule, events);
        // getBytes() without a charset uses the platform default encoding for the JSON body.
        byte[] payloadJsonStr =  JsonConverter.gson.toJson(payload).getBytes();
        String url = uriBuilder.toString();
        String contentType =  AppConfig.ContentType.JSON.getContentType();
        GsonParser<BatchPayload> parser = new GsonParser<BatchPayload>(BatchPayload.class);
        // The success listener gets the raw endpoint, not the built batch URL.
        Response.Listener<BatchPayload> successListener = new BatchSuccessListener(collectionRule.endpoint, collectionRule);
        BatchEventRequest request = new BatchEventRequest(url,
                null,
                contentType,
                payloadJsonStr,
                parser,
                successListener,
                listener
        );
        // Turns caching off on every batch request created here, before it is returned.
        request.setShouldCache(false);

        // Log request url
        MessageFormat.format("Sending batch event to {0}", new Object[]{uriBuilder.toString()});
        return request;
    }

}
