package app.offload.layout;

import android.util.Pair;

import app.binding.expression.Binding;
import app.binding.expression.ConstantBinding;
import app.binding.expression.ElementType;

import com.google.android.clockwork.ambient.offload.types.BindableFloat;
import com.google.android.clockwork.ambient.offload.types.RotationGroup;

import java.util.Optional;

/**
 * An immutable specification for a rotation. The rotation is specified as an angle
 * (in degrees) and a pivot point.
 */
public final class RotationSpec {
    public final Binding<Float> angle;
    public final float pivotX;
    public final float pivotY;
    public final int groupId;

    /**
     * A constant angle of zero, which buildGroups treats as needing no rotation group.
     */
    public static final RotationSpec IDENTITY = new RotationSpec(new ConstantBinding<>(0f), 0, 0);

    /**
     * @param angle the rotation angle in degrees
     * @param x the x-coordinate of the rotation pivot
     * @param y the y-coordinate of the rotation pivot
     */
    public RotationSpec(Binding<Float> angle, float x, float y) {
        // Throws if the angle binding is null or does not pass the capability check.
        OffloadIds.requireCapability(angle, ElementType.LAYOUT_ROTATION_ANGLE, "degrees");
        this.angle = angle;
        pivotX = x;
        pivotY = y;
        // The group id is fixed per spec, so a spec shared by several nodes adds its group only
        // once.
        this.groupId = OffloadIds.allocateId();
    }

    public RotationGroup buildGroup(OffloadLayout layout) {
        RotationGroup group = new RotationGroup();
        group.id = groupId;
        group.pivotX = pivotX;
        group.pivotY = pivotY;
        Pair<Optional<Float>, String> angleWithBinding = angle.evaluate(layout);
        group.angleDeg = new BindableFloat();
        // When the angle has no value, the static value falls back to 0 and the binding string is
        // still passed on.
        group.angleDeg.value = angleWithBinding.first.orElse(0f);
        group.angleDeg.binding = angleWithBinding.second;
        return group;
    }
}
