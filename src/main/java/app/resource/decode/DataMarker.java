/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package app.resource.decode;

public interface DataMarker {
}
