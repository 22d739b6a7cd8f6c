/*
 * Names value kinds, with INVALID first and DATE last.
 */
package app.text.model;

public enum ValueType {
    INVALID,
    INTEGER,
    FLOAT,
    STRING,
    BOOLEAN,
    DATE;

    private ValueType()
    {
    }
}
