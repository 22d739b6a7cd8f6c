/*
 * Draws image nodes into a 100x100 frame and checks pixels. One test scales a 4x4 red and blue
 * bitmap into a 40x40 part. The other switches a buffered multi-image between two bitmaps by
 * index. Images is an in-memory ResourceManager that serves bitmaps from a map filled in setUp,
 * while its other loaders return null.
 */
package app.imagepart;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.imagepart.media.FileImageNode;
import app.imagepart.media.MultiImageNode;
import app.resource.bitmap.ResourceManager;
import app.watchface.Frame;
import app.watchface.model.ElementBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageNodeTest {

    // Images held in memory, returned at their own size.
    static class Images extends ResourceManager {
        /**
         * Keys are the ids the nodes ask for; both bitmaps are added in setUp.
         */
        final Map<String, Bitmap> bitmaps = new HashMap<>();

        Images(Context context) {
            // The same application context is passed for both constructor parameters.
            super(context, context);
        }

        @Override
        public Bitmap loadBitmap(String id, int width, int height) {
            // Width and height are ignored and the stored bitmap comes back at its own size, so
            // any scaling seen in a frame is done by the node. An unknown id yields null.
            return bitmaps.get(id);
        }

        @Override
        public XmlPullParser openXml(String path) {
            return null;
        }

        @Override
        public boolean exists(String id) {
            // Agrees with loadBitmap: true exactly for the ids in the map.
            return bitmaps.containsKey(id);
        }

        @Override
        public Bitmap loadBitmapFile(String path) {
            return null;
        }

        @Override
        public Drawable loadDrawable(String id, int width, int height) {
            return null;
        }

        @Override
        public Typeface loadTypeface(String path) {
            return null;
        }

        @Override
        public Bitmap loadFallbackBitmap(String id) {
            return null;
        }
    }

    private Images images;
    private ElementBounds root;

    @Before
    public void setUp() {
        images = new Images(RuntimeEnvironment.getApplication());
        // 4x4: left half red, right half blue.
        Bitmap halves = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        // Columns 2 and 3 turn blue, leaving columns 0 and 1 red.
        for (int x = 2; x < 4; x++) for (int y = 0; y < 4; y++) halves.setPixel(x, y, Color.BLUE);
        images.bitmaps.put("halves", halves);
        Bitmap green = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        images.bitmaps.put("green", green);
        root = new ElementBounds();
        // The root spans the full 100x100 frame, so the parts' bounds are frame coordinates.
        root.setBounds(0, 0, 100, 100);
    }

    @Test
    public void imageIsScaledToTheNodeBounds() {
        PartImageNode part = new PartImageNode(root);
        part.setBounds(10, 10, 40, 40);
        new FileImageNode(part, "halves", 40, 40, images);
        Bitmap bitmap = Frame.draw(root, 100, 100);
        // The part spans x 10 to 50, so each of the 4 source columns widens to 10 pixels. Red
        // covers x 10 to 30 and blue x 30 to 50: x 12 is red, x 47 is blue, and x 5 and x 55 lie
        // outside the part.
        assertEquals(Color.RED, bitmap.getPixel(12, 30));
        assertEquals(Color.BLUE, bitmap.getPixel(47, 30));
        assertEquals(0, bitmap.getPixel(5, 30));
        assertEquals(0, bitmap.getPixel(55, 30));
    }

    @Test
    public void bufferedImageShowsTheOnePickedByIndex() {
        PartImageNode part = new PartImageNode(root);
        part.buffered = true;
        part.setBounds(0, 0, 20, 20);
        MultiImageNode multi = new MultiImageNode(part, 20, 20, images);
        // List.of keeps its order, so index 0 is "halves" and index 1 is "green".
        multi.paths.addAll(List.of("halves", "green"));
        // Nothing is picked yet: the frame is empty.
        assertEquals(0, Frame.draw(root, 100, 100).getPixel(10, 10));

        // Index 1 picks "green". Scaled from 2x2 to 20x20, it covers (10,10) once updateFromIndex
        // has run.
        multi.setIndex(1);
        multi.updateFromIndex();
        assertEquals(Color.GREEN, Frame.draw(root, 100, 100).getPixel(10, 10));
        multi.setIndex(0);
        multi.updateFromIndex();
        // Back at index 0, "halves" scaled from 4 to 20 pixels puts red on x 0 to 10, so x 2 is
        // red.
        assertEquals(Color.RED, Frame.draw(root, 100, 100).getPixel(2, 10));
    }
}
