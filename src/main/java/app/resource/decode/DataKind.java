/*
 * Enumerates every data kind the decoder can look up, each carrying the string keys that
 * DataKindLookup maps back to it. Constants built without keys hold one null key and act as group
 * markers or bounds, so a lookup never returns them. Declaration order matters because isValid
 * compares ordinals, and only kinds placed strictly between NONE and TIME_MAX count as valid.
 */
package app.resource.decode;

public enum DataKind {
    /**
     * Returned by findKind for any unknown key, and its ordinal of 0 is the lower bound in
     * isValid.
     */
    NONE,

    // TIME
    MILLISECOND("MILLISECOND"),
    SECOND_MILLISECOND("SECOND_MILLISECOND"),
    UTC_TIMESTAMP("UTC_TIMESTAMP"),

    SECOND("SECOND"),
    SECOND_Z("SECOND_Z"),
    SECONDS_IN_DAY("SECONDS_IN_DAY"),
    MINUTE_SECOND("MINUTE_SECOND"),
    MINUTE("MINUTE"),
    MINUTE_Z("MINUTE_Z"),
    HOUR("HOUR"),
    HOUR_0_11_MINUTE("HOUR_0_11_MINUTE"),
    HOUR_1_12_MINUTE("HOUR_1_12_MINUTE"),
    HOUR_0_23_MINUTE("HOUR_0_23_MINUTE"),
    HOUR_1_24_MINUTE("HOUR_1_24_MINUTE"),

    HOUR_0_11("HOUR_0_11"),
    HOUR_0_11_Z("HOUR_0_11_Z"),
    HOUR_1_12("HOUR_1_12"),
    HOUR_1_12_Z("HOUR_1_12_Z"),
    HOUR_0_23("HOUR_0_23"),
    HOUR_0_23_Z("HOUR_0_23_Z"),
    HOUR_1_24("HOUR_1_24"),
    HOUR_1_24_Z("HOUR_1_24_Z"),
    DAY_HOUR("DAY_HOUR"),
    DAY_0_30_HOUR("DAY_0_30_HOUR"),
    DAY("DAY"),
    DAY_Z("DAY_Z"),
    DAY_0_30("DAY_0_30"),
    DAY_OF_YEAR("DAY_OF_YEAR"),
    MONTH_DAY("MONTH_DAY"),
    MONTH_0_11_DAY("MONTH_0_11_DAY"),
    YEAR_MONTH_DAY("YEAR_MONTH_DAY"),
    DAY_OF_WEEK("DAY_OF_WEEK"),
    DAY_OF_WEEK_F("DAY_OF_WEEK_F"),
    DAY_OF_WEEK_S("DAY_OF_WEEK_S"),
    DAYS_IN_MONTH("DAYS_IN_MONTH"),
    MONTH("MONTH"),
    MONTH_Z("MONTH_Z"),
    MONTH_F("MONTH_F"),
    MONTH_S("MONTH_S"),
    MONTH_0_11("MONTH_0_11"),
    YEAR_MONTH("YEAR_MONTH"),
    YEAR("YEAR"),
    YEAR_S("YEAR_S"),
    WEEK_IN_YEAR("WEEK_IN_YEAR"),
    WEEK_IN_MONTH("WEEK_IN_MONTH"),
    /**
     * The key is spelled differently from the constant name, so lookups must use
     * "IS_24_HOUR_MODE".
     */
    IS_24HOUR_MODE("IS_24_HOUR_MODE"),
    IS_DST_ON("IS_DAYLIGHT_SAVING_TIME"),

    // TIMEZONE
    TIMEZONE("TIMEZONE"),
    TIMEZONE_ABB("TIMEZONE_ABB"),
    TIMEZONE_ID("TIMEZONE_ID"),
    TIMEZONE_OFFSET("TIMEZONE_OFFSET"),
    TIMEZONE_OFFSET_DST("TIMEZONE_OFFSET_DST"),
    TIMEZONE_PATH("TIMEZONE_PATH"),

    // AMPM
    AMPM_STATE("AMPM_STATE"),
    AMPM_POSITION("AMPM_POSITION"),
    AMPM_POSITION2("AMPM_POSITION2"),
    AMPM_STRING("AMPM_STRING"),
    AMPM_STRING_ENG("AMPM_STRING_ENG"),
    /**
     * The key puts SHORT after STRING, the reverse of the constant name.
     */
    AMPM_SHORT_STRING("AMPM_STRING_SHORT"),
    AMPM_SHORT_STRING2("AMPM_STRING_SHORT2"),

