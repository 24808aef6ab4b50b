/*
 * Loads an episode and its channel for the program detail screen. loadProgram either replays
 * pendingProgram or loads a rail for the asset's series, groups it by season in fetchPrograms and
 * lets NextEpisodeResolver pick an EpisodeIndex. Either way onProgramLoaded points detailState at
 * that index's lastAsset and re-resolves the channel before the index is stored in currentProgram
 * and posted. loadChannel resolves the channel alone and posts detailState. All chains mutate the
 * one shared detailState.
 */
package app.related;

import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;

import app.analytics.tracking.SeasonGrouper;
import app.channel.provider.ProviderRegistry;
import app.content.model.RailType;
import app.login.ui.BaseRequestViewModel;
import app.model2.ContentType2;
import app.content.merge.BaseRequest;
import app.tv.rail.content.EpisodeIndex;
import app.tv.rail.content.NextEpisodeResolver;
import app.tv.rail.content.RailLoader;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProgramDetailViewModel extends BaseRequestViewModel {

    public MutableLiveData<DetailState> detailResult = new MutableLiveData<>();
    public MutableLiveData<EpisodeIndex> programLiveData = new MutableLiveData<>();
    /**
     * The stream lambdas mutate this one instance, and it is posted as is, so observers receive
     * the same object each time.
     */
    public DetailState detailState = new DetailState();
    public NextEpisodeResolver programRepository;
    /**
     * When set before loadProgram, it is emitted directly and the rail request is skipped. It is
     * not cleared here.
     */
    public EpisodeIndex pendingProgram;
    public EpisodeIndex currentProgram;

    public ProgramDetailViewModel() {
        programRepository = new NextEpisodeResolver();
    }

    public void loadProgram() {
        Single loadObservable;
        if (pendingProgram != null) {
            // Wraps the pending index so it follows the same onProgramLoaded path as a resolved
            // one.
            loadObservable = Single.create(emitter -> ((io.reactivex.SingleEmitter) emitter).onSuccess(pendingProgram));
        } else {
            Asset asset = detailState.asset;
            String seriesId = asset != null ? asset.seriesId : null;
            // Runs on the io scheduler with the asset's series id, or null when there is no asset,
            // and five content types, then hands the rail result to fetchPrograms.
            loadObservable = new RailLoader().loadRail(detailState.railType, seriesId, new ArrayList<>(Arrays.asList(ContentType2.Series, ContentType2.Epg, ContentType2.Live, ContentType2.Episode, ContentType2.Movie))).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(this::fetchPrograms);
        }

        addDisposable(loadObservable
                .flatMap((io.reactivex.functions.Function<EpisodeIndex, SingleSource>) this::onProgramLoaded)
                .subscribe(result -> {
                    EpisodeIndex program = (EpisodeIndex) result;
                    currentProgram = program;
                    programLiveData.postValue(program);
                }, Functions.ON_ERROR_MISSING));
    }

    public void loadChannel() {
        addDisposable(loadChannelObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(result -> {
                    // detailState.asset is dereferenced here, so an asset must be set before
                    // loadChannel is called.
                    detailState.isSeries = detailState.asset.isSeries();
                    detailResult.postValue(detailState);
                }, Functions.ON_ERROR_MISSING));
    }

    @Override
    public void reload() {
    }

    @Override
    public void onCleared() {
        // The resolver holds its own disposables, so they are released here as well as the base
        // class's.
        programRepository.disposables.dispose();
        super.onCleared();
    }

    public final Single<DetailState> loadChannelObservable() {
        Asset asset = detailState.asset;
        Channel channel = detailState.channel;
        // Only a Program with no known channel triggers a lookup. The cached lineup is queried for
        // the program's channelEpgId with RETRIEVE_ALL pagination, SKIP merge rules and the show
        // parental option.
        if (channel == null && asset instanceof Program) {
            List<Integer> validIds = Collections.singletonList(Integer.valueOf(((Program) detailState.asset).channelEpgId));
            return ProviderRegistry.getCachedLineupSource().getLineupWithIds(BaseRequest.AuthMode.NORMAL, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show)), validIds).map(result -> {
                // The first returned channel is used. A failed or empty response gives a null
                // holder, which leaves detailState.channel unchanged.
                if (result.success && result.channels != null && !result.channels.isEmpty()) {
                    return new ChannelHolder(result.channels.get(0));
                }
                return new ChannelHolder(null);
            }).map(holder -> {
                if (holder.channel != null) {
                    detailState.channel = holder.channel;
                }
                return detailState;
            });
        } else {
            // The known channel, which is null for a non-Program asset without one, is wrapped so
            // both branches produce the same Single<DetailState>.
            return Single.just(new ChannelHolder(channel)).map(holder -> {
                if (holder.channel != null) {
                    detailState.channel = holder.channel;
                }
                return detailState;
            });
        }
    }

    public SingleSource onProgramLoaded(EpisodeIndex index) {
        // Clearing the channel forces loadChannelObservable to look the channel up again when the
        // new asset is a Program.
        detailState.asset = index.lastAsset;
        detailState.channel = null;
        // Once the channel is resolved, the DetailState value is swapped for the index, so
        // downstream receives the EpisodeIndex.
        return loadChannelObservable().map(new ConstantFunction(index));
    }

    public SingleSource fetchPrograms(RailLoader.RailResult result) {
        // Adds the current asset to the rail's own list, so it takes part in season grouping and
        // also appears in the mini-series list below.
        result.getAssets().add(detailState.asset);
        SeasonGrouper.GroupResult data = new SeasonGrouper().groupBySeason(result.getAssets());
        detailState.series = data.series;
        NextEpisodeResolver repo = programRepository;
        RailType type = detailState.railType;
        Asset asset = detailState.asset;
        // The grouped seasons form the long-series list and the raw rail assets form the
        // mini-series list. The resolver receives the emitter to deliver the next episode.
        List assetsLongSeries = new ArrayList<>(data.seasons.values());
        List assetsMiniSeries = result.getAssets();
        if (repo != null) {
            return Single.create(emitter -> repo.resolveNext(asset, assetsLongSeries, type, assetsMiniSeries, emitter));
        } else {
            throw null;
        }
    }

    /**
     * series is filled by fetchPrograms and isSeries by loadChannel. railType stays UNDEFINED
     * until a caller sets it.
     */
    public static class DetailState {
        public Asset asset;
        public Channel channel;
        public Asset series = null;
        public Asset previousAsset;
        public RailType railType = RailType.UNDEFINED;
        public String title;
        public boolean isSeries;
    }

    /**
     * Lets a possibly null channel pass through a map step, since RxJava 2 streams do not carry
     * null values.
     */
    public static class ChannelHolder {
        public Channel channel;

        public ChannelHolder(Channel channel) {
            this.channel = channel;
        }
    }
}
