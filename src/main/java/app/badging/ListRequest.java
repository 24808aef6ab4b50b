/*
 * A BadgingRequest subclass that passes assets, optional channels and program attributes to its
 * parent with normal authentication, and adds no behaviour of its own.
 */
package app.badging;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.content.merge.BaseRequest;
import app.model2.ProgramAttribute;

import java.util.List;

public class ListRequest extends BadgingRequest {

    public ListRequest(String requestParam, final List<? extends Asset> list,
                       final List<Channel> channels, final List<ProgramAttribute> programAttributes,
                       final boolean sendEvent, final BaseRequest.Priority priority) {
        super(requestParam, list, channels, programAttributes, sendEvent, priority, BaseRequest.AuthMode.NORMAL);
    }

    /**
     * Shorter form for callers without channels: it passes null channels and normal priority.
     */
    public ListRequest(String requestParam, final List<? extends Asset> list,
                       final List<ProgramAttribute> programAttributes, final boolean sendEvent) {
        super(requestParam, list, null, programAttributes, sendEvent, BaseRequest.Priority.NORMAL,
                BaseRequest.AuthMode.NORMAL);
    }
}
