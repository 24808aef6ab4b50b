package api.parser.adapter;

import com.vimeo.stag.KnownTypeAdapters;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.RecordingTypeAdapter;

import app.tv.core.api.data.entity.content.BaseItemHolder;

/**
 * Creates arrays of {@link BaseItemHolder} for {@link RecordingTypeAdapter}, helping on deserialization.
 *
 * @see KnownTypeAdapters.d_2
 */
public class RecordingArrayFactory implements KnownTypeAdapters.d_2 {

    /**
     * The adapter argument is ignored; it only ties this factory to RecordingTypeAdapter.
     */
    public RecordingArrayFactory(RecordingTypeAdapter creator) {
    }

    @Override
    public Object[] a(int size) {
        // Returns a BaseItemHolder array, so storing any other element type throws
        // ArrayStoreException.
        return new BaseItemHolder[size];
    }
}
