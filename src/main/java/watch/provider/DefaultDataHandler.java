package watch.provider;

import android.content.Context;

import app.resource.decode.DataId;
import app.resource.decode.DataMarker;
import app.resource.decode.DataValue;

/**
 * The primary source: owns every id without a provider prefix (time, locale, battery, moon phase...).
 */
public class DefaultDataHandler extends DataProvider {
    public final boolean editorMode;
    public final DataMarker marker;
    public boolean dummyEnabled = false;

    public DefaultDataHandler(Context context, boolean editorMode, DataMarker marker) {
        super(context);
        this.editorMode = editorMode;
        this.marker = marker;
    }

    @Override
    public DataValue getValue(DataId id) {
        return new DataValue();
    }

    @Override
    public void setValue(DataId id, DataValue value) {
        sendValue(id.source, value);
    }

    @Override
    public String getSourcePrefix() {
        return "";
    }

    @Override
    public void onActiveChanged(boolean active) { }

    @Override
    public void onPause() { }

    @Override
    public void onResume() { }
}
