/*
 * Reports a player status change to the backend and keeps a local bookmark of the last position.
 * The constructor stores the event, ids and position and derives either a recording id or a
 * numeric asset id. execute maps the event to an action and picks a path: download assets skip the
 * network and save a bookmark at once; when AssetRules.isDebugLogEnabled() is true, Position goes
 * through MediaHitRequest and other events through MediaMarkRequest; otherwise an
 * AssetBookmarkRequest is sent. Each listener is started through a TokenRefresher and calls back
 * into postEvent, postError, executeRequest and sendBookmark here, reading this object's public
 * fields when the token arrives.
 */
package app.catchup.time;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.EventDispatcher;
import app.access.TimeSync;
import app.epg.request.EpgItemRequest;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.PlaybackEvent;
import app.model2.ProgramAttribute;
import app.ui.events.ContentUpdatedEvent;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.model.api.AssetIdentifier;
import app.model.api.PlaybackAction;
import app.util.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Request used to update remote media on user watching information.
 * Holds all information related to last media played
 */
public class UpdatePlayerStatusRequest extends TokenRequest {

	/**
	 * Event being reported; null or an event with no mapped action makes execute stop right after
	 * super.execute().
	 */
	public PlaybackEvent mediaEvent;

	public int contentId;

	/**
	 * Sent as location in every call and stored as the bookmark position.
	 */
	public int position;

    /** Helper variables */
	public int assetId;
    public Asset asset;
	public String recordingId;
	public Channel channel;

	public AssetAccessType watchMode;

	public AssetKind assetType;
	public List<String> subscriptionIds;
	/**
	 * In execute this picks the AssetBookmark identifiers: "MEDIA" with channel and asset ids, or
	 * the first tracking item of the asset.
	 */
	public boolean useChannelId;


	public UpdatePlayerStatusRequest(String tag, PlaybackEvent event, AssetAccessType watchMode, List<String> subscriptionIds, AssetKind type, Asset asset, Channel channel, int fileId, int position, boolean useChannelId) {
		super(tag, "UpdatePlayerStatusRequest");

		this.mediaEvent = event;
		this.watchMode = watchMode;
		this.assetType = type;
		this.contentId = fileId;
		this.position = position;
		this.asset = asset;
		this.channel = channel;
		this.subscriptionIds = subscriptionIds;

        // Only one id is derived: a recording sets recordingId and leaves assetId at 0; linear
        // content with a channel uses the channel id; any other non-null asset uses its own id;
        // otherwise neither is set.
        if(asset instanceof Recording){
            this.recordingId = ((Recording) asset).recordingID;
        }else if (type == AssetKind.Linear && channel != null){
            assetId = channel.id;
        }else if(asset != null && type != AssetKind.Linear){
            assetId = asset.id;
        }

        this.useChannelId = useChannelId;
	}

