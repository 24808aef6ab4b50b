/*
 * Turns a response body into an object of the class given at construction: the bytes are decoded
 * as UTF-8 and handed to JsonHelper.fromJson. Any failure, of decoding or of JSON mapping, is
 * thrown as ParseException, which CacheableRequest turns into a Volley error.
 */
package app.cast.json;

import com.calmetra.remotesdk.exception.ParseException;

import app.remote.status.JsonHelper;

import java.io.UnsupportedEncodingException;

public class ResponseParser<T> {

  public Class<T> type;

  public ResponseParser(Class<T> type) {
    this.type = type;
  }

  /**
   * parse the response to the object corresponding to <type> attribute
   * @param response OK response body
   */
  public T parse(byte[] response) throws ParseException {
    long InitTime = System.currentTimeMillis();
    String json = null;
    T model = null;

    try {
      // A null body yields a null model, not an exception.
      if (response != null) {
        json = new String(response, "UTF-8");
        model = JsonHelper.fromJson(json, type);
      }
    }
    catch (UnsupportedEncodingException e) {
      throw new ParseException(e);
    }
    catch (Exception e) {
      throw new ParseException(e);
    }
    finally {
      long endTime = System.currentTimeMillis();
    }
    return model;
  }
}
