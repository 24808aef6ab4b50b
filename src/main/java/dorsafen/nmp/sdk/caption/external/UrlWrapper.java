package dorsafen.nmp.sdk.caption.external;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Wraps a {@link URL}.
 */
public class UrlWrapper {
	/**
	 * Callers can reach the URL directly, apart from the delegating methods.
	 */
	public URL url;

	/**
	 * Constructor of UrlWrapper
	 * @param location The uniform resource locator
	 */
	public UrlWrapper(String location) throws MalformedURLException {
		// Throws MalformedURLException for an unknown protocol or an unparsable location.
		url = new URL(location);
	}

	/**
	 * Gets the url path.
	 */
	public String getPath() {
		return url.getPath();
	}

	/**
	 * Obtains a URLConnection.
	 */
	public URLConnection openConnection() throws IOException {
		return url.openConnection();
	}

	/**
	 * Gets the url as a string.
	 */
	@Override
	public String toString() {
		return url.toString();
	}
}
