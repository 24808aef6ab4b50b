/*
 * Copies channel logos onto assets, changing the assets in place. Programs and downloaded programs
 * get the logos of the channel whose epgId matches their channelEpgId. VOD assets and downloaded
 * VODs get the logos of the provider entry with the same provider name. The map and list helpers
 * run this merge with a ChannelListResponse's channels and providers and return the same
 * collection they were given.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.epg.response.ChannelListResponse;
import app.model2.ImageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelLogoMerger extends BaseRepository {

    public final void mergeLogos(List<? extends Asset> assets, List<Channel> channels, List<Channel> providers) {
        // Null or empty assets return at once. Null channel or provider lists are treated as
        // empty.
        if (assets == null || assets.isEmpty()) return;

        for (Channel ch : channels != null ? channels : new ArrayList<Channel>()) {
            List<PictureObject> logos = ch.pictures.get((Object) ImageType.CHANNEL_LOGO);
            List<PictureObject> logosColored = ch.pictures.get((Object) ImageType.CHANNEL_LOGO_COLORED);
            // A channel with no non-empty logo list is skipped. Each non-empty list replaces the
            // asset's entry; an empty one leaves the asset's existing picture as it was.
            if ((logos != null && !logos.isEmpty()) || (logosColored != null && !logosColored.isEmpty())) {
                for (Asset a : assets) {
                    // -1 stays for assets that are neither Program nor DownloadProgram, so they
                    // can only match a channel whose epgId is -1.
                    int epgId = -1;
                    if (a instanceof Program) {
                        epgId = ((Program) a).channelEpgId;
                    } else if (a instanceof DownloadProgram) {
                        epgId = ((DownloadProgram) a).channelEpgId;
                    }
                    // When several channels share an epgId they are applied in list order, so the
                    // last one's logos win.
                    if (ch.epgId == epgId) {
                        if (logos != null && !logos.isEmpty()) a.pictures.put(ImageType.CHANNEL_LOGO, logos);
                        if (logosColored != null && !logosColored.isEmpty()) a.pictures.put(ImageType.CHANNEL_LOGO_COLORED, logosColored);
                    }
                }
            }
        }

        for (Channel ch : providers != null ? providers : new ArrayList<Channel>()) {
            List<PictureObject> logos = ch.pictures.get((Object) ImageType.CHANNEL_LOGO);
            List<PictureObject> logosColored = ch.pictures.get((Object) ImageType.CHANNEL_LOGO_COLORED);
            if ((logos != null && !logos.isEmpty()) || (logosColored != null && !logosColored.isEmpty())) {
                for (Asset a : assets) {
                    String provider = null;
                    if (a instanceof VodAsset) {
                        provider = ((VodAsset) a).provider;
                    } else if (a instanceof DownloadVod) {
                        provider = ((DownloadVod) a).provider;
                    }
                    // Assets with an empty or null provider never match. ch.provider is
                    // dereferenced, so every provider entry needs a non-null provider.
                    if (!TextUtils.isEmpty(provider) && ch.provider.equals(provider)) {
                        if (logos != null && !logos.isEmpty()) a.pictures.put(ImageType.CHANNEL_LOGO, logos);
                        if (logosColored != null && !logosColored.isEmpty()) a.pictures.put(ImageType.CHANNEL_LOGO_COLORED, logosColored);
                    }
                }
            }
        }
    }

    public Map mergeLogosInMap(Map map, ChannelListResponse response) {
        // Every map value must be a List of assets. The lists are changed in place and the same
        // map is returned.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            List list = (List) entry.getValue();
            mergeLogos(list, response.channels, response.providers);
        }
        return map;
    }

    public List mergeLogosInList(List list, ChannelListResponse response) {
        mergeLogos(list, response.channels, response.providers);
        return list;
    }

}
