/*
 * ProductBase plus a long endDate, which reads 0 when absent.
 */
package product.price;

import com.google.gson.annotations.SerializedName;

public class ProductEntryWithEndDate extends ProductBase {

  @SerializedName("endDate")
  public long endDate;
}
