/*
 * EPG program asset that adds start, end and expiry times, season and episode data, channel EPG
 * identifiers and recording padding to the Asset base. The no-argument constructor sets the
 * content source to PROGRAM and the kind to Epg. Series and availability checks come from
 * seriesId, type and the adult flag, while the subscription, download and bundle checks always
 * return false. equals treats two plain programs as the same airing when internal ID, channel EPG
 * ID and start time all match.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.analytics.tracking.AppUtils;
import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.ImageType;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

/**
 * Object that represents a program with start/end, title and description
 */
public class Program extends Asset {

    public long startDate;
    public long endDate;
    public long expirationDate;
    public int seasonEpisodes;
    public String externalId;
    public String seasonId;
    public String episodeName;
    public String internalChannelEpgId;
    public int channelEpgId;
    public String startPadding;
    public String endPadding;

    public Program(){
        super(ContentSource.PROGRAM, AssetKind.Epg);
    }

    public Program(AssetKind pType) {
        super(ContentSource.PROGRAM, pType);
    }

    public Program(ContentSource contentSource, AssetKind pType) {
        super(contentSource, pType);
    }

    @Override
    public long getStartDate() {
        return startDate;
    }

    @Override
    public long getEndDate() {
        return endDate;
    }

    public String getInternalId() {
        return internalId;
    }

    /**
     * Passes the application context to AppUtils to choose the title, so VodafoneTVLibApp.instance
     * must already be set.
     */
    public String getNameToShowOnTvGuide() {
        return AppUtils.getAssetDisplayTitle(VodafoneTVLibApp.instance.getApplicationContext(),this);
    }

    /**
     * Returns the numeric channel EPG ID as text, so 101 gives "101"; internalChannelEpgId is not
     * used.
     */
    public String getChannelLocator() {
        StringBuilder sb = new StringBuilder("");
        sb.append(channelEpgId);
        return sb.toString();
    }

    public int getEventId() {
        return this.id;
    }

    public String getPosterImage(int width, int height) {
        return getPicture(ImageType.POSTER, width, height);
    }

    public String getBannerImage(int width, int height) {
        return getPicture(ImageType.BANNER, width, height);
    }

    public String getSeriesId() {
        return seriesId;
    }


    public String getSynopsis () {
        return description;
    }

    /**
     * A program is unavailable when its kind is unset, when it is Dummy, or when the asset is
     * adult.
     */
    public boolean isAvailable() {
        return type != null && !AssetKind.Dummy.equals(type) && !isAdult();
    }

    @Override
    public boolean isSeries () {
        // Any non-empty seriesId makes the program a series; both null and "" mean it is not.
        return !TextUtils.isEmpty(seriesId);
    }

    public void setEndPadding(String endPadding) {
        this.endPadding = endPadding;
    }

    public void setStartPadding(String startPadding) {
        this.startPadding = startPadding;
    }

    public String getEndPadding() {
        return endPadding;
    }

    public String getStartPadding() {
        return startPadding;
    }

    @Override
    public boolean isSubscription() {
        return false;
    }

    @Override
    public boolean isADownload() {
        return false;
    }

    @Override
    public boolean isBundle() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        // Recordings and non-Program objects skip this comparison and fall through to
        // Asset.equals. For example, two programs with the same internalId and channelEpgId 5 but
        // start times 1000 and 2000 are not equal.
        if (obj instanceof Program && !(obj instanceof Recording)) {
            boolean isSimpleProgram = this.internalId.equals(((Program) obj).internalId)
                    && this.channelEpgId == ((Program) obj).channelEpgId
                    && this.startDate == ((Program) obj).startDate;
            return isSimpleProgram;
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "Program{" +
                "id=" + id +
                ", internalId=" + internalId +
                ", channelEpgId=" + channelEpgId +
                ", title='" + title + '\'' +
                ", startDate=" + startDate +
                ", duration=" + duration +
                '}';
    }
}
