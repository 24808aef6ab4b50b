package personallist;

import app.phoenix.model.PagedResult;

/**
 * Fixes PagedResult to PersonalList for element typing.
 */
public class PersonalListList extends PagedResult<PersonalList> {

    // This class exists only to generate the correct parameterized type
}
