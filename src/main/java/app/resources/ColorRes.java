package app.resources;

/**
 * Holds color resource IDs (type byte 0x06), pinned in res/values/public.xml.
 */
public final class ColorRes {
    /**
     * Must equal the value pinned in public.xml; change both together.
     */
    public static final int colorPrimary = 0x7F060000;
}
