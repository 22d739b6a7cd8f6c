/*
 * Decodes a complication slot description from strings into Android Wear types. The constructor
 * takes raw type names, a default provider name and pixel geometry, and converts them through
 * convertType and ProviderInfo. A provider name resolves either to a fixed numeric system id or to
 * a package/class component, and unrecognized names are logged as warnings. Callers read the
 * results from public fields or simple getters.
 */
package app.resource.decode;

import android.content.ComponentName;
import android.graphics.Rect;
import android.util.Log;

import androidx.wear.watchface.complications.data.ComplicationType;

import java.util.ArrayList;
import java.util.List;

public class ComplicationInfo {

	public enum ProviderType { NONE, SYSTEM, CUSTOM }

	public static class ProviderInfo {
		public ProviderType type;
		public ComponentName component;
		public int systemProviderId;

		/**
		 * The type starts as NONE and stays NONE unless the name matches a system case or splits
		 * into at least two '/' parts; systemProviderId stays 0 for names that are not system
		 * names.
		 */
		public ProviderInfo(String providerName) {
			type = ProviderType.NONE;
			Integer id = null;
			switch (providerName) {
				case "WATCH_BATTERY":
					id = 1;
					break;
				case "DATE":
					id = 2;
					break;
				case "TIME_AND_DATE":
					id = 3;
					break;
				case "STEP_COUNT":
					id = 4;
					break;
				case "WORLD_CLOCK":
					id = 5;
					break;
				case "APP_SHORTCUT":
					id = 6;
					break;
				case "UNREAD_NOTIFICATION_COUNT":
					id = 7;
					break;
				case "NEXT_EVENT":
					id = 9;
					break;
				case "FAVORITE_CONTACT":
					id = 14;
					break;
				case "SUNRISE_SUNSET":
					id = 12;
					break;
				case "DAY_OF_WEEK":
					id = 13;
					break;
				case "DAY_AND_DATE":
					id = 16;
					break;
				// EMPTY still counts as a SYSTEM provider, with id -1.
				case "EMPTY":
					id = -1;
					break;
				// An unknown name only logs here and id stays null, so the code below tries the
				// package/class form; the warning is logged even when that form succeeds.
				default:
					Log.w("Watch:ComplicationInfo", "convertSystemProvider: not supported: " + providerName);
			}

			if (id != null) {
				type = ProviderType.SYSTEM;
				systemProviderId = id;
			}
			else {
				// not a system provider: expect "package/class"
				String[] names = providerName.split("/");
				// split drops trailing empty strings, so "pkg/" yields one part and leaves the
				// type NONE, while "a/b/c" uses a and b.
				if (names != null && names.length >= 2) {
					String packageName = names[0];
					String className = names[1];
					if (packageName != null && className != null) {
						component = new ComponentName(packageName, className);
						type = ProviderType.CUSTOM;
					}
				}
			}
		}
	}

	public int complicationId;
	public ComplicationType type;
	public String name;
	public List<ComplicationType> supportedTypes;
	public ProviderInfo provider;
	public Rect bounds;
	public boolean enabled;

	public ComplicationInfo(int id, String name, List<String> types, String defaultProviderName,
							String defaultTypeName, boolean enabled,
							int x, int y, int width, int height) {
		this.complicationId = id;
		this.name = name;
		this.supportedTypes = new ArrayList<>();
		for (String type : types) {
			// Each name converts on its own, and unknown names become NO_DATA entries rather than
			// being dropped, so the list keeps the input's size and order.
			this.supportedTypes.add(convertType(type));
		}
		this.provider = new ProviderInfo(defaultProviderName);
		this.type = convertType(defaultTypeName);
		this.enabled = enabled;
		// Rect takes right and bottom edges, so x=10, y=20, width=100, height=50 gives (10, 20,
		// 110, 70).
		this.bounds = new Rect(x, y, x + width, y + height);
	}

	public String getName() { return name; }
	public boolean isEnabled() { return enabled; }
	public ComplicationType getType() { return type; }
	public List<ComplicationType> getSupportedTypes() { return supportedTypes; }


	/**
	 * Besides the direct matches, ICON becomes MONOCHROMATIC_IMAGE and LARGE_IMAGE becomes
	 * PHOTO_IMAGE; any other name logs a warning and yields NO_DATA.
	 */
	public static ComplicationType convertType(String typeName) {
		switch (typeName) {
			case "SHORT_TEXT":
				return ComplicationType.SHORT_TEXT;
			case "LONG_TEXT":
				return ComplicationType.LONG_TEXT;
			case "RANGED_VALUE":
				return ComplicationType.RANGED_VALUE;
			case "ICON":
				return ComplicationType.MONOCHROMATIC_IMAGE;
			case "SMALL_IMAGE":
				return ComplicationType.SMALL_IMAGE;
			case "LARGE_IMAGE":
				return ComplicationType.PHOTO_IMAGE;
			default:
				Log.w("Watch:ComplicationInfo", "convertType: not supported: " + typeName);
				return ComplicationType.NO_DATA;
		}
	}

}
