/*
 * One callback switching an element into or out of ambient.
 */
package watchface.viewer.interaction;

public interface AmbientTarget {
    void setAmbient(boolean ambient);
}