    /**
     * Upper bound for isValid: a constant added above this line becomes valid, and one added below
     * does not.
     */
    TIME_MAX,

    // LANGUAGE
    LANGUAGE,
    LANGUAGE_CODE("LANGUAGE_CODE"),
    LANGUAGE_COUNTRY_CODE("LANGUAGE_COUNTRY_CODE"),
    LANGUAGE_LOCALE_NAME("LANGUAGE_LOCALE_NAME"),
    LANGUAGE_TEXT_DIRECTION("LANGUAGE_TEXT_DIRECTION"),
    LANGUAGE_MAX,

    // BATTERY
    BATTERY,
    BATTERY_PERCENT("BATTERY_PERCENT"),
    BATTERY_LEVEL("BATTERY_LEVEL"),
    BATTERY_CHARGING_STATUS("BATTERY_CHARGING_STATUS"),
    BATTERY_TEMPERATURE_CELSIUS("BATTERY_TEMPERATURE_CELSIUS"),
    BATTERY_TEMPERATURE_FAHRENHEIT("BATTERY_TEMPERATURE_FAHRENHEIT"),
    BATTERY_IS_LOW("BATTERY_IS_LOW"),
    BATTERY_MAX,

    // MOONPHASE
    MOONPHASE,
    MOONPHASE_POSITION("MOONPHASE_POSITION"),
    MOONPHASE_TYPE("MOONPHASE_TYPE"),
    MOONPHASE_TYPE_STRING("MOONPHASE_TYPE_STRING"),
    MOONPHASE_MAX,

    // SENSOR
    SENSOR,

    /**
     * Sensor keys drop the SENSOR_ prefix, just as the health keys below drop HEALTH_.
     */
    SENSOR_ACCELEROMETER_IS_SUPPORTED("ACCELEROMETER_IS_SUPPORTED"),
    SENSOR_ACCELEROMETER_X("ACCELEROMETER_X"),
    SENSOR_ACCELEROMETER_Y("ACCELEROMETER_Y"),
    SENSOR_ACCELEROMETER_Z("ACCELEROMETER_Z"),
    SENSOR_ACCELEROMETER_ANGLE_X("ACCELEROMETER_ANGLE_X"),
    SENSOR_ACCELEROMETER_ANGLE_Y("ACCELEROMETER_ANGLE_Y"),
    SENSOR_ACCELEROMETER_ANGLE_Z("ACCELEROMETER_ANGLE_Z"),
    SENSOR_ACCELEROMETER_ANGLE_XY("ACCELEROMETER_ANGLE_XY"),
    SENSOR_ACCELEROMETER_MAX,

    SENSOR_MAX,

    // HEALTH
    HEALTH,

    HEALTH_STEP,
    HEALTH_STEP_COUNT("STEP_COUNT"),
    HEALTH_STEP_PERCENT("STEP_PERCENT"),
    HEALTH_STEP_GOAL("STEP_GOAL"),
    HEALTH_STEP_MAX,

    HEALTH_HR,
    HEALTH_HEART_RATE("HEART_RATE"),
    HEALTH_HEART_RATE_Z("HEART_RATE_Z"),
    HEALTH_HEART_RATE_MEASURE_RESULT("HEART_RATE_MEASURE_RESULT"),
    HEALTH_HEART_RATE_IS_MEASURING("HEART_RATE_IS_MEASURING"),
    HEALTH_HEART_RATE_LAST_MEASURED_TIME("HEART_RATE_LAST_MEASURED_TIME"),
    HEALTH_HR_MAX,

    HEALTH_MAX;

    /**
     * The lookup registers every element, but a null first element marks the kind as keyless and
     * skips all of its keys.
     */
    public final String[] keys;

    // Kinds without a lookup key hold a single null key
    DataKind() {
        this.keys = new String[]{null};
    }

    /**
     * Each constant here passes one key, though any number of keys would all map to the same kind.
     */
    DataKind(String... keys) {
        this.keys = keys;
    }

    /**
     * Returns only the first key, which is null for marker kinds, so idOf on a marker builds a
     * DataId with a null source.
     */
    public String key() {
        return keys[0];
    }
}
