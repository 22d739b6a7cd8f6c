/*
 * Turns the parsed Scene nodes into a drawable tree rooted at content, building each element
 * recursively through build. build picks a node kind from the element name; some names create
 * nodes and recurse into their children, while others (shadows, strokes, effects, tweens,
 * animations, tap actions) attach to their parent and return. Text elements defer their text and
 * first data values into textSetup, apply them while change reports are suspended, and then lay
 * out once. Named animated images and animations are collected in targets, and listeners with
 * their trigger names in triggers. After the whole tree is built, the constructor links each
 * listener to its named targets, so a name may refer to an element declared later.
 */
package app.watchface.viewer.scene;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.draw.shape.BitmapShape;
import app.draw.shape.ColorShape;
import app.draw.shape.DashedPathShape;
import app.draw.shape.LineShape;
import app.draw.shape.RadialShape;
import app.draw.shape.RectShape;
import app.draw.shape.ShaderShape;
import app.draw.shape.SweepArcShape;
import app.effects.BaseEffect;
import app.effects.BitmapEffect;
import app.effects.ColorEffect;
import app.effects.RectEffect;
import app.effects.RingEffect;
import app.imagepart.PartImageNode;
import app.text.model.BlankSpan;
import app.text.model.ColorProperty;
import app.text.model.CountingNumberNode;
import app.text.model.DateTimeSpan;
import app.text.model.FlagSpan;
import app.text.model.FontSpan;
import app.text.model.FontStyleNode;
import app.text.model.InlineDrawableSpan;
import app.text.model.LowerCaseSpan;
import app.text.model.NumberSpan;
import app.text.model.OffsetShadowEffect;
import app.text.model.PlainProperty;
import app.text.model.SimpleShadowEffect;
import app.text.model.StrokeStyleEffect;
import app.text.model.StyleGroup;
import app.text.model.TemplateProperty;
import app.text.model.TextContainer;
import app.text.model.TextGroup;
import app.text.model.TextJoinSpan;
import app.text.model.UppercaseTextNode;
import app.text.render.ArcTextRenderer;
import app.text.render.TextRenderer;
import app.textpart.TextNode;
import app.imagepart.media.AnimatedImageNode;
import app.imagepart.media.FileImageNode;
import app.imagepart.media.MultiImageNode;
import app.resource.bitmap.ResourceManager;
import app.resource.decode.DataId;
import app.resource.decode.DataValue;
import app.ui.tween.FloatProperty;
import app.ui.tween.PropertyTween;
import app.ui.tween.RotationTween;
import app.watch.animation.Animation;
import app.watch.animation.RotationAnimation;
import app.watch.data.EventDispatcher;
import app.watch.render.CachedRenderNode;
import app.watchface.model.BaseDrawable;
import app.watchface.model.ChoiceNode;
import app.watchface.model.DefaultChoiceNode;
import app.watchface.model.DrawNode;
import app.watchface.model.PartHost;
import app.watchface.model.DrawableNode;
import app.watchface.model.EffectView;
import app.watchface.model.ElementRenderer;
import app.watchface.model.ElementType;
import app.watchface.model.GroupNode;
import app.watchface.model.ToggleNode;
import app.watchface.viewer.data.binding.ResourceLoader;
import app.watchface.viewer.data.source.ResourceKey;
import app.watchface.viewer.parser.Node;
import app.watchface.viewer.scene.effect.TouchEffect;

import watchface.viewer.GestureType;
import watchface.viewer.RenderContext;
import watchface.viewer.font.FontHost;
import watchface.viewer.interaction.actions.ActionMap;
import watchface.viewer.interaction.actions.TapEvent;
import watchface.viewer.interaction.actions.Trigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the node tree of a document's Scene element (the format is described in
 * app/watchface/viewer/parser/FORMAT.md) and keeps what the viewer draws and touches.
 */
public class Scene implements TouchEffect.Listener {
    private static final String TAG = "Watch:Scene";

