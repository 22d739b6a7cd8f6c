/*
 * Holds float values keyed by property name in a mutable map.
 */
package app.ui.tween;

import java.util.HashMap;
import java.util.Map;

public class PropertyMap {
    public Map<String, Float> values = new HashMap();
}
