package api.parser.adapter;

import com.vimeo.stag.KnownTypeAdapters;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.ProgrammeTypeAdapter;

import app.model.api.KeyValuePair;

/**
 * Creates arrays of {@link KeyValuePair} for {@link ProgrammeTypeAdapter}, helping on deserialization.
 *
 * @see KnownTypeAdapters.PrimitiveArrayConstructor
 */
public class ProgrammeArrayCreator implements KnownTypeAdapters.PrimitiveArrayConstructor<KeyValuePair> {
    /**
     * The adapter argument is ignored; it only ties this creator to ProgrammeTypeAdapter.
     */
    public ProgrammeArrayCreator(ProgrammeTypeAdapter creator) {
    }

    @Override
    public KeyValuePair[] construct(int size) {
        // Returns a KeyValuePair array, so storing any other element type throws
        // ArrayStoreException.
        return new KeyValuePair[size];
    }
}
