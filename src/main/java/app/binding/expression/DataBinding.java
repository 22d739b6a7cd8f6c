package app.binding.expression;

import android.util.Pair;

import app.offload.layout.OffloadLayout;

import com.google.android.clockwork.ambient.offload.types.OffloadExpression;
import com.google.android.clockwork.ambient.offload.types.OffloadMetric;

import java.util.Optional;

/**
 * Defines a data-binding for a value that results from a time field, a string expression or
 * a metric.
 */
public final class DataBinding<T extends Number> extends StringBinding<T> {

    public final TimeField timeField;
    public final String expression;
    public final LinearMapping mapping;
    /**
     * Set only for a mapped binding; the mapping then reads from the parent's result name.
     */
    public final DataBinding<?> parent;

    /** Constructor for a time-and-date bound expression. */
    public DataBinding(TimeField field) {
        timeField = field;
        expression = null;
        mapping = null;
        parent = null;
    }

    /**
     * Constructor for a string expression or a mapping of a parent binding.
     *
     * <p>When {@code mapping} and {@code parent} are set, evaluation registers a metric
     * that maps the parent's value.
     */
    public DataBinding(DataBinding<?> parent, LinearMapping mapping, TimeField timeField, String expression) {
        // Which branch of evaluate runs depends on which of these fields are non-null, checked in
        // the order time field, expression, mapping.
        this.timeField = timeField;
        this.expression = expression;
        this.mapping = mapping;
        this.parent = parent;
    }

    /** Returns a binding that maps this binding to a new value of a given type. */
    public <TOut extends Number> DataBinding<TOut> withMapping(float scale, float offset) {
        // The mapped binding reads this one as its parent, so it holds no time field or expression.
        return new DataBinding<>(this, new LinearMapping(scale, offset), null, null);
    }

    /**
     * Never returns a known value; the result is always an empty Optional plus the name the layout
     * will resolve.
     */
    @Override
    public Pair<Optional<T>, String> evaluate(OffloadLayout layout) {
        // Time fields register nothing with the layout; only their fixed source name is returned.
        if (timeField != null) {
            String source = null;
            // Time and date fields map to fixed data source names.
            switch (timeField) {
                case TIME_SEC:
                    source = "time.sec";
                    break;
                case TIME_MIN:
                    source = "time.min";
                    break;
                case TIME_MIN_DIGIT1:
                    source = "time.min.digit1";
                    break;
                case TIME_MIN_DIGIT2:
                    source = "time.min.digit2";
                    break;
                case TIME_HOUR24:
                    source = "time.hour24";
                    break;
                case TIME_HOUR24_DIGIT1:
                    source = "time.hour24.digit1";
                    break;
                case TIME_HOUR24_DIGIT2:
                    source = "time.hour24.digit2";
                    break;
                case TIME_HOUR12:
                    source = "time.hour12";
                    break;
                case TIME_HOUR12_DIGIT1:
                    source = "time.hour12.digit1";
                    break;
                case TIME_HOUR12_DIGIT2:
                    source = "time.hour12.digit2";
                    break;
                case TIME_AMPM:
                    source = "time.hour12.ampm";
                    break;
                case TIME_UTC_OFFSET:
                    source = "time.utcoffset";
                    break;
                case DATE_YEAR:
                    source = "time.date.year";
                    break;
                case DATE_MONTH:
                    source = "time.date.month";
                    break;
                case DATE_DAY_OF_MONTH:
                    source = "time.date.day";
                    break;
                case DATE_DAY_OF_WEEK:
                    source = "time.date.dayOfWeek";
                    break;
            }
            return new Pair<>(Optional.empty(), source);
        } else if (expression != null) {
            // The expression is added on every call, not checked through registerName as metrics
            // are.
            OffloadExpression expr = new OffloadExpression();
            expr.name = this.key;
            expr.expr = this.expression;
            layout.addExpression(expr);
            return new Pair<>(Optional.empty(), expr.name);
        } else if (mapping != null && parent != null){
            // The parent is evaluated first so that any expression or metric it depends on is
            // registered before this metric.
            String source = parent.evaluateString(layout);
            mapping.register(layout);
            OffloadMetric metric = new OffloadMetric();
            metric.name = this.key;
            metric.dataSource = source;
            metric.mapping = new String[] {mapping.key};
            // registerName decides whether the metric is added; when it returns false, the metric
            // is not added, but its name is still returned.
            if (layout.registerName(metric.name, OffloadMetric.class)) {
                layout.metrics.add(metric);
            }
            return new Pair<>(Optional.empty(), metric.name);
        } else {
            // Reached when no time field or expression is set and the mapping or the parent is
            // null.
            throw new IllegalStateException("Unexpected binding state");
        }
    }
}
