/*
 * Carries the analytics data for one screen. The page is fixed when the object is made, and the
 * other fields (asset, channel, query id, channel list, background player data, navigation path,
 * launch button, rail name, deeplink, third-party app id) are optional. There are two ways to make
 * one. The overloaded constructors each set the page plus a small subset and leave the rest null.
 * Alternatively, the caller fills a Builder's public fields and passes it to the Builder
 * constructor, which copies all of them. The navigation path and background player data can still
 * be replaced later through their setters.
 */
package com.calmetra.vodafonetv.lib.analytics.model;

import androidx.annotation.Nullable;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.analytics2.AnalyticsScreen;
import app.model2.SerializableModel;

import java.util.List;

public class AnalyticsP2PPData extends SerializableModel {

    /**
     * Final and assigned by every constructor, so it is the one field that is always set and
     * cannot change afterwards.
     */
    public final AnalyticsScreen page;

    public Asset asset;

    public Channel channel;

    public String queryId;

    public List<Channel> channelList;

    public BackgroundPlayerData data;

    public String navPath;

    public String launchButton;

    public String railName;

    public DeeplinkData deeplink;

    /**
     * Nullable because only the Builder constructor assigns thirdPartyAppId; every other
     * constructor leaves it null.
     */
    @Nullable
    public String getThirdPartyAppId() {
        return thirdPartyAppId;
    }

    public String thirdPartyAppId;

    /**
     * Copies all eleven Builder fields. Later reassignments on the builder do not affect this
     * object, but channelList and the model objects are the same references, not copies.
     */
    public AnalyticsP2PPData(Builder builder) {
        page = builder.page;
        asset = builder.asset;
        channel = builder.channel;
        queryId = builder.queryId;
        channelList = builder.channelList;
        navPath = builder.navPath;
        launchButton = builder.launchButton;
        railName = builder.railName;
        data = builder.data;
        deeplink = builder.deeplink;
        thirdPartyAppId = builder.thirdPartyAppId;
    }

    /**
     * Sets the page, asset, channel, deeplink and navigation path, and leaves the query id null.
     * The fourth parameter's type is what separates this overload from the String one below, so
     * passing a bare null there will not compile because the call is ambiguous.
     */
    public AnalyticsP2PPData(AnalyticsScreen page, Asset asset, Channel channel, DeeplinkData deeplink, String navPath) {
        this.page = page;
        this.asset = asset;
        this.channel = channel;
        this.deeplink = deeplink;
        this.navPath = navPath;
    }

    public AnalyticsP2PPData(AnalyticsScreen page, Asset asset, Channel channel, String queryId, String navPath) {
        this.page = page;
        this.asset = asset;
        this.channel = channel;
        this.queryId = queryId;
        this.navPath = navPath;
    }

    /**
     * Only the page and the channel list are set; all other fields stay null.
     */
    public AnalyticsP2PPData(AnalyticsScreen page, List<Channel> channelList) {
        this.page = page;
        this.channelList = channelList;
    }

    public AnalyticsP2PPData(AnalyticsScreen page) {
        this.page = page;
    }

    public AnalyticsScreen getPage() {
        return page;
    }

    public Asset getAsset() {
        return asset;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getQueryId() {
        return queryId;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public BackgroundPlayerData getBackgroundPlayerData() {
        return data;
    }

    public void setBackgroundPlayerData(BackgroundPlayerData data) {
        this.data = data;
    }

    public String getNavPath() {
        return navPath;
    }

    /**
     * Sets only the page and the navigation path, leaving everything else null.
     */
    public AnalyticsP2PPData(AnalyticsScreen page, String navPath) {
        this.page = page;
        this.navPath = navPath;
    }

    public void setNavPath(String navPath) {
        this.navPath = navPath;
    }

    public String getLaunchButton() {
        return launchButton;
    }

    public String getRailName() {
        return railName;
    }

    public DeeplinkData getDeeplink() {
        return deeplink;
    }

    /**
     * The output leaves out channelList, railName and the background player data.
     */
    @Override
    public String toString() {
        return "AnalyticsP2PPData{" +
                "page=" + page +
                ", asset=" + asset +
                ", channel=" + channel +
                ", queryId='" + queryId + '\'' +
                ", navPath='" + navPath + '\'' +
                ", launchButton='" + launchButton + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", thirdPartyAppId='" + thirdPartyAppId + '\'' +
                '}';
    }

    /**
     * The page is fixed in the constructor, and the caller assigns the remaining public fields
     * directly. There is no build method, so the instance is handed to AnalyticsP2PPData(Builder).
     */
    public static class Builder {
        public final AnalyticsScreen page;
        public Asset asset;
        public Channel channel;
        public String queryId;
        public List<Channel> channelList;
        public String navPath;
        public String launchButton;
        public String railName;
        public BackgroundPlayerData data;
        public DeeplinkData deeplink;
        public String thirdPartyAppId;

        public Builder(AnalyticsScreen page) {
            this.page = page;
        }
    }
}
