package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

/**
 * A recorded programme: objectType "KalturaRecordingAsset", the programme fields plus the id of
 * the recording.
 */
public class KalturaRecordingAsset extends KalturaProgramAsset {

    public String recordingId;
}
