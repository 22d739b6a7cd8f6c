package app.binding.expression;

import android.util.Pair;

import app.offload.layout.OffloadLayout;

import java.util.Objects;
import java.util.Optional;

/** A data-binding for a constant-valued expression. */
public final class ConstantBinding<T> extends Binding<T> {

    public final T value;

    public ConstantBinding(T value) {
        // A null value is rejected here so that evaluate can wrap it with Optional.of without
        // failing.
        this.value = Objects.requireNonNull(value, "value");
    }

    @Override
    public Pair<Optional<T>, String> evaluate(OffloadLayout layout) {
        // The name half is always null, since a constant has no data source to refer to.
        return new Pair<>(Optional.of(value), null);
    }

    /** Returns true if and only if this binding delivers a constant result. */
    @Override
    public boolean isConstant() {
        return true;
    }
}
