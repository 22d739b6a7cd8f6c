/*
 * Tests the node tree. Hiding a parent deactivates its subtree, and change listeners fire only on
 * real changes. invalidate() calls the redraw callback only for active nodes unless forced.
 * Ambient mode scales alphaAmbient down the tree into each node's paint after Frame.draw.
 * ElementRenderer.collectPair accepts an hour and minute hand pair only when nothing is drawn
 * after them.
 */
package app.watchface.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;

import app.watchface.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watchface.viewer.interaction.AmbientTarget;

import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
public class NodeTreeTest {

    @Test
    public void hiddenParentDeactivatesChildrenAndListenersFireOnlyOnRealChanges() {
        GroupNode root = new GroupNode(null);
        GroupNode parent = new GroupNode(root);
        GroupNode child = new GroupNode(parent);
        GroupNode grandChild = new GroupNode(child);
        GroupNode hiddenChild = new GroupNode(parent);
        hiddenChild.setVisible(false);
        // Index 0 counts child's changes and index 1 counts hiddenChild's. Arrays let the lambdas
        // update the counts.
        int[] changes = new int[2];
        child.listeners.add(n -> changes[0]++);
        hiddenChild.listeners.add(n -> changes[1]++);
        int[] redraws = new int[1];
        child.callback = () -> redraws[0]++;

        // Hiding the parent deactivates the child and grandchild, and the child's listener fires
        // once.
        parent.setVisible(false);
        assertFalse(child.isActive());
        assertFalse(grandChild.isActive());
        assertEquals(1, changes[0]);
        // An inactive node does not call back on a plain invalidate(). Passing true forces the
        // call.
        child.invalidate();
        assertEquals(0, redraws[0]);
        child.invalidate(true);
        assertEquals(1, redraws[0]);

        // Setting the same visibility again is not a change.
        parent.setVisible(false);
        assertEquals(1, changes[0]);

        parent.setVisible(true);
        assertTrue(child.isActive());
        assertTrue(grandChild.isActive());
        assertFalse(hiddenChild.isActive());
        assertEquals(2, changes[0]);
        // hiddenChild stayed inactive throughout because of its own visibility, so its listener
        // never fired.
        assertEquals(0, changes[1]);
        // Active again, so a plain invalidate() now reaches the callback.
        child.invalidate();
        assertEquals(2, redraws[0]);
    }

    @Test
    public void ambientSwitchAppliesAlphaAmbientDownTheTree() {
        ElementBounds root = new ElementBounds();
        root.setBounds(0, 0, 100, 100);
        DrawableNode group = new DrawableNode(root);
        group.setBounds(0, 0, 100, 100);
        DrawableNode element = new DrawableNode(group);
        element.setBounds(10, 10, 20, 20);
        group.setValue("alphaAmbient", 128f);
        element.setValue("alpha", 200f);
        element.setValue("alphaAmbient", 300f);
        Frame.draw(root, 100, 100);
        // Outside ambient mode the element's plain alpha is used.
        assertEquals(200, element.paint.getAlpha());

        // Every node here is an AmbientTarget, and each one is switched.
        root.visit(n -> {
            ((AmbientTarget) n).setAmbient(true);
            return true;
        }, n -> true);
        Frame.draw(root, 100, 100);
        // alphaAmbient is clamped to 255 and scaled by the group's 128.
        assertEquals(128, element.paint.getAlpha());
        // The group gets its own alphaAmbient of 128. The element's 128 comes from 255 × 128 /
        // 255.
        assertEquals(128, group.paint.getAlpha());

        root.visit(n -> {
            ((AmbientTarget) n).setAmbient(false);
            return true;
        }, n -> true);
        Frame.draw(root, 100, 100);
        assertEquals(200, element.paint.getAlpha());

        // Refreshing visibility from the root reaches every node; alphaAmbient 0 hides one.
        element.setValue("alphaAmbient", 0f);
        // After the refresh the group, at 128, stays visible in ambient mode, and the element, at
        // 0, does not.
        root.visit(ElementVisitor.INSTANCE, DrawNode::isActive);
        assertTrue(group.ambientVisible);
        assertFalse(element.ambientVisible);
    }

    /**
     * A drawable of the given type whose drawContent draws nothing and reports true.
     */
    private static BaseDrawable layer(DrawNode parent, ElementType type) {
        BaseDrawable n = new BaseDrawable(parent) {
            @Override
            public boolean drawContent(Canvas canvas) {
                return true;
            }
        };
        n.type = type;
        return n;
    }

    @Test
    public void collectPairFindsTwoHandsOnlyWhenNothingIsDrawnOverThem() {
        EnumSet<ElementType> hands = EnumSet.of(ElementType.ANALOG_HANDS_HOUR, ElementType.ANALOG_HANDS_MIN);
        ElementRenderer onTop = new ElementRenderer(100, 100);
        // The image comes first, so the hands, inside a later group, are drawn over it.
        layer(onTop.bounds, ElementType.IMAGE);
        DrawableNode group = new DrawableNode(onTop.bounds);
        layer(group, ElementType.ANALOG_HANDS_HOUR);
        layer(group, ElementType.ANALOG_HANDS_MIN);
        // The pair is found and both hands are collected into elements.
        assertTrue(onTop.collectPair(hands));
        assertEquals(2, onTop.elements.size());

        ElementRenderer covered = new ElementRenderer(100, 100);
        layer(covered.bounds, ElementType.ANALOG_HANDS_HOUR);
        layer(covered.bounds, ElementType.ANALOG_HANDS_MIN);
        layer(covered.bounds, ElementType.TEXT);
        // TEXT is drawn after the hands, so the pair is refused and nothing is collected.
        assertFalse(covered.collectPair(hands));
        assertTrue(covered.elements.isEmpty());
    }
}
