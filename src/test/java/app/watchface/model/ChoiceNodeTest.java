/*
 * Checks that a ChoiceNode shows one child: the ToggleNode whose data holds, or else the
 * DefaultChoiceNode, and that it decides again when data changes. Values supplies the data for ids
 * under "test." from a map the test fills. The choice re-checks on a timer, so settle waits after
 * every change before the shown children are compared.
 */
package app.watchface.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.resource.decode.DataId;
import app.resource.decode.DataMarker;
import app.resource.decode.DataValue;
import app.watch.data.EventDispatcher;
import app.watchface.Await;
import app.watchface.viewer.data.source.ResourceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.provider.DataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChoiceNodeTest {

    /**
     * An in-memory provider that the dispatcher consults for ids starting with "test.".
     */
    public static class Values extends DataProvider {
        public final Map<String, DataValue> values = new HashMap<>();

        public Values(Context context) {
            super(context);
        }

        @Override
        public DataValue getValue(DataId id) {
            // An id that was never set reads as a new empty DataValue.
            return values.getOrDefault(id.source, new DataValue());
        }

        @Override
        public void setValue(DataId id, DataValue value) {
            values.put(id.source, value);
            // Stores before sending, so a listener that reads the value back sees the new one.
            sendValue(id.source, value);
        }

        @Override
        public String getSourcePrefix() {
            return "test.";
        }

        @Override
        public void onActiveChanged(boolean active) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    }

    /**
     * Collects the nodes the active-only walk reaches: the choice itself, then its shown child.
     */
    private static List<DrawNode> shown(ChoiceNode choice) {
        List<DrawNode> visited = new ArrayList<>();
        choice.visit(n -> visited.add(n), DrawNode::isActive);
        return visited;
    }

    private static void settle(ChoiceNode choice) throws InterruptedException {
        // The check runs on a 1 ms java.util.Timer that posts to the main looper.
        Await.until(() -> choice.timerHolder.timer == null);
        // Await gives up after 5 s, so if the check never finished, the test fails here.
        assertEquals(null, choice.timerHolder.timer);
    }

    @Test
    public void showsTheChildWhoseConditionHoldsAndSwitchesOnDataChange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventDispatcher dispatcher = new EventDispatcher(context, true, new DataMarker() {});
        Values values = new Values(context);
        // The provider is registered and started before any key reads it.
        dispatcher.registerHandler(values);
        values.startUpdates();
        values.resume();
        values.values.put("test.a", new DataValue(false));
        values.values.put("test.b", new DataValue(true));

        GroupNode root = new GroupNode(null);
        ChoiceNode choice = new ChoiceNode(root);
        ToggleNode a = new ToggleNode(choice, new ResourceKey("test.a", dispatcher, null), dispatcher);
        ToggleNode b = new ToggleNode(choice, new ResourceKey("test.b", dispatcher, null), dispatcher);
        DefaultChoiceNode fallback = new DefaultChoiceNode(choice);
        List<String> events = new ArrayList<>();
        // Records only a's ENABLE and DISABLE events.
        a.addListener(type -> events.add(type));
        settle(choice);
        // a is false and b is true, so only b is shown and the fallback is inactive.
        assertEquals(List.of(choice, b), shown(choice));
        assertFalse(fallback.isActive());

        // The string "on", sent through the dispatcher, is enough to make a's condition hold.
        dispatcher.setValue("test.a", "on", false);
        values.setValue(new DataId("test.b"), new DataValue(false));
        settle(choice);
        assertEquals(List.of(choice, a), shown(choice));
        assertEquals(List.of("ENABLE"), events);

        values.setValue(new DataId("test.a"), new DataValue(false));
        // The duplicate false update produces no second DISABLE.
        values.setValue(new DataId("test.a"), new DataValue(false));
        settle(choice);
        assertEquals(List.of(choice, fallback), shown(choice));
        assertEquals(List.of("ENABLE", "DISABLE"), events);
        assertTrue(fallback.isActive());
    }
}