    public final RenderContext renderContext;
    public final ElementRenderer content;
    public final List<ElementRenderer> renderers = new ArrayList<>();
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public boolean touchFeedback = true;
    public TouchEffect touchEffect;
    /**
     * Action name to the Trigger list gathered by tapAction; every TapEvent built for a TapAction
     * is given this same map.
     */
    public final ActionMap actions = new ActionMap();
    public final Rect screen;
    public final EventDispatcher dispatcher;
    public final ResourceManager resources;
    /** The text and first data values of the Text element being built, set while it is held back. */
    public final List<Runnable> textSetup = new ArrayList<>();
    /** The named AnimatedImages and Animations, and the names (a comma list) each listener triggers. */
    public final Map<String, Object> targets = new HashMap<>();
    public final Map<TapEvent, String> triggers = new HashMap<>();

    public Scene(RenderContext renderContext, List<Node> nodes, int width, int height) {
        this.renderContext = renderContext;
        this.dispatcher = renderContext.dataManager;
        this.resources = renderContext.resources;
        // screen is the full document size; effects default their width and height to it.
        this.screen = new Rect(0, 0, width, height);
        this.content = new ElementRenderer(width, height);
        this.renderers.add(content);
        // Every node built below is given the same callback; the root bounds get it here because
        // build never creates them.
        content.bounds.callback = renderContext.callback;
        // Each top-level element gets content.bounds as its parent.
        for (Node node : nodes) {
            build(node, content.bounds);
        }
        // Runs only after every element exists, so a trigger may name an element that comes later
        // in the document.
        triggers.forEach((listener, names) -> {
            // A list such as "spin, blink" is split and trimmed. An absent trigger attribute gives
            // one empty name, which finds no target and is skipped without a warning because it is
            // blank.
            for (String name : names.split(",")) {
                Object target = targets.get(name.trim());
                // Anything in targets that is not an Animation is an AnimatedImageNode, the only
                // other kind put there.
                if (target instanceof Animation) {
                    listener.animations.add((Animation) target);
                } else if (target != null) {
                    listener.images.add((AnimatedImageNode) target);
                } else if (!name.isBlank()) {
                    Log.w(TAG, "no AnimatedImage or Animation named " + name);
                }
            }
        });
    }

    @Override
    public void onEffectFrame(TouchEffect effect) {
        // Each touch-effect frame asks for a redraw of the face.
        renderContext.callback.invalidate();
    }

    public ResourceKey key(String source) {
        // No default value is given, so an absent source reads as an empty DataValue.
        return new ResourceKey(source, dispatcher, null);
    }

    /** The size of the nearest element at or above parent: the default size of shapes and images. */
    public static float[] sizeOf(DrawNode parent) {
        // Climbs until it finds a renderable node; that node must be an EffectView whose
        // properties hold width and height.
        while (parent != null && !parent.isRenderable()) {
            parent = parent.parent;
        }
        EffectView view = (EffectView) parent;
        return new float[]{view.properties.values.get("width"), view.properties.values.get("height")};
    }

