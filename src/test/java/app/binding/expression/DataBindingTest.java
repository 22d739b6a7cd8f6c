/*
 * Checks that evaluating a mapped seconds binding against an OffloadLayout registers exactly one
 * metric. That metric is named by the returned string, reads "time.sec" and carries the mapping's
 * key.
 */
package app.binding.expression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.offload.layout.OffloadLayout;

import com.google.android.clockwork.ambient.offload.types.OffloadMetric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void aMappedTimeFieldRegistersAMetricReadingTheField() {
        OffloadLayout layout = new OffloadLayout();
        DataBinding<Float> degrees = new DataBinding<Integer>(TimeField.TIME_SEC).withMapping(6f, 0f);

        // The returned name is the only link between the expression and the metric checked below.
        String name = degrees.evaluateString(layout);

        assertEquals(1, layout.metrics.size());
        OffloadMetric metric = layout.metrics.get(0);
        assertEquals(name, metric.name);
        assertEquals("time.sec", metric.dataSource);
        assertArrayEquals(new String[] {degrees.mapping.key}, metric.mapping);
    }
}
