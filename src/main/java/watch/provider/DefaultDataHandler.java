/*
 * Answers data values for watch face keys and pushes changes to listeners. getValue picks the
 * source by the key's kind: values stored through setValue, the Clock's time for ids
 * DataKindLookup.isValid accepts, the sample or default tables, or live readings kept in fields by
 * the broadcast receiver and sensor listener. onSourceAdded registers that receiver or listener
 * the first time a key of a platform group is listened to, recording it in watched, and reset
 * drops them. Changes go out through sendGroup, notifyChanged or Clock.setTime via the provider's
 * sendValue.
 */
package watch.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import app.resource.decode.DataDefaults;
import app.resource.decode.DataId;
import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataMarker;
import app.resource.decode.DataValue;
import app.watchface.viewer.data.moon.MoonPhaseSource;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.time.format.TextStyle;
import java.time.chrono.IsoChronology;
import java.time.temporal.ChronoField;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The primary source: owns every id without a provider prefix. Time kinds come from its clock;
 * language, battery, moon phase, sensor and health kinds from the platform, or from the sample
 * table with dummyEnabled and the default table in editor mode.
 */
public class DefaultDataHandler extends DataProvider {
    /**
     * In editor mode no receiver or sensor is registered and non-time kinds come from the default
     * table.
     */
    public final boolean editorMode;
    /**
     * When set, non-time kinds come from the sample table, ahead of editor mode and live values.
     */
    public boolean dummyEnabled = false;
    public final Clock clock = new Clock();
    public final MoonPhaseSource moonPhase = new MoonPhaseSource(this);

    /**
     * The last battery broadcast, sticky or live; while null, liveValue reports 0 percent, 0
     * degrees and not charging.
     */
    public Intent battery;
    public final float[] accelerometer = new float[3];
    /**
     * Stays false until the first accelerometer event, so the axis kinds yield null and live reads
     * fall back to the default table.
     */
    public boolean accelerometerRead = false;
    public int steps = 0;
    public int heartRate = 0;
    /**
     * Wall-clock milliseconds of the last heart-rate event.
     */
    public long heartRateTime = 0L;
    /**
     * Names of registered receivers and sensors; each name registers once, and the heart entry
     * also marks heart rate as measuring.
     */
    public final List<String> watched = new ArrayList<>();
    // values set for ids of no known kind
    public final Map<String, DataValue> values = new HashMap<>();

    /**
     * Battery broadcasts store the intent and re-send the battery kinds. Locale and time-zone
     * changes clear the clock's send record and call setTime, so every listened time key is sent
     * again with new names or zone; a time-zone change keeps the instant and moves it into the new
     * default zone.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                battery = intent;
                sendGroup(DataKind.BATTERY, DataKind.BATTERY_MAX);
            } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                Log.i("Watch:DataSource", "locale changed");
                sendGroup(DataKind.LANGUAGE, DataKind.LANGUAGE_MAX);
                clock.sent.clear();
                clock.setTime(clock.time);
            } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                Log.i("Watch:DataSource", "time zone changed");
                clock.sent.clear();
                clock.setTime(clock.time.withZoneSameInstant(ZoneId.systemDefault()));
            }
        }
    };

    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Only the first three values, the x, y and z axes, are kept.
                    System.arraycopy(event.values, 0, accelerometer, 0, 3);
                    accelerometerRead = true;
                    sendGroup(DataKind.SENSOR, DataKind.SENSOR_MAX);
                    break;
                case Sensor.TYPE_STEP_COUNTER:
                    // The step counter reports a float total, cut to an int.
                    steps = (int) event.values[0];
                    sendGroup(DataKind.HEALTH_STEP, DataKind.HEALTH_STEP_MAX);
                    break;
                case Sensor.TYPE_HEART_RATE:
                    heartRate = (int) event.values[0];
                    heartRateTime = System.currentTimeMillis();
                    sendGroup(DataKind.HEALTH_HR, DataKind.HEALTH_HR_MAX);
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * The time the time kinds are read from. Each setTime sends only the listened time kinds whose
     * value changed since the last send.
     */
    public class Clock {
        public ZonedDateTime time = ZonedDateTime.now();
        /**
         * Maps each key to the plain value last sent for it; clearing it makes the next setTime
         * send every listened time key.
         */
        public final Map<String, Object> sent = new HashMap<>();