    public void build(Node n, DrawNode parent) {
        // An element without width or height takes its nearest renderable ancestor's size,
        // truncated to int: a parent 390.7 wide gives 390.
        float[] size = sizeOf(parent);
        int w = n.getInt("width", (int) size[0]);
        int h = n.getInt("height", (int) size[1]);
        DrawNode node;
        switch (n.name) {
            case "Group":
                node = new GroupNode(parent);
                break;
            case "Layer":
                node = new DrawableNode(parent);
                break;
            case "Choice":
                node = new ChoiceNode(parent);
                break;
            case "Case":
            case "Toggle":
                // Case and Toggle build the same ToggleNode from the source key and the
                // dispatcher; its trigger listener waits for ENABLE unless "on" names another
                // event.
                node = new ToggleNode(parent, key(n.get("source", null)), dispatcher);
                ((ToggleNode) node).addListener(trigger(n, "ENABLE"));
                break;
            case "Default":
                node = new DefaultChoiceNode(parent);
                break;
            case "Image":
                node = new PartImageNode(parent);
                break;
            case "File":
                node = new FileImageNode(parent, n.get("path", ""), w, h, resources);
                if (n.attributes.containsKey("source")) {
                    FileImageNode file = (FileImageNode) node;
                    ResourceLoader image = new ResourceLoader(dispatcher, key(n.get("source", null))) {
                        @Override
                        public void onLoaded(DataId id, DataValue value) {
                            // a data value's Drawable (a complication image); without one, the path's image
                            file.setDrawable(value.objectValue instanceof Drawable ? (Drawable) value.objectValue : null);
                        }
                    };
                    // Calls onLoaded once directly with the loader's current value so the drawable
                    // is set from the start; the id is null because the override ignores it.
                    image.onLoaded(null, image.value);
                }
                break;
            case "ImageList":
                // An ImageList's Item children supply paths, not nodes.
                node = imageList(n, parent, w, h);
                break;
            case "AnimatedImage":
                // repeatCount -1 and playMode ON_VISIBLE are the defaults when the attributes are
                // absent.
                node = new AnimatedImageNode(parent, n.get("path", ""), w, h, resources, n.getInt("repeatCount", -1),
                        n.get("playMode", "ON_VISIBLE"), n.getBoolean("restartOnPlay", false), renderContext);
                break;
            case "Shape":
                node = new CachedRenderNode(parent);
                break;
            case "Rect":
                node = new RectShape(parent, paintStyle(n), w, h, n.getFloat("thickness", 0));
                break;
            case "Ellipse":
                node = new RadialShape(parent, paintStyle(n), w, h, n.getFloat("thickness", 0));
                break;
            case "Line":
                node = new LineShape(parent, paintStyle(n), w, h, n.get("orientation", "HORIZONTAL"));
                ((LineShape) node).thickness = n.getFloat("thickness", 1);
                break;
            case "Arc":
                // Defaults draw a full clockwise circle, from 0 to 360 degrees.
                node = new SweepArcShape(parent, paintStyle(n), w, h, n.getFloat("startAngle", 0), n.getFloat("endAngle", 360),
                        n.getFloat("thickness", 0), n.getBoolean("clockwise", true));
                break;
            case "BitmapShape":
                node = new BitmapShape(parent, paintStyle(n), n.get("image", ""), w, h, resources);
                break;
            case "Fill":
                // Fill, like Color, defaults to opaque white, 0xFFFFFFFF.
                node = new ColorShape(parent, n.getColor("color", 0xFFFFFFFF));
                break;
            case "Dash":
                node = new DashedPathShape(parent, n.getFloat("phase", 0));
                // intervals must be present and hold only numbers: "4, 2" adds 4 and then 2. An
                // empty list fails to parse.
                for (String interval : n.get("intervals", "").split(",")) {
                    ((DashedPathShape) node).dashIntervals.add(Float.parseFloat(interval.trim()));
                }
                break;
            case "Gradient":
                node = new ShaderShape(parent, Shader.TileMode.valueOf(n.get("tileMode", "CLAMP")));
                // Each colour is read as #AARRGGBB by Node.color, and positions as floats, in the
                // order written.
                for (String color : n.get("colors", "").split(",")) {
                    ((ShaderShape) node).colors.add(Node.color(color.trim()));
                }
                for (String position : n.get("positions", "").split(",")) {
                    ((ShaderShape) node).positions.add(Float.parseFloat(position.trim()));
                }
                break;
            case "Text":
                node = text(n, parent);
                break;
            case "Plain":
                node = new PlainProperty(parent);
                break;
            case "Template":
                node = new TemplateProperty(parent, n.get("template", ""), n.getBoolean("plural", false));
                break;
            case "Number":
                node = new NumberSpan(parent, n.getInt("size", 0), n.get("format", ""), n.getBoolean("underline", false),
                        n.getInt("spacing", 0));
                break;
            case "DateTime":
                node = new DateTimeSpan(parent, n.get("mode", "AUTO"), n.get("locales", null), n.get("calendar", null),
                        n.getBoolean("useBestPattern", false), n.getBoolean("localizeDigits", false), n.get("pattern", ""),
                        renderContext);
                break;
            case "Font":
                node = new FontSpan(parent, n.get("family", ""), n.getFloat("size", 0), n.get("style", ""),
                        n.get("slant", ""), n.get("weight", ""), n.get("stretch", ""));
                break;
            case "FontStyle":
                node = new FontStyleNode(parent, n.get("font", ""), n.getFloat("size", 0), new FontHost(renderContext));
                break;
            case "Color":
                node = new ColorProperty(parent, n.getColor("color", 0xFFFFFFFF));
                break;
            case "Uppercase":
                node = new UppercaseTextNode(parent);
                break;
            case "Lowercase":
                node = new LowerCaseSpan(parent);
                break;
            case "Blank":
                node = new BlankSpan(parent);
                break;
            case "Flag":
                node = new FlagSpan(parent);
                break;
            case "Join":
                node = new TextJoinSpan(parent);
                break;
            case "TextGroup":
                node = new TextGroup(parent);
                break;
            case "StyleGroup":
                node = new StyleGroup(parent);
                break;
            case "InlineImage":
                node = new InlineDrawableSpan(parent, w, h, n.getInt("lmargin", 0), n.getInt("rmargin", 0),
                        n.get("image", ""), n.getInt("gravity", 0));
                break;
            case "CountingNumber":
                node = new CountingNumberNode(parent, n.getInt("size", 0), n.get("text", "0"),
                        n.getBoolean("prependDot", false), n.getInt("delimPos", 0), renderContext);
                break;
            case "Shadow":
                ((StyleGroup) parent).addEffect(new SimpleShadowEffect(n.getColor("color", 0xFF000000), n.getFloat("radius", 2)));
                return;
            case "OffsetShadow":
                ((StyleGroup) parent).addEffect(new OffsetShadowEffect(n.getColor("color", 0xFF000000), n.getFloat("dx", 2),
                        n.getFloat("dy", 2), n.getFloat("radius", 2)));
                return;
            case "Stroke":
                ((StyleGroup) parent).addEffect(new StrokeStyleEffect(n.getColor("color", 0xFF000000), n.getFloat("width", 2)));
                return;
            case "ColorEffect":
            case "RectEffect":
            case "RingEffect":
            case "BitmapEffect":
                ((EffectView) parent).filters.add(effect(n, (EffectView) parent));
                return;
            case "Tween":
            case "RotationTween":
                tween(n, parent);
                return;
            case "Animation":
                ((CountingNumberNode) parent).animator = animation(n);
                return;
            case "TapAction":
                tapAction(n, (EffectView) parent);
                return;
            default:
                // An unknown element is logged and skipped together with its whole subtree.
                Log.w(TAG, "unknown element " + n.name);
                return;
        }
        // Only elements that create a node reach this point; an absent name stays null.
        node.name = n.get("name", null);
        node.callback = renderContext.callback;
        if (node instanceof EffectView) {
            element(n, (EffectView) node, w, h);
        }
        if (node instanceof TextContainer) {
            // Queues the element's text and first source value in textSetup rather than applying
            // them now.
            container(n, (TextContainer) node);
        }
        if (node instanceof AnimatedImageNode) {
            // plays while visible; a source restarts it on each change, a trigger naming it too
            targets.put(node.name, node);
            node.listeners.add((AnimatedImageNode) node);
            ((AnimatedImageNode) node).onChanged(node);
            if (n.attributes.containsKey("source")) {
                dispatcher.registerListener(new DataId(n.get("source", null)), (AnimatedImageNode) node);
            }
        }
        for (Node child : node instanceof MultiImageNode ? List.<Node>of() : n.children) { // an ImageList's Items are its paths
            build(child, node);
        }
        if (node instanceof TextNode) {
            // Prepared with their change reports held back, so the one layout below measures every
            // fragment with all styles applied.
            List<TextContainer> containers = new ArrayList<>();
            // Gathers every TextContainer that visit reports under this Text node.
            node.visit(c -> {
                if (c instanceof TextContainer) {
                    containers.add((TextContainer) c);
                }
                return true;
            }, c -> true);
            // Saves each container's listener in the same order and clears it, so setText and
            // onPrepare below send no change reports.
            List<PartHost> reportTo = new ArrayList<>();
            for (TextContainer c : containers) {
                reportTo.add(c.listener);
                c.listener = null;
            }
            // textSetup holds the setups queued by containers built inside this Text, run in the
            // order they were added. It is cleared so the next Text starts empty.
            for (Runnable setup : textSetup) {
                setup.run();
            }
            textSetup.clear();
            for (TextContainer c : containers) {
                c.onPrepare(dispatcher);
            }
            // Restores the listeners by index, relying on containers keeping the order used when
            // they were saved.
            for (int i = 0; i < containers.size(); i++) {
                containers.get(i).listener = reportTo.get(i);
            }
            ((TextNode) node).onNodeChanged(null);
        }
    }

