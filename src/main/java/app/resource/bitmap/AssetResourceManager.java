/*
 * Serves a face's XML, images and fonts from one asset folder, joining the folder onto every
 * requested path. Image ids are resolved by trying the bare id first and then each entry of
 * imageExtensions, checking each candidate by opening the asset. Bitmaps are cached in bitmapCache
 * under their id and target size. Drawables and typefaces are decoded anew on each call. The open
 * and decode failures caught here are logged and returned as null.
 */
package app.resource.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a face's XML, images and fonts from a folder of the app package's assets.
 */
public class AssetResourceManager extends ResourceManager {
    private static final String TAG = "Watch:ResourceManager";
    public final AssetManager assets;
    public final String folder;

    public AssetResourceManager(Context context, String folder) {
        super(context, context);
        this.assets = context.getAssets();
        this.folder = folder;
    }

    @Override
    public XmlPullParser openXml(String path) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the pull parser detect the encoding from the document itself.
            parser.setInput(assets.open(joinPath(folder, path)), null);
            return parser;
        } catch (Exception e) {
            Log.w(TAG, "openXml: " + path + ": " + e.getMessage());
            return null;
        }
    }

    public boolean isFile(String path) {
        // Existence is tested by opening the asset. The stream is closed right away, and any
        // IOException counts as absent.
        try (InputStream in = assets.open(joinPath(folder, path))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The asset path of an image id, with or without its extension; null when there is none. */
    public String resolve(String id) {
        // An exact name wins over an added extension: "hand.png" resolves directly, while "hand"
        // tries each extension in order and takes the first that opens.
        if (isFile(id)) {
            return joinPath(folder, id);
        }
        for (String extension : imageExtensions) {
            if (isFile(id + extension)) {
                return joinPath(folder, id + extension);
            }
        }
        return null;
    }

    @Override
    public boolean exists(String id) {
        return resolve(id) != null;
    }

    @Override
    public Bitmap loadBitmap(String id, int width, int height) {
        // The size is part of the key, so one image asked for at 100x100 and at 200x200 is cached
        // twice, as "dial:100x100" and "dial:200x200".
        String key = id + ":" + width + "x" + height;
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        String path = resolve(id);
        if (path == null) {
            Log.w(TAG, "loadBitmap: no image " + id);
            return null;
        }
        bitmap = decodeBitmapFromSource(ImageDecoder.createSource(assets, path), id, width, height);
        // Failed decodes are not cached, so a later call tries again.
        if (bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
        return bitmap;
    }

    @Override
    public Bitmap loadBitmapFile(String path) {
        try (InputStream in = assets.open(joinPath(folder, path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "loadBitmapFile: " + path + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    public Drawable loadDrawable(String id, int width, int height) {
        String path = resolve(id);
        if (path == null) {
            Log.w(TAG, "loadDrawable: no image " + id);
            return null;
        }
        return decodeDrawableFromSource(ImageDecoder.createSource(assets, path), id, width, height);
    }

    @Override
    public Typeface loadTypeface(String path) {
        try {
            return Typeface.createFromAsset(assets, joinPath(folder, path));
        } catch (RuntimeException e) {
            Log.w(TAG, "loadTypeface: " + path + ": " + e.getMessage());
            return null;
        }
    }

    /** The image decoded by BitmapFactory when ImageDecoder could not read it. */
    @Override
    public Bitmap loadFallbackBitmap(String id) {
        String path = resolve(id);
        // resolve returns a path with the folder in front, so the folder and one separator
        // character are cut off before loadBitmapFile joins them again. For folder
        // "faces/classic", "faces/classic/dial.png" becomes "dial.png".
        return path == null ? null : loadBitmapFile(path.substring(folder.length() + 1));
    }
}
