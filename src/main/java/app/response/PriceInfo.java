/*
 * One price: currency details and the amount, kept as an unparsed string.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class PriceInfo {

    @SerializedName("m_oCurrency") public CurrencyInfo currency;

    @SerializedName("m_dPrice") public String price;
}
