/*
 * Hit-tests DrawableNodes under a 100x100 root, each given a TapEvent keyed into an ActionMap. The
 * tap helper first draws a frame, then walks the tree with a matrix stack, passing only hittable
 * nodes to hitTest. The tests cover choosing the top-most enabled element, misses, hidden
 * elements, and rotation with and without a pivot.
 */
package app.watchface.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Matrix;

import app.watchface.Frame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watchface.viewer.GestureType;
import watchface.viewer.interaction.actions.ActionMap;
import watchface.viewer.interaction.actions.TapEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

@RunWith(RobolectricTestRunner.class)
public class HitTestTest {
    private ElementBounds root;
    private ActionMap actions;

    @Before
    public void setUp() {
        root = new ElementBounds();
        root.setBounds(0, 0, 100, 100);
        actions = new ActionMap();
        // The "on" key's one action returns true, which makes a tap target enabled. The "off"
        // key's action returns false, which makes it disabled.
        actions.actions.put("on", List.of(() -> true));
        actions.actions.put("off", List.of(() -> false));
    }

    private DrawableNode element(int x, int y, int w, int h, String actionKey) {
        DrawableNode n = new DrawableNode(root);
        n.setBounds(x, y, w, h);
        n.addListener(new TapEvent(GestureType.TAP, actions, actionKey));
        return n;
    }

    // As the viewer does: draw a frame (which updates the matrices), then walk with the hit test.
    private EffectView tap(int x, int y) {
        Frame.draw(root, 100, 100);
        // Cleared on each call, so a miss returns null rather than the previous hit.
        root.hitElement = null;
        Stack<Matrix> matrices = new Stack<>();
        // The identity matrix is the base onto which each node's transform is stacked during the
        // walk.
        matrices.push(new Matrix());
        root.visitWithMatrix((n, m) -> root.hitTest(x, y, GestureType.TAP, n, m), root::isHittable, matrices);
        return root.hitElement;
    }

    @Test
    public void picksTheTopMostElementWithAnEnabledTapActionAndMissesOutside() {
        DrawableNode below = element(10, 10, 40, 40, "on");
        DrawableNode top = element(30, 30, 40, 40, "on");
        // Covers the whole root and is added last, so it lies on top, yet its "off" action keeps
        // it from being picked.
        element(0, 0, 100, 100, "off");
        List<String> received = new ArrayList<>();
        top.addListener(received::add);

        // (40, 40) lies in both below (10..49) and top (30..69), and the later-added top wins.
        assertSame(top, tap(40, 40));
        assertEquals(List.of("TAP"), received);
        assertSame(below, tap(15, 15));
        // Only the disabled full-size element covers (90, 90).
        assertNull(tap(90, 90));

        top.setVisible(false);
        // Once top is hidden, the same point falls through to below.
        assertSame(below, tap(40, 40));
    }

    @Test
    public void rotatedElementIsHitWhereItIsDrawn() {
        DrawableNode rotated = element(50, 50, 20, 40, "on");
        // The pivot (10, 20) is the box's own centre.
        rotated.setValue("pivotX", 10f);
        rotated.setValue("pivotY", 20f);
        rotated.setValue("angle", 90f);

        // Turned about its centre (60, 70), the 20x40 box covers x 40..80, y 60..80.
        assertSame(rotated, tap(45, 70));
        // (60, 55) lay inside the box before rotation (y 50..89) but is above y 60 afterwards.
        assertNull(tap(60, 55));
    }

    @Test
    public void withoutAPivotAnElementTurnsAboutItsCentre() {
        DrawableNode rotated = element(50, 50, 20, 40, "on");
        rotated.setValue("angle", 90f);
        // About its centre (60, 70) it covers x 40..80, y 60..80; about its corner, x 10..50.
        assertSame(rotated, tap(75, 75));
    }
}