    /** A text element laid out in lines, or along an arc with arc="true". */
    public TextNode text(Node n, DrawNode parent) {
        TextNode node = new TextNode(parent);
        // align defaults to CENTER. arc="true" picks ArcTextRenderer with direction CW by default;
        // otherwise TextRenderer lays out one line unless maxLines says more.
        Paint.Align align = Paint.Align.valueOf(n.get("align", "CENTER"));
        boolean ellipsize = n.getBoolean("ellipsize", false);
        node.layout = n.getBoolean("arc", false)
                ? new ArcTextRenderer(align, ellipsize, Path.Direction.valueOf(n.get("direction", "CW")),
                n.getInt("centerX", 0), n.getInt("centerY", 0), n.getFloat("startAngle", 0), n.getFloat("endAngle", 0),
                n.getFloat("radius", 0))
                : new TextRenderer(align, ellipsize, n.getInt("maxLines", 1));
        node.layout.host = node;
        return node;
    }

    /** Its text, given or from a data source (a number for CountingNumber, a colour for Color). */
    public void container(Node n, TextContainer node) {
        node.resources = resources;
        // A CountingNumber already takes its text attribute in its constructor, so that text is
        // not queued again here.
        if (n.attributes.containsKey("text") && !(node instanceof CountingNumberNode)) {
            // Queued rather than applied, so the text is set while build has the listeners
            // detached.
            textSetup.add(() -> node.setText(n.get("text", "")));
        }
        if (n.attributes.containsKey("source")) {
            var loader = new ResourceLoader(dispatcher, key(n.get("source", null))) {
                @Override
                public void onLoaded(DataId id, DataValue value) {
                    apply(value);
                    // Later loads apply the value and then invalidate the node so it is drawn
                    // again.
                    node.invalidate();
                }

                public void apply(DataValue value) {
                    // A CountingNumber gets the value as a number string, a ColorProperty as an
                    // int colour, and any other container as text.
                    if (node instanceof CountingNumberNode) {
                        ((CountingNumberNode) node).setNumber(value.asString());
                    } else if (node instanceof ColorProperty) {
                        // no value (0) keeps the element's own colour
                        if (value.asInt() != 0) {
                            ((ColorProperty) node).color = value.asInt();
                        }
                    } else {
                        node.setText(value.asString());
                    }
                }
            };
            // Queued after the text attribute, so for the same element the source's first value
            // replaces the given text.
            textSetup.add(() -> loader.apply(loader.value));
        }
    }

