/*
 * Currency details nested in a price: codes under m_sCurrencyCD2 and m_sCurrencyCD3, a sign string
 * and a numeric id.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class CurrencyInfo {

    @SerializedName("m_sCurrencyCD2") public String currencyCode2;

    @SerializedName("m_sCurrencyCD3") public String currencyCode3;

    @SerializedName("m_sCurrencySign") public String currencySign;

    @SerializedName("m_nCurrencyID") public int currencyId;
}
