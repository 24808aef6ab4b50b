/*
 * One text value tagged with the language code stored under m_sLanguageCode3.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class LanguageValue {

    @SerializedName("m_sLanguageCode3") public String languageCode3;

    @SerializedName("m_sValue") public String value;
}
