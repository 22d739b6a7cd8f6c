/*
 * Names ten kinds of element, from binding expressions to PNG frames, with no behavior.
 */
package app.binding.expression;

public enum ElementType {
    BINDING_EXPRESSIONS,
    ROUND_RECTANGLE_DIMENSIONS,
    RECTANGLE_DIMENSIONS,
    ARC_DIMENSIONS,
    TEXT_CONTENT,
    LAYOUT_ROTATION_ANGLE,
    SHAPE_STROKE_COLOR,
    SHAPE_FILL_COLOR,
    TEXT_COLOR,
    PNG_FRAME
}
