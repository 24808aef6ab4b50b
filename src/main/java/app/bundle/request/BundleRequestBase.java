/*
 * Shared base for the bundle requests: a token-backed request plus a conversion from the service's
 * bundle model into KalturaBundleData, and a key list that MediaBundleRequest uses to track calls
 * still outstanding.
 */
package app.bundle.request;

import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;

import app.content.merge.TokenRequest;
import app.model2.PurchaseType2;
import app.phoenix.model.bundle.PhoenixBundle;
import app.phoenix.model.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BundleRequestBase extends TokenRequest {

    /**
     * MediaBundleRequest adds an asset-file key for each call before sending it and removes the
     * key when that call is handled; when the list is empty, every call has been answered.
     */
    public List<String> processedKeys = new ArrayList<>();

    public BundleRequestBase(String sessionId, String requestName) {
        super(sessionId, requestName);
    }

    /**
     * Copies the scalar fields directly. The purchase type is set only when a policy is present,
     * and the channel list only when channels are non-null. Each channel keeps only its id; for
     * example, channels 10 and 11 become two KalturaChannel objects holding just those ids.
     */
    public KalturaBundleData toBundleData(PhoenixBundle candidate) {
        KalturaBundleData result = new KalturaBundleData();
        result.setId(candidate.id);
        result.setDescription(candidate.description);
        result.setEndDate(candidate.endDate);
        result.setExternalId(candidate.externalId);
        result.setName(candidate.name);
        result.setStartDate(candidate.startDate);
        result.setPriceDetailsId(candidate.priceDetailsId);
        if (candidate.policy != null) {
            result.setPurchaseType(PurchaseType2.determineType(candidate.policy.fullLifeCycle));
        }
        if (candidate.channels != null) {
            ArrayList<KalturaChannel> kalturaChannels = new ArrayList<>();
            for (ChannelItem channel: candidate.channels) {
                kalturaChannels.add(new KalturaChannel(channel.id));
            }
            result.setKalturaChannels(kalturaChannels);
        }
        return result;
    }
}
