/*
 * Starts the editor on a 454 px round screen, where the 454-unit face draws at scale 1. It draws
 * the decor view once and saves it as a PNG at target/editor.png, then prints the view size and
 * slot count.
 */
package app.watchface.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the editor and saves what it shows as target/editor.png (README: mvn -B test -Dtest=EditorScreenshot). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w454dp-h454dp-round-mdpi")
public class EditorScreenshot {
    @Test
    public void run() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        View root = editor.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if target/ does not exist. try-with-resources closes the stream
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("editor " + root.getWidth() + "x" + root.getHeight() + ", " + editor.slots.size() + " slot(s), saved as target/editor.png");
    }
}
