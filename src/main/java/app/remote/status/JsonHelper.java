/*
 * Wraps one shared Gson instance built with default settings, so every JSON conversion here goes
 * through the same configuration.
 */
package app.remote.status;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonHelper
{
    public static Gson gson = new GsonBuilder().create();

    public static <T> T fromJson(String json, Class<T> clazz)
    {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object)
    {
        return gson.toJson(object);
    }
}
