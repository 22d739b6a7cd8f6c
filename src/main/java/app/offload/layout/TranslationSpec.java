package app.offload.layout;

import com.google.android.clockwork.ambient.offload.types.TranslationGroup;

/**
 * An immutable specification for a translation, given as an x and a y offset.
 */
public final class TranslationSpec {
    /**
     * A zero offset, so no translation group is created for it.
     */
    public static final TranslationSpec ZERO = new TranslationSpec(0, 0);

    public final float offsetX;
    public final float offsetY;
    public final int groupId;

    public TranslationSpec(float x, float y) {
        offsetX = x;
        offsetY = y;
        // One id per spec, reused by every group this spec builds.
        this.groupId = OffloadIds.allocateId();
    }

    public TranslationGroup buildGroup() {
        TranslationGroup group = new TranslationGroup();
        group.id = groupId;
        group.offsetX = offsetX;
        group.offsetY = offsetY;
        return group;
    }
}
