/*
 * Receives Wearable Data Layer data changes from a paired watch, checks that the handheld user is
 * signed in, and answers each request through the WearDataSender singleton. Every event's item
 * path picks the request kind (channel list, image, config preload or EPG), its data map supplies
 * the arguments, and its "tag" entry and URI authority identify who asked. Answers that arrive
 * later are matched back to the asker through the sender's shared channelTags, pendingRequests and
 * epgTags collections, which are filled here before or just after the work starts. Messages sent
 * with the Message API are not handled.
 */
package com.calmetra.vodafonetv.lib.smartwatch;

import android.text.TextUtils;

import com.google.android.gms.wearable.WearableListenerService;
import com.ixvoza.smartwatchcommonlib.enums.ErrorType;
import com.ixvoza.smartwatchcommonlib.enums.Path;
import com.ixvoza.smartwatchcommonlib.model.ChannelEpgRequestInfo;
import com.ixvoza.smartwatchcommonlib.utils.Utils;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;

import app.access.EventDispatcher;
import app.access.TimeSync;
import app.access.TokenManager;
import app.channel.provider.ProviderRegistry;
import app.model2.AppModule;
import app.content.merge.BaseRequest;
import app.tv.epg.request.ChannelProgrammeByCountRequest;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.ImageLoader;
import app.wear.WearDataSender;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Service for listening to data changes or messages sent from wearable via Wearable Data Layer API
 */
