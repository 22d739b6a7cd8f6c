/*
 * Marker interface with no members, implemented by MultiImageNode.
 */
package app.imagepart.media;

public interface Indexable {
}
