/*
 * Groups programs by an integer source id, together with an offset range and its unit, as a result
 * whose error is looked up for the channel multifilter operation in the emptyProgram section.
 * Programs arrive either as a whole map in the constructor or one at a time through addProgram,
 * which appends to the list for its id.
 */
package app.epg.response;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.Program;

import app.access.ErrorMapper;
import app.model.api.DurationUnit;
import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgrammeListResponse extends BaseResult {

    public DurationUnit offsetUnit;

    public int fromOffset;

    public int toOffset;

    public Map<Integer, List<Program>> programmesByChannel = new HashMap<>();

    public void addProgram(Integer sourceId, Program program) {
        // Creates the list on the first program for an id; for example, adding A and then B under
        // 7 yields {7=[A, B]}. HashMap also accepts a null sourceId as a key.
        if (!programmesByChannel.containsKey(sourceId)) {
            List<Program> programList = new ArrayList<>();
            programList.add(program);
            programmesByChannel.put(sourceId, programList);
        } else {
            programmesByChannel.get(sourceId).add(program);
        }
    }

    public ProgrammeListResponse() {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.emptyProgram));
    }

    public ProgrammeListResponse(DurationUnit offsetUnit, int fromOffset, int toOffset, Map<Integer, List<Program>> programsMap) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.emptyProgram));
        this.offsetUnit = offsetUnit;
        this.fromOffset = fromOffset;
        this.toOffset = toOffset;
        // A null map keeps the default empty map, so addProgram can still be used.
        if (programsMap != null) {
            programmesByChannel = programsMap;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the program map and prints only the offset fields.
        return "ProgrammeListResponse{" + "offsetUnit=" + offsetUnit + ", fromOffset=" + fromOffset + ", toOffset=" + toOffset + '}';
    }
}
