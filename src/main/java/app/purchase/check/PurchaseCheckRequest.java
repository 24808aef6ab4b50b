/*
 * Runs one purchase-type lookup per queued PPV module id and calls onChecksDone once every lookup
 * has reported back. Subclasses fill pendingFileIds and call startChecks. Each
 * PurchaseTypeCallback reports through onItemDone, which counts down under the owner's lock, so
 * only the last report triggers onChecksDone. With nothing queued, onChecksDone runs at once.
 */
package app.purchase.check;

import app.content.merge.TokenRequest;
import app.model2.PurchaseType2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class PurchaseCheckRequest extends TokenRequest {
    public int pendingCount = 0;
    public Set<Integer> pendingFileIds = new HashSet<>();
    public Map<String, PurchaseType2> purchaseTypes = new HashMap<>();

    public PurchaseCheckRequest(String sessionKey, String tag) {
        super(sessionKey, tag);
    }

    public static void onItemDone(PurchaseCheckRequest owner) {
        synchronized (owner) {
            owner.pendingCount--;
            if (owner.pendingCount == 0) {
                owner.onChecksDone();
            }
        }
    }

    public void startChecks() {
        // The counter is set before any lookup starts, so an early reply cannot bring it to zero
        // while others are still being launched.
        this.pendingCount = this.pendingFileIds.size();
        if (this.pendingCount > 0) {
            Iterator it = this.pendingFileIds.iterator();
            while (it.hasNext()) {
                // Module ids are passed on as decimal strings, the form used as keys in
                // purchaseTypes.
                String moduleId = "" + ((Integer) it.next()).intValue();
                new TokenRefresher(true, new PurchaseTypeCallback(this, moduleId)).start();
            }
            return;
        }
        onChecksDone();
    }

    public abstract void onChecksDone();
}
