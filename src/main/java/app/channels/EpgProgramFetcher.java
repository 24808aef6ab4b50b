/*
 * Loads EPG programs for a channel and time window and wraps them in ProgramsResult. Programs are
 * cached in and read from StorageHolder's storage under ProgramRequestData.toCacheKey().
 * fetchPrograms sends the loader's programs-by-channel map through the channel logo source and
 * then buildProgramsResult, which copies any failure and may store the requested channel's list.
 * requestPrograms answers from that cache only. fetchProgramsWithRetry steps back one window at a
 * time until findPlayableProgram finds a live or airing program or the retries run out.
 */
package app.channels;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.Program;

import app.access.StorageHolder;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.billing.prices.KalturaContentLoader;
import app.channel.provider.ProviderRegistry;
import app.content.merge.BaseRequest;
import app.kaltura.session.ServiceFactory;
import app.network.result.BaseResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgProgramFetcher extends BaseRepository {

    /**
     * Mutable holder for one EPG query. mode is used only when deciding whether to cache, and it
     * is left out of both the cache key and toString.
     */
    public static class ProgramRequestData {

        public ProgramRequestData(BaseRequest.AuthMode mode, Integer epgChannelId, long utcFromDateInSeconds, long utcToDateInSeconds, int pageSize, int pageNumber) {
            this.mode = mode;
            this.epgChannelId = epgChannelId;
            this.utcFromDateInSeconds = utcFromDateInSeconds;
            this.utcToDateInSeconds = utcToDateInSeconds;
            this.pageSize = pageSize;
            this.pageNumber = pageNumber;
        }

        public BaseRequest.AuthMode mode;
        public Integer epgChannelId;
        public long utcFromDateInSeconds;
        public long utcToDateInSeconds;
        public int pageSize;
        public int pageNumber;

        public String toCacheKey() {
            // Example: channel 7, window 1000 to 4600, page size 50, page 1 gives
            // "7-1000-4600-50-1". A null channel id makes the key start with "null-".
            return epgChannelId + "-" + utcFromDateInSeconds + "-" + utcToDateInSeconds + "-" + pageSize + "-" + pageNumber;
        }

        @Override public String toString() {
            return "RequestData{" +
                    "mode=" + mode +
                    ", epgChannelId=" + epgChannelId +
                    ", utcFromDateInSeconds=" + utcFromDateInSeconds +
                    ", utcToDateInSeconds=" + utcToDateInSeconds +
                    '}';
        }
    }

    public void requestPrograms(final ProgramRequestData requestData, final SingleEmitter responseCallback) {

        // Answers from local storage only and passes the result to onSuccess. No loader request is
        // made here.
        ProgramsResult programsResponse = loadCachedPrograms(requestData);

        ((SingleEmitter) responseCallback).onSuccess(programsResponse);
    }

    public SingleSource loadPrograms(ProgramRequestData requestData, KalturaContentLoader.EpgResult epgResult) {
        return fetchPrograms(epgResult, requestData);
    }

    public ProgramsResult buildProgramsResult(ProgramRequestData requestData, KalturaContentLoader.EpgResult epgResult, Map cache) {

        // cache is the map already processed by the logo source. A null map becomes a new map
        // holding an empty list for the channel.
        ProgramsResult programsResponse = new ProgramsResult(requestData.epgChannelId, requestData.utcFromDateInSeconds,
                requestData.utcToDateInSeconds, cache);

        if (!epgResult.succeeded) {
            programsResponse.success = false;
            programsResponse.error = epgResult.response;
            programsResponse.throwable = epgResult.error;
        }

        programsResponse = cacheProgramsIfNeeded(programsResponse, requestData);

        return programsResponse;
    }

    public final ProgramsResult cacheProgramsIfNeeded(ProgramsResult programsResponse, @NonNull ProgramRequestData requestData) {
        int size = programsResponse.getPrograms().size();
        // Programs are stored only when shouldShowMaintenance accepts the mode and the map has a
        // key for the requested channel. A key mapped to null stores an empty list with count 0.
        boolean mustCache = shouldShowMaintenance(requestData.mode) && programsResponse.programsByChannel != null && programsResponse.programsByChannel.containsKey(requestData.epgChannelId);
        if (mustCache) {
            List<Program> programs = programsResponse.programsByChannel.get(requestData.epgChannelId);

            if (programs != null) {
                int arraySize = programs.size();
                StorageHolder.getStorage().saveAssets(requestData.toCacheKey(), programs, programs.size());
            } else {
                programs = new ArrayList<>();
                StorageHolder.getStorage().saveAssets(requestData.toCacheKey(), programs, 0);
            }
        }

        return programsResponse;
    }

    public final ProgramsResult loadCachedPrograms(@NonNull ProgramRequestData requestData) {
        // Get programs from cache
        Pair p = StorageHolder.getStorage().getAssetPair(requestData.toCacheKey());
        HashMap<Integer, List<Program>> programsMap = new HashMap<>();

        // p.first is taken as the program list. It is filtered by GdprHelper and placed under the
        // requested channel id, so the result holds just that one channel.
        List<Program> programs = (List) p.first;

        programs = GdprHelper.filterPrograms(programs);

        programsMap.put(requestData.epgChannelId, programs);
        requestData.toCacheKey();
        int arraySize = programs.size();

        return new ProgramsResult(requestData.epgChannelId, requestData.utcFromDateInSeconds, requestData.utcToDateInSeconds, programsMap);
    }

    public static KalturaContentLoader.EpgResult toProgramsResponse(ProgramsResult epgResult) {
        Map<Integer, List<Program>> uniqueChannelPrograms = epgResult.programsByChannel;
        KalturaContentLoader.EpgResult response = new KalturaContentLoader.EpgResult();
        response.programsByChannel = uniqueChannelPrograms;

        return response;
    }

    public static class ProgramsResult extends BaseResult {
        /**
         * A null map is replaced by one holding an empty list for channelId. The time bounds are
         * accepted but not stored.
         */
        public ProgramsResult(int channelId, long utcFromDateInSeconds, long utcToDateInSeconds, Map<Integer, List<Program>> programsByChannel) {
            this.channelId = channelId;
            if (programsByChannel != null) {
                this.programsByChannel = programsByChannel;
            } else {
                this.programsByChannel = new HashMap<>();
                List<Program> programs = new ArrayList<>();
                this.programsByChannel.put(channelId, programs);
            }
        }

        public int channelId;
        public Map<Integer, List<Program>> programsByChannel;
        public List<Program> getPrograms() {
            // A missing or null entry gives a new empty list that is not put into the map.
            List<Program> result = programsByChannel.get(channelId);
            if (result == null) {
                result = new ArrayList<>();
            }
            return result;
        }
    }

    public final Single<ProgramsResult> fetchPrograms(KalturaContentLoader.EpgResult epgResult, @NonNull ProgramRequestData requestData) {
        // The map emitted by the logo source replaces the loader's map in the result. epgResult is
        // still used for the success and error fields.
        return ProviderRegistry.getChannelLogoSource().fetchProgramsByChannel(epgResult.getProgramsByChannel())
                .map(programsByChannel -> buildProgramsResult(requestData, epgResult, (Map) programsByChannel));
    }

    /**
     * Requests the EPG window of the given channel and interval of time, then looks for a playable program.
     *
     * If there is none, the previous interval of the same length is checked, while iteration does not exceed maxRetries.
     */
    public final Single<ProgramsResult> fetchProgramsWithRetry(
            Integer channelId, long utcFromDateInSeconds, long utcToDateInSeconds,
            int pageSize, int pageNumber, int iteration, int maxRetries) {
        KalturaContentLoader contentLoader = (KalturaContentLoader) ServiceFactory.getAuthProvider();
        // The window request goes through Single.create, so the Single emits only when
        // fetchEpgWindow calls onSuccess or onError on the emitter.
        return Single.create(emitter -> contentLoader.fetchEpgWindow(channelId, utcFromDateInSeconds, utcToDateInSeconds, pageSize, pageNumber, emitter))
                .flatMap(epgResult -> {
                    // Buscar un programa reproducible en la respuesta
                    Program playable = findPlayableProgram((KalturaContentLoader.EpgResult) epgResult, channelId);
                    // Example: window 3600 to 7200 with iteration 0 and maxRetries 2 goes on to
                    // request 0 to 3600, then -3600 to 0, then -7200 to -3600. The check is
                    // iteration <= maxRetries, so there are up to maxRetries + 1 extra requests.
                    if (playable == null && iteration <= maxRetries) {
                        // Probar con el intervalo anterior de la misma duración
                        long interval = utcToDateInSeconds - utcFromDateInSeconds;
                        long next_utcFrom = utcFromDateInSeconds - interval;
                        long next_utcTo = utcToDateInSeconds - interval;
                        return fetchProgramsWithRetry(channelId, next_utcFrom, next_utcTo, pageSize, pageNumber, iteration + 1, maxRetries);
                    }

                    // The result holds at most the one playable program, or an empty list when no
                    // window had one.
                    Map<Integer, List<Program>> programsByChannel = new HashMap<>();
                    List<Program> programs = playable != null
                            ? Collections.singletonList(playable)
                            : Collections.emptyList();
                    programsByChannel.put(channelId, programs);

                    return Single.just(new ProgramsResult(channelId, utcFromDateInSeconds, utcToDateInSeconds, programsByChannel));
                });
    }

    /**
     * Returns the first program of the channel accepted by {@code AssetRules.isLiveOrAiring}.
     * Returns {@code null} if there is none, or if a program accepted by
     * {@code AssetRules.isStartInFuture} comes first.
     */
    public final Program findPlayableProgram(KalturaContentLoader.EpgResult epgResult, Integer channelId) {
        if (epgResult == null || !epgResult.succeeded || epgResult.getProgramsByChannel() == null) {
            return null;
        }
        List<Program> programs = (List) epgResult.getProgramsByChannel().get(channelId);
        if (programs == null) {
            return null;
        }
        // Programs are checked in list order. The scan stops at the first program that starts in
        // the future, so live programs listed after it are never returned.
        for (Program program : programs) {
            if (AssetRules.isLiveOrAiring(program)) {
                return program;
            }
            if (AssetRules.isStartInFuture(program)) {
                return null;
            }
        }
        return null;
    }
}
