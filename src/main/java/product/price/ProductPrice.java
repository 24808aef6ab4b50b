/*
 * One price: amount is kept as a string exactly as received, alongside currency, its sign and a
 * numeric countryId.
 */
package product.price;

import com.google.gson.annotations.SerializedName;

public class ProductPrice {

  @SerializedName("amount")
  public String amount;

  @SerializedName("currency")
  public String currency;

  @SerializedName("currencySign")
  public String currencySign;

  @SerializedName("countryId")
  public long countryId;
}