public class WatchListenerService extends WearableListenerService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // With the smartwatch module disabled, every event in the buffer is ignored and no reply
        // of any kind is sent.
        if (VodafoneTVLibApp.isFeatureEnabled(AppModule.SMARTWATCH)) {
            Iterator<DataEvent> iterator = dataEvents.iterator();
            while (iterator.hasNext()) {
                DataEvent event = iterator.next();
                // An event without an item, URI or path is skipped, because the path alone decides
                // how the request is handled.
                if (event.getDataItem() != null && event.getDataItem().getUri() != null && event.getDataItem().getUri().getPath() != null) {
                    final String path = event.getDataItem().getUri().getPath();
                    DataItem dataItem = event.getDataItem();
                    DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();

                    // The tag is the key under which the requester is recorded in the sender's
                    // maps; a value that is not a String would throw ClassCastException out of
                    // this handler.
                    final String initiatorName = (String) dataMap.get("tag");
                    // In Data Layer URIs the authority is the id of the node that wrote the item.
                    final String initiatorPackage = event.getDataItem().getUri().getAuthority();
                    WearDataSender wearDataSender = WearDataSender.getInstance();
                    String img = null;

                    // Check that the user is already authenticated in the handheld app
                    boolean authenticated = VodafoneTVLibApp.isUserLoggedIn();
                    // Being logged in is not enough; a non-empty access token is also required.
                    if (authenticated) {
                        authenticated = !TextUtils.isEmpty(TokenManager.getInstance().getAccessToken());
                    }
                    if (!authenticated) {
                        // Answer on the matching wearable path with an authentication error
                        String[] pathParts = path.split(Path.FOR_HANDHELD.getId());
                        // A path shaped "<handheld id><rest>" splits into an empty first part and
                        // the rest, and the error goes to "<wearable id><rest>"; a path where the
                        // handheld id does not occur exactly once gets no reply. Note that split
                        // treats the id as a regular expression.
                        if (pathParts.length == 2) {
                            pathParts[0] = Path.FOR_WEARABLE.getId();
                            String wearablePath = pathParts[0] + pathParts[1];
                            wearDataSender.sendMessage(new DataMap(), wearablePath, initiatorName, false,
                                    initiatorPackage, ErrorType.AUTHENTICATION_FAILED);
                        }
                    }
                    if (authenticated) {

                        // Check for "get channels list" path
                        if (path.equals(Path.GET_CHANNELS.getMobileId())) {
                            final WearDataSender channelsSender = WearDataSender.getInstance();
                            // The package is kept under the tag on the shared sender, since
                            // sendChannels below is only given the tag.
                            channelsSender.channelTags.put(initiatorName, initiatorPackage);
                            // The whole lineup is fetched without merging and limited to channels
                            // whose parental option is show; work runs on the IO scheduler and the
                            // result is delivered on the computation scheduler. A failure goes to
                            // RxJava's missing-error handler, so no channel reply is sent.
                            channelsSender.store.add(ProviderRegistry.getCachedLineupSource()
                                    .getLineupPage(new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                            ContentMergePaginationContext.MergeRules.SKIP,
                                            Collections.singletonList(ParentalValueOption.Option.show))).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation())
                                    .subscribe(channels -> channelsSender.sendChannels(initiatorName, channels), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                        }

                        // Check for "get image" path
                        else if (path.equals(Path.GET_IMAGE.getMobileId())) {
                            Object imgUrl = dataMap.get("img_url");
                            if (imgUrl != null) {
                                try {
                                    // If img_url is not a String the cast fails, img stays null
                                    // and the load below still starts with a null URL.
                                    img = (String) imgUrl;
                                } catch (ClassCastException e) {
                                    imgUrl.getClass().getName();
                                }
                            }
                            // A missing width or height becomes -1; the boxed values are unboxed
                            // into width and height below.
                            Integer imgWidth = dataMap.getInt("img_width", -1);
                            Integer imgHeight = dataMap.getInt("img_height", -1);
                            WearDataSender imageSender = WearDataSender.getInstance();
                            int width = imgWidth;
                            int height = imgHeight;
                            imageSender.channelTags.put(initiatorName, initiatorPackage);
                            // The tag is marked pending and also handed to the loader, which is
                            // the only link between the loaded image and this request.
                            imageSender.pendingRequests.add(initiatorName);
                            ImageLoader.loadImageAsync(img, initiatorName, width, height, false);
                        }

                        // Check for "preload configs" path
                        else if (path.equals(Path.PRELOAD_CONFIGS.getMobileId())) {
                            WearDataSender configsSender = WearDataSender.getInstance();
                            DataMap configData = new DataMap();
                            // The time comes from the synced time cache, not the raw device clock.
                            long utcTime = TimeSync.getTimeCache().currentMillis();
                            configData.putLong("timestamp_utc", utcTime);
                            // The reply goes to the same request kind's wearable path, with the
                            // success flag set and no error.
                            configsSender.sendMessage(configData, Path.PRELOAD_CONFIGS.getWerableId(), initiatorName, true,
                                    initiatorPackage, null);
                        }

                        // Check for "get EPG" path
                        else if (path.equals(Path.GET_CHANNEL_EPG.getMobileId())) {
                            Object requestInfoContent = dataMap.get("epg_request");
                            byte[] infoContent = null;
                            if (requestInfoContent != null) {
                                try {
                                    // If epg_request is not a byte array, infoContent stays null
                                    // and that null is passed to the decoder.
                                    infoContent = (byte[]) requestInfoContent;
                                } catch (ClassCastException e) {
                                    requestInfoContent.getClass().getName();
                                }
                            }

                            ChannelEpgRequestInfo channelEpgRequestInfo = Utils.bytesToChannelEpgRequestInfo(infoContent);
                            WearDataSender epgSender = WearDataSender.getInstance();
                            if (channelEpgRequestInfo != null) {
                                channelEpgRequestInfo.getMode();
                            }
                            // A request that decodes to nothing or has no mode gets an empty
                            // failure reply from the else branch.
                            if (channelEpgRequestInfo != null && channelEpgRequestInfo.getMode() != null) {
                                epgSender.channelTags.put(initiatorName, initiatorPackage);
                                channelEpgRequestInfo.getMode().ordinal();
                                ProviderRegistry.getCategoryContentSource();
                                // Unlike the channel list, this context admits every parental
                                // option.
                                ContentMergePaginationContext context = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                        ContentMergePaginationContext.MergeRules.SKIP,
                                        Arrays.asList(ParentalValueOption.Option.values()));
                                List<Integer> channelIds = channelEpgRequestInfo.getChannelIds();
                                int nextProgrammes = channelEpgRequestInfo.getNextProgrammes();
                                // The request asks for the next nextProgrammes programmes of each
                                // listed channel; EventDispatcher carries it out and its answer
                                // arrives outside this method.
                                BaseRequest request = new ChannelProgrammeByCountRequest(AppUtils.getAppKeyName(), context,
                                        channelIds, nextProgrammes);
                                EventDispatcher.dispatchUpdate(request);
                                // Remember which wearable initiator is waiting for this request's answer
                                String requestId = request.sessionKey;
                                // The request's session key is the link from the later answer back
                                // to the tag stored in epgTags.
                                epgSender.pendingRequests.add(requestId);
                                epgSender.epgTags.put(requestId, initiatorName);
                            } else {
                                // Failure reply: empty data map, success flag false.
                                epgSender.sendResult(new DataMap(), Path.GET_CHANNEL_EPG.getWerableId(), initiatorName, false, null);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

    }
}
