/*
 * Reports which schedule slots are unavailable per channel, answering from cached sets when
 * isAllowed rejects the mode and a validity value is stored in preferences, and from the parent
 * loader otherwise.
 */
package app.cache;

import android.util.SparseArray;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.channels.ProgramScheduleLoader;
import app.content.merge.BaseRequest;
import app.model2.ContentSource2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PageIndexCache extends ProgramScheduleLoader {
	@Override
	public SparseArray<Set<Integer>> getUnavailableSlots(BaseRequest.AuthMode mode, List<Integer> channelIds,
	                                                     int startIndex, int endIndex, int baseTime, int slotLength) {
		boolean allowed = isAllowed(mode, BaseRequest.AuthMode.DIRTY.equals(mode) ? ContentSource2.BG_SYNC_DATA : null);
		if (!allowed) {
			// -1 is the default for no stored validity; in that case the method falls through to
			// the parent loader.
			int valid = AppUtils.getPrefInt(AppPreferences.MaintenanceKey.TLM_CACHE_VALIDITY.getId(), -1);
			if (valid != -1) {
				ArrayList<Integer> offsets = new ArrayList<>();
				// One offset in seconds per slot index from startIndex up to, but not including,
				// endIndex; for 2 and 5 that is three offsets.
				for (int index = startIndex; index < endIndex; ++index) {
					offsets.add(getOffsetSeconds(index, true, false, baseTime, slotLength));
				}
				return queryCachedSets(channelIds, offsets, valid, valid);
			}
		} else if (BaseRequest.AuthMode.DIRTY.equals(mode)) {
			return new SparseArray<>();
		}

		return super.getUnavailableSlots(mode, channelIds, startIndex, endIndex, baseTime, slotLength);
	}
}
