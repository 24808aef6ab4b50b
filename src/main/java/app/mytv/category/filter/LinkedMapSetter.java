package app.mytv.category.filter;

import io.reactivex.functions.Function;

import java.util.LinkedHashMap;

/**
 * RxJava mapping step that stores each emitted LinkedHashMap as the holder's filterMap and returns
 * that same holder, so every emission yields the one shared FilterState.
 */
public final class LinkedMapSetter implements Function<LinkedHashMap, RecordingFilterBuilder.FilterState> {
    public final RecordingFilterBuilder.FilterState holder;

    public LinkedMapSetter(RecordingFilterBuilder.FilterState holder) {
        this.holder = holder;
    }

    @Override
    public RecordingFilterBuilder.FilterState apply(LinkedHashMap linkedHashMap) {
        holder.filterMap = linkedHashMap;
        return holder;
    }
}
