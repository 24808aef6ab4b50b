/*
 * Fills in channel logos for content that has none. fetchAssetPictures scans a list of assets and
 * picks out those that lack both logo kinds. For each VOD or downloaded VOD among them it gathers
 * the provider name, and for each program or downloaded program it gathers the channel EPG id. It
 * then loads those channels and lets ChannelLogoMerger copy the logos into the original list.
 * fetchProgramsByChannel does the same for a map keyed by channel id. Both requests retrieve all
 * pages, use SKIP merge rules, allow every parental option and use NORMAL auth.
 */
package app.channel.provider.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.channels.ChannelListRepository;
import app.channels.ChannelLogoMerger;
import app.content.options.TrackOptionUtils;
import app.content.merge.BaseRequest;
import app.model2.ImageType;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CatalogEnricher {

    public io.reactivex.Single<List<Asset>> fetchAssetPictures(List<Asset> assets) {
        ChannelLogoMerger helper = new ChannelLogoMerger();
        // The sets remove duplicates, so ten programs on one channel put a single id in the
        // request.
        HashSet<Integer> channelEpgIds = new HashSet<>();
        HashSet<String> provNames = new HashSet<>();

        // A null or empty list makes no request and returns MessageBuilder.empty() instead.
        if (assets != null && !assets.isEmpty()) {
            for (Asset item : assets) {
                Map<ImageType, List<PictureObject>> pics = item.pictures;
                // An asset whose pictures map is null is skipped and adds no id.
                if (pics != null) {
                    List<PictureObject> logos = pics.get(ImageType.CHANNEL_LOGO);
                    List<PictureObject> coloredLogos = item.pictures.get(ImageType.CHANNEL_LOGO_COLORED);
                    // A lookup is needed only when both the plain and the colored logo lists are
                    // null or empty, so an asset that holds just a colored logo is left out.
                    boolean needsLogo = (logos == null || logos.isEmpty())
                            && (coloredLogos == null || coloredLogos.isEmpty());
                    if (needsLogo) {
                        if (item instanceof DownloadVod) {
                            DownloadVod dv = (DownloadVod) item;
                            if (!TextUtils.isEmpty(dv.provider)) {
                                provNames.add(dv.provider);
                                // A non-empty provider name is enough, so the channel id checks
                                // below are skipped. If the provider is empty, the asset falls
                                // through to those checks.
                                continue;
                            }
                        }
                        if (item instanceof VodAsset) {
                            VodAsset va = (VodAsset) item;
                            if (!TextUtils.isEmpty(va.provider)) {
                                provNames.add(va.provider);
                                continue;
                            }
                        }
                        if (item instanceof DownloadProgram) {
                            Integer cid = ((DownloadProgram) item).channelEpgId;
                            channelEpgIds.add(cid);
                        } else if (item instanceof Program) {
                            Integer cid = ((Program) item).channelEpgId;
                            channelEpgIds.add(cid);
                        }
                    }
                }
            }

            ChannelListRepository loader = TrackOptionUtils.createContentProvider();
            ContentMergePaginationContext ctx = new ContentMergePaginationContext(
                    ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                    ContentMergePaginationContext.MergeRules.SKIP,
                    Arrays.asList(ParentalValueOption.Option.values())
            );
            return loader.loadChannelsByIds(ctx, new ArrayList<>(channelEpgIds), new ArrayList<>(provNames), BaseRequest.AuthMode.NORMAL)
                    .map(resp -> helper.mergeLogosInList(assets, resp));
        }
        return MessageBuilder.empty();
    }

    public io.reactivex.Single<Map<Integer, List<Program>>> fetchProgramsByChannel(@NonNull Map<Integer, List<Program>> programs) {
        ChannelLogoMerger helper = new ChannelLogoMerger();
        // An empty map is emitted as it is, with no channel request.
        if (programs.isEmpty()) {
            return io.reactivex.Single.just(programs);
        }
        ChannelListRepository provider = TrackOptionUtils.createContentProvider();
        ContentMergePaginationContext ctx = new ContentMergePaginationContext(
                ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                ContentMergePaginationContext.MergeRules.SKIP,
                Arrays.asList(ParentalValueOption.Option.values())
        );
        // The map's keys are the channel ids, and no provider names are sent.
        return provider.loadChannelsByIds(ctx, new ArrayList<>(programs.keySet()), new ArrayList<>(), BaseRequest.AuthMode.NORMAL)
                .map(resp -> helper.mergeLogosInMap(programs, resp));
    }
}
