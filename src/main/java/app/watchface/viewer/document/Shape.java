/*
 * Screen outlines a document can declare; CIRCLE is the default.
 */
package app.watchface.viewer.document;

public enum Shape {
    CIRCLE,
    RECTANGLE
}
