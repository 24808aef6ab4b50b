/*
 * Named list type letting Gson read a JSON array of EPG programme entities.
 */
package app.model.api;

import java.util.ArrayList;

public class ProgramEntityList extends ArrayList<EpgProgramEntity> {
}
