/*
 * An empty class; a RenderContext only keeps one in a final field.
 */
package watchface.viewer;

public class LoggingHelper {
}
