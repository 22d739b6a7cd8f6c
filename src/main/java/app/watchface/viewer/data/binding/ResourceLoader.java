package app.watchface.viewer.data.binding;

import app.resource.decode.DataId;
import app.resource.decode.DataListener;
import app.resource.decode.DataValue;
import app.watch.data.EventDispatcher;
import app.watchface.viewer.data.source.ResourceKey;

/**
 * Keeps value current for a key and reports each change of one of its dependencies.
 */
public abstract class ResourceLoader implements DataListener {
    public final ResourceKey key;
    public DataValue value;

    /**
     * Registers for every dependency, so a key with none never receives onData.
     */
    public ResourceLoader(EventDispatcher dispatcher, ResourceKey key) {
        this.key = key;
        for (DataId id : key.dependencies) {
            dispatcher.registerListener(id, this);
        }
        // Read after registering: a source starts being watched (battery, sensors) on its first listener.
        this.value = key.current();
    }

    @Override
    public void onData(DataId id, DataValue data) {
        // The field is set before onLoaded, so subclasses read the new value from the field or the
        // argument alike.
        value = data;
        onLoaded(id, value);
    }

    public abstract void onLoaded(DataId id, DataValue value);
}
