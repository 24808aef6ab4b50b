package com.calmetra.vodafonetv.lib.analytics.model;

import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.analytics2.AnalyticsEvent;
import app.analytics2.ContentType2;
import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Represents a single analytics action.
 */
public class AnalyticsActionData extends SerializableModel {

    /**
     * Tag which stores the user session.
     */
    public Session session;

    /**
     * Tag which represents the action.
     */
    public AnalyticsEvent action;

    /**
     * Action navigation bar path
     */
    public String actionNavigation;

    /**
     * Tag which represents the button name.
     */
    public String buttonName;

    /**
     * Action name path
     */
    public String actionName;

    /**
     * Action timestamp
     */
    public long timestamp;

    /**
     * Tag which represents a media.
     */
    public Asset mAsset;

    /**
     * Tag which represents a new value for a given preference
     */
    public String newValue;

    /**
     * Tag which represents the previous value for a given preference
     */
    public String prevValue;

    /**
     * Stores a channel item
     */
    public Channel mChannel;

    /**
     * Tag which stores the epg day navigation context
     */
    public String epgDayNavigation;

    /**
     * Tag which stores the epg navigation context
     */
    public String epgTimeNavigation;

    /**
     * Tag which stores the epg filter navigation context
     */
    public String epgFilterNavigation;

    /**
     * Channels in the EPG view with their positions; not initialized here, so it stays null until
     * a caller assigns a list.
     */
    public List<EpgPositionChannel> epgViewChannelInterval;

    /**
     * Tag which stores the epg time interval
     */
    public String epgViewTimeInterval;

    /**
     * Purchased assets
     */
    public List<Asset> purchases;

    /**
     * Target device IP
     */
    public String targetDeviceIP;

    /**
     * Target device name
     */
    public String targetDeviceName;

    /**
     * Target device ID
     */
    public String targetDeviceID;

    /**
     * Arguments for the SEARCH Map
     */
    public HashMap<String, List<Asset>> searchResult;

    /**
     * Arguments for the SEARCH queryString
     */
    public String queryString;

    /**
     * Arguments for analytics search query id
     */
    public String queryID;

    /**
     * Item price model
     */
    public ItemPrice itemPrice;

    /**
     * Asset initial position
     */
    public Long assetInitialPosition;

    /**
     * Asset final position
     */
    public Long assetFinalPosition;

    /**
     * Asset relative position
     */
    public String relativePosition;

    /**
     * Recording id
     */
    public String recordingId;

    /**
     * Indicates whether the asset is a download
     */
    public Boolean isDownload;

    /**
     * New channel
     */
    public Integer newChannel;

    /**
     * Indicates the previous session channel
     */
    public Integer previousChannel;

    /**
     * Error code
     */
    public String errorCode;

    /**
     * Background player data
     */
    public BackgroundPlayerData backgroundPlayerData;

    /**
     * Paired devices list
     */
    public List<CompanionDevice> devicesList;

    /*
     * Type of playable content
     */
    public ContentType2 contentType;

    /**
     * Stores current navigation path
     */
    public String navPath;

    /**
     * Stores last button pressed that originated a launch
     */
    public String launchButton;

    /**
     * Stores current locale name
     */
    public String localeSelectedTag;

    /**
     * Only purchases is pre-filled with an empty list, so callers can add to it directly; every
     * other list, map and boxed field starts null, meaning "not set" for this action.
     */
    public AnalyticsActionData() {
        // A fresh mutable list per instance, so actions never share purchase state.
        purchases = new ArrayList<>();
    }
}
