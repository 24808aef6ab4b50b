package net.jalvovia.okhttp;

import f.b.b.f_2;
import f.b.b.j_2;
import f.b.b.o.d_2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import l.a0;
import l.c0;
import l.d0;
import l.g0;
import l.h0;
import l.j0;
import l.m0.e_2;
import l.v;
import l.x;
import l.y;

/**
 * Implementation of an HTTP stack that uses OkHttp
 */
public class OkHttpStack extends f.b.b.o.a {

    /**
     * the client
     */
    public final a0 client;

    /**
     * the interceptors
     */
    public final List<x> interceptors = new ArrayList<x>();

    /**
     * the SSL socket factory
     */
    public final SSLSocketFactory sslSocketFactory = null;

    /**
     * Instantiating the client
     *
     * @param interceptors the interceptors
     * @param factory      The factory
     */
    public OkHttpStack(List<x> interceptors, SSLSocketFactory factory) {
        // setup the client
        a0.b_2 builder = new a0.b_2();
        client = new a0(builder);
    }

    /**
     * Building the body of the request from its bytes and content type
     *
     * @param request the request
     * @return the body of the request
     */
    public static g0 createRequestBody(j_2 request) {
        // A null body still yields an empty body rather than none, since POST, PUT, DELETE and
        // PATCH are given this body.
        byte[] body = request.j();
        if (body == null) {
            // The content type is taken from the request in both branches, so an empty body keeps
            // the declared type.
            return g0.c(y.b(request.l()), "");
        }
        return g0.d(y.b(request.l()), body);
    }

    @Override
    public d_2 a(j_2<?> request, Map<String, String> additionalHeaders) {
        a0 client = this.client;
        // building the client
        a0.b_2 clientBuilder = new a0.b_2(client);
        // One timeout value from the request is applied to all three timeouts set below, so each
        // call gets its own limits.
        long timeoutMs = request.o.a;
        clientBuilder.y = e_2.b("timeout", timeoutMs, TimeUnit.MILLISECONDS);
        clientBuilder.z = e_2.b("timeout", timeoutMs, TimeUnit.MILLISECONDS);
        clientBuilder.A = e_2.b("timeout", timeoutMs, TimeUnit.MILLISECONDS);
        // setup the socket factory if we need to
        if (request.f_4.contains("https") && sslSocketFactory != null) {
            clientBuilder.b(sslSocketFactory);
        }
        // building the request
        d0.a okhttpRequestBuilder = new d0.a();
        okhttpRequestBuilder.e(request.f_4);
        // the default headers
        Map<String, String> headers = request.o();
        // Request headers are added first and the additional headers after them; each header name
        // found in either map is added.
        for (final String name : headers.keySet()) {
            // A map entry with a null value throws here instead of being sent.
            okhttpRequestBuilder.c_3.a(name, Objects.requireNonNull(headers.get(name)));
        }
        // the additional headers
        for (final String name : additionalHeaders.keySet()) {
            okhttpRequestBuilder.c_3.a(name, Objects.requireNonNull(additionalHeaders.get(name)));
        }
        // the method
        switch (request.e) {
            // With no body nothing is set here, so the builder keeps its default method.
            case -1:
                // legacy method: sent as POST only when there is a body
                byte[] postBody = request.j();
                if (postBody != null) {
                    okhttpRequestBuilder.d("POST", g0.d(y.b(request.l()), postBody));
                }
                break;
            case 0:
                // GET, HEAD, OPTIONS and TRACE are built with no body.
                okhttpRequestBuilder.d("GET", null);
                break;
            case 1:
                okhttpRequestBuilder.d("POST", createRequestBody(request));
                break;
            case 2:
                okhttpRequestBuilder.d("PUT", createRequestBody(request));
                break;
            case 3:
                okhttpRequestBuilder.d("DELETE", createRequestBody(request));
                break;
            case 4:
                okhttpRequestBuilder.d("HEAD", null);
                break;
            case 5:
                okhttpRequestBuilder.d("OPTIONS", null);
                break;
            case 6:
                okhttpRequestBuilder.d("TRACE", null);
                break;
            case 7:
                okhttpRequestBuilder.d("PATCH", createRequestBody(request));
                break;
            default:
                // Any method code outside -1 to 7 fails before a network call is made.
                throw new IllegalStateException("Unknown method type.");
        }
        // the interceptors
        for (x interceptor : interceptors) {
            // One null entry aborts the whole request before anything is sent.
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }
            // Interceptors are added on the per-request builder, so they are attached anew for
            // every call.
            clientBuilder.f_4.add(interceptor);
        }
        // finally building the client
        a0 okhttpClient = new a0(clientBuilder);
        // building the call
        c0 okhttpCall = (c0) okhttpClient.a(okhttpRequestBuilder.a());
        // executing the request
        h0 okhttpResponse = okhttpCall.a();
        // getting the status code
        final int statusCode = okhttpResponse.f_4;
        // getting the content
        final j0 body = okhttpResponse.j;
        // The stream is handed to the caller unread, so the caller owns it and must close it.
        final InputStream inputStream = body != null ? body.k().H0() : null;
        // The body length is cast to int; a length beyond the int range wraps, and an unknown
        // length passes through as the library reports it.
        final int contentLength = (int) (body == null ? 0 : body.h());
        // creating the headers
        final v responseHeaders = okhttpResponse.i;
        List<f_2> headers1 = new ArrayList<f_2>();
        // Headers are copied in order, one entry per value, so repeated names stay as separate
        // entries.
        for (int i = 0, len = responseHeaders.f(); i < len; i++) {
            final String name = responseHeaders.d(i), value = responseHeaders.g(i);
            headers1.add(new f_2(name, value));
        }
        // building the result
        return new d_2(statusCode, headers1, contentLength, inputStream);
    }
}