        public void setTime(ZonedDateTime time) {
            this.time = time;
            // Keys are copied so the loop walks a snapshot while values are sent.
            for (String source : new ArrayList<>(listeners.keySet())) {
                DataId id = new DataId(source);
                if (DataKindLookup.isValid(id)) {
                    DataValue value = getValue(id);
                    Object plain = value.getValue();
                    // A key is sent when it has no record yet or its plain value differs, so a
                    // setTime one second later re-sends a minute key only if the minute changed.
                    if (!sent.containsKey(source) || !java.util.Objects.equals(sent.get(source), plain)) {
                        sent.put(source, plain);
                        sendValue(source, value);
                    }
                }
            }
        }

        public double getEpochSeconds() {
            // Epoch milliseconds over 1000, so 1500 ms gives 1.5 seconds.
            return time.toInstant().toEpochMilli() / 1000.0;
        }
    }

    public DefaultDataHandler(Context context, boolean editorMode, DataMarker marker) {
        super(context);
        this.editorMode = editorMode;
    }

    @Override
    public DataValue getValue(DataId id) {
        // Sources are tried in order: a stored value for a key of no kind, the clock for ids
        // isValid accepts, the sample table, the default table in editor mode, then the live
        // value. The default table also stands in when liveValue gives null, as it does for unread
        // accelerometer values, a step goal of 0 or a kind it does not handle.
        DataKind kind = DataKindLookup.getKind(id);
        if (kind == DataKind.NONE && values.containsKey(id.source)) {
            return values.get(id.source);
        }
        if (DataKindLookup.isValid(id)) {
            return timeValue(kind, clock.time);
        }
        if (dummyEnabled) {
            return DataDefaults.getCurrentValue(kind, true);
        }
        if (editorMode) {
            return DataDefaults.getCurrentValue(kind, false);
        }
        DataValue value = liveValue(kind);
        return value != null ? value : DataDefaults.getCurrentValue(kind, false);
    }

