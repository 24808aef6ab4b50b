/*
 * Gson TypeToken capturing List of ThirdPartyProfileEntity for generic deserialization.
 */
package app.analytics.tracking;

import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.lib.model.ThirdPartyProfileEntity;

import java.util.List;

public final class ThirdPartyProfileListType extends TypeToken<List<ThirdPartyProfileEntity>> {
}
