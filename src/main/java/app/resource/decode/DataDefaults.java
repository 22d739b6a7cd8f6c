/*
 * Holds three fixed tables of watch data values keyed by DataKind, plus the lookup that chooses
 * between them. defaultValues covers time, date, timezone, AM/PM, language, battery, moon phase,
 * sensor and health kinds with neutral placeholders. sampleValues holds example readings for the
 * battery, moon, sensor and health kinds only, and zeroValues holds reset values for the health
 * kinds. getCurrentValue reads defaultValues or sampleValues depending on its flag and never
 * consults zeroValues, which instead supplies the key set returned by getKeys. All three maps are
 * built once when the class loads and are read-only from then on.
 */
package app.resource.decode;

import android.util.Log;

import app.offload.util.OffloadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataDefaults {

	/**
	 * Built with double-brace initialization: an anonymous HashMap subclass fills itself in its
	 * instance initializer, and the unmodifiable wrapper then makes put, remove and clear on the
	 * published map throw UnsupportedOperationException.
	 */
	public static final Map<DataKind, DataValue> defaultValues = Collections.unmodifiableMap(new HashMap<DataKind, DataValue>() {{
		// Most entries go through OffloadUtils helpers that receive this map and the kind, while
		// boolean kinds are put directly as DataValue instances; numeric kinds default to 0 or
		// 0.0f and zero-padded text kinds to "00".
		OffloadUtils.putIntResource(0, this, DataKind.MILLISECOND);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.SECOND_MILLISECOND);
		OffloadUtils.putIntResource(0, this, DataKind.UTC_TIMESTAMP);
		OffloadUtils.putIntResource(0, this, DataKind.SECOND);
		OffloadUtils.putStringResource("00", this, DataKind.SECOND_Z);
		OffloadUtils.putIntResource(0, this, DataKind.SECONDS_IN_DAY);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.MINUTE_SECOND);
		OffloadUtils.putIntResource(0, this, DataKind.MINUTE);
		OffloadUtils.putStringResource("00", this, DataKind.MINUTE_Z);
		OffloadUtils.putIntResource(0, this, DataKind.HOUR);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.HOUR_0_11_MINUTE);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.HOUR_1_12_MINUTE);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.HOUR_0_23_MINUTE);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.HOUR_1_24_MINUTE);
		OffloadUtils.putIntResource(0, this, DataKind.HOUR_0_11);
		OffloadUtils.putStringResource("00", this, DataKind.HOUR_0_11_Z);
		OffloadUtils.putIntResource(0, this, DataKind.HOUR_1_12);
		OffloadUtils.putStringResource("00", this, DataKind.HOUR_1_12_Z);
		OffloadUtils.putIntResource(0, this, DataKind.HOUR_0_23);
		OffloadUtils.putStringResource("00", this, DataKind.HOUR_0_23_Z);
		OffloadUtils.putIntResource(0, this, DataKind.HOUR_1_24);
		OffloadUtils.putStringResource("00", this, DataKind.HOUR_1_24_Z);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.DAY_HOUR);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.DAY_0_30_HOUR);
		OffloadUtils.putIntResource(0, this, DataKind.DAY);
		OffloadUtils.putStringResource("00", this, DataKind.DAY_Z);
		OffloadUtils.putIntResource(0, this, DataKind.DAY_0_30);
		OffloadUtils.putIntResource(0, this, DataKind.DAY_OF_YEAR);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.MONTH_DAY);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.MONTH_0_11_DAY);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.YEAR_MONTH_DAY);
		// The day-of-week and week counters start at 1 rather than 0 and pair with the Sunday/Sun
		// strings, while month starts at 0 alongside January/Jan.
		OffloadUtils.putIntResource(1, this, DataKind.DAY_OF_WEEK);
		OffloadUtils.putStringResource("Sunday", this, DataKind.DAY_OF_WEEK_F);
		OffloadUtils.putStringResource("Sun", this, DataKind.DAY_OF_WEEK_S);
		OffloadUtils.putIntResource(0, this, DataKind.DAYS_IN_MONTH);
		OffloadUtils.putIntResource(0, this, DataKind.MONTH);
		OffloadUtils.putStringResource("00", this, DataKind.MONTH_Z);
		OffloadUtils.putStringResource("January", this, DataKind.MONTH_F);
		OffloadUtils.putStringResource("Jan", this, DataKind.MONTH_S);
		OffloadUtils.putIntResource(0, this, DataKind.MONTH_0_11);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.YEAR_MONTH);
		OffloadUtils.putIntResource(0, this, DataKind.YEAR);
		OffloadUtils.putStringResource("00", this, DataKind.YEAR_S);
		OffloadUtils.putIntResource(1, this, DataKind.WEEK_IN_YEAR);
		OffloadUtils.putIntResource(1, this, DataKind.WEEK_IN_MONTH);

		//24hour
		put(DataKind.IS_24HOUR_MODE, new DataValue(false));
		put(DataKind.IS_DST_ON, new DataValue(false));
		//Timezone
		OffloadUtils.putStringResource("", this, DataKind.TIMEZONE);
		OffloadUtils.putStringResource("", this, DataKind.TIMEZONE_ABB);
		OffloadUtils.putStringResource("", this, DataKind.TIMEZONE_ID);
		OffloadUtils.putStringResource("", this, DataKind.TIMEZONE_OFFSET);
		OffloadUtils.putStringResource("", this, DataKind.TIMEZONE_OFFSET_DST);
		OffloadUtils.putStringResource("", this, DataKind.TIMEZONE_PATH);
		//AMPM
		OffloadUtils.putIntResource(0, this, DataKind.AMPM_STATE);
		OffloadUtils.putIntResource(0, this, DataKind.AMPM_POSITION);
		OffloadUtils.putIntResource(0, this, DataKind.AMPM_POSITION2);
		OffloadUtils.putStringResource("AM", this, DataKind.AMPM_STRING);
		OffloadUtils.putStringResource("AM", this, DataKind.AMPM_STRING_ENG);
		OffloadUtils.putStringResource("AM", this, DataKind.AMPM_SHORT_STRING);
		OffloadUtils.putStringResource("AM", this, DataKind.AMPM_SHORT_STRING2);
		//Language
		OffloadUtils.putStringResource("en", this, DataKind.LANGUAGE_CODE);
		OffloadUtils.putIntResource(0, this, DataKind.LANGUAGE_TEXT_DIRECTION);
		OffloadUtils.putStringResource("US", this, DataKind.LANGUAGE_COUNTRY_CODE);
		OffloadUtils.putStringResource("en_US", this, DataKind.LANGUAGE_LOCALE_NAME);
		//Battery
		OffloadUtils.putIntResource(0, this, DataKind.BATTERY_PERCENT);
		OffloadUtils.putIntResource(0, this, DataKind.BATTERY_LEVEL);
		put(DataKind.BATTERY_CHARGING_STATUS, new DataValue(false));
		OffloadUtils.putFloatResource(0.0f, this, DataKind.BATTERY_TEMPERATURE_CELSIUS);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.BATTERY_TEMPERATURE_FAHRENHEIT);
		put(DataKind.BATTERY_IS_LOW, new DataValue(false));
		//Moon
		OffloadUtils.putIntResource(0, this, DataKind.MOONPHASE_POSITION);
		OffloadUtils.putIntResource(0, this, DataKind.MOONPHASE_TYPE);
		OffloadUtils.putStringResource("", this, DataKind.MOONPHASE_TYPE_STRING);
		//Sensor
		put(DataKind.SENSOR_ACCELEROMETER_IS_SUPPORTED, new DataValue(false));
		OffloadUtils.putFloatResource(0.0f, this, DataKind.SENSOR_ACCELEROMETER_X);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.SENSOR_ACCELEROMETER_Y);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.SENSOR_ACCELEROMETER_Z);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.SENSOR_ACCELEROMETER_ANGLE_X);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.SENSOR_ACCELEROMETER_ANGLE_Y);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.SENSOR_ACCELEROMETER_ANGLE_Z);
		OffloadUtils.putFloatResource(0.0f, this, DataKind.SENSOR_ACCELEROMETER_ANGLE_XY);
		//Health
		OffloadUtils.putIntResource(0, this, DataKind.HEALTH_STEP_COUNT);
		OffloadUtils.putIntResource(0, this, DataKind.HEALTH_STEP_PERCENT);
		OffloadUtils.putIntResource(0, this, DataKind.HEALTH_STEP_GOAL);
		OffloadUtils.putIntResource(0, this, DataKind.HEALTH_HEART_RATE);
		OffloadUtils.putStringResource("00", this, DataKind.HEALTH_HEART_RATE_Z);
		put(DataKind.HEALTH_HEART_RATE_MEASURE_RESULT, new DataValue(false));
		put(DataKind.HEALTH_HEART_RATE_IS_MEASURING, new DataValue(false));
		// The last measured time is built from a long, 0L, rather than an int like the other
		// numeric health defaults.
		put(DataKind.HEALTH_HEART_RATE_LAST_MEASURED_TIME, new DataValue(0L));
	}});

	/**
	 * Only battery, moon, sensor and health kinds appear here, so getCurrentValue with pattern set
	 * returns DataValue(0) for every other kind, such as HOUR or DAY_OF_WEEK_F.
	 */
	public static final Map<DataKind, DataValue> sampleValues = Collections.unmodifiableMap(new HashMap<DataKind, DataValue>() {{
		put(DataKind.BATTERY_PERCENT, new DataValue(100));
		put(DataKind.BATTERY_LEVEL, new DataValue(4));
		put(DataKind.BATTERY_CHARGING_STATUS, new DataValue(false));
		put(DataKind.BATTERY_TEMPERATURE_CELSIUS, new DataValue(0.0f));
		put(DataKind.BATTERY_TEMPERATURE_FAHRENHEIT, new DataValue(0.0f));
		put(DataKind.MOONPHASE_POSITION, new DataValue(10));
		put(DataKind.MOONPHASE_TYPE, new DataValue(3));
		put(DataKind.MOONPHASE_TYPE_STRING, new DataValue("Waxing Gibbous"));
		put(DataKind.SENSOR_ACCELEROMETER_IS_SUPPORTED, new DataValue(true));
		put(DataKind.SENSOR_ACCELEROMETER_X, new DataValue(0.0f));
		put(DataKind.SENSOR_ACCELEROMETER_Y, new DataValue(4.0f));
		put(DataKind.SENSOR_ACCELEROMETER_Z, new DataValue(9.8f));
		put(DataKind.SENSOR_ACCELEROMETER_ANGLE_X, new DataValue(0.0f));
		put(DataKind.SENSOR_ACCELEROMETER_ANGLE_Y, new DataValue(36.0f));
		put(DataKind.SENSOR_ACCELEROMETER_ANGLE_Z, new DataValue(88.2f));
		put(DataKind.SENSOR_ACCELEROMETER_ANGLE_XY, new DataValue(36.0f));
		put(DataKind.HEALTH_STEP_COUNT, new DataValue(3457));
		// This is consistent with 3457 steps against the 10000 goal: 34.57 truncated to 34.
		put(DataKind.HEALTH_STEP_PERCENT, new DataValue(34));
		put(DataKind.HEALTH_STEP_GOAL, new DataValue(10000));
		put(DataKind.HEALTH_HEART_RATE, new DataValue(89));
		// The _Z text mirrors HEALTH_HEART_RATE, here 89 as "89" and in zeroValues 0 as "00",
		// padded to two digits.
		put(DataKind.HEALTH_HEART_RATE_Z, new DataValue("89"));
		put(DataKind.HEALTH_HEART_RATE_MEASURE_RESULT, new DataValue(false));
		put(DataKind.HEALTH_HEART_RATE_IS_MEASURING, new DataValue(false));
		// This is evaluated once when the class loads, so the sample timestamp stays fixed for the
		// life of the process instead of following the clock.
		put(DataKind.HEALTH_HEART_RATE_LAST_MEASURED_TIME, new DataValue(System.currentTimeMillis()));
	}});

	/**
	 * Holds only health kinds, with counts and heart rate at zero and both flags false; within
	 * this class only its keys are read, through getKeys.
	 */
	public static final Map<DataKind, DataValue> zeroValues = Collections.unmodifiableMap(new HashMap<DataKind, DataValue>() {{
		put(DataKind.HEALTH_STEP_COUNT, new DataValue(0));
		put(DataKind.HEALTH_STEP_PERCENT, new DataValue(0));
		put(DataKind.HEALTH_HEART_RATE, new DataValue(0));
		put(DataKind.HEALTH_HEART_RATE_Z, new DataValue("00"));
		put(DataKind.HEALTH_HEART_RATE_MEASURE_RESULT, new DataValue(false));
		put(DataKind.HEALTH_HEART_RATE_IS_MEASURING, new DataValue(false));
		put(DataKind.HEALTH_HEART_RATE_LAST_MEASURED_TIME, new DataValue(0));
	}});

	/**
	 * pattern chooses sampleValues over defaultValues, and neither table falls back to the other,
	 * so a kind missing from the chosen table logs a warning and gets a new int DataValue(0). For
	 * example, pattern=true with MINUTE misses sampleValues and returns DataValue(0), whereas
	 * pattern=false returns the default entry. The result is never null.
	 */
	public static DataValue getCurrentValue(DataKind kind, boolean pattern) {
		DataValue value = pattern ? sampleValues.get(kind) : defaultValues.get(kind);
		if (value == null) {
			Log.w("Watch:DataSet", "getCurrentValue: no default value for " + kind);
			value = new DataValue(0);
		}
		return value;
	}

	/**
	 * Returns a new list of the health kinds in zeroValues, so callers may change it without
	 * touching the map; its order follows HashMap iteration, not declaration order.
	 */
	public static List<DataKind> getKeys() {
		return new ArrayList<>(zeroValues.keySet());
	}
}
