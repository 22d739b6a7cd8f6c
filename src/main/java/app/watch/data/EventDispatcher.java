/*
 * Routes data reads, writes and listener registrations to DataProvider instances chosen by
 * source-key prefix, falling back to a single default handler for keys that match no prefix.
 * Registered handlers are stored by prefix, and the enable, visibility and pause switches go to
 * each of them plus the default handler. In non-default mode, a listener store subscribes to
 * locale-name and timezone updates during construction.
 */
package app.watch.data;

import android.content.Context;

import app.resource.decode.DataId;
import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataListener;
import app.resource.decode.DataMarker;
import app.resource.decode.DataValue;
import watch.provider.DataProvider;
import watch.provider.DefaultDataHandler;
import watch.provider.DefaultDataListener;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {

	public Map<String, DataProvider> handlers = new HashMap<>();
	public ZonedDateTime updateTime = ZonedDateTime.now();

	//default provider
	public DefaultDataHandler defaultHandler;
	public DefaultDataListener store;

	public EventDispatcher(Context context, boolean defaultMode, DataMarker pattern) {
		defaultHandler = new DefaultDataHandler(context, defaultMode, pattern);
		store = new DefaultDataListener();
		if (!defaultMode) {
			DataId id = DataKindLookup.idOf(DataKind.LANGUAGE_LOCALE_NAME);
			// The handlers map is still empty at this point, so both subscriptions land on
			// defaultHandler.
			getProvider(id).addListener(id, store);
			id = DataKindLookup.idOf(DataKind.TIMEZONE);
			getProvider(id).addListener(id, store);
		}
	}

	/* add a value to DataProvider */
	public void setValue(String sourceId, String value, boolean supportPostUpdate) {
		DataId id = new DataId(sourceId);
		DataProvider handler = getProvider(id);
		DataValue dataValue = new DataValue(value);

		// Post-update is switched off around the write and flush, then set to the caller's flag
		// rather than restored to the handler's earlier setting.
		handler.supportPostUpdate = false;
		handler.setValue(id, dataValue);
		handler.flushPending();
		handler.supportPostUpdate = supportPostUpdate;
	}

	/* the source prefix up to and including the first '.' selects the provider */
	public final DataProvider getProvider(DataId id) {
		String prefix = "";
		String source = id.source;
		if (source != null && !source.isEmpty()) {
			int index = source.indexOf(".");
			if (index != -1) {
				// The prefix keeps the dot, so "health.step" looks up "health.", while a key
				// without a dot looks up the empty prefix.
				prefix = source.substring(0, index + 1);
			}
		}

		DataProvider handler = handlers.get(prefix);
		if (handler == null) {
			// Unregistered prefixes fall back to defaultHandler, which the constructor always
			// sets.
			handler = defaultHandler;
		}
		return handler;
	}

	public DataValue getValue(DataId id) {
		DataProvider handler = getProvider(id);
		return handler.getValue(id);
	}

	public void registerHandler(DataProvider handler) {
		String prefix = handler.getSourcePrefix();
		// A handler whose prefix is already registered replaces the earlier one, which then stops
		// receiving routed calls.
		if (handlers.containsKey(prefix)) {
			handlers.remove(prefix);
		}
		handlers.put(prefix, handler);
	}

	public void setEnabled(boolean state) {
		for (DataProvider handler : handlers.values()) {
			handler.setActive(state);
		}
		defaultHandler.setActive(state);
	}

	public boolean registerListener(DataId id, DataListener listener) {
		DataProvider handler = getProvider(id);
		return handler.addListener(id, listener);
	}

	public void setVisible(boolean state) {
		for (DataProvider handler : handlers.values()) {
			// The visibility state is passed unchanged to setLocked, just as setPaused passes its
			// state to setHideInfo.
			handler.setLocked(state);
		}
		defaultHandler.setLocked(state);
	}

	public void setPaused(boolean state) {
		for (DataProvider handler : handlers.values()) {
			handler.setHideInfo(state);
		}
		defaultHandler.setHideInfo(state);
	}
}
