package app.binding.expression;

import app.offload.util.OffloadUtils;
import app.offload.layout.OffloadIds;
import app.offload.layout.OffloadLayout;

import com.google.android.clockwork.ambient.offload.types.LinearMetricMapping;

/**
 * A linear map from one value to another. The mapped value is the given value times a
 * scale plus an offset: (value * scale + offset)
 */
public final class LinearMapping {

    /** Key for this mapping, built from an allocated id. */
    public final String key = OffloadUtils.newBuilder("mapping_").append(OffloadIds.allocateId()).toString();

    /**
     * Stored as m and b in the registered mapping; for example, scale 2 and offset 1 map 5 to 11.
     */
    public final float scale;
    public final float offset;

    public LinearMapping(float scale, float offset) {
        this.scale = scale;
        this.offset = offset;
    }

    /** Registers this mapping with the given layout. */
    public void register(OffloadLayout layout) {
        // Each call adds another mapping under the same key, so callers should register a mapping
        // only once per layout.
        LinearMetricMapping mapping = new LinearMetricMapping();
        mapping.name = key;
        mapping.m = this.scale;
        mapping.b = this.offset;
        layout.addLinearMapping(mapping);
    }
}
