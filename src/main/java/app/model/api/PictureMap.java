/*
 * String-to-string map type for pictures, letting Gson read a JSON object of picture entries into
 * it directly.
 */
package app.model.api;

import java.util.HashMap;

public class PictureMap extends HashMap<String, String> {}
