/*
 * Turns a bundle lookup response into KalturaBundleData objects and hands them to the owning
 * BundleFetchTask's emitter. Both the error path and the success path call onSuccess, with an
 * empty list on error, so the single is always completed with a list.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;

import app.model2.PurchaseType2;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.bundle.BundlePayload;
import app.phoenix.model.bundle.BundleResponse;
import app.phoenix.model.bundle.PhoenixBundle;
import app.phoenix.model.channel.ChannelItem;
import product.price.ProductPolicy;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class BundleResponseHandler extends ResponseCallback {
    public final BundleFetchTask task;

    public BundleResponseHandler(final BundleFetchTask task, final Class clazz) {
        super(clazz);
        this.task = task;
    }

    @Override
    public void onError(final PhoenixErrorResponse phoenixErrorResponse) {
        final SingleEmitter callback = this.task.callback;
        final ArrayList<KalturaBundleData> list = new ArrayList<>();
        ((SingleEmitter) callback).onSuccess(list);
    }

    /**
     * A null response, a null payload or a null bundles list all produce an empty list, not an
     * error.
     */
    @Override
    public void onSuccess(final Object o) {
        final BundleResponse bundleResponse = (BundleResponse) o;
        final SingleEmitter callback = this.task.callback;
        BundlePayload bundlePage = null;
        if (bundleResponse != null) {
            bundlePage = (BundlePayload) bundleResponse.result;
        }
        final ArrayList<KalturaBundleData> list = new ArrayList<>();
        if (bundlePage != null) {
            List objects = bundlePage.bundles;
            if (objects != null) {
                // Null bundle entries are skipped, so the output can be shorter than the payload.
                // Non-null bundles keep their order.
                for (final PhoenixBundle bundle : (List<PhoenixBundle>) objects) {
                    if (bundle != null) {
                        final KalturaBundleData kalturaBundleData = new KalturaBundleData();
                        kalturaBundleData.setId(bundle.id);
                        kalturaBundleData.setDescription(bundle.description);
                        kalturaBundleData.setEndDate(bundle.endDate);
                        kalturaBundleData.setExternalId(bundle.externalId);
                        kalturaBundleData.setName(bundle.name);
                        kalturaBundleData.setStartDate(bundle.startDate);
                        kalturaBundleData.setPriceDetailsId(bundle.priceDetailsId);
                        final ProductPolicy productPolicy = bundle.policy;
                        // Purchase type is set only when a policy exists, derived from its full
                        // life cycle flag. Otherwise it keeps whatever default KalturaBundleData
                        // has.
                        if (productPolicy != null) {
                            kalturaBundleData.setPurchaseType(PurchaseType2.determineType(productPolicy.fullLifeCycle));
                        }
                        // Channels are set only when the bundle lists them. Each KalturaChannel
                        // carries just the channel id, and a null entry in the list would throw
                        // here.
                        if (bundle.channels != null) {
                            final ArrayList<KalturaChannel> list3 = new ArrayList<>();
                            for (final ChannelItem channelInfo : bundle.channels) {
                                list3.add(new KalturaChannel(channelInfo.id));
                            }
                            kalturaBundleData.setKalturaChannels(list3);
                        }
                        list.add(kalturaBundleData);
                    }
                }
            }
        }
        ((SingleEmitter) callback).onSuccess(list);
    }
}
