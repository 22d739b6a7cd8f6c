/*
 * Marker type for effect hosts; it declares no methods, and effects cast hosts to EffectView.
 */
package app.effects;

public interface EffectHost {
}
