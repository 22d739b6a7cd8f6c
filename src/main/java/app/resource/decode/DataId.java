/*
 * Wraps a data source key string as a value object: equality and hashing follow the key, so
 * DataIds with equal keys act as the same map key, and matches compares the key with a DataKind's
 * key.
 */
package app.resource.decode;

import android.util.Log;

public class DataId {
	/* source key; the part up to the first '.' selects the provider */
	public final String source;

	public DataId(String source) {
		if (source.isEmpty()) {
			Log.e("Watch:DataSource", "invalid source");
		}
		this.source = source;
	}

	public boolean matches(DataKind kind) {
		return source.equals(kind.key());
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DataId) {
			return source.equals(((DataId)o).source);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return source == null ? 0 : source.hashCode();
	}
}
