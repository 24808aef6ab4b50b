/*
 * Requests a programme list from the settings provider for the given ids and sort order, with
 * NORMAL auth.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.channel.provider.ItemCountSource;
import app.content.merge.BaseRequest;
import app.content.options.TrackOptionUtils;
import app.epg.response.ProgrammeListResponse;

import java.util.List;

public class ItemCountLoader implements ItemCountSource {

    public io.reactivex.Single<ProgrammeListResponse> loadItemCount(ContentMergePaginationContext paginationContext, List<Integer> list, int sortOrder) {
        // The pagination context is not used, and all other arguments are fixed literals, so calls
        // differ only in the id list and the sort order.
        return TrackOptionUtils.createSettingsProvider().requestPrograms(BaseRequest.AuthMode.NORMAL,
                list, 0, 1, -1L, -1, -1,
                sortOrder, false, true);
    }
}