    public DataValue timeValue(DataKind kind, ZonedDateTime t) {
        Locale locale = Locale.getDefault();
        int hour = t.getHour();
        // h12 runs 0 to 11, so midnight and noon both give 0; the 1_12 kinds show that as 12, and
        // the 1_24 kinds show midnight as 24.
        int h12 = hour % 12;
        float minuteFraction = t.getMinute() / 60.0f;
        int daysInMonth = t.toLocalDate().lengthOfMonth();
        // Months count from 0 plus the elapsed share of the month: the 16th of a 31-day March
        // gives 2 + 15/31, about 2.48.
        float monthFraction = t.getMonthValue() - 1 + (t.getDayOfMonth() - 1) / (float) daysInMonth;
        // Follows the device's 24-hour setting, which HOUR uses to pick 0 to 23 or 1 to 12.
        boolean is24 = DateFormat.is24HourFormat(context);
        TimeZone zone = TimeZone.getTimeZone(t.getZone());
        // DST is decided for this instant by the zone's rules, and also picks the summer or
        // standard zone names below.
        boolean dst = t.getZone().getRules().isDaylightSavings(t.toInstant());
        switch (kind) {
            case MILLISECOND: return new DataValue(t.getNano() / 1000000);
            // 12 seconds and 500 ms give 12.5.
            case SECOND_MILLISECOND: return new DataValue(t.getSecond() + t.getNano() / 1e9f);
            case UTC_TIMESTAMP: return new DataValue((int) t.toEpochSecond());
            case SECOND: return new DataValue(t.getSecond());
            case SECOND_Z: return twoDigits(t.getSecond());
            case SECONDS_IN_DAY: return new DataValue(t.toLocalTime().toSecondOfDay());
            case MINUTE_SECOND: return new DataValue(t.getMinute() + t.getSecond() / 60.0f);
            case MINUTE: return new DataValue(t.getMinute());
            case MINUTE_Z: return twoDigits(t.getMinute());
            case HOUR: return new DataValue(is24 ? hour : (h12 == 0 ? 12 : h12));
            // 13:30 gives 1.5 here and 13.5 for HOUR_0_23_MINUTE.
            case HOUR_0_11_MINUTE: return new DataValue(h12 + minuteFraction);
            case HOUR_1_12_MINUTE: return new DataValue((h12 == 0 ? 12 : h12) + minuteFraction);
            case HOUR_0_23_MINUTE: return new DataValue(hour + minuteFraction);
            case HOUR_1_24_MINUTE: return new DataValue((hour == 0 ? 24 : hour) + minuteFraction);
            case HOUR_0_11: return new DataValue(h12);
            case HOUR_0_11_Z: return twoDigits(h12);
            case HOUR_1_12: return new DataValue(h12 == 0 ? 12 : h12);
            case HOUR_1_12_Z: return twoDigits(h12 == 0 ? 12 : h12);
            case HOUR_0_23: return new DataValue(hour);
            case HOUR_0_23_Z: return twoDigits(hour);
            case HOUR_1_24: return new DataValue(hour == 0 ? 24 : hour);
            case HOUR_1_24_Z: return twoDigits(hour == 0 ? 24 : hour);
            case DAY_HOUR: return new DataValue(t.getDayOfMonth() + (hour + minuteFraction) / 24.0f);
            case DAY_0_30_HOUR: return new DataValue(t.getDayOfMonth() - 1 + (hour + minuteFraction) / 24.0f);
            case DAY: return new DataValue(t.getDayOfMonth());
            case DAY_Z: return twoDigits(t.getDayOfMonth());
            case DAY_0_30: return new DataValue(t.getDayOfMonth() - 1);
            case DAY_OF_YEAR: return new DataValue(t.getDayOfYear());
            case MONTH_DAY: return new DataValue(monthFraction + 1);
            case MONTH_0_11_DAY: return new DataValue(monthFraction);
            // The month fraction over 12 gives a decimal year: mid-July, with a month fraction
            // near 6.48, adds about 0.54.
            case YEAR_MONTH_DAY: return new DataValue(t.getYear() + monthFraction / 12.0f);
            // Sunday is 1, as in the default table
            case DAY_OF_WEEK: return new DataValue(t.getDayOfWeek().getValue() % 7 + 1);
            case DAY_OF_WEEK_F: return new DataValue(t.getDayOfWeek().getDisplayName(TextStyle.FULL, locale));
            case DAY_OF_WEEK_S: return new DataValue(t.getDayOfWeek().getDisplayName(TextStyle.SHORT, locale));
            case DAYS_IN_MONTH: return new DataValue(daysInMonth);
            case MONTH: return new DataValue(t.getMonthValue());
            case MONTH_Z: return twoDigits(t.getMonthValue());
            case MONTH_F: return new DataValue(t.getMonth().getDisplayName(TextStyle.FULL, locale));
            case MONTH_S: return new DataValue(t.getMonth().getDisplayName(TextStyle.SHORT, locale));
            case MONTH_0_11: return new DataValue(t.getMonthValue() - 1);
            case YEAR_MONTH: return new DataValue(t.getYear() + (t.getMonthValue() - 1) / 12.0f);
            case YEAR: return new DataValue(t.getYear());
            case YEAR_S: return twoDigits(t.getYear() % 100);
            // Week numbering follows the default locale's first day of week and minimal days.
            case WEEK_IN_YEAR: return new DataValue(t.get(WeekFields.of(locale).weekOfYear()));
            case WEEK_IN_MONTH: return new DataValue(t.get(WeekFields.of(locale).weekOfMonth()));
            case IS_24HOUR_MODE: return new DataValue(is24);
            case IS_DST_ON: return new DataValue(dst);
            case TIMEZONE: return new DataValue(zone.getDisplayName(dst, TimeZone.LONG, locale));
            case TIMEZONE_ABB: return new DataValue(zone.getDisplayName(dst, TimeZone.SHORT, locale));
            case TIMEZONE_ID: return new DataValue(t.getZone().getId());
            // This kind uses the zone's standard offset, ignoring DST; the next one uses the
            // actual offset at t.
            case TIMEZONE_OFFSET: return new DataValue(offset(zone.getRawOffset()));
            case TIMEZONE_OFFSET_DST: return new DataValue(offset(t.getOffset().getTotalSeconds() * 1000));
            case TIMEZONE_PATH: {
                String id = t.getZone().getId();
                // The last path part with underscores as spaces: America/New_York gives New York.
                return new DataValue(id.substring(id.lastIndexOf('/') + 1).replace('_', ' '));
            }
            // 0 before noon, 1 from noon on.
            case AMPM_STATE: return new DataValue(hour < 12 ? 0 : 1);
            case AMPM_POSITION: return new DataValue(ampmPosition(FormatStyle.SHORT, locale));
            case AMPM_POSITION2: return new DataValue(ampmPosition(FormatStyle.MEDIUM, locale));
            case AMPM_STRING: return new DataValue(ampm(t, TextStyle.SHORT, locale));
            case AMPM_STRING_ENG: return new DataValue(ampm(t, TextStyle.SHORT, Locale.ENGLISH));
            case AMPM_SHORT_STRING: return new DataValue(ampm(t, TextStyle.NARROW, locale));
            case AMPM_SHORT_STRING2: return new DataValue(ampm(t, TextStyle.NARROW, Locale.ENGLISH).toUpperCase(Locale.ENGLISH));
            // Kinds not handled here give an empty DataValue.
            default: return new DataValue();
        }
    }

