package app.binding.expression;

import android.util.Pair;

import app.offload.util.OffloadUtils;
import app.offload.layout.OffloadIds;
import app.offload.layout.OffloadLayout;

import java.util.Optional;

/** Base class for expression evaluators. */
public abstract class Binding<T> {

    /** Key for this binding, built from an allocated id. */
    public final String key = OffloadUtils.newBuilder("binding_").append(OffloadIds.allocateId()).toString();


    /**
     * Returns the evaluated value, if known in advance, paired with the name of the data source,
     * expression or metric that supplies it at run time.
     */
    public abstract Pair<Optional<T>, String> evaluate(OffloadLayout layout);

    /** Returns true if and only if this binding delivers a constant result. */
    public abstract boolean isConstant();
}
