/*
 * Draws a row of text and icon nodes along a circular arc centred on (centerX, centerY). The
 * constructor shifts the given angles back by 90 degrees and normalizes them to [0, 360), so an
 * input of 0 lands at 270, the top of the circle in Android's arc angles. updateArc then derives
 * the signed sweep, the mid angle and the bounding square. drawText places nodes one after another
 * by turning each pixel width into degrees with lengthToAngle and advancing a running start angle,
 * with an ellipsis once a node passes the sweep. The angles, radius and sweep are shared fields,
 * so updateArc must have run with all three set before drawText draws anything.
 */
package app.text.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.resource.bitmap.ResourceManager;
import app.text.model.PaintStyle;
import app.text.model.StyledTextCopy;
import app.text.model.TextNode;
import app.text.model.TintedDrawableNode;

import java.util.ArrayList;
import java.util.List;

public class ArcTextRenderer extends TextRenderer {

    /**
     * -1 marks an unset value; updateArc and drawText both return early while startAngle, endAngle
     * or radius still holds it.
     */
    public float startAngle = -1;
    public float endAngle = -1;
    public float radius = -1;
    public RectF arcBounds;

    public int centerX;
    public int centerY;
    public Path.Direction direction;
    /**
     * Signed span in degrees from startAngle to endAngle after updateArc's 360 correction:
     * positive for CW, negative for CCW, and left at 0 when both ends coincide.
     */
    public float sweep;
    public float midAngle;

    public ArcTextRenderer(Paint.Align align, boolean ellipsize,
                           Path.Direction direction, int centerX,
                           int centerY, float start, float end, float radius) {
        super(align, ellipsize);
        this.direction = direction;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;

        // Equal start and end mean a single anchor point rather than a span: the mid angle is
        // stored and both ends collapse onto it, e.g. start = end = 0 gives 270 for all three.
        if (Float.compare(start, end) == 0) {
            final float newMidAngle = normalizeAngle(start - 90f);
            if (startAngle == -1 || Float.compare(midAngle, newMidAngle) != 0) {
                midAngle = newMidAngle;
                startAngle = newMidAngle;
                endAngle = newMidAngle;
                updateArc();
            }
        } else {
            // For a span, e.g. start 0 and end 90 become 270 and 0; updateArc then turns that pair
            // into a sweep that follows direction.
            final float newStart = normalizeAngle(start - 90f);
            final float newEnd = normalizeAngle(end - 90f);
            if (Float.compare(startAngle, newStart) != 0
                    || Float.compare(endAngle, newEnd) != 0) {
                startAngle = newStart;
                endAngle = newEnd;
                updateArc();
            }
        }
    }

    /**
     * textWidth and the angles are in degrees. arcSweep is the full span end - start when the text
     * end lies beyond the arc's sweep in its direction, otherwise it is the text's own width. When
     * the two differ, the text is cut so it fits the shorter span.
     */
    public void drawTextOnArc(Canvas canvas, Paint textPaint, float start,
                              float textWidth, float end, float x, float y, String text) {
        float textSweep = start + textWidth - startAngle;
        float arcSweep;

        if ((direction == Path.Direction.CCW && textSweep < sweep)
                || (direction == Path.Direction.CW && textSweep > sweep)) {
            arcSweep = end - start;
        } else {
            arcSweep = textWidth;
        }

        // the text runs past the arc: cut it to the length that fits
        if (arcSweep != textWidth) {
            // Turns the chosen span back into pixels, wrapping by 360 in the arc's direction, so
            // breakText can count how many characters fit.
            float endPos = (float) sweepLength(start, start + arcSweep, direction);
            text = text.substring(0, textPaint.breakText(text, 0, text.length(), true, endPos, null));
        }

        Path textArc = new Path();
        // addArc measures angles clockwise from the positive x axis, and a negative sweep makes
        // the path run counter-clockwise; drawTextOnPath lays the glyphs in the direction of the
        // path.
        textArc.addArc(arcBounds, start, arcSweep);
        canvas.drawTextOnPath(text, textArc, x, y, textPaint);
    }

    /**
     * True only when ellipsizing is on and textEnd, measured from startAngle, goes beyond sweep in
     * the arc's direction. For example, with startAngle 270 and a CW sweep of 90, a textEnd of 365
     * gives 95, which is past 90.
     */
    public boolean isPastEnd(float textEnd) {
        float textEndSweep = textEnd - startAngle;

        return ellipsize
                && ((direction == Path.Direction.CCW && textEndSweep < sweep)
                || (direction == Path.Direction.CW && textEndSweep > sweep));
    }

