/*
 * HashMap subclass that fixes String keys and values, giving Gson a concrete map type.
 */
package app.session;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {}
