/*
 * Creates Float arrays of the requested length; Animation uses it as the toArray generator when
 * parsing bezier control values.
 */
package app.watch.animation;

import java.util.function.IntFunction;

public final class FloatArrayFactory implements IntFunction {
    public static final FloatArrayFactory instance = new FloatArrayFactory();

    @Override
    public final Object apply(int value) {
        return new Float[value];
    }

    private FloatArrayFactory() {
    }
}
