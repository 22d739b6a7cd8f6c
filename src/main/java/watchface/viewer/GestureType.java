/*
 * Gesture kinds; a TapEvent turns one into its event text with toString.
 */
package watchface.viewer;

public enum GestureType {
    NONE, TAP, DOUBLE_TAP, TOUCH_PRESS, TOUCH_RELEASE
}