    public DataValue liveValue(DataKind kind) {
        Locale locale = Locale.getDefault();
        // Level over scale in whole percent: level 45 of scale 100 gives 45; a scale of 0 counts
        // as 1.
        int percent = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / Math.max(1, battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        // The battery reports tenths of a degree, so 312 gives 31.2 C, which the Fahrenheit kind
        // turns into 88.16 F.
        float celsius = battery == null ? 0.0f : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
        float x = accelerometer[0], y = accelerometer[1], z = accelerometer[2];
        switch (kind) {
            case LANGUAGE_CODE: return new DataValue(locale.getLanguage());
            case LANGUAGE_COUNTRY_CODE: return new DataValue(locale.getCountry());
            case LANGUAGE_LOCALE_NAME: return new DataValue(locale.toString());
            case LANGUAGE_TEXT_DIRECTION: return new DataValue(TextUtils.getLayoutDirectionFromLocale(locale));
            case BATTERY_PERCENT: return new DataValue(percent);
            // five steps, 0 to 4
            case BATTERY_LEVEL: return new DataValue(Math.min(4, percent / 20));
            case BATTERY_CHARGING_STATUS: return new DataValue(battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
            case BATTERY_TEMPERATURE_CELSIUS: return new DataValue(celsius);
            case BATTERY_TEMPERATURE_FAHRENHEIT: return new DataValue(celsius * 9.0f / 5.0f + 32.0f);
            case BATTERY_IS_LOW: return new DataValue(battery != null && battery.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false));
            case MOONPHASE_POSITION: return new DataValue((int) moonPhase.age);
            case MOONPHASE_TYPE: return new DataValue(moonPhase.phaseIndex);
            case MOONPHASE_TYPE_STRING: return new DataValue(moonPhase.phaseName);
            case SENSOR_ACCELEROMETER_IS_SUPPORTED: return new DataValue(sensor(Sensor.TYPE_ACCELEROMETER) != null);
            case SENSOR_ACCELEROMETER_X: return accelerometerRead ? new DataValue(x) : null;
            case SENSOR_ACCELEROMETER_Y: return accelerometerRead ? new DataValue(y) : null;
            case SENSOR_ACCELEROMETER_Z: return accelerometerRead ? new DataValue(z) : null;
            // 90 degrees for a full 10 m/s2 on the axis
            case SENSOR_ACCELEROMETER_ANGLE_X: return accelerometerRead ? new DataValue(x * 9.0f) : null;
            case SENSOR_ACCELEROMETER_ANGLE_Y: return accelerometerRead ? new DataValue(y * 9.0f) : null;
            case SENSOR_ACCELEROMETER_ANGLE_Z: return accelerometerRead ? new DataValue(z * 9.0f) : null;
            // The tilt in the x-y plane: x 3 and y 4 give 5, so 45 degrees.
            case SENSOR_ACCELEROMETER_ANGLE_XY: return accelerometerRead ? new DataValue((float) Math.hypot(x, y) * 9.0f) : null;
            case HEALTH_STEP_COUNT: return new DataValue(steps);
            case HEALTH_STEP_PERCENT: {
                // The goal comes from the default table; 4500 steps of 6000 give 75, capped at
                // 100, and a goal of 0 or less gives null.
                int goal = DataDefaults.getCurrentValue(DataKind.HEALTH_STEP_GOAL, false).asInt();
                return goal > 0 ? new DataValue(Math.min(100, steps * 100 / goal)) : null;
            }
            case HEALTH_HEART_RATE: return new DataValue(heartRate);
            case HEALTH_HEART_RATE_Z: return twoDigits(heartRate);
            case HEALTH_HEART_RATE_MEASURE_RESULT: return new DataValue(heartRate > 0);
            // Measuring means the heart-rate sensor listener has been registered.
            case HEALTH_HEART_RATE_IS_MEASURING: return new DataValue(watched.contains("heart"));
            case HEALTH_HEART_RATE_LAST_MEASURED_TIME: return new DataValue(heartRateTime);
            default: return null;
        }
    }

    /** Sends the kinds in which the moon phase changed. */
    public void notifyChanged(List<DataKind> kinds) {
        // Only kinds with a listener are sent, each with a fresh value read by key.
        for (DataKind kind : kinds) {
            if (listeners.containsKey(kind.key())) {
                sendValue(kind.key(), getValueByKey(kind.key()));
            }
        }
    }

    /** Re-sends every listened key, e.g. when the sample values are switched on or off. */
    public void refresh() {
        for (String source : new ArrayList<>(listeners.keySet())) {
            // Each listened key is sent again through sendUpdate with the flag set, whether or not
            // its value changed.
            sendUpdate(source, getValueByKey(source), true);
        }
    }

    public void sendGroup(DataKind first, DataKind last) {
        for (String source : new ArrayList<>(listeners.keySet())) {
            // A kind counts when its ordinal lies strictly between the two marker kinds, so the
            // markers themselves are never sent.
            int ordinal = DataKindLookup.findKind(source).ordinal();
            if (ordinal > first.ordinal() && ordinal < last.ordinal()) {
                sendValue(source, getValueByKey(source));
            }
        }
    }

    @Override
    public void onSourceAdded(String source) {
        DataKind kind = DataKindLookup.findKind(source);
        // Editor mode and keys of no kind register nothing.
        if (editorMode || kind == DataKind.NONE) {
            return;
        }
        // Language kinds and TIMEZONE both need the locale and time-zone broadcasts, since either
        // can change names and zone values.
        if (kind == DataKind.TIMEZONE || kind.compareTo(DataKind.LANGUAGE) > 0 && kind.compareTo(DataKind.LANGUAGE_MAX) < 0) {
            watch("locale", new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
            watch("timezone", new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        } else if (kind.compareTo(DataKind.BATTERY) > 0 && kind.compareTo(DataKind.BATTERY_MAX) < 0) {
            // The battery broadcast is sticky, so registering returns the last one at once; null
            // from watch means it was already registered and the stored intent is kept.
            Intent sticky = watch("battery", new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                battery = sticky;
            }
        } else if (kind.compareTo(DataKind.SENSOR) > 0 && kind.compareTo(DataKind.SENSOR_MAX) < 0) {
            listen("accelerometer", Sensor.TYPE_ACCELEROMETER);
        } else if (kind.compareTo(DataKind.HEALTH_STEP) > 0 && kind.compareTo(DataKind.HEALTH_STEP_MAX) < 0) {
            listen("steps", Sensor.TYPE_STEP_COUNTER);
        } else if (kind.compareTo(DataKind.HEALTH_HR) > 0 && kind.compareTo(DataKind.HEALTH_HR_MAX) < 0) {
            listen("heart", Sensor.TYPE_HEART_RATE);
        }
    }

    /**
     * Registers the receiver once per name and returns registerReceiver's result, or null when the
     * name was already watched.
     */
    public Intent watch(String name, IntentFilter filter) {
        if (watched.contains(name)) {
            return null;
        }
        watched.add(name);
        return context.registerReceiver(receiver, filter);
    }

    public void listen(String name, int type) {
        // Nothing is registered when the device lacks the sensor, and the name is then not
        // recorded, so a later key can try again.
        Sensor sensor = sensor(type);
        if (sensor != null && !watched.contains(name)) {
            watched.add(name);
            context.getSystemService(SensorManager.class).registerListener(sensorListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public Sensor sensor(int type) {
        SensorManager manager = context.getSystemService(SensorManager.class);
        // null when the sensor service or that sensor is missing.
        return manager == null ? null : manager.getDefaultSensor(type);
    }

    @Override
    public void reset() {
        super.reset();
        // The receiver and sensor listener are dropped only when something was registered;
        // clearing watched lets later onSourceAdded calls register again.
        if (!watched.isEmpty()) {
            watched.clear();
            context.unregisterReceiver(receiver);
            SensorManager manager = context.getSystemService(SensorManager.class);
            if (manager != null) {
                manager.unregisterListener(sensorListener);
            }
        }
        // Clearing the send record makes the next setTime send every listened time key.
        clock.sent.clear();
    }

    @Override
    public void setValue(DataId id, DataValue value) {
        // Stored values are read back by getValue only for keys of no kind.
        values.put(id.source, value);
        sendValue(id.source, value);
    }

    @Override
    public String getSourcePrefix() {
        return "";
    }

    @Override
    public void onActiveChanged(boolean active) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    public static DataValue twoDigits(int value) {
        // Zero-padded to at least two digits with the root locale, so 7 gives 07 and 123 stays
        // 123.
        return new DataValue(String.format(Locale.ROOT, "%02d", value));
    }

    public static String offset(int millis) {
        // Whole minutes of the absolute offset: -18000000 ms gives 300 minutes, shown as -05:00,
        // and 19800000 gives +05:30.
        int minutes = Math.abs(millis) / 60000;
        return String.format(Locale.ROOT, "%s%02d:%02d", millis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    public static String ampm(ZonedDateTime t, TextStyle style, Locale locale) {
        // Formats only the AM/PM field of t in the given style and locale.
        return new DateTimeFormatterBuilder().appendText(ChronoField.AMPM_OF_DAY, style)
                .toFormatter(locale).format(t);
    }

    /** 0 when the AM/PM marker comes before the hour in the locale's time pattern, else 1. */
    public static int ampmPosition(FormatStyle style, Locale locale) {
        String pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(null, style,
                IsoChronology.INSTANCE, locale);
        int marker = pattern.indexOf('a');
        // Any hour letter counts, so all are turned to H first: h:mm a gives 1, a pattern with a
        // before h gives 0, and a pattern lacking either letter gives 1.
        int hour = pattern.replace('h', 'H').replace('K', 'H').replace('k', 'H').indexOf('H');
        return marker != -1 && hour != -1 && marker < hour ? 0 : 1;
    }
}
