/*
 * Builds an FTUConfig from a JSON document with three optional top-level objects: "pages",
 * "customer" and "firstScreen". Each page becomes an FtuPage: its "images" section goes through
 * parsePictureObjects, and its other sections become FtuPageText entries via Gson. Each customer
 * type becomes an FtuCustomer via Gson, and firstScreen supplies the first-screen images. A broken
 * entry is dropped on its own, while content that is not valid JSON makes the whole parse throw.
 */
package app.ftu.parse;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.FTUConfig;
import com.calmetra.vodafonetv.lib.model.FtuCustomer;
import com.calmetra.vodafonetv.lib.model.FtuPage;
import com.calmetra.vodafonetv.lib.model.FtuPageText;

import app.config.loader.FtuConfigParser;
import app.util.GsonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the FTU configuration from JSON content.
 */
public class FtuJsonParser extends FtuConfigParser {

    @Override
    public FTUConfig parseFtuConfig(String content) throws JSONException {
        FTUConfig config = new FTUConfig();
        JSONObject jsonObject = new JSONObject(content);

        // Optional sections: "pages", "customer" and "firstScreen"
        JSONObject pages = null;
        // get throws when the key is absent, and the cast fails when the value is not an object;
        // either way the section stays null and is skipped below.
        try {
            pages = (JSONObject) jsonObject.get("pages");
        } catch (Exception ex) {
        }
        JSONObject customer = null;
        try {
            customer = (JSONObject) jsonObject.get("customer");
        } catch (Exception ex) {
            // nothing to be done
        }
        JSONObject firstScreen = null;
        try {
            firstScreen = (JSONObject) jsonObject.get("firstScreen");
        } catch (Exception ex) {
            // nothing to be done
        }

        if (pages != null) {
            HashMap<String, FtuPage> ftuPageList = new HashMap<>();
            Iterator<String> pageKeys = pages.keys();
            while (pageKeys.hasNext()) {
                try {
                    String pageKey = pageKeys.next();

                    JSONObject pageObject = (JSONObject) pages.get(pageKey);

                    FtuPage ftuPage = new FtuPage();
                    Iterator<String> keys = pageObject.keys();
                    while (keys.hasNext()) {
                        String section = keys.next();
                        // A section that is not an object throws ClassCastException, which the
                        // catch below handles, so only this page is dropped rather than the whole
                        // parse.
                        JSONObject sectionObject = (JSONObject) pageObject.get(section);
                        if (sectionObject == null) {
                            continue;
                        }

                        if (section.equals("images")) {
                            ftuPage.setImages(parsePictureObjects(sectionObject));
                        } else {
                            // Every section except "images" is read as page text and keyed by its
                            // section name, so a "title" section is stored under "title".
                            FtuPageText ftuTexts = GsonUtils.fromStringClass(sectionObject.toString(), FtuPageText.class);
                            ftuPage.addPageText(section, ftuTexts);
                        }
                    }

                    // The page is stored only after all its sections have parsed, so a page that
                    // fails part-way leaves no partial entry.
                    ftuPageList.put(pageKey, ftuPage);
                } catch (JSONException | ClassCastException ex) {
                }
            }

            config.setPages(ftuPageList);
        }

        if (customer != null) {
            HashMap<String, FtuCustomer> customerTypeMap = new HashMap<>();
            Iterator<String> customerTypes = customer.keys();
            while (customerTypes.hasNext()) {
                try {
                    String customerType = customerTypes.next();
                    JSONObject customerTypeObject = (JSONObject) customer.get(customerType);

                    // Entries with an empty type name are skipped, and any exception, such as a
                    // failed cast or a Gson error, drops only that customer type.
                    if (!TextUtils.isEmpty(customerType) && customerTypeObject != null) {
                        FtuCustomer ftuCustomer = GsonUtils.fromStringClass(customerTypeObject.toString(), FtuCustomer.class);
                        customerTypeMap.put(customerType, ftuCustomer);
                    }
                } catch (Exception ex) {
                }
            }
            // The customer map is set even when every entry was dropped, giving an empty map
            // rather than none.
            config.setCustomerTypes(customerTypeMap);
        }

        if (firstScreen != null) {
            config.setFirstScreenImages(parsePictureObjects(firstScreen));
        }

        return config;
    }
}
