package personallist;

import app.phoenix.model.ObjectResponse;

/**
 * Binds ObjectResponse to PersonalList for Gson.
 */
public class PersonalListResponse extends ObjectResponse<PersonalList> {

    // This class exists only to generate the correct parameterized type
}
