package app.resources;

/**
 * Holds drawable resource IDs (type byte 0x08), pinned in res/values/public.xml.
 */
public final class DrawableRes {
    /**
     * Must equal the value pinned in public.xml; change both together.
     */
    public static final int focus_dial_01 = 0x7F080000;
}
