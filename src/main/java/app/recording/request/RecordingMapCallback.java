/*
 * Token-refresh listener that fetches from the server the recordings named by the owner's ids and
 * posts them to the owner as a RecordingMapResult keyed by internalId. onError posts an error
 * result with the exception. onSuccess builds the API session, creates a GetRecordingsRequest,
 * maps each returned programme to an Asset and runs the request through the owner's executeRequest
 * with a TTL from configuration.
 */
package app.recording.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import app.access.CacheValidity;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.asset.GetRecordingsRequest;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingProgramme;
import app.model.api.RecordingSearchBy;
import app.recording.request2.RecordingMapResult;
import app.session.InitObj2;

import java.util.HashMap;

import org.joda.time.format.DateTimeFormatter;

public class RecordingMapCallback implements TokenRequest.TokenResultListener {

    public final RecordingLookupRequest owner;
    /**
     * Sort order passed to the server query.
     */
    public final RecordedEpgOrder request;

    public RecordingMapCallback(RecordingLookupRequest request, RecordedEpgOrder request2) {
        this.owner = request;
        this.request = request2;
    }

    @Override
    public void onError(Exception e) {
        owner.postError(new RecordingMapResult(), e);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        InitObj2 session = AppUtils.buildApiConfig(true, owner.sessionKey, true);
        // One page sized to the number of ids: for example, 3 numeric ids request page 0 with size
        // 3, so every id fits in a single response.
        int pageSize = owner.ids.size();
        GetRecordingsRequest request2 = GetRecordingsRequest.create(session, 0, pageSize,
                RecordingSearchBy.Other,
                0, null, null, owner.ids, null,
                null, request, recordings -> {
                    if (recordings != null) {
                        recordings.size();
                    }
                    HashMap recording = new HashMap<>();
                    // A null or empty response still posts an empty map, not an error.
                    if (recordings != null && !recordings.isEmpty()) {
                        String language = AppPreferences.getMenuLanguageSelected();
                        // Server timestamps are parsed in UTC with the compact yyyyMMddHHmmss
                        // pattern.
                        DateTimeFormatter formatter = GdprHelper.createUtcFormatter("yyyyMMddHHmmss");
                        for (RecordingProgramme model : recordings) {
                            // Null entries and programmes that the mapper rejects are skipped, not
                            // reported.
                            if (model == null) {
                                continue;
                            }
                            Asset asset = ContentMapper.recordingFromModel(model, formatter, MenuItemType.ItemType.RECORDED, language);
                            if (asset == null) {
                                continue;
                            }
                            recording.put(asset.internalId, asset);
                        }
                    }
                    owner.postEvent(new RecordingMapResult(recording));
                }, refresher);
        // The cache TTL is looked up by the request's tag.
        request2.setCacheTtl(CacheValidity.getConfigInt(request2.tag));
        owner.executeRequest(request2, request2.cacheTtl, true);
    }
}
