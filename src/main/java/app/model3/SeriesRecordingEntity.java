/*
 * Stores a series recording's ids, series name, season number and channel id as a Realm object.
 * toSeriesRecording copies them back into a new SeriesRecording through the realmGet$ accessors.
 */
package app.model3;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.realm.SeriesRecordingEntityRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class SeriesRecordingEntity extends RealmObject implements SeriesRecordingEntityRealmProxyInterface {

    public String recordingId;

    public String seriesId;
    public String seriesName;
    /**
     * Boxed Integer, so a missing season number can be stored as null and passed on as read.
     */
    public Integer seasonNumber;
    public int epgChannelId;

    /**
     * For a Realm-generated proxy, the object context is injected here before use.
     */
    public SeriesRecordingEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a fresh SeriesRecording on every call, so changes to the returned object are not
     * written back to this entity.
     */
    public SeriesRecording toSeriesRecording() {
        SeriesRecording seriesRecording = new SeriesRecording();
        seriesRecording.recordingId = realmGet$recordingId();
        seriesRecording.seriesId = realmGet$seriesId();
        seriesRecording.seriesName = realmGet$seriesName();
        seriesRecording.seasonNumber = realmGet$seasonNumber();
        seriesRecording.epgChannelId = realmGet$epgChannelId();

        return seriesRecording;
    }

    @Override
    public void realmSet$seasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public String realmGet$recordingId() {
        return recordingId;
    }

    @Override
    public void realmSet$recordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    @Override
    public String realmGet$seriesId() {
        return seriesId;
    }

    @Override
    public void realmSet$seriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public void realmSet$seriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public String realmGet$seriesName() {
        return seriesName;
    }

    /**
     * Primitive int, so an unset channel id reads as 0.
     */
    @Override
    public int realmGet$epgChannelId() {
        return epgChannelId;
    }

    @Override
    public Integer realmGet$seasonNumber() {
        return seasonNumber;
    }

    @Override
    public void realmSet$epgChannelId(int epgChannelId) {
        this.epgChannelId = epgChannelId;
    }
}
