/*
 * Answers wearable requests by turning app responses into data maps and sending each on a new
 * DataSyncThread. The single instance registers with the event dispatcher when built; channel
 * lists arrive through sendChannels, while programme lists, downloaded images and profile results
 * arrive as background events. pendingRequests gates the programme and image events, and the tag
 * maps are consumed on use: epgTags maps a programme request to the tag answered, and channelTags
 * maps a tag to the node to send to. Model objects are serialized with Utils.objectToBytes.
 */
package app.wear;

import com.google.android.gms.wearable.Asset;
import com.ixvoza.smartwatchcommonlib.enums.ErrorType;
import com.ixvoza.smartwatchcommonlib.enums.Path;
import com.ixvoza.smartwatchcommonlib.model.Channels;
import com.ixvoza.smartwatchcommonlib.model.Picture;
import com.ixvoza.smartwatchcommonlib.utils.Utils;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.Program;

import com.google.android.gms.wearable.DataMap;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.content.options.TrackOptionUtils;
import app.epg.response.ChannelListResponse;
import app.epg.response.ProgrammeListResponse;
import app.model.DownloadEvent;
import app.model2.ImageType;
import app.network.result.kaltura.ProfileResponseResult;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class WearDataSender {
    public static WearDataSender instance;

    /**
     * Ids of requests awaiting an answer; removing an id on arrival means each programme or image
     * request is answered once.
     */
    public List<String> pendingRequests = new ArrayList<>();
    public CompositeDisposable store = new CompositeDisposable();
    public HashMap<String, String> epgTags = new HashMap<>();
    /**
     * Looked up by reply tag in sendResult and removed there, so a node target applies to one
     * reply; without an entry the reply goes to every node.
     */
    public HashMap<String, String> channelTags = new HashMap<>();

    public WearDataSender() {
        EventDispatcher.registerSubscriber(this);
    }

    /**
     * Lazily creates the instance on first call, which also registers it for events.
     */
    public static WearDataSender getInstance() {
        if (instance == null) {
            instance = new WearDataSender();
        }
        return instance;
    }

    public void sendChannels(String id, ChannelListResponse channelResponse) {
        // A failed or empty channel list still sends a map carrying the success flag, only without
        // the epg bytes.
        boolean result = channelResponse.success;
        DataMap dataMap = new DataMap();
        if (result) {
            List<com.calmetra.vodafonetv.lib.model.Channel> channels = channelResponse.channels;
            if (channels != null && !channels.isEmpty()) {
                Channels response = new Channels();
                List<com.calmetra.vodafonetv.lib.model.Channel> libChannels = channelResponse.channels;
                if (libChannels != null) {
                    for (com.calmetra.vodafonetv.lib.model.Channel libChannel : libChannels) {
                        com.ixvoza.smartwatchcommonlib.model.Channel channel = new com.ixvoza.smartwatchcommonlib.model.Channel(
                                libChannel.id, libChannel.name, libChannel.provider,
                                libChannel.number, libChannel.epgId);
                        List<PictureObject> channelPictures = new ArrayList<>();
                        // Plain logos come before colored logos in the combined picture list; a
                        // missing or empty entry for either type is skipped.
                        if (libChannel.pictures.get(ImageType.CHANNEL_LOGO) != null && !libChannel.pictures.get(ImageType.CHANNEL_LOGO).isEmpty()) {
                            channelPictures.addAll(libChannel.pictures.get(ImageType.CHANNEL_LOGO));
                        }
                        if (libChannel.pictures.get(ImageType.CHANNEL_LOGO_COLORED) != null && !libChannel.pictures.get(ImageType.CHANNEL_LOGO_COLORED).isEmpty()) {
                            channelPictures.addAll(libChannel.pictures.get(ImageType.CHANNEL_LOGO_COLORED));
                        }
                        channel.pictures = TrackOptionUtils.toPictures(channelPictures);
                        // Add created object
                        response.addChannel(channel);
                    }
                }
                byte[] data = Utils.objectToBytes(response);

                dataMap.putByteArray("epg", data);
            }
        }

        sendResult(dataMap, Path.GET_CHANNELS.getWerableId(), id, result, null);
    }

    public final void sendResult(DataMap data, String path, String id, boolean result, ErrorType error) {
        // A failed result is always sent with ErrorType.CUSTOM and a successful one with no error.
        sendMessage(data, path, id, result, channelTags.remove(id), (result) ? null : ErrorType.CUSTOM);
    }

    public final void sendMessage(DataMap data, String path, String id, boolean result, String localNode, ErrorType error) {
        new DataSyncThread(data, path, id, result, localNode, error).start();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ProgrammeListResponse channelProgrammeList) {
        // The response's message is the request key; a request that is pending but has no epgTags
        // entry is still consumed and nothing is sent.
        if (pendingRequests.remove(channelProgrammeList.message)) {
            String mediumId = epgTags.remove(channelProgrammeList.message);
            if (mediumId != null) {
                DataMap map = new DataMap();
                if (channelProgrammeList.success && channelProgrammeList.programmesByChannel != null && !channelProgrammeList.programmesByChannel.isEmpty()) {
                    // Groups converted programmes by channel id; two channels with three
                    // programmes each yield two entries of three items, serialized under the epg
                    // key.
                    final HashMap<Integer, List<com.ixvoza.smartwatchcommonlib.model.Program>> programmesByID = new HashMap<>();
                    for (Map.Entry<Integer, List<Program>> channelProgrammes : channelProgrammeList.programmesByChannel.entrySet()) {
                        Integer channelID = channelProgrammes.getKey();
                        List<Program> programmes = channelProgrammes.getValue();
                        List<com.ixvoza.smartwatchcommonlib.model.Program> programs = new ArrayList<>();
                        for (Program channelEpg : programmes) {
                            List<Picture> pictures = null;
                            if (channelEpg.pictures != null) {
                                // Only BANNER pictures are carried to the watch.
                                pictures = TrackOptionUtils.toPictures(channelEpg.pictures.get(ImageType.BANNER));
                            }
                            // Each item also carries the rating-restriction result from
                            // AccessControlManager.
                            com.ixvoza.smartwatchcommonlib.model.Program item = new com.ixvoza.smartwatchcommonlib.model.Program(channelEpg.id, channelEpg.title,
                                    null, channelEpg.episodeName, channelEpg.epgId, channelEpg.channelEpgId, channelEpg.startDate, channelEpg.endDate,
                                    channelEpg.episodeNumber, channelEpg.seasonNumber, pictures, channelEpg.duration, channelEpg.seriesId,
                                    AccessControlManager.isRatingRestricted(channelEpg));
                            programs.add(item);
                        }
                        programmesByID.put(channelID, programs);
                    }
                    byte[] epg = Utils.objectToBytes(programmesByID);
                    map.putByteArray("epg", epg);
                }
                sendResult(map, Path.GET_CHANNEL_EPG.getWerableId(), mediumId, channelProgrammeList.success, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(DownloadEvent download) {
        // image downloaded in background call this
        if (pendingRequests.remove(download.requestId)) {
            DataMap map = new DataMap();
            String url = download.url;
            // The URL is sent in every case, the image asset only on success; the reply is tagged
            // with the requestId itself.
            map.putString("img_url", url);
            if (download.success) {
                Asset clippedimg = Utils.createAssetFromBitmap(download.bitmap);
                map.putAsset("img_asset", clippedimg);
            }
            sendResult(map, Path.GET_IMAGE.getWerableId(), download.requestId, download.success, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ProfileResponseResult profileResponseResult) {
        // Any successful profile response sends an empty map to the LOGOUT path with an empty tag,
        // going straight to DataSyncThread so no channelTags lookup happens and every node
        // receives it.
        if (profileResponseResult.success) {
            DataMap building = new DataMap();
            new DataSyncThread(building, Path.LOGOUT.getWerableId(), "", true, null, null).start();
        }
    }

}
