/*
 * Holds child nodes under one parent group. When called without a group, it creates a root
 * TranslationGroup with its own id. Each child first builds its own translation and rotation
 * groups inside the current group, then lays out its content.
 */
package app.offload.layout;

import android.content.Context;

import com.google.android.clockwork.ambient.offload.types.TranslationGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link OffloadNode} that contains other {@code OffloadNode}s.
 */
public final class ContainerNode extends OffloadNode {
    public final List<OffloadNode> children = new ArrayList<OffloadNode>();

    public ContainerNode() {
        super(RotationSpec.IDENTITY, TranslationSpec.ZERO);
    }

    @Override
    public void applyLayout(Context context, OffloadLayout layout, GroupRef parentRef) {
        if (parentRef == null) {
            TranslationGroup rootGroup = new TranslationGroup();
            rootGroup.id = nodeId;
            layout.addTranslationGroup(rootGroup);
            parentRef = new GroupRef(rootGroup);
        }
        for (OffloadNode child : children) {
            // buildGroups runs first so that the child's content lands in the child's innermost
            // group, or directly in this group when the child needs none.
            child.applyLayout(context, layout, child.buildGroups(layout, parentRef));
        }
    }
}
