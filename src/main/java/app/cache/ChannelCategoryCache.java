/*
 * Caches channel lists per category in Realm and filters the just-started category down to
 * channels with a live program. finishResult turns each channel into a MenuItem2 child of a
 * MenuSection named after the category and inserts it, and readFromStore looks that section up by
 * name when isAllowed rejects the mode in loadChannels. For a JustStartedChannelCategory,
 * loadCategoryChannels builds one program request per channel, zips them, and keeps the channels
 * whose first program is live now.
 */
package app.cache;

import io.reactivex.SingleSource;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.JustStartedChannelCategory;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.catalog.store.sync.InsertObjectTask;
import app.catalog.store.sync.RealmHelper;
import app.channel.provider.CatalogGateway;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.CatalogGatewayStub;
import app.billing.prices.KalturaContentLoader;
import app.channels.ChannelListRepository;
import app.channels.EpgProgramFetcher;
import app.content.merge.BaseRequest;
import app.epg.response.ChannelListResponse;
import app.model2.ContentSource2;
import app.model3.ChannelRecord;
import app.model3.MenuItem2;
import app.model3.MenuSection;
import app.network.result.BaseResult;
import app.sync.convert.AssetMapper;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.SingleEmitter;
import io.realm.RealmList;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelCategoryCache extends ChannelListRepository {
	@Override
	public ChannelListResponse finishResult(BaseRequest.AuthMode mode, ChannelCategory category, ChannelListResponse result) {
		if (shouldShowMaintenance(mode)) {
			List<Channel> channels = result.channels;
			// A null category is stored under the ALL type's name, the same key loadChannels reads
			// when it falls back to storage.
			String key = category == null ? ChannelCategory.CategoryType.ALL.name() : category.toString();
			channels.size();
			int size = channels.size();
			MenuSection record = new MenuSection();
			record.realmSet$name(key);
			// depth records the number of channels received, including null or unconvertible ones
			// that are left out of the children below.
			record.realmSet$depth(size);
			if (!channels.isEmpty()) {
				// One timestamp in seconds, narrowed to int, is taken once and used for every
				// channel in the batch.
				int timestamp = (int) TimeSync.getTimeCache().currentSeconds();
				for (Channel channel : channels) {
					if (channel != null) {
						MenuItem2 channelRecord = new MenuItem2();
						long time = timestamp;
						try {
							ChannelRecord.copyChannelTo(time, channel, channelRecord);
							// The children list is created only when the first channel converts.
							if (record.realmGet$children() == null) {
								record.realmSet$children(new RealmList<>());
							}
							record.realmGet$children().add(channelRecord);
						} catch (Exception e) {
							// a channel that can't be converted is left out
						}
					}
				}
			}
			// try-with-resources closes the Realm after the insert transaction whether it succeeds
			// or throws.
			try (io.realm.Realm realm = RealmHelper.openRealm()) {
				realm.executeTransaction(new InsertObjectTask(record));
			} catch (Exception e) {
				// the cache write is best effort
			}
		}
		return result;
	}

	/**
	 * Keeps each channel that has a ProgramsResult with a matching epgId whose first program is
	 * live at the synced current time; results of other types are skipped. Every element of
	 * categories must be a Channel or the cast throws, and a channel matching several results is
	 * added once per match.
	 */
	public ChannelListResponse filterByActivePrograms(List categories, Object[] results) {
		long now = TimeSync.getTimeCache().currentMillis();
		ChannelListResponse filtered = new ChannelListResponse();

		for (Object categoryObj : categories) {
			BaseContentObject category = (Channel) categoryObj;
			for (Object filterObj : results) {
				if (filterObj instanceof EpgProgramFetcher.ProgramsResult) {
					EpgProgramFetcher.ProgramsResult result = (EpgProgramFetcher.ProgramsResult) filterObj;
					if (result.channelId == category.epgId) {
						List<Program> allPrograms = result.getPrograms();
						if (!allPrograms.isEmpty()) {
							// Only the first program of each result is checked, so the order of
							// getPrograms decides which program counts.
							Program program = allPrograms.get(0);
							if (isProgramLive(now, program.getDuration(), program.getStartDate())) {
								((List) filtered.channels).add(category);
							}
						}
					}
				}
			}
		}

		return filtered;
	}

	public final void readFromStore(SingleEmitter<ChannelListResponse> emitter, String key) {
		Pair data;
		try (io.realm.Realm realm = RealmHelper.openRealm()) {
			realm.checkIfValid();
			// Finds the first MenuSection whose name equals the key case-sensitively, then
			// AssetMapper turns it into a channel list and count.
			RealmQuery query = new RealmQuery<>(realm, MenuSection.class);
			io.realm.Case casing = io.realm.Case.SENSITIVE;
			query.b.checkIfValid();
			query.equalTo("name", key, casing);
			data = AssetMapper.toChannels((MenuSection) query.findFirst());
		} catch (Exception e) {
			// an unreadable cache gives an empty list
			data = Pair.create(new ArrayList<>(), 0);
		}
		// The stored count is not used; the response carries the channel list and a new empty
		// second list.
		ChannelListResponse response = new ChannelListResponse((List) data.first, new ArrayList());
		emitter.onSuccess(response);
	}

	@Override
	public Single<ChannelListResponse> loadChannels(BaseRequest.AuthMode mode, ContentMergePaginationContext context) {
		boolean allowed = isAllowed(mode, BaseRequest.AuthMode.DIRTY.equals(mode) ? ContentSource2.BG_SYNC_DATA : null);
		if (allowed) {
			return loadChannelsCached(mode, context, false);
		} else {
			// Storage reads always use the ALL key, matching what finishResult writes for a null
			// category.
			String key = ChannelCategory.CategoryType.ALL.name();
			return Single.create(emitter -> readFromStore(emitter, key));
		}
	}

	@Override
	public Single<ChannelListResponse> loadCategoryChannels(BaseRequest.AuthMode mode, ChannelCategory category,
	                                                     ContentMergePaginationContext context, List<Channel> channels, int page) {
		if (category instanceof JustStartedChannelCategory) {
			JustStartedChannelCategory just = (JustStartedChannelCategory) category;
			JustStartedChannelCategory.FilterCriteria criteria = just.getFilterCriteria();
			List<SingleSource<Object>> requests = new ArrayList<>();

			for (Channel channel : channels) {
				// The shared ProviderRegistry field gets a stub gateway once if none is set; the
				// cast below throws ClassCastException if some other gateway type was set.
				if (ProviderRegistry.catalogGateway == null) {
					ProviderRegistry.catalogGateway = new CatalogGatewayStub();
				}
				CatalogGateway gateway = ProviderRegistry.catalogGateway;
				Integer channelId = channel.epgId;
				long startTime = criteria.startTime;
				long endTime = criteria.endTime;
				int offset = criteria.startIndex;
				int limit = criteria.count;

				Single request;
				CatalogGatewayStub stub = (CatalogGatewayStub) gateway;
				EpgProgramFetcher fetcher = new EpgProgramFetcher();

				// A fetch is built only for a positive epg id and a non-empty time window;
				// otherwise a ProgramsResult marked unsuccessful with an empty map is used
				// instead.
				if (channelId > 0 && startTime < endTime) {
					EpgProgramFetcher.ProgramRequestData data = new EpgProgramFetcher.ProgramRequestData(mode, channelId, startTime, endTime, 0, offset);
					// When the fetcher's isAllowed accepts the mode, programs are fetched with
					// retry and passed to loadPrograms; otherwise the Single calls requestPrograms
					// with the same request data.
					if (fetcher.isAllowed(mode, AppUtils.resolveSyncType(mode, null))) {
						request = fetcher.fetchProgramsWithRetry(channelId, startTime, endTime, 0, offset, 0, limit)
							.map(EpgProgramFetcher::toProgramsResponse)
							.flatMap((Function<KalturaContentLoader.EpgResult, SingleSource<Object>>) epgResult -> fetcher.loadPrograms(data, epgResult));
					} else {
						data.toCacheKey();
						request = Single.create(emitter -> fetcher.requestPrograms(data, emitter));
					}
				} else {
					BaseResult result = new EpgProgramFetcher.ProgramsResult(channelId, startTime, endTime, new HashMap<>());
					result.success = false;
					request = Single.just(result);
				}

				requests.add(request);
			}

			// An empty channel list goes to the parent loader instead of a zip over no requests;
			// zip emits only after every request succeeds, passing results in channel order.
			return requests.isEmpty()
				? super.loadCategoryChannels(mode, category, context, channels, page)
				: Single.zip(requests, programs -> filterByActivePrograms(channels, programs));
		} else {
			return super.loadCategoryChannels(mode, category, context, channels, page);
		}
	}
}
