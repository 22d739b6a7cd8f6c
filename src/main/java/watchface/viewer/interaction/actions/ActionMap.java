/*
 * Trigger lists by key; the map starts empty and is replaceable.
 */
package watchface.viewer.interaction.actions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionMap {
    public Map<String, List<Trigger>> actions = new HashMap<>();
}
