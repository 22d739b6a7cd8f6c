package app.config;

/**
 * Holds the options that decide how an animated image starts playing.
 */
public class AnimationOptions {
    /** When an animated image starts by itself: NONE waits for data or a trigger. */
    public enum PlayMode {NONE, ON_VISIBLE}
}
