package app.model2;

import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import java.util.ArrayList;

/**
 * The third party apps read from the apps list URL, in the order of the list.
 */
public class ThirdPartyAppList extends ArrayList<ThirdPartyApp> {
}
