/*
 * Collects name=value pairs in call order and joins them with ", " after the runtime class's
 * simple name.
 */
package app.platform.core.services.dialog.internal;

import java.util.ArrayList;
import java.util.List;

/** Builds {@code Name{key=value, ...}} for an object's toString. */
public final class ToStringBuilder {
    private final Object instance;
    private final List<String> parts = new ArrayList<>();

    public ToStringBuilder(final Object instance) {
        this.instance = instance;
    }

    public ToStringBuilder add(final String name, final Object value) {
        // The value becomes text at this call, so a null shows as "null" and later changes to the
        // object are not reflected.
        parts.add(name + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        return instance.getClass().getSimpleName() + "{" + String.join(", ", parts) + "}";
    }
}
