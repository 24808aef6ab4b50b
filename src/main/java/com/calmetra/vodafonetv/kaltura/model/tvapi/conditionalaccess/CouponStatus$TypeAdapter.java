/*
 * Maps CouponStatus constants to and from the codes "0" to "5" through two static lookup tables
 * that are filled once in the static initialiser. write looks up the code for a status and writes
 * it as a JSON string. read takes the next string and looks up its status. The two maps must stay
 * exact mirrors of each other, so that a written status reads back as the same constant.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.response.CouponStatus;

import java.io.IOException;
import java.util.HashMap;

public final class CouponStatus$TypeAdapter extends TypeAdapter {
  // Coupon statuses are sent as numeric string codes
  public static final HashMap<String, CouponStatus> codeToStatus;
  
  /**
   * This is the reverse of codeToStatus, so any new status has to be added to both maps.
   */
  public static final HashMap<CouponStatus, String> statusToCode;
  
  static {
    TypeToken.get(CouponStatus.class);
    codeToStatus = new HashMap<String, CouponStatus>(6);
    codeToStatus.put("0", CouponStatus.Valid);
    codeToStatus.put("1", CouponStatus.NotExists);
    codeToStatus.put("2", CouponStatus.AllreadyUsed);
    codeToStatus.put("3", CouponStatus.IrrelevantCode);
    codeToStatus.put("4", CouponStatus.Expired);
    codeToStatus.put("5", CouponStatus.NotActive);
    statusToCode = new HashMap<CouponStatus, String>(6);
    statusToCode.put(CouponStatus.Valid, "0");
    statusToCode.put(CouponStatus.NotExists, "1");
    statusToCode.put(CouponStatus.AllreadyUsed, "2");
    statusToCode.put(CouponStatus.IrrelevantCode, "3");
    statusToCode.put(CouponStatus.Expired, "4");
    statusToCode.put(CouponStatus.NotActive, "5");
  }
  
  @Override
  public void write(JsonWriter paramJsonWriter, Object paramObject) throws IOException {
    CouponStatus couponStatus = (CouponStatus) paramObject;
    String str;
    if (couponStatus == null) {
      str = null;
    } else {
      // A status that is missing from this map yields null, and JsonWriter.value writes a null
      // string as JSON null.
      str = statusToCode.get(couponStatus);
    } 
    paramJsonWriter.value(str);
  }
  
  @Override
  public Object read(JsonReader paramJsonReader) throws IOException {
    if (paramJsonReader.peek() == JsonToken.NULL) {
      paramJsonReader.nextNull();
      return null;
    } 
    // nextString also accepts a number token, so both 3 and "3" resolve to IrrelevantCode. An
    // unknown code such as "9" returns null instead of failing.
    return codeToStatus.get(paramJsonReader.nextString());
  }
}
