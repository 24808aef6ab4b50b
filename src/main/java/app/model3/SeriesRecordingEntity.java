package app.model3;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.realm.SeriesRecordingEntityRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for SeriesRecording. seasonNumber is a boxed Integer, so null can be stored and
 * passed through unchanged.
 */
public class SeriesRecordingEntity extends RealmObject implements SeriesRecordingEntityRealmProxyInterface {

    public String recordingId;

    public String seriesId;
    public String seriesName;
    public Integer seasonNumber;
    public int epgChannelId;

    public SeriesRecordingEntity() {
        // Realm proxies need their object context injected before fields are used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies the stored fields into a new SeriesRecording, with no parsing involved, so it never
     * returns null.
     */
    public SeriesRecording toSeriesRecording() {
        SeriesRecording seriesRecording = new SeriesRecording();
        seriesRecording.recordingId = P1();
        seriesRecording.seriesId = l();
        seriesRecording.seriesName = q0();
        seriesRecording.seasonNumber = v();
        seriesRecording.epgChannelId = r3();

        return seriesRecording;
    }

    @Override
    public void H9(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public String P1() {
        return recordingId;
    }

    @Override
    public void V1(String recordingId) {
        this.recordingId = recordingId;
    }

    @Override
    public String l() {
        return seriesId;
    }

    @Override
    public void n(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public void p0(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public String q0() {
        return seriesName;
    }

    @Override
    public int r3() {
        return epgChannelId;
    }

    @Override
    public Integer v() {
        return seasonNumber;
    }

    @Override
    public void x9(int epgChannelId) {
        this.epgChannelId = epgChannelId;
    }
}
