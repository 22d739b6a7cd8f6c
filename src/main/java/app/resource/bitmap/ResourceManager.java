/*
 * Abstract base that loads a watch face's images, fonts, strings and plurals from two resource
 * sets, the app's and a plugin's. Subclasses supply the raw loading (XML, files, bitmaps,
 * drawables, typefaces, fallback images), and the shared decode helpers call back into
 * loadFallbackBitmap when decoding fails. String and plural lookups search the plugin package
 * first, then the app package, and finally return the key itself. The plugin package name is
 * resolved once in the constructor from application meta-data. Decoded bitmaps can be kept in one
 * static LRU cache that every instance shares.
 */
package app.resource.bitmap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import app.watchface.viewer.FontResources;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public abstract class ResourceManager {
    public Resources appResources;
    public String appPackageName;

    public Resources pluginResources;
    public String pluginPackageName;

    public static final Rect EMPTY_BOUNDS = new Rect();
    /**
     * The capacity is 30 * 1024 * 1024 units and sizeOf counts bytes, so the cache holds about 30
     * MiB of pixels. For example, a 454x454 ARGB_8888 bitmap costs 454 * 454 * 4 = 824,464 bytes.
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(30 * 1024 * 1024) {
        @Override
        public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

        @Override
        public int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public final static String[] imageExtensions = {".png", ".jpeg", ".jpg", ".gif", ".webp"};
    /**
     * Maps font family names to font resources bundled in the app; getTypeface checks this map
     * before asking the system.
     */
    public final static Map<String, Integer> fontIds = new HashMap<>();
    static {
        fontIds.put("Moxie", FontResources.moxie);
        fontIds.put("SFitNum", FontResources.sfitnum);
        fontIds.put("SNum-3", FontResources.snum_3);
        fontIds.put("SNum-3L", FontResources.snum_3l);
        fontIds.put("SNum-3R", FontResources.snum_3r);
        fontIds.put("SNum-3T", FontResources.snum_3t);
    }

    /**
     * When the drawable has no bounds yet, its intrinsic size is used instead, so an unplaced
     * 48x48 image yields (0, 0, 48, 48).
     */
    public static Rect getDrawableBounds(Drawable drawable) {
        Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return bounds;
    }

    /**
     * Reads a meta-data string from the package's application info. The context's own package name
     * is returned when there is no meta-data bundle, no such entry, or the package lookup fails.
     * The lookup time is logged in milliseconds.
     */
    public static String getResourcePackageName(Context context) {
        try {
            long start = System.currentTimeMillis();
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            long end = System.currentTimeMillis();
            Log.i("Watch:ResourceManager", "getPackageName : " + (end - start) + " ms");
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString("com.samsung.android.watchfacestudio.runtime", context.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Watch:ResourceManager", "getPackageName: NameNotFoundException");
        }
        return context.getPackageName();
    }

    public static boolean isWfsMlKey(String key) {
        return key.startsWith("WFS_ML_");
    }

    public static boolean isPluralKey(String key) {
        return key.startsWith("PLURAL_");
    }

    public abstract XmlPullParser openXml(String path);

    public abstract boolean exists(String id);

    public abstract Bitmap loadBitmap(String id, int width, int height);

    public abstract Bitmap loadBitmapFile(String path);

    public abstract Drawable loadDrawable(String id, int width, int height);

    public abstract Typeface loadTypeface(String path);

    public abstract Bitmap loadFallbackBitmap(String id);

    /**
     * A width and height of -1 mean the decoded size is kept; resizing happens only when both are
     * given. ALLOCATOR_SOFTWARE keeps the pixels in ordinary memory, not graphics memory.
     */
    public Bitmap decodeBitmapFromSource(ImageDecoder.Source source, String id, final int width, final int height) {
        Bitmap bitmap = null;
        try {
            // A null source returns null without trying the fallback; only an IOException leads to
            // loadFallbackBitmap.
            if (source != null) {
                bitmap = ImageDecoder.decodeBitmap(source, new ImageDecoder.OnHeaderDecodedListener() {
                    @Override
                    public void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
                        if (width != -1 && height != -1)
                            imageDecoder.setTargetSize(width, height);
                        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                    }
                });
            }
        } catch (IOException e) {
            // The fallback is scaled only when both sizes are given. With width 100 and height -1
            // it keeps its own size.
            bitmap = loadFallbackBitmap(id);
            if (bitmap != null && (width != -1 && height != -1))
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        return bitmap;
    }

    public Drawable decodeDrawableFromSource(ImageDecoder.Source source, String id, final int width, final int height) {
        Drawable drawable = null;
        try {
            // Unlike the bitmap variant, this method passes source straight to the decoder without
            // a null check.
            drawable = ImageDecoder.decodeDrawable(source, new ImageDecoder.OnHeaderDecodedListener() {
                @Override
                public void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
                    if (width != -1 && height != -1)
                        imageDecoder.setTargetSize(width, height);
                    imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                }
            });
        } catch (IOException e) {
            Bitmap bitmap = loadFallbackBitmap(id);
            if (bitmap != null && (width != -1 && height != -1))
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The bitmap is wrapped with pluginResources, so the drawable takes its density from
            // the plugin's resources.
            drawable = new BitmapDrawable(this.pluginResources, bitmap);
        }
        return drawable;
    }

    /**
     * The plugin package name comes from getResourcePackageName, not directly from the context, so
     * string and plural lookups search the package named in its meta-data.
     */
    public ResourceManager(Context appContext, Context pluginContext) {
        this.appResources = appContext.getResources();
        this.appPackageName = appContext.getPackageName();
        this.pluginResources = pluginContext.getResources();
        this.pluginPackageName = getResourcePackageName(pluginContext);
    }

    /**
     * Joins the parts with the file-system separator; for example, joinPath("img", "a.png") gives
     * "img/a.png" on Android.
     */
    public String joinPath(String first, String... more) {
        return Paths.get(first, more).toString();
    }

    /**
     * A name found in fontIds loads the bundled app font; any other name is passed to
     * Typeface.create as a family name in normal style.
     */
    public Typeface getTypeface(String fontFamily) {
        if (fontIds.containsKey(fontFamily)) {
            return this.appResources.getFont(fontIds.get(fontFamily));
        }
        return Typeface.create(fontFamily, Typeface.NORMAL);
    }

    /**
     * The bitmap is loaded at the requested size, and the bounds are fixed to 0..width, 0..height
     * so the drawable draws at that size. Returns null when loadBitmap gives nothing.
     */
    public Drawable getScaledDrawable(String id, int width, int height) {
        Bitmap bitmap = loadBitmap(id, width, height);
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(this.pluginResources, bitmap);
            drawable.setBounds(0, 0, width, height);
            return drawable;
        }
        return null;
    }

    /**
     * getIdentifier returns 0 when the name is not found, which moves the lookup on to the app
     * package. If neither package has the name, the key itself is returned, so a missing entry
     * shows as its key text.
     */
    public String getStringResource(String key) {
        int resId = pluginResources.getIdentifier(key, "string", pluginPackageName);
        if (resId != 0)
            return pluginResources.getString(resId);

        resId = appResources.getIdentifier(key, "string", appPackageName);
        if (resId != 0)
            return appResources.getString(resId);

        return key;
    }

    /**
     * The quantity string for n, with n filled in; plugin first, then app, else the key.
     */
    public String getPluralsString(String key, int n) {
        // n is passed twice, once to choose the quantity form and once as the format argument;
        // with n = 3 the "other" form is chosen in English and its %d becomes 3.
        int resId = pluginResources.getIdentifier(key, "plurals", pluginPackageName);
        if (resId != 0)
            return pluginResources.getQuantityString(resId, n, n);

        resId = appResources.getIdentifier(key, "plurals", appPackageName);
        if (resId != 0)
            return appResources.getQuantityString(resId, n, n);

        return key;
    }
}