	@Override
	public void execute() {
		super.execute();

		if(mediaEvent == null || toRequestType(mediaEvent) == null)
			return;

		// Downloaded assets are not reported to the gateway; the event is posted as media_mark and
		// the bookmark is saved straight away.
		if(asset != null && asset instanceof DownloadAsset ) {
			postEvent(new EpgItemRequest(mediaEvent, AppConfig.PlaybackMode.media_mark) );
			sendBookmark();
			return;
		}

		if(AssetRules.isDebugLogEnabled()){
			if(mediaEvent == PlaybackEvent.Position) {
				int mediaType = ContentMapper.typeIdOfKind(assetType);
				// typeIdOfKind gives -1 when the kind has no type id, which fails the request
				// before any token is fetched.
				if (mediaType == -1) {
					postError(new EpgItemRequest(mediaEvent), new InvalidArgsException("Invalid media type"));
					return;
				}
				// The listener reads this object's fields only when the token arrives, so changes
				// made before then are what get sent.
				new TokenRefresher(true, new MediaHitRequest(this, mediaType)).start();
			}else{
				PlaybackAction event = toRequestType(mediaEvent);
				int mediaType = ContentMapper.typeIdOfKind(assetType);
				if (mediaType == -1) {
					postError(new EpgItemRequest(mediaEvent), new InvalidArgsException("Invalid media type"));
					return;
				}

				new TokenRefresher(true, new MediaMarkRequest(this, event, mediaType, mediaEvent)).start();
			}

		}else{

			// Empty strings are sent when nothing is found, for example with a null channel or an
			// asset that yields no tracking item.
			String mediaId = "";
			String assetId = "";
			String recordingId = "";
			if (useChannelId) {
				// In channel mode the channel id goes in assetId and the asset id goes in the
				// recording slot, which is sent as programId.
				mediaId = "MEDIA";
				assetId = channel != null ? String.valueOf(channel.id) : "";
				recordingId = asset != null ? String.valueOf(asset.id) : "";
			} else {
				// Only the first tracking item is used; its type becomes the media id and its
				// asset id the asset id.
				ArrayList<AssetIdentifier> assetIdentifiers = (ArrayList<AssetIdentifier>) GdprHelper.buildTrackingItems(Collections.singletonList(asset));
				if (!assetIdentifiers.isEmpty()) {
					AssetIdentifier identifier = assetIdentifiers.get(0);
					mediaId = identifier.assetType;
					assetId = String.valueOf(identifier.assetId);
				}
			}

			PlaybackAction event = toRequestType(mediaEvent);
			new TokenRefresher(true, new AssetBookmarkRequest(this, event, mediaId, assetId, recordingId, mediaEvent)).start();
		}
	}

	@Override
	public void prepareRequest() {
		// Posts the stored lastError for the current event instead of building anything.
		postError( new EpgItemRequest( mediaEvent), lastError );
	}


	/**
	 * Saves the current position as a local bookmark and posts a sticky ContentUpdatedEvent for
	 * recordings. Returns without saving when watchMode or asset is null, or when a non-download
	 * asset yields no tracking item.
	 */
	public final void sendBookmark(){
        //Validate all info
        if(watchMode == null || asset == null)
            return;

		//Submit new Bookmark
		Bookmark bookmark = new Bookmark();

        String assetId;
        if(asset instanceof DownloadAsset){
            // Download assets use their download id as the bookmark media id; other assets use the
            // first tracking item's asset id.
            assetId = ((DownloadAsset) asset).getDownloadAssetId();
        }else {
            ArrayList<AssetIdentifier> assetIdentifiers = (ArrayList<AssetIdentifier>) GdprHelper.buildTrackingItems(Collections.singletonList(asset));
            if(assetIdentifiers.isEmpty())
                return;

            assetId = String.valueOf(assetIdentifiers.get(0).assetId);
        }

		bookmark.asset = asset;
		bookmark.position = position;
		bookmark.profileId = AppUtils.getProfileSiteGuid();
		bookmark.watchMode = watchMode;
        bookmark.mediaId = assetId;
		// The timestamp is in seconds, taken from TimeSync's time cache.
		bookmark.timestamp = TimeSync.getTimeCache().currentSeconds();
		bookmark.subscriptionIDs = subscriptionIds;

		GdprHelper.saveBookmarks(Collections.singletonList(bookmark));
		// Posted as sticky, so subscribers that register later still receive the latest update.
		EventDispatcher.getInstance().eventBus.postSticky(new ContentUpdatedEvent(ProgramAttribute.RECORDINGS));
	}

	/**
	 * The action sent for the event: both stops as stop, the position as a hit.
	 */
	public final PlaybackAction toRequestType(PlaybackEvent mediaEvent){
		// Any event not listed maps to null, which execute treats as nothing to report; a null
		// event would make the switch throw NullPointerException, so execute checks for null
		// first.
		switch (mediaEvent){
			case FirstPlay:
				return PlaybackAction.first_play;
			case Stop:
				return PlaybackAction.stop;
			case StopForSwoosh:
				return PlaybackAction.stop;
            case Pause:
                return PlaybackAction.pause;
            case Play:
                return PlaybackAction.play;
            case Load:
                return PlaybackAction.load;
            case Swoosh:
                return PlaybackAction.swoosh;
            case BitrateChange:
                return PlaybackAction.bitrate_change;
            case Position:
                return PlaybackAction.hit;
			default:
				return null;
		}
	}
}
