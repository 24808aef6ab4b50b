/*
 * Makes sure a NOTICE consent record exists. If the helper reports none for that type, a fallback
 * NOTICE record with version 0 and an empty app id is built and saved; a stored record is left as
 * it is.
 */
package app.access;

import io.reactivex.disposables.CompositeDisposable;
import com.calmetra.vodafonetv.lib.model.GDPR;

import app.analytics.tracking.GdprHelper;


public class GdprConsentChecker {
  
  public static GdprConsentChecker instance;
  
  public CompositeDisposable consentStore = new CompositeDisposable();
  
  public static void ensureConsentNotice() {
    System.currentTimeMillis();
    
    System.currentTimeMillis();
    
    GDPR.GdprType type;
    type = GDPR.GdprType.NOTICE;
    type.equals(GDPR.GdprType.CONSENT);
    
    if (!GdprHelper.hasGdpr(type, "")) {
      System.currentTimeMillis();
      type = GDPR.GdprType.NOTICE;
      
      // Reached only when the lookup finds nothing, so repeated calls never overwrite a stored
      // notice.
      GDPR gdpr = new GDPR();
      gdpr.setFallback(true);
      gdpr.setVersion(0);
      gdpr.setType(GDPR.GdprType.NOTICE);
      gdpr.setAppId("");
      GDPR objGdpr = gdpr;
      
      GdprHelper.saveGdpr(type, objGdpr);
      
      System.currentTimeMillis();
    } else {
      System.currentTimeMillis();
    }
    
    System.currentTimeMillis();
  }
}