    public static Paint.Style paintStyle(Node n) {
        // style names a Paint.Style such as FILL, STROKE or FILL_AND_STROKE; FILL when absent.
        return Paint.Style.valueOf(n.get("style", "FILL"));
    }

    /** Position, size, pivot, angle, alpha and scale from the attributes, and the element type. */
    public void element(Node n, EffectView view, int w, int h) {
        view.setBounds(n.getInt("x", 0), n.getInt("y", 0), w, h);
        // Only attributes that are present are written, as floats, so absent ones keep the view's
        // existing values; alpha="0.5" stores 0.5.
        for (String key : new String[]{"pivotX", "pivotY", "angle", "alpha", "alphaAmbient", "scaleX", "scaleY"}) {
            if (n.attributes.containsKey(key)) {
                view.properties.values.put(key, n.getFloat(key, 0));
            }
        }
        // type must name an ElementType constant; UNKNOWN when absent.
        view.type = ElementType.valueOf(n.get("type", ElementType.UNKNOWN.name()));
        // buffered changes only when the attribute is given, leaving the drawable's own setting
        // otherwise.
        if (view instanceof BaseDrawable && n.attributes.containsKey("buffered")) {
            ((BaseDrawable) view).buffered = n.getBoolean("buffered", false);
        }
    }

