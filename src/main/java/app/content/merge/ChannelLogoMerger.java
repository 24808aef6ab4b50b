/*
 * Copies channel logo pictures onto programs, writing only the CHANNEL_LOGO and
 * CHANNEL_LOGO_COLORED entries and leaving the other pictures alone. applyChannelLogos takes a
 * flat asset list and looks up each program's channelEpgId in the Realm database.
 * applyLogosToPrograms takes programs grouped by channel id and first asks findChannel, then falls
 * back to the same database query. Each query matches records whose epgId is in the collected id
 * set and keys their picture maps by the value getLevel returns. If the database read throws, the
 * exception is swallowed and no program is changed.
 */
package app.content.merge;

import android.util.SparseArray;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.StorageHolder;
import app.catalog.store.StoreConverters;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest.AuthMode;
import app.content.merge.BaseRequest.Priority;
import app.model2.ImageType;
import app.model3.ChannelRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class ChannelLogoMerger extends ContentMerger {

	/**
	 * Every constructor sets this from StorageHolder.getStorage(); neither logo method here reads
	 * it.
	 */
	public TvDatabase store;

	public ChannelLogoMerger(String restEndpoint, String mainProperties) {
		super(restEndpoint, mainProperties);
        new ArrayList<>();
        store = StorageHolder.getStorage();
	}

    public ChannelLogoMerger(String restEndpoint, String mainProperties, ContentMergePaginationContext context) {
        super(restEndpoint, mainProperties, context);
        new ArrayList<>();
        store = StorageHolder.getStorage();
    }

    public ChannelLogoMerger(String restEndpoint, AuthMode mode, String mainProperties, ContentMergePaginationContext context) {
        super(restEndpoint, mode, mainProperties, context);
        new ArrayList<>();
        store = StorageHolder.getStorage();
    }

    /**
     * Passes the given priority with AuthMode.NORMAL to the five-argument superclass constructor.
     */
    public ChannelLogoMerger(String restEndpoint, String mainProperties, ContentMergePaginationContext context, Priority priority) {
        super(restEndpoint, priority, AuthMode.NORMAL, mainProperties, context);
        new ArrayList<>();
        store = StorageHolder.getStorage();
    }

	/**
	 * Returns null here, so unless a subclass overrides it, applyLogosToPrograms always takes the
	 * database path.
	 */
	public Channel findChannel(int channelId) {
		return null;
	}

    public void applyChannelLogos(List<? extends Asset> list) {

        // The set removes repeated ids, so programs on channels 5, 5 and 9 give {5, 9} and one
        // query with two ids.
        HashSet<Integer> channelIds = new HashSet<>();
        for (Asset asset : list) {
            if (asset instanceof Program) {
                channelIds.add(((Program) asset).channelEpgId);
            }
        }

        Map<Integer, Map<ImageType, List<PictureObject>>> channelLogos = new HashMap<>();

        // The database is only opened when the list holds at least one Program.
        if (!channelIds.isEmpty()) {
            try (Realm realm = RealmHelper.openRealm()) {
                realm.checkIfValid();
                RealmQuery<ChannelRecord> query = new RealmQuery<>(realm, ChannelRecord.class);
                query.in("epgId", channelIds.toArray(new Integer[0]));
                RealmResults<ChannelRecord> results = query.findAll();
                for (ChannelRecord record : results) {
                    int epgId = record.getLevel();
                    // The first record for a key wins; later records with the same key are
                    // ignored.
                    if (!channelLogos.containsKey(epgId)) {
                        Map<ImageType, List<PictureObject>> images = record.getPictureMap();
                        channelLogos.put(epgId, images);
                    }
                }
            } catch (Exception e) {
                // logos stay unset when the database can't be read
            }
            channelLogos.size();
        }

        // Nothing to merge
        if (channelLogos.isEmpty()) {
            // Reached when there are no programs, no matching records or a failed read; the list
            // is left as it was.
            return;
        }

        // Merge the images into the list
        for (Asset asset : list) {
            if (asset instanceof Program) {
            	int key = ((Program) asset).channelEpgId;
				Map<ImageType, List<PictureObject>> channelImages = channelLogos.get(key);

                // Channels whose picture map is missing or empty are skipped.
                if (channelImages != null && !channelImages.isEmpty()) {
                    List<PictureObject> images = channelImages.get(ImageType.CHANNEL_LOGO);

                    // A missing image type leaves any picture the asset already has under that
                    // type in place.
                    if (images != null) {
                        asset.pictures.put(ImageType.CHANNEL_LOGO, images);
                    }

                    images = channelImages.get(ImageType.CHANNEL_LOGO_COLORED);

                    if (images != null) {
                        asset.pictures.put(ImageType.CHANNEL_LOGO_COLORED, images);
                    }
                }
            }
        }
    }

	public void applyLogosToPrograms(Map<Integer, List<Program>> channelIdMap) {
		/* Get channels for the given keys */
		SparseArray<Map<ImageType, List<PictureObject>>> channelLogos = new SparseArray<>();
		HashSet<Integer> channelIds = new HashSet<>(channelIdMap.keySet());
		// The lookup is all or nothing: one channel that findChannel can't supply discards the
		// channels already found. For ids {1, 2} with channel 1 found and channel 2 null, the
		// array is cleared and both ids are queried in the database.
		for(Integer channelId : channelIds) {
			Channel channel = findChannel(channelId);
			if (channel == null) {
				channelLogos.clear();
				break;
			}
			channelLogos.put(channelId, channel.pictures);
		}

		// If no channel was found, search for them at the store
		if(channelLogos.size() == 0) {
			channelLogos = new SparseArray<>();
			if (!channelIds.isEmpty()) {
				try (Realm realm = RealmHelper.openRealm()) {
					realm.checkIfValid();
					RealmQuery<ChannelRecord> query = new RealmQuery<>(realm, ChannelRecord.class);
					query.in("epgId", channelIds.toArray(new Integer[0]));
					RealmResults<ChannelRecord> results = query.findAll();
					for (ChannelRecord record : results) {
						int epgId = record.getLevel();
						// SparseArray.get returns null for an absent key, so only the first record
						// per key is stored.
						if (channelLogos.get(epgId) == null) {
							channelLogos.put(epgId, record.getPictureMap());
						}
					}
				} catch (Exception e) {
					// logos stay unset when the database can't be read
				}
				channelLogos.size();
			}
		}

        // Nothing to merge
        if (channelLogos.size() == 0) {
            return;
        }

        // Merge the images into the list
        for (Map.Entry<Integer, List<Program>> entry : channelIdMap.entrySet()) {
            int channelId = entry.getKey();
            for(Program program : entry.getValue()){
                // Null entries in a channel's program list are passed over.
                if(program == null)
                    continue;

                // Channels with no stored logos leave their programs unchanged.
                Map<ImageType, List<PictureObject>> channelImages = channelLogos.get(channelId);
                if (channelImages != null && !channelImages.isEmpty()) {
                    List<PictureObject> images = channelImages.get(ImageType.CHANNEL_LOGO);
                    if (images != null) {
                        program.pictures.put(ImageType.CHANNEL_LOGO, images);
                    }
                    images = channelImages.get(ImageType.CHANNEL_LOGO_COLORED);
                    if (images != null) {
                        program.pictures.put(ImageType.CHANNEL_LOGO_COLORED, images);
                    }
                }
            }
        }
	}
}
