/*
 * Root renderable node with no parent, and so no container. Its container-based update methods do
 * nothing, so its worldMatrix is whatever setScale set and acts as the root transform. hitTest
 * takes a node and that node's world matrix and checks whether the point falls inside the node's
 * transformed bounds. If the node has an enabled tap action, it sends the gesture to the node's
 * listeners and records the node. Once a node is recorded, isHittable rejects every node, so a
 * walk filtered by it stops at the first hit.
 */
package app.watchface.model;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import watchface.viewer.GestureType;
import watchface.viewer.interaction.actions.ActionMap;
import watchface.viewer.interaction.actions.EventListener;
import watchface.viewer.interaction.actions.TapEvent;
import watchface.viewer.interaction.actions.Trigger;

import java.util.List;

public class ElementBounds extends DrawableNode {
    /**
     * Null until a hit; after that, isHittable returns false for every node.
     */
    public EffectView hitElement = null;

    @Override
    public void setScale(final float w, final float h) {
        // Sets the root transform directly instead of storing scale properties.
        worldMatrix.setScale(w, h);
    }

    /**
     * updateAlpha, updateMatrix, updateWorldMatrix and updateVisibility would read the null
     * container, so the root leaves them empty. parentAlpha stays 255 and worldMatrix keeps its
     * setScale value.
     */
    @Override
    public void updateAlpha() {
    }

    @Override
    public void updateMatrix() {
    }

    @Override
    public void applyPaintAlpha() {
    }

    @Override
    public void updateWorldMatrix() {
    }

    @Override
    public void updateVisibility(boolean container) {
    }

    public ElementBounds() {
        super(null);
    }

    public boolean isHittable(DrawNode node) {
        return this.hitElement == null && node.isActive();
    }

    /**
     * matrix is expected to be the node's world transform, such as the one visitWithMatrix
     * supplies. Only renderable nodes can be hit, and only if some TapEvent listener for TAP has
     * at least one enabled trigger under its action key.
     */
    public void hitTest(final int x, final int y, final GestureType type, final DrawNode n, final Matrix matrix) {
        if (n.isRenderable()) {
            final EffectView view = ((EffectView) n);
            boolean trigger = false;
            // Only elements with an enabled tap action can be hit
            for (EventListener l : view.eventListeners) {
                if (!(l instanceof TapEvent)) {
                    continue;
                }
                final TapEvent tap = (TapEvent) l;
                boolean enabled = false;
                if (tap.gesture.equals(GestureType.TAP)) {
                    final ActionMap actionMap = tap.actionMap;
                    final List<Trigger> triggers = actionMap.actions.get(tap.actionKey);
                    if (triggers != null) {
                        for (Trigger t : triggers) {
                            // A single enabled trigger is enough.
                            enabled |= t.isEnabled();
                        }
                    }
                }
                if (enabled) {
                    trigger = true;
                    break;
                }
            }

            if (trigger) {
                // Corners are mapped the same way as the debug outline and truncated to whole
                // pixels.
                final Point keypoints[] = new Point[4];
                final Rect position = view.getBounds();

                float values[] = new float[9];
                matrix.getValues(values);
                keypoints[0] = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);

                Matrix corner = new Matrix();
                corner.setTranslate(position.width(), 0);
                corner.postConcat(matrix);
                corner.getValues(values);
                keypoints[1] = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);

                corner = new Matrix();
                corner.setTranslate(position.width(), position.height());
                corner.postConcat(matrix);
                corner.getValues(values);
                keypoints[2] = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);

                corner = new Matrix();
                corner.setTranslate(0, position.height());
                corner.postConcat(matrix);
                corner.getValues(values);
                keypoints[3] = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);
                // The point is inside when it lies ahead of each edge's start along that edge
                boolean inside = true;
                for (int i = 0; i < 4; i++) {
                    final Point start = keypoints[i];
                    final Point end = keypoints[(i + 1) % 4];
                    final Point point = new Point(x, y);
                    // For the corners (0,0), (10,0), (10,5), (0,5), the point (5,2) gives 50, 10,
                    // 50 and 15, all non-negative, so it is inside. For (20,2), the third edge
                    // gives −100, so it is outside.
                    inside = inside && ((end.x - start.x) * (point.x - start.x) + (end.y - start.y) * (point.y - start.y) >= 0);
                }

                if (inside) {
                    final String eventType = type.toString();
                    // On a hit, every listener gets the gesture name, including listeners that are
                    // not tap events.
                    for (EventListener l : view.eventListeners) {
                        l.onEvent(eventType);
                    }
                    hitElement = view;
                }
            }
        }
    }
}