    public MultiImageNode imageList(Node n, DrawNode parent, int w, int h) {
        MultiImageNode images = new MultiImageNode(parent, w, h, resources);
        // Paths keep the order of the Item children.
        for (Node item : n.children) {
            images.paths.add(item.get("path", ""));
        }
        // Without a source attribute the key has no dependency and reads as an empty DataValue.
        ResourceLoader index = new ResourceLoader(dispatcher, key(n.get("source", null))) {
            @Override
            public void onLoaded(DataId id, DataValue value) {
                // updateFromIndex runs only when setIndex returns true.
                if (images.setIndex(value.asInt())) {
                    images.updateFromIndex();
                }
            }
        };
        // Applied once now so the list starts at the source's current index.
        index.onLoaded(null, index.value);
        return images;
    }

    public BaseEffect effect(Node n, EffectView host) {
        float x = n.getFloat("x", 0);
        float y = n.getFloat("y", 0);
        // Size defaults to the whole screen, not to the host's size: on a 450 by 450 document an
        // unsized RectEffect covers 450 by 450.
        int w = n.getInt("width", screen.width());
        int h = n.getInt("height", screen.height());
        switch (n.name) {
            case "ColorEffect":
                // Each channel defaults to 255.
                return new ColorEffect(host, n.getInt("a", 255), n.getInt("r", 255), n.getInt("g", 255), n.getInt("b", 255));
            case "RectEffect":
                return new RectEffect(screen, host, x, y, w, h);
            case "RingEffect":
                return new RingEffect(screen, host, n.getBoolean("clockwise", true), n.getFloat("centerX", 0),
                        n.getFloat("centerY", 0), n.getFloat("innerRadius", 0), n.getFloat("outerRadius", 0),
                        n.getFloat("startAngle", 0), n.getFloat("endAngle", 360));
            default:
                // The only name left here is BitmapEffect, whose image is loaded at the effect's
                // size.
                return new BitmapEffect(screen, host, resources.loadBitmap(n.get("image", ""), w, h), x, y, w, h);
        }
    }