    /**
     * Recomputes sweep, midAngle and arcBounds from the angles and radius, then asks the host to
     * redraw. Trace: startAngle 270 and endAngle 0 with CW give sweep -270 + 360 = 90 and midAngle
     * 315; the same angles with CCW give sweep -270 and midAngle 135.
     */
    public void updateArc() {
        if (startAngle == -1 || endAngle == -1 || radius == -1) {
            return;
        }

        // A single point has no sweep. An anchor whose midAngle lies in [0, 180), the lower half
        // of the circle since canvas y grows downward, is switched to CCW.
        if (Float.compare(endAngle, startAngle) == 0) {
            if (midAngle >= 0 && midAngle < 180) {
                direction = Path.Direction.CCW;
            }
        } else {
            sweep = endAngle - startAngle;
            if (direction == Path.Direction.CW && endAngle < startAngle) {
                sweep += 360;
            } else if (direction == Path.Direction.CCW && endAngle > startAngle) {
                sweep -= 360;
            }
            midAngle = startAngle + (sweep * 0.5f);
        }

        // The square that encloses the circle, which Path.addArc needs in drawTextOnArc.
        arcBounds = new RectF(
                centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);

        TextHost host = this.host;
        if (host != null) {
            ((app.textpart.TextNode) host).invalidate();
        }
    }

    /**
     * Pixel length of an arc of the given angle at this radius, ignoring sign: 90 degrees at
     * radius 100 gives about 157.
     */
    public double arcLength(float degrees) {
        return 2 * (Math.PI * (radius)) * (Math.abs(degrees) / (360));
    }

    /**
     * Like the sweep in updateArc, this wraps end - start by 360 so that it follows dir before
     * converting to pixels; e.g. CW from 350 to 10 gives 20 degrees, not -340.
     */
    public double sweepLength(float start, float end, Path.Direction dir) {
        float arcSweep = end - start;
        if (dir == Path.Direction.CW && end < start) {
            arcSweep += 360;
        } else if (dir == Path.Direction.CCW && end > start) {
            arcSweep -= 360;
        }

        return arcLength(arcSweep);
    }

    /**
     * The inverse of arcLength, signed by direction: 157 px at radius 100 is about 90 degrees,
     * made negative for CCW so that adding it moves the running angle counter-clockwise.
     */
    public float lengthToAngle(float distance, float radius, Path.Direction dir) {
        float angle = (float) ((distance * 360) / (2 * (Math.PI * radius)));

        if (dir == Path.Direction.CCW) {
            angle *= -1;
        }
        return angle;
    }

    /**
     * Java's % keeps the sign of the dividend, so negative results are shifted up: -90 gives 270,
     * and 450 gives 90.
     */
    public float normalizeAngle(float angle) {
        float trimmedAngle = angle % 360f;
        return trimmedAngle < 0 ? trimmedAngle + 360f : trimmedAngle;
    }

