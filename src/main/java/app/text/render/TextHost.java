/*
 * Marker type for the object a renderer draws for; it declares no members.
 */
package app.text.render;

public interface TextHost {
}
