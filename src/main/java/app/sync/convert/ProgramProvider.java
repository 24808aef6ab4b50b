/*
 * A single-method contract for objects that can produce a Program model.
 */
package app.sync.convert;

import com.calmetra.vodafonetv.lib.model.Program;

public interface ProgramProvider {
    Program getProgram();
}
