/*
 * Callback that receives a DataValue along with its DataId.
 */
package app.resource.decode;

public interface DataListener {
    void onData(DataId resourceId, DataValue value);
}
