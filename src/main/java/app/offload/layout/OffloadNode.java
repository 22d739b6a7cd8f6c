package app.offload.layout;

import android.content.Context;

import app.binding.expression.ConstantBinding;

import com.google.android.clockwork.ambient.offload.types.RotationGroup;
import com.google.android.clockwork.ambient.offload.types.TranslationGroup;

import java.util.Objects;

/**
 * A node within the hierarchy of objects to be transmitted to Offload for rendering.
 */
public abstract class OffloadNode {
    /**
     * A node id, used to maintain identity.
     */
    public final int nodeId;

    /**
     * The rotation specification.
     */
    public final RotationSpec rotation;

    /**
     * The translation specification.
     */
    public final TranslationSpec translation;

    public OffloadNode(RotationSpec rotation, TranslationSpec translation) {
        this.rotation = Objects.requireNonNull(rotation, "rotation");
        this.translation = Objects.requireNonNull(translation, "translation");
        // Every node gets a new id, even when it creates no group of its own.
        nodeId = OffloadIds.allocateId();
    }

    public OffloadLayout buildLayout(Context context) {
        OffloadLayout layout = new OffloadLayout();
        // Starts with no parent; the root's groups or content become the top of the layout.
        GroupRef groupRef = buildGroups(layout, null);
        applyLayout(context, layout, groupRef);
        return layout;
    }

    /**
     * Builds the necessary groups for this {@code OffloadNode}, and returns a {@code GroupRef} that
     * child objects can use to add themselves to the appropriate groups. Returns
     * {@code parentRef} unchanged when no group is needed.
     */
    public GroupRef buildGroups(OffloadLayout layout, GroupRef parentRef) {
        TranslationGroup translationGroup = null;
        RotationGroup rotationGroup = null;
        // A translation group is made only when an offset is non-zero; a zero offset adds no
        // group.
        if (!(translation.offsetX == 0.0f && translation.offsetY == 0.0f)) {
            translationGroup = translation.buildGroup();
            layout.addTranslationGroup(translationGroup);
            if (parentRef != null) {
                parentRef.addContent(translationGroup.id);
            }
        }
        // A rotation group is skipped only for a constant angle of zero; a bound angle always gets
        // a group.
        if (!(rotation.angle.isConstant()
                && ((ConstantBinding<Float>) rotation.angle).value == 0.0f)) {
            rotationGroup = rotation.buildGroup(layout);
            layout.addRotationGroup(rotationGroup);
            if (translationGroup != null) {
                // The rotation is nested inside the translation, so the translation applies
                // outside the rotation.
                translationGroup.contents = new int[]{rotationGroup.id};
            } else if (parentRef != null) {
                parentRef.addContent(rotationGroup.id);
            }
        }
        // Children join the innermost group that was created: the rotation if there is one,
        // otherwise the translation.
        if (rotationGroup != null) {
            parentRef = new GroupRef(rotationGroup);
        } else if (translationGroup != null) {
            parentRef = new GroupRef(translationGroup);
        }
        return parentRef;
    }

    /**
     * Assigns builder content to the layout and places references to content items within
     * the supplied {@code parentRef}.
     */
    public abstract void applyLayout(Context context, OffloadLayout layout, GroupRef parentRef);

    /**
     * Accumulates all content items to be provided to a given target {@code OffloadNode}.
     */
    public final class GroupRef {
        public final TranslationGroup translationGroup;
        public final RotationGroup rotationGroup;

        public GroupRef(RotationGroup theGroup) {
            this.rotationGroup = theGroup;
            this.translationGroup = null;
        }

        public GroupRef(TranslationGroup theGroup) {
            translationGroup = theGroup;
            rotationGroup = null;
        }

        public void addContent(int id) {
            if (translationGroup != null) {
                // Each append copies the whole array, so adding n items costs O(n squared).
                translationGroup.contents = appendId(translationGroup.contents, id);
            } else if (rotationGroup != null) {
                rotationGroup.contents = appendId(rotationGroup.contents, id);
            }
        }

        public final int[] appendId(int[] current, int addition) {
            if (current == null) {
                return new int[]{addition};
            }
            int[] result = new int[current.length + 1];
            System.arraycopy(current, 0, result, 0, current.length);
            result[current.length] = addition;
            return result;
        }
    }
}
