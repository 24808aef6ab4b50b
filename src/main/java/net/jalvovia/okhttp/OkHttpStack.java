/*
 * Volley HTTP stack that executes each request through OkHttp. The constructor builds a default
 * base client and keeps the interceptors and an optional SSL socket factory. executeRequest
 * derives a per-request client from the base with the request's timeout, the factory for https
 * URLs and the stored interceptors. It then turns the Volley method code, URL and headers into an
 * OkHttp request, runs it synchronously and wraps the status, headers, length and body stream in a
 * Volley HttpResponse.
 */
package net.jalvovia.okhttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Implementation of an HTTP stack that uses OkHttp
 */
public class OkHttpStack extends BaseHttpStack {

    /**
     * the client
     */
    public final OkHttpClient client;

    /**
     * the interceptors
     */
    public final List<Interceptor> interceptors = new ArrayList<Interceptor>();

    /**
     * the SSL socket factory
     */
    public final SSLSocketFactory sslSocketFactory;

    /**
     * Instantiating the client
     *
     * @param interceptors the interceptors
     * @param factory      The factory
     */
    public OkHttpStack(List<Interceptor> interceptors, SSLSocketFactory factory) {
        // setup the client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The base client keeps OkHttp defaults; every per-request setting goes onto a builder
        // from newBuilder, so this client is never changed.
        client = builder.build();
        sslSocketFactory = factory;
        // A null list means no interceptors; the references are copied, so later changes to the
        // caller's list are not seen.
        if (interceptors != null) {
            this.interceptors.addAll(interceptors);
        }
    }

    /**
     * Building the body of the request from its bytes and content type
     *
     * @param request the request
     * @return the body of the request
     */
    public static RequestBody createRequestBody(Request request) throws AuthFailureError {
        // A null body becomes an empty body with the request's content type, so POST, PUT, DELETE
        // and PATCH always carry one.
        byte[] body = request.getBody();
        if (body == null) {
            return RequestBody.create(MediaType.parse(request.getBodyContentType()), "");
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        OkHttpClient client = this.client;
        // building the client
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        // One value drives all three timeouts, e.g. a 5000 ms request timeout allows 5000 ms each
        // to connect, read and write.
        long timeoutMs = request.getTimeoutMs();
        clientBuilder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        // setup the socket factory if we need to
        if (request.getUrl().contains("https") && sslSocketFactory != null) {
            clientBuilder.sslSocketFactory(sslSocketFactory);
        }
        // building the request
        okhttp3.Request.Builder okhttpRequestBuilder = new okhttp3.Request.Builder();
        okhttpRequestBuilder.url(request.getUrl());
        // the default headers
        Map<String, String> headers = request.getHeaders();
        for (final String name : headers.keySet()) {
            // requireNonNull throws for a null header value; addHeader appends, so a name in both
            // maps is sent twice.
            okhttpRequestBuilder.addHeader(name, Objects.requireNonNull(headers.get(name)));
        }
        // the additional headers
        for (final String name : additionalHeaders.keySet()) {
            okhttpRequestBuilder.addHeader(name, Objects.requireNonNull(additionalHeaders.get(name)));
        }
        // the method
        switch (request.getMethod()) {
            case -1:
                // legacy method: sent as POST only when there is a body
                byte[] postBody = request.getBody();
                // With no body the builder keeps its default method, so the legacy code then sends
                // a GET.
                if (postBody != null) {
                    okhttpRequestBuilder.method("POST", RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                }
                break;
            case 0:
                okhttpRequestBuilder.method("GET", null);
                break;
            case 1:
                okhttpRequestBuilder.method("POST", createRequestBody(request));
                break;
            case 2:
                okhttpRequestBuilder.method("PUT", createRequestBody(request));
                break;
            case 3:
                okhttpRequestBuilder.method("DELETE", createRequestBody(request));
                break;
            case 4:
                okhttpRequestBuilder.method("HEAD", null);
                break;
            case 5:
                okhttpRequestBuilder.method("OPTIONS", null);
                break;
            case 6:
                okhttpRequestBuilder.method("TRACE", null);
                break;
            case 7:
                okhttpRequestBuilder.method("PATCH", createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
        // the interceptors
        for (Interceptor interceptor : interceptors) {
            // A null entry fails the request with IllegalArgumentException before any network call
            // is made.
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }
            // These are application interceptors on the derived builder, so they do not pile up on
            // the base client across requests.
            clientBuilder.interceptors().add(interceptor);
        }
        // finally building the client
        OkHttpClient okhttpClient = clientBuilder.build();
        // building the call
        Call okhttpCall = okhttpClient.newCall(okhttpRequestBuilder.build());
        // executing the request
        okhttp3.Response okhttpResponse = okhttpCall.execute();
        // getting the status code
        final int statusCode = okhttpResponse.code();
        // getting the content
        final ResponseBody body = okhttpResponse.body();
        // The stream is not closed here; the returned HttpResponse carries it, and reading or
        // closing it is left to its user.
        final InputStream inputStream = body != null ? body.source().inputStream() : null;
        // OkHttp reports -1 for an unknown length, and that value is passed through unchanged.
        final int contentLength = (int) (body == null ? 0 : body.contentLength());
        // creating the headers
        final Headers responseHeaders = okhttpResponse.headers();
        List<Header> headers1 = new ArrayList<Header>();
        // Headers are read by index, so a repeated name yields one Header entry per value.
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            headers1.add(new Header(name, value));
        }
        // building the result
        return new HttpResponse(statusCode, headers1, contentLength, inputStream);
    }
}
