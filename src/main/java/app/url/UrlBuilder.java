package app.url;

import android.net.Uri;
import android.text.TextUtils;

import app.util.MessageBuilder;

/**
 * Builds a URL from a base URL or from a scheme, an authority and path segments.
 *
 */
public class UrlBuilder {

    /**
     * The underlying builder.
     */
    public Uri.Builder uriBuilder;

    /**
     * Creates a builder with the given scheme, authority and an optional set of already encoded path segments.
     *
     * @param scheme  the scheme of the URL
     * @param authority the authority of the URL
     * @param pathSegments optional encoded path segments
     */
    public UrlBuilder(final String scheme, final String authority, final String... pathSegments) {
        // Path segments are appended as already encoded, so callers must escape reserved
        // characters themselves.
        uriBuilder = new Uri.Builder();
        uriBuilder.scheme(scheme).encodedAuthority(authority);
        for (String segment : pathSegments) {
            uriBuilder.appendEncodedPath(segment);
        }
    }

    /**
     * Builder from base URL.
     *
     * @param baseUrl the URL to start from
     */
    public UrlBuilder(final String baseUrl) {
        uriBuilder = new Uri.Builder();

        // Only scheme, authority, path, fragment and query are carried over from the parsed URL.
        final Uri baseUri = Uri.parse(baseUrl);

        // Scheme
        uriBuilder.scheme(baseUri.getScheme());

        // Authority
        uriBuilder.encodedAuthority(baseUri.getAuthority());

        // Path
        String path = baseUri.getPath();
        String fragment = baseUri.getFragment();

        // Keep the fragment as part of the path.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            // The fragment is folded back into the path so that a base URL with "#" keeps it, e.g.
            // "/a/b" and "x" become "/a/b#x".
            path = MessageBuilder.concat(path, "#", fragment);
        }

        // The leading slash is dropped because appending an encoded path adds its own separator,
        // e.g. "/v1/items" becomes "v1/items".
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            path = path.substring(1, path.length());
        }

        // The query is copied only when the helper reports it did not apply the path itself.
        if (MessageBuilder.applyEncodedPath(uriBuilder, path, baseUri) == false) {
            // Query
            uriBuilder.encodedQuery(baseUri.getEncodedQuery());
        }
    }

    /**
     * Returns the URL corresponding to the data supplied to the builder.
     *
     * @return the URL string
     */
    public String buildUrl() {
        // Yields the assembled URL; nothing is validated, so a missing scheme or authority gives a
        // partial string.
        return uriBuilder.toString();
    }

}
