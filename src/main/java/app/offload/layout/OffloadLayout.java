/*
 * Collects flat, typed resource lists, one per resource kind, which DisplayOffloadManager sends to
 * the offload service. The add methods deduplicate by key. Numeric ids form one namespace shared
 * by PNGs and translation and rotation groups; names form another shared by expressions and linear
 * mappings. Re-adding a key with the same class is ignored, while reusing it for a different class
 * throws, so items added through these methods never carry two kinds under one id or name.
 */
package app.offload.layout;

import com.google.android.clockwork.ambient.offload.types.ArcShapeResource;
import com.google.android.clockwork.ambient.offload.types.BitmapResource;
import com.google.android.clockwork.ambient.offload.types.CustomResource;
import com.google.android.clockwork.ambient.offload.types.LinearMetricMapping;
import com.google.android.clockwork.ambient.offload.types.OffloadExpression;
import com.google.android.clockwork.ambient.offload.types.OffloadMetric;
import com.google.android.clockwork.ambient.offload.types.OffloadString;
import com.google.android.clockwork.ambient.offload.types.PngResource;
import com.google.android.clockwork.ambient.offload.types.RectShapeResource;
import com.google.android.clockwork.ambient.offload.types.RotationGroup;
import com.google.android.clockwork.ambient.offload.types.SpriteSheetPngResource;
import com.google.android.clockwork.ambient.offload.types.StringResource;
import com.google.android.clockwork.ambient.offload.types.SvgResource;
import com.google.android.clockwork.ambient.offload.types.TranslationGroup;
import com.google.android.clockwork.ambient.offload.types.TtfFontResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Assembles an "Offloadable layout" in a form that can be serialized for inter-process transport.
 */
public final class OffloadLayout {
    /**
     * Maps each id already added to the class it was added as.
     */
    public final HashMap<Integer, Class> idTypes = new HashMap<>();
    public final HashMap<String, Class> nameTypes = new HashMap<>();

    /**
     * These lists are public and mutable. The add methods here fill only pngs, translationGroups,
     * rotationGroups, expressions and linearMappings.
     */
    public final List<CustomResource> customResources = new ArrayList<>();
    public final List<TranslationGroup> translationGroups = new ArrayList<>();
    public final List<RotationGroup> rotationGroups = new ArrayList<>();
    public final List<RectShapeResource> rectShapes = new ArrayList<>();
    public final List<ArcShapeResource> arcShapes = new ArrayList<>();
    public final List<BitmapResource> bitmaps = new ArrayList<>();
    public final List<PngResource> pngs = new ArrayList<>();
    public final List<SvgResource> svgs = new ArrayList<>();
    public final List<StringResource> stringResources = new ArrayList<>();
    public final List<OffloadString> offloadStrings = new ArrayList<>();
    public final List<TtfFontResource> fonts = new ArrayList<>();
    public final List<SpriteSheetPngResource> spriteSheets = new ArrayList<>();
    public final List<OffloadExpression> expressions = new ArrayList<>();
    public final List<OffloadMetric> metrics = new ArrayList<>();
    public final List<LinearMetricMapping> linearMappings = new ArrayList<>();

    /**
     * Only the first PngResource with a given id is kept; later ones with that id are dropped
     * without error.
     */
    public void addPng(PngResource png) {
        if (registerId(png.id, PngResource.class)) {
            pngs.add(png);
        }
    }

    public void addTranslationGroup(TranslationGroup group) {
        if (registerId(group.id, TranslationGroup.class)) {
            translationGroups.add(group);
        }
    }

    public void addRotationGroup(RotationGroup group) {
        if (registerId(group.id, RotationGroup.class)) {
            rotationGroups.add(group);
        }
    }

    /**
     * Expressions are keyed by name, not id, so an expression may share a number-like name with
     * nothing in the id map.
     */
    public void addExpression(OffloadExpression expression) {
        if (registerName(expression.name, OffloadExpression.class)) {
            expressions.add(expression);
        }
    }

    public void addLinearMapping(LinearMetricMapping mapping) {
        if (registerName(mapping.name, LinearMetricMapping.class)) {
            linearMappings.add(mapping);
        }
    }

    /**
     * Returns true the first time an id is seen. Example: registerId(7, PngResource.class) records
     * the id and returns true. Repeating that call returns false, so addPng skips the duplicate. A
     * later registerId(7, RotationGroup.class) throws IllegalStateException.
     */
    public final boolean registerId(int id, Class<?> klass) {
        if (!idTypes.containsKey(id)) {
            idTypes.put(id, klass);
            return true;
        } else if (!idTypes.get(id).equals(klass)) {
            throw new IllegalStateException(String.format(
                    "Tried to bundle offload item id=%d with type=%s, but this id has already been"
                            + " bundled with type %s", id, klass, idTypes.get(id)));
        }
        // The same id with the same class is a duplicate, reported as false.
        return false;
    }

    /**
     * Follows the same rules as registerId over the name namespace. A null name is a valid HashMap
     * key and is registered like any other.
     */
    public final boolean registerName(String name, Class<?> klass) {
        if (!nameTypes.containsKey(name)) {
            nameTypes.put(name, klass);
            return true;
        } else if (!nameTypes.get(name).equals(klass)) {
            throw new IllegalStateException(String.format(
                    "Tried to bundle offload item name=%s with type=%s, but this name has already"
                            + " been bundled with type %s", name, klass, nameTypes.get(name)));
        }
        return false;
    }
}
