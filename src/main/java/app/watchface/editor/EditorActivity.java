/*
 * Sets up the editing screen inside a swipe-dismissable container. The face named by the "face"
 * extra is loaded, or the service's default folder when the extra is absent. An invalid document
 * shows an error dialog and stops setup. Otherwise the container stacks a preview, a pager whose
 * touches reach the viewer's tap handling, one selectable view per complication slot and a mask
 * overlay. A loading fragment stays up until a frame has passed; then the viewer loads, resumes
 * and receives the time, the complication overlay is added and the mask appears. Choosing a slot
 * records it and redraws the preview with that slot outlined.
 */
package app.watchface.editor;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;
import androidx.wear.watchface.complications.data.ComplicationType;

import app.dialog.ErrorDialogFragment;
import app.resource.bitmap.AssetResourceManager;
import app.resource.decode.ComplicationInfo;
import app.resources.ColorRes;
import app.swipe.SwipeContainer;
import app.swipe.SwipeDismissLayout;
import app.ui.LoadingFragment;
import app.ui.OverlayViewModel;
import app.ui.PagerTouchListener;
import app.watchface.editor.overlay.MaskOverlay;
import app.watchface.editor.selector.SelectableItemView;
import app.watchface.editor.selector.SelectionListener;
import app.watchface.editor.selector.TouchAdapter;
import app.watchface.editor.tap.TapGestureDetector;
import app.watchface.service.WatchfaceService;
import app.watchface.viewer.document.Shape;
import watch.provider.ComplicationProvider;
import watchface.viewer.WatchfaceDocument;
import watchface.viewer.WatchfaceViewer;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor: the shipped face (or the intent's "face" asset folder) drawn by an editor-mode viewer, its
 * complication slots outlined and selectable, taps on the preview passed to the viewer.
 */
public class EditorActivity extends FragmentActivity implements SelectionListener {
    private static final String TAG = "Watch:Editor";

    public WatchfaceViewer viewer;
    public View preview;
    public final List<SelectableItemView> slots = new ArrayList<>();
    public MaskOverlay maskOverlay;
    public LoadingFragment loadingFragment;
    public SelectableItemView selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeContainer container = new SwipeContainer(this);
        // The container needs an id so that the loading fragment can later be added into it.
        container.setId(View.generateViewId());
        setContentView(new SwipeDismissLayout(this, container));

        String face = getIntent().hasExtra("face") ? getIntent().getStringExtra("face") : WatchfaceService.FACE;
        WatchfaceDocument document = new WatchfaceDocument(face, new AssetResourceManager(this, face));
        if (!document.valid) {
            ErrorDialogFragment f = new ErrorDialogFragment();
            f.dialog = new AlertDialog.Builder(this).setMessage("Invalid watch face: " + face).create();
            // Cancelling the error dialog closes the editor; onCreate returns before any view or
            // viewer is built.
            f.cancelListener = dialog -> finish();
            f.show(getFragmentManager(), "error");
            return;
        }

        preview = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                // viewer is assigned later in onCreate, before any draw pass can reach this view.
                viewer.draw(canvas);
                if (selected != null) {
                    RectF r = selected.item.bounds;
                    // Translating to the slot's top-left lets the highlight use a rect at 0,0 of
                    // the slot's size. Bounds (40, 60, 140, 110) give a 100x50 rect drawn at
                    // 40,60, with fractions truncated.
                    canvas.translate(r.left, r.top);
                    viewer.drawHighlight(canvas, new Rect(0, 0, (int) r.width(), (int) r.height()),
                            getColor(ColorRes.colorPrimary), Shape.RECTANGLE);
                }
            }
        };
        container.addView(preview);
        // The viewer asks for redraws by invalidating the preview.
        viewer = new WatchfaceViewer(this, preview::invalidate, null, null, new ComplicationProvider(this), true, null);

        ViewPager2 pager = new ViewPager2(this);
        ConstraintLayout pagerFrame = new ConstraintLayout(this);
        pagerFrame.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(pagerFrame);
        // Taps found by the detector go to the viewer with their event kind and coordinates.
        TapGestureDetector detector = new TapGestureDetector((event, x, y) -> viewer.handleTap(event, x, y));
        pager.setAdapter(new TouchAdapter(new PagerTouchListener(detector, pager, pagerFrame)));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Each axis gets its own factor from face units to display pixels, in float division. A
        // 450-unit-wide face on a 390-pixel-wide display gives about 0.867.
        float scaleX = (float) metrics.widthPixels / document.getSize().width;
        float scaleY = (float) metrics.heightPixels / document.getSize().height;
        for (ComplicationInfo info : document.getComplications()) {
            SelectableItemView slot = new SelectableItemView(this);
            slot.bind(info.complicationId, info, scaleX, scaleY, this);
            container.addView(slot);
            slots.add(slot);
        }
        maskOverlay = new MaskOverlay(container, 0, slots);

        OverlayViewModel model = new ViewModelProvider(this).get(OverlayViewModel.class);
        model.showLoadingIcon(this);
        loadingFragment = new LoadingFragment();
        // commitNow adds the fragment synchronously, so it is in place before the frame the
        // callback below waits for.
        getSupportFragmentManager().beginTransaction().add(container.getId(), loadingFragment).commitNow();

        // Loaded after the first frame, which shows the overlay.
        Choreographer.getInstance().postFrameCallback(frameTime -> new Handler(getMainLooper()).post(() -> {
            // The activity can be destroyed between posting and running; loading is then skipped.
            if (isDestroyed()) {
                return;
            }
            viewer.load(document, false, WatchfaceViewer.LoadMode.DEFAULT);
            viewer.resume();
            viewer.updateTime(ZonedDateTime.now());
            // The fragment is removed only after load returns, so it stays up through the whole
            // load.
            getSupportFragmentManager().beginTransaction().remove(loadingFragment).commitNow();
            model.showComplications(this, slots);
            container.addView(model.getView());
            // The mask is made visible last, after the slots have been handed to the complication
            // overlay.
            maskOverlay.maskView.setVisibility(View.VISIBLE);
        }));
    }

    @Override
    public void onItemsSelected(int key, List<ComplicationType> items) {
        Log.i(TAG, "slot " + key + " selected, types " + items);
        // The loop does not stop at a match, so if several slots share a key the last one wins. If
        // none match, the previous selection stays.
        for (SelectableItemView slot : slots) {
            if (slot.key == key) {
                selected = slot;
            }
        }
        // Redraws so that onDraw moves the highlight to the newly selected slot.
        preview.invalidate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewer is null when onCreate returned early for an invalid face.
        if (viewer != null) {
            viewer.destroy();
        }
    }
}
