/*
 * Wraps one named data source for reading. The constructor turns a non-empty source name into the
 * single dependency. current asks the dispatcher for that dependency's value. With no source,
 * current falls back to the default value, or to an empty DataValue when there is no default.
 */
package app.watchface.viewer.data.source;

import app.resource.decode.DataId;
import app.resource.decode.DataValue;
import app.watch.data.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A data source named in the document; its value is read through the dispatcher.
 */
public class ResourceKey {
    public final String source;
    public final EventDispatcher dispatcher;
    public final DataValue defaultValue;
    public final List<DataId> dependencies = new ArrayList<>();

    public ResourceKey(String source, EventDispatcher dispatcher, DataValue defaultValue) {
        this.source = source;
        this.dispatcher = dispatcher;
        this.defaultValue = defaultValue;
        if (source != null && !source.isEmpty()) {
            dependencies.add(new DataId(source));
        }
    }

    public DataValue current() {
        // A null or empty source leaves no dependency, so no dispatcher lookup happens.
        if (dependencies.isEmpty()) {
            return defaultValue != null ? defaultValue : new DataValue();
        }
        return dispatcher.getValue(dependencies.get(0));
    }
}
