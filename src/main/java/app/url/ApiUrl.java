/*
 * UrlBuilder subclass whose two constructors pass their arguments straight to the matching
 * UrlBuilder constructors.
 */
package app.url;

public class ApiUrl extends UrlBuilder {

    public ApiUrl(final String baseUrl) {
        super(baseUrl);
    }

    public ApiUrl(final String scheme, final String authority, final String... pathSegments) {
        super(scheme, authority, pathSegments);
    }
}