    /**
     * A property of the parent driven from a data source, times scale plus offset when given; an
     * Animation or RotationAnimation child animates each change.
     */
    public void tween(Node n, DrawNode parent) {
        // The parent must implement FloatProperty.
        FloatProperty target = (FloatProperty) parent;
        // Either attribute wraps the parent in a LinearProperty: with scale 2 and offset 10, a
        // source value of 7.5 is written as 25.
        if (n.attributes.containsKey("scale") || n.attributes.containsKey("offset")) {
            target = new LinearProperty((FloatProperty) parent, n.getFloat("scale", 1), n.getFloat("offset", 0));
        }
        // property defaults to angle and mode to TO.
        String property = n.get("property", "angle");
        String mode = n.get("mode", "TO");
        // RotationTween takes the raw source name, while PropertyTween takes a ResourceKey built
        // from it.
        PropertyTween tween = n.name.equals("RotationTween")
                ? new RotationTween(property, n.get("source", null), mode, target, renderContext)
                : new PropertyTween(property, key(n.get("source", null)), mode, target, renderContext);
        // Every child is read as an animation and attached to the tween.
        for (Node a : n.children) {
            tween.attachAnimator(animation(a));
        }
        // Registered as a listener of the parent before being started.
        parent.listeners.add(tween);
        tween.start();
    }

    /** The Animation child of a Tween or CountingNumber. */
    public Animation animation(Node a) {
        // RotationAnimation takes only a direction and a frame rate. Any other name builds a plain
        // Animation with duration 1, LINEAR interpolation, no repeat and 15 fps by default.
        Animation animation = a.name.equals("RotationAnimation")
                ? new RotationAnimation(renderContext.ticker, a.get("direction", "CLOCKWISE"), a.getInt("fps", 15))
                : new Animation(renderContext.ticker, a.getFloat("duration", 1), Animation.createInterpolator(
                a.get("interpolator", "LINEAR"), a.get("controlPoints", null)), a.getInt("repeatCount", 0),
                a.get("direction", "CLOCKWISE"), a.getInt("fps", 15));
        // Stored under its name (null when unnamed) so triggers can reach it; a later element with
        // the same name replaces it.
        targets.put(a.get("name", null), animation);
        // Its END event, or the event named by "on", fires the names in its trigger attribute.
        animation.addListener(trigger(a, "END"));
        return animation;
    }

    /** Fires the listeners of the element on its gesture while the action's triggers allow. */
    public void tapAction(Node n, EffectView view) {
        String action = n.get("action", "");
        // Without enabled the action is always allowed; otherwise the named source is read as a
        // boolean at the moment of the gesture.
        ResourceKey enabled = n.attributes.containsKey("enabled") ? key(n.get("enabled", null)) : null;
        Trigger trigger = () -> enabled == null || enabled.current().asBoolean();
        // TapActions with the same action name add to one shared list of triggers.
        actions.actions.computeIfAbsent(action, k -> new ArrayList<>()).add(trigger);
        // gesture defaults to TAP.
        TapEvent tap = new TapEvent(GestureType.valueOf(n.get("gesture", "TAP")), actions, action);
        // Its trigger names are resolved in the constructor once the whole tree is built.
        triggers.put(tap, n.get("trigger", ""));
        view.addListener(tap);
    }

    /** Waits for its host's event ("on", else the given one) to start what "trigger" names. */
    public TapEvent trigger(Node n, String event) {
        // Built with no gesture, action map or action name; it reacts to the named event instead.
        TapEvent listener = new TapEvent(n.get("on", event), GestureType.NONE, null, null);
        triggers.put(listener, n.get("trigger", ""));
        return listener;
    }

    /** value * scale + offset on the target; reads map back. */
    public static class LinearProperty implements FloatProperty {
        public final FloatProperty target;
        public final float scale;
        public final float offset;

        public LinearProperty(FloatProperty target, float scale, float offset) {
            this.target = target;
            this.scale = scale;
            this.offset = offset;
        }

        @Override
        public void setValue(String key, float value) {
            // With scale 2 and offset 10, a value of 7.5 is written as 25.
            target.setValue(key, value * scale + offset);
        }

        @Override
        public float getValue(String key) {
            // Reading inverts the write: 25 reads back as (25 - 10) / 2 = 7.5. scale must be
            // nonzero for the inverse to hold, since float division by 0 gives an infinite or NaN
            // result.
            return (target.getValue(key) - offset) / scale;
        }
    }
}
