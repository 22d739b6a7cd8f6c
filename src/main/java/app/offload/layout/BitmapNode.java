/*
 * Encodes a bitmap once, at construction, into PNG bytes and records its size. During layout
 * building it adds those bytes as a PngResource keyed by the node id, and links that id into the
 * enclosing group when one is given.
 */
package app.offload.layout;

import android.content.Context;
import android.graphics.Bitmap;

import app.binding.expression.DataBinding;

import com.google.android.clockwork.ambient.offload.types.PngResource;
import com.google.android.clockwork.ambient.offload.types.StringResource;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

/**
 * An {@link OffloadNode} whose content is a {@link Bitmap}.
 */
public final class BitmapNode extends OffloadNode {
    public final Integer width;
    public final Integer height;
    public final byte[] pngBytes;
    public final DataBinding<Integer> binding = null;

    public BitmapNode(Bitmap bitmap, RotationSpec rotation, TranslationSpec translation) {
        super(rotation, translation);
        Objects.requireNonNull(bitmap, "bitmap");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Android ignores the quality argument for lossless PNG, so 100 only matters for lossy
        // formats.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        this.pngBytes = baos.toByteArray();
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    @Override
    public void applyLayout(Context context, OffloadLayout layout, GroupRef parentRef) {
        if (this.pngBytes == null) {
            StringResource string = new StringResource();
            string.id = nodeId;
            throw null;
        } else {
            PngResource png = new PngResource();
            png.id = nodeId;
            // The layout gets its own copy of the bytes, so later changes to the layout's array
            // cannot reach this node's field.
            png.data = pngBytes.clone();
            png.width = width;
            png.height = height;

            // parentRef is null only when this node is the layout root and needed no translation
            // or rotation group; then the PNG is added but no group references it.
            if (parentRef != null) {
                parentRef.addContent(png.id);
            }
            // addPng keeps only the first resource registered under an id, so applying the same
            // node twice adds one PNG.
            layout.addPng(png);
        }
    }
}
