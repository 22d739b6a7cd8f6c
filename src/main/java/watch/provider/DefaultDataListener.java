package watch.provider;

import app.resource.decode.DataId;
import app.resource.decode.DataListener;
import app.resource.decode.DataValue;

/**
 * Keeps the locale and time-zone sources subscribed, so their change watching runs outside editor mode.
 */
public class DefaultDataListener implements DataListener {
    /**
     * Every value is dropped; holding the subscription is the whole job.
     */
    @Override
    public void onData(DataId resourceId, DataValue value) {
    }
}
