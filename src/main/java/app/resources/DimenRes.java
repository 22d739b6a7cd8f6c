package app.resources;

/**
 * Holds dimen resource IDs (type byte 0x07), pinned in res/values/public.xml.
 */
public final class DimenRes {
    /** A float item, read with getValue and TypedValue.getFloat. */
    public static final int complication_stroke = 0x7F070000;
}
