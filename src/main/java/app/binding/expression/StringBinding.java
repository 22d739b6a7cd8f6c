package app.binding.expression;

import app.offload.layout.OffloadLayout;

/** A {@link Binding} whose result can be read as a string. */
public abstract class StringBinding<T> extends Binding<T> {

    /**
     * Returns the string part of this binding's evaluation, such as the
     * name of a registered expression or metric.
     */
    public String evaluateString(OffloadLayout layout) {
        // Only the name half of the pair is kept; any value in the first half is dropped.
        return evaluate(layout).second;
    }

    /**
     * Bindings read by name are treated as varying, so the layout resolves them when it runs.
     */
    @Override
    public boolean isConstant() {
        return false;
    }
}
