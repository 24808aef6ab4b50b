/*
 * Stores one GDPR consent or notice record as a Realm row and turns it back into a GDPR model.
 * copyFromGdpr builds a key from the app id, type and version, keeps the language map as Gson JSON
 * and stores the type as its numeric id. toGdpr reverses this and maps the stored id back to
 * CONSENT, or any other value to NOTICE.
 */
package app.model3;

import io.realm.RealmObject;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.lib.model.GDPR;

import app.realm.GdprRealmInterface;
import io.realm.internal.RealmObjectProxy;
import app.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class GdprRealm extends RealmObject implements GdprRealmInterface {

    /**
     * Built as appId_type_version; for example, app id a, a type whose string is T and version 2
     * give a_T_2. toGdpr does not copy it back.
     */
    public String consentKey;
    public String appId;
    public String languagesJson;
    public int type;
    public int version;

    public boolean fallback;

    public GdprRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void copyFromGdpr(GDPR gdpr) {
        setConsentKey(gdpr.getAppId() + "_" + gdpr.getType().toString() + "_" + gdpr.getVersion());
        setAppId(gdpr.getAppId());

        // A null or empty map leaves languagesJson as it was, null on a fresh row, and toGdpr then
        // leaves the languages map unset.
        if (gdpr.getLanguagesMap() != null && !gdpr.getLanguagesMap().isEmpty()) {
            setLanguagesJson(GsonUtils.toJson(gdpr.getLanguagesMap()));
        }

        setType(gdpr.getType().getId());
        setVersion(gdpr.getVersion());
        setFallback(gdpr.isFallback());
    }

    /**
     * Any exception while rebuilding, such as malformed languages JSON, makes the method return
     * null rather than a partly filled object.
     */
    public GDPR toGdpr() {
        GDPR gdpr = null;

        long startTime = System.currentTimeMillis();
        try {
            gdpr = new GDPR();

            gdpr.setAppId(getAppId());

            if (!TextUtils.isEmpty(getLanguagesJson())) {
                Type getTimersMapType = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> languagesMap =
                        (Map<String, String>) GsonUtils.fromString(getLanguagesJson(), getTimersMapType);
                gdpr.setLanguagesMap(languagesMap);
            }

            gdpr.setFallback(isFallback());
            gdpr.setVersion(getVersion());
            // Only the CONSENT id maps back to CONSENT; every other stored int, including an
            // unknown one, becomes NOTICE.
            gdpr.setType(
                    (getType() == GDPR.GdprType.CONSENT.getId()) ? GDPR.GdprType.CONSENT : GDPR.GdprType.NOTICE);
        } catch (Exception e) {
            return null;
        } finally {
            long endTime = System.currentTimeMillis();
        }
        return gdpr;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void setLanguagesJson(String languagesJson) {
        this.languagesJson = languagesJson;
    }

    @Override
    public boolean isFallback() {
        return fallback;
    }

    @Override
    public String getConsentKey() {
        return consentKey;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getLanguagesJson() {
        return languagesJson;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    @Override
    public void setConsentKey(String consentKey) {
        this.consentKey = consentKey;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public int getType() {
        return type;
    }
}
