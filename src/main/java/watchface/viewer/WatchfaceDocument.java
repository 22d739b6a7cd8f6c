/*
 * Reads watchface.xml through the ResourceManager once, at construction, into a Node tree, and
 * answers queries on that tree. The queries cover size, clock-bound scene nodes, complication
 * slots and configuration entries. Each getter walks root afresh and returns a new list or map on
 * every call, so nothing is cached. valid and info are fixed at construction.
 */
package watchface.viewer;

import app.resource.bitmap.ResourceManager;
import app.resource.decode.ComplicationInfo;
import app.viewer.resource.setting.ConfigOption;
import app.watch.data.config.ConfigEntry;
import app.watchface.viewer.document.DocumentInfo;
import app.watchface.viewer.document.DocumentSize;
import app.watchface.viewer.parser.Node;
import app.watchface.viewer.scene.Clock;

import util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A watch-face document read from its resources: valid only when it has a root element with a
 * positive width and height.
 */
public class WatchfaceDocument {
    public static final String FILE = "watchface.xml";

    public final String name;
    public final ResourceManager resources;
    public final Node root;
    public final boolean valid;
    public final DocumentInfo info;
    public List<Node> bitmapFonts;
    public List<Node> scene;

    public WatchfaceDocument(String name, ResourceManager resources) {
        this.name = name;
        this.resources = resources;
        this.root = XmlUtils.read(resources.openXml(FILE));
        // The null test comes first, so no DocumentSize is built from a null root. A root with
        // width 0 or a negative height counts as invalid.
        this.valid = root != null && getSize().width > 0 && getSize().height > 0;
        Node infoNode = null;
        if (root != null) {
            // The loop does not break, so when several Info children exist, the last one is the
            // one kept.
            for (Node child : root.children) {
                if (child.name.equals("Info")) {
                    infoNode = child;
                }
            }
        }
        // info is null exactly when root is null or has no Info child.
        this.info = infoNode != null ? new DocumentInfo() : null;
    }

    public DocumentSize getSize() {
        // Each call builds a new DocumentSize from root.
        return new DocumentSize(root);
    }

    /** The scene's elements bound to the clock's hand angles (a CLOCK. source). */
    public List<Node> getClockNodes() {
        // open works as a stack, seeded with what getChildren returns for Scene under root.
        List<Node> found = new ArrayList<>();
        List<Node> open = new ArrayList<>(XmlUtils.getChildren(root, "Scene"));
        while (!open.isEmpty()) {
            // Taking from the end and pushing children makes the walk depth-first.
            Node node = open.remove(open.size() - 1);
            for (String value : node.attributes.values()) {
                if (value.startsWith(Clock.PREFIX)) {
                    found.add(node);
                    // The break adds a node once, however many of its attributes carry the prefix.
                    break;
                }
            }
            // Children are pushed even below a match, so bound nodes nested inside bound nodes are
            // found too.
            open.addAll(node.children);
        }
        return found;
    }

    /** The face's complication slots: one Complication element each, under Complications. */
    public List<ComplicationInfo> getComplications() {
        List<ComplicationInfo> slots = new ArrayList<>();
        for (Node n : XmlUtils.getChildren(root, "Complications")) {
            // Missing attributes fall back to defaults: id 0, types ["SHORT_TEXT"], provider
            // "EMPTY", enabled true, position and size 0. types="SHORT_TEXT,ICON" splits into two
            // items, and spaces around commas are kept.
            slots.add(new ComplicationInfo(n.getInt("id", 0), n.get("name", null),
                    Arrays.asList(n.get("types", "SHORT_TEXT").split(",")), n.get("provider", "EMPTY"),
                    n.get("type", "SHORT_TEXT"), n.getBoolean("enabled", true), n.getInt("x", 0),
                    n.getInt("y", 0), n.getInt("width", 0), n.getInt("height", 0)));
        }
        return slots;
    }

    /** The face's Configuration: one Setting per option, COLOR settings with their Option colours. */
    public Map<String, ConfigEntry> getConfiguration() {
        Map<String, ConfigEntry> entries = new HashMap<>();
        for (Node n : XmlUtils.getChildren(root, "Configuration")) {
            List<ConfigOption> options = new ArrayList<>();
            for (Node option : n.children) {
                options.add(new ConfigOption(option.get("id", ""), option.getColor("color", 0)));
            }
            // valueOf throws IllegalArgumentException when the type text is no constant name.
            // Entries sharing a name overwrite each other, so the later one wins.
            entries.put(n.get("name", ""), new ConfigEntry(ConfigEntry.Type.valueOf(n.get("type", "BOOLEAN")), options));
        }
        return entries;
    }
}
