/*
 * Holds one integer, long, float, double, boolean, string or object value as a tagged union. The
 * type field records which field is meaningful, and the other fields stay at their defaults. Every
 * conversion switches on that tag, so a numeric read of a string or object yields only 1 or 0.
 * asString formats floats and doubles to at most three decimals through one shared DecimalFormat.
 */
package app.resource.decode;

import java.text.DecimalFormat;

public class DataValue {
    /**
     * The fields are public and mutable, so changing type without setting the matching field makes
     * the conversions read a zero or stale field.
     */
    public ValueType type;
    public int intValue;
    public long longValue;
    public float floatValue;
    public double doubleValue;
    public boolean booleanValue;
    public String stringValue;
    public Object objectValue;

    /**
     * The pattern keeps up to three fraction digits and drops trailing zeros. For example, 2.5
     * gives "2.5", 3.0 gives "3", and 1.23456 gives "1.235" under the default HALF_EVEN rounding.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.###");

    public static enum ValueType {
        INTEGER,
        LONG,
        FLOAT,
        DOUBLE,
        BOOLEAN,
        STRING,
        OBJECT
    }

    public DataValue(int value) {
        this.type = ValueType.INTEGER;
        this.intValue = value;
    }

    public DataValue(long value) {
        this.type = ValueType.LONG;
        this.longValue = value;
    }

    public DataValue(float value) {
        this.type = ValueType.FLOAT;
        this.floatValue = value;
    }

    public DataValue(double value) {
        this.type = ValueType.DOUBLE;
        this.doubleValue = value;
    }

    public DataValue(boolean value) {
        this.type = ValueType.BOOLEAN;
        this.booleanValue = value;
    }

    public DataValue(String value) {
        this.type = ValueType.STRING;
        this.stringValue = value;
    }

    /**
     * An Integer argument lands here with type OBJECT rather than INTEGER, because matching a
     * reference to Object outranks unboxing in overload resolution.
     */
    public DataValue(Object value) {
        this.type = ValueType.OBJECT;
        this.objectValue = value;
    }

    /**
     * Equivalent to an INTEGER zero, so asBoolean returns false and asString returns "0".
     */
    public DataValue() {
        this(0);
    }

    /**
     * Numbers are true when nonzero, so NaN counts as true because NaN != 0.
     */
    public boolean asBoolean() {
        switch (type) {
            case INTEGER:
                return intValue != 0;
            case LONG:
                return longValue != 0;
            case FLOAT:
                return floatValue != 0.0f;
            case DOUBLE:
                return doubleValue != 0.0;
            case BOOLEAN:
                return booleanValue;
            case STRING:
                return stringValue != null && !stringValue.isEmpty();
            case OBJECT:
                return objectValue != null;
            default:
                return false;
        }
    }

    /**
     * A LONG above 2^24 can lose precision when widened to float; for example, 16777217 reads as
     * 16777216.
     */
    public float asFloat() {
        switch (type) {
            case INTEGER:
                return intValue;
            case LONG:
                return longValue;
            case FLOAT:
                return floatValue;
            case DOUBLE:
                return (float) doubleValue;
            case BOOLEAN:
                return booleanValue ? 1.0f : 0.0f;
            case STRING:
                return stringValue != null && !stringValue.isEmpty() ? 1.0f : 0.0f;
            case OBJECT:
                return objectValue != null ? 1.0f : 0.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * A LONG keeps only its low 32 bits, so 4294967297L reads as 1. A FLOAT or DOUBLE truncates
     * toward zero, so -2.7 gives -2.
     */
    public int asInt() {
        switch (type) {
            case INTEGER:
                return intValue;
            case LONG:
                return (int) longValue;
            case FLOAT:
                return (int) floatValue;
            case DOUBLE:
                return (int) doubleValue;
            case BOOLEAN:
                return booleanValue ? 1 : 0;
            case STRING:
                return stringValue != null && !stringValue.isEmpty() ? 1 : 0;
            case OBJECT:
                return objectValue != null ? 1 : 0;
            default:
                return 0;
        }
    }

    /**
     * Primitive fields come back autoboxed; a STRING or OBJECT value may be null.
     */
    public Object getValue() {
        switch (type) {
            case INTEGER:
                return intValue;
            case LONG:
                return longValue;
            case FLOAT:
                return floatValue;
            case DOUBLE:
                return doubleValue;
            case BOOLEAN:
                return booleanValue;
            case STRING:
                return stringValue;
            case OBJECT:
                return objectValue;
            default:
                return null;
        }
    }

    public String asString() {
        switch (type) {
            case INTEGER:
                return Integer.toString(intValue);
            case LONG:
                return Long.toString(longValue);
            case FLOAT:
                return decimalFormat.format(floatValue);
            case DOUBLE:
                return decimalFormat.format(doubleValue);
            case BOOLEAN:
                return Boolean.toString(booleanValue);
            case STRING:
                return stringValue != null ? stringValue : "";
            case OBJECT:
                return objectValue != null ? objectValue.toString() : "";
            default:
                return "";
        }
    }
}
