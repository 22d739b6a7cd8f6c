package app.offload.layout;

import app.binding.expression.Binding;
import app.binding.expression.ElementType;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple support to allocate unique (to the process) id numbers for use in offloaded
 * representations.
 */
public class OffloadIds {

    public static final Object nextIdLock = new Object();
    public static final AtomicInteger nextId = new AtomicInteger();

    public static <T> Binding<T> requireCapability(Binding<T> binding, ElementType capability,
                                                   String name) {
        Objects.requireNonNull(binding, name);
        // A constant binding is accepted for any capability.
        if (binding.isConstant()) {
            return binding;
        }
        // Every element type is accepted; any other value throws.
        switch (capability) {
            case BINDING_EXPRESSIONS:
            case ROUND_RECTANGLE_DIMENSIONS:
            case RECTANGLE_DIMENSIONS:
            case ARC_DIMENSIONS:
            case TEXT_CONTENT:
            case LAYOUT_ROTATION_ANGLE:
            case SHAPE_STROKE_COLOR:
            case SHAPE_FILL_COLOR:
            case TEXT_COLOR:
            case PNG_FRAME:
                return binding;
            default:
                throw new IllegalArgumentException(String.format(
                        "%s is not a valid BindingCapability", capability));
        }
    }

    // Wraps ids back to 100 once they reach 65536.
    public static int allocateId() {
        // Plain increment outside the lock; the lock is taken only when an id at or above 65536 is
        // seen.
        int result = nextId.getAndIncrement();
        if (result >= 65536) { // Synchronize to avoid two threads from both resetting the ID.
            synchronized (nextIdLock) {
                // Takes a fresh id under the lock, so only one thread resets the counter; the
                // others take the id after the reset.
                result = nextId.getAndIncrement();
                if (result >= 65536) {
                    // Ids 0 through 99 are handed out only before the first wrap, so later ids
                    // range from 100 to 65535.
                    nextId.set(100);
                    return nextId.getAndIncrement();
                }
            }
        }
        return result;
    }
}
