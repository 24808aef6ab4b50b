/*
 * Formats each element for CollectionJoiner by casting it to String; a non-String element throws
 * ClassCastException.
 */
package app.recordings.series;

import app.util2.CollectionJoiner;

public final class StringConverter implements CollectionJoiner.ElementFormatter {

	public static final StringConverter INSTANCE = new StringConverter();

	private StringConverter() {
	}

	@Override
	public final String format(Object element) {
		return (String) element;
	}
}