    /**
     * Clears the canvas, picks the angle range the row occupies, then draws each node starting
     * where the previous one ended.
     */
    @Override
    public void drawText(Canvas canvas, Paint paint, Rect drawBounds, Rect bounds,
                         List<TextNode> source) {
        if (startAngle == -1 || endAngle == -1 || radius == -1) {
            return;
        }

        Paint.Align align = alignment;
        float[] angles;

        // If no bounds are available, render with specified values
        if (bounds == null || Float.compare(startAngle, endAngle) == 0) {
            angles = new float[]{startAngle, endAngle};
        } else {
            // fraction compares the measured row width with the arc's pixel length. Below 1 the
            // row is shorter, so its angle shrinks to that share of the sweep; e.g. a width of 78
            // on a 157 px arc gives a fraction of about 0.5 and an angle of 45 for a 90-degree
            // sweep.
            float fraction = (float) ((float) bounds.width() / arcLength(sweep));
            final boolean doRescale = (fraction < 1);

            float start;
            float end;
            start = startAngle;
            end = endAngle;
            float angle;
            if (doRescale) {
                angle = sweep * fraction;
            } else {
                angle = sweep;
            }

            switch (align) {
            case LEFT:
                // Only text longer than the arc, with ellipsizing on, gets an unwrapped end of
                // start + sweep, so end stays continuous with start across 0/360.
                if (ellipsize && fraction > 1) {
                    end = start + angle;
                }
                break;
            case RIGHT:
                // Adjust the start so the text ends at the end angle
                start = end - angle;
                break;
            default:
                // Center the text based on mid-angle position
                start = midAngle - (angle * 0.5f);
                end = start + angle;
                break;
            }

            angles = new float[] {start, end};
        }

        // Clears all earlier pixels so nothing from a previous draw remains under the new text.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float start = angles[0];
        float end = angles[1];

        // A single point: center the text around the mid angle, when its bounds are known
        if (Float.compare(startAngle, endAngle) == 0 && bounds != null) {
            // A width of 157 at radius 100 gives 90 degrees, so the text spans midAngle minus 45
            // to midAngle plus 45.
            float angle = lengthToAngle(bounds.width(), radius, direction);
            start = midAngle - (angle * 0.5f);
            end = midAngle + (angle * 0.5f);
        }

        for (TextNode node : source) {
            // start is Float.MAX_VALUE once the text has been ellipsized
            if (start != Float.MAX_VALUE) {
                PaintStyle parent = (node.paint != null)
                        ? new PaintStyle(node.paint)
                        : new PaintStyle(paint);
                Paint.FontMetrics metrics = parent.getFontMetrics();

                Rect rect = node.bounds;
                if (node instanceof TintedDrawableNode) {
                    ArrayList<Drawable> drawables = ((TintedDrawableNode) node).drawables;
                    // rect.left is the node's leading offset in pixels, turned into degrees so the
                    // first drawable starts after it.
                    float angle = lengthToAngle(rect.left, radius, direction);
                    float cStart = start + angle;
                    float totalWidth = 0f;

                    for (Drawable each : drawables) {
                        Rect cRect = ResourceManager.getDrawableBounds(each);
                        angle = lengthToAngle(cRect.width(), radius, direction);
                        totalWidth += cRect.width();
                        float nextStart = cStart + angle;

                        // If the next drawable would cross the arc end, "..." is drawn instead,
                        // and start is set to Float.MAX_VALUE so every later node is skipped.
                        if (isPastEnd(nextStart)) {
                            TextNode ellipsis = new TextNode("...");
                            ellipsis.measureBounds(parent);
                            Rect computed = ellipsis.bounds;
                            angle = lengthToAngle(computed.width(), radius, direction);
                            drawTextOnArc(canvas, parent, cStart, angle, end, 0, 0, ellipsis.text);
                            start = Float.MAX_VALUE;
                            break;
                        }

                        // Each drawable is centred on the angle halfway across its own width,
                        // descent pixels inside the radius. The angle is negated for sin and cos,
                        // and y is then subtracted from centerY, which matches the clockwise
                        // angles of a canvas whose y grows downward.
                        float degrees = cStart + (angle * 0.5f);
                        double radians = -(float) (degrees / 180.0 * Math.PI);
                        float x = (float) ((radius - metrics.descent) * Math.cos(radians));
                        float y = (float) (Math.sin(radians) * (radius - metrics.descent));
                        PointF point = new PointF(x + centerX, centerY - y);

                        Matrix matrix = new Matrix();

                        // center our drawable at point
                        matrix.setTranslate(-0.5f * cRect.width(), -0.5f * cRect.height());
                        if (direction == Path.Direction.CW) {
                            // turn the drawable over for clockwise arcs
                            matrix.postRotate(180f);
                        }
                        // align the drawable with the arc
                        matrix.postRotate(degrees - 90f);
                        // translate to desired position on canvas
                        matrix.postTranslate(point.x, point.y);

                        // setMatrix replaces the whole canvas matrix, so save and restore return
                        // the canvas to its prior state for the next drawable.
                        canvas.save();
                        canvas.setMatrix(matrix);
                        each.draw(canvas);
                        canvas.restore();

                        cStart = nextStart;
                    }

                    // start then moves over whatever node width the drawables did not cover, e.g.
                    // rect from 0 to 60 with icons totalling 50 adds the angle of 10 px, so the
                    // next node begins at the node's right edge.
                    if (start != Float.MAX_VALUE) {
                        angle = lengthToAngle(((float) rect.right - (float) rect.left) - totalWidth,
                                radius, direction);
                        start = cStart + angle;
                    }
                } else {
                    String text = node.text;
                    if (text != null && !text.isEmpty()) {
                        float angle = lengthToAngle(rect.width(), radius, direction);
                        // The font descent is passed to drawTextOnArc as the vertical offset of
                        // the text from the path.
                        float y = metrics.descent;
                        float textEnd = start + angle;

                        if (isPastEnd(textEnd)) {
                            // The arc length from start to end, minus the width of "...", is the
                            // number of pixels of text that breakText may keep before the ellipsis
                            // is appended.
                            double length = sweepLength(start, end, direction);
                            length -= parent.measureText("...");
                            int textIdx = parent.breakText(text, 0, text.length(), true, (float) length, null);
                            text = text.substring(0, textIdx) + "...";
                            drawTextOnArc(canvas, parent, start, angle, end, 0f, y, text);
                            start = Float.MAX_VALUE;
                        } else {
                            // A styled copy either folds all its effects into one paint, or draws
                            // once with each effect paint before the final pass with the base
                            // paint.
                            if (node instanceof StyledTextCopy) {
                                StyledTextCopy styledTextCopy = (StyledTextCopy) node;
                                List<PaintStyle> check = styledTextCopy.applyEffects(parent);
                                if (styledTextCopy.allEffectsApply()) {
                                    parent = check.get(0);
                                } else {
                                    for (PaintStyle each : check) {
                                        drawTextOnArc(canvas, each, start, angle, end, 0f, y, text);
                                    }
                                }
                            }

                            drawTextOnArc(canvas, parent, start, angle, end, 0f, y, text);
                            // The next node starts at the angle where this text ended.
                            start = textEnd;
                        }
                    }
                }
            }
            // Marked clean even when it was skipped after an ellipsis.
            node.dirty = false;
        }
    }
}
