/*
 * Builds an overlay View and publishes it through a LiveData, so a caller such as a fragment can
 * later fetch it with getView. One method posts a loading image tinted with the primary color. The
 * other posts a custom view that outlines the given complications. Each call replaces the
 * previously posted view.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import app.watchface.editor.selector.SelectableItemView;

import java.util.List;

/**
 * ViewModel that can store an overlay view.
 */
public class OverlayViewModel extends ViewModel {
    public MutableLiveData<View> mutableLiveData = new MutableLiveData<>();

    public View getView() {
        // An unset LiveData holds null, so callers get null before any view is posted.
        return mutableLiveData.getValue();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showLoadingIcon(Context context) {
        ImageView imageView = new ImageView(context);
        Drawable loadingDrawable = context.getDrawable(DrawableRes.focus_dial_01);
        imageView.setImageDrawable(loadingDrawable);

        int primaryColor = context.getResources().getColor(ColorRes.colorPrimary, null);
        // MULTIPLY blends the drawable's colors with the primary color, tinting it while keeping
        // its transparent areas.
        imageView.setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);

        // LiveData.setValue must run on the main thread; posting here replaces any view set
        // earlier.
        mutableLiveData.setValue(imageView);
    }

    public void showComplications(Context context, List<SelectableItemView> complications) {
        View overlayView = new View(context) {
            // Outlines are drawn once into this bitmap and reused on later draws
            public Bitmap strokeBitmap = null;

            @Override
            public void onDraw(Canvas canvas) {
                // The bitmap is made on the first draw because getWidth and getHeight are only set
                // after layout. It is not rebuilt afterwards, so later size changes keep the first
                // size.
                if (strokeBitmap == null) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(getResources().getColor(ColorRes.colorPrimary, null));
                    paint.setStyle(Paint.Style.STROKE);

                    TypedValue strokeWidth = new TypedValue();
                    // resolveRefs is false, and getFloat reads the value as a float-typed
                    // resource.
                    getResources().getValue(DimenRes.complication_stroke, strokeWidth, false);
                    paint.setStrokeWidth(strokeWidth.getFloat());

                    strokeBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas strokeCanvas = new Canvas(strokeBitmap);
                    for (SelectableItemView complication : complications) {
                        complication.drawRoundedOutline(strokeCanvas, paint, -1);
                    }
                }
                // A null Paint draws the cached outlines unchanged at the view's origin.
                canvas.drawBitmap(strokeBitmap, 0, 0, null);
            }
        };

        mutableLiveData.setValue(overlayView);
    }
}
