package app.watchface.viewer;

/**
 * Font resource IDs (res/font, type byte 0x09), pinned in res/values/public.xml so they equal R.font.
 */
public final class FontResources {
    public static final int moxie = 0x7F090000;
    public static final int sfitnum = 0x7F090001;
    public static final int snum_3 = 0x7F090002;
    public static final int snum_3l = 0x7F090003;
    public static final int snum_3r = 0x7F090004;
    public static final int snum_3t = 0x7F090005;
}
