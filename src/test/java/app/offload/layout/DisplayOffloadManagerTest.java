/*
 * Exercises DisplayOffloadManager against a DisplayOffloadService registered with Robolectric's
 * ShadowServiceManager. The tests cover sending layouts, delivering success or error on the
 * caller's Handler, parceling the sent records, rejecting a malformed parcel, and passing offload
 * start and end to listeners. Each callback appends to heard with the thread it ran on, so the
 * tests check both order and thread. Loopers are drained by hand with shadowOf, so nothing posted
 * runs until a test idles that queue.
 */
package app.offload.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;

import app.binding.expression.DataBinding;
import app.binding.expression.TimeField;

import com.google.android.clockwork.ambient.offload.DisplayOffloadService;
import com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks;
import com.google.android.clockwork.ambient.offload.IDisplayOffloadService;
import com.google.android.clockwork.ambient.offload.types.PngResource;
import com.google.android.clockwork.ambient.offload.types.RotationGroup;
import com.google.android.clockwork.ambient.offload.types.TranslationGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class DisplayOffloadManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Work posted here runs only when the main looper is idled.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Synchronized because callbacks can run on the "caller" HandlerThread while the test thread
     * reads the list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each callback records its name, its outcome and the thread it ran on.
     */
    private LayoutCallback callback(String name) {
        return new LayoutCallback() {
            @Override
            public void onLayoutSent() {
                heard.add(name + " sent on " + where());
            }

            @Override
            public void onLayoutError(int errorCode, String errorMsg) {
                heard.add(name + " error " + errorCode + " on " + where());
            }
        };
    }

    private static String where() {
        // The main looper reads as "main"; any other thread reads by name, such as "caller" for
        // the HandlerThread.
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : Thread.currentThread().getName();
    }

    private static BitmapNode hand(RotationSpec rotation) {
        // A solid red 6x10 bitmap; its height of 10 is what the PNG check expects.
        Bitmap bitmap = Bitmap.createBitmap(6, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return new BitmapNode(bitmap, rotation, TranslationSpec.ZERO);
    }

    @Test
    public void successAndFailureReachTheirCallersInSendOrderOnTheirHandlers() throws Exception {
        DisplayOffloadService service = new DisplayOffloadService();
        ShadowServiceManager.addBinderService(IDisplayOffloadService.NAME, IDisplayOffloadService.class, service);
        DisplayOffloadManager manager = new DisplayOffloadManager();
        HandlerThread caller = new HandlerThread("caller");
        caller.start();

        ContainerNode broken = new ContainerNode();
        // applyLayout only adds its nodeId to the parent's contents and builds nothing else for
        // it, so the service rejects the layout with ERROR_LAYOUT_INVALID_RESOURCE.
        broken.children.add(new OffloadNode(RotationSpec.IDENTITY, TranslationSpec.ZERO) {
            @Override
            public void applyLayout(Context context, OffloadLayout layout, GroupRef parentRef) {
                parentRef.addContent(nodeId);
            }
        });
        ContainerNode face = new ContainerNode();
        face.children.add(hand(RotationSpec.IDENTITY));
        try {
            // broken goes first with the main handler and face second with the caller's.
            manager.sendLayoutWithCallback(context, broken, callback("broken"), main);
            manager.sendLayoutWithCallback(context, face, callback("face"), new Handler(caller.getLooper()));
            // Idling only the caller looper delivers face's success alone, since broken's error
            // still waits on the main queue.
            shadowOf(caller.getLooper()).idle();
            assertEquals(List.of("face sent on caller"), heard);

            // Draining main then delivers broken's error, which lands as the second entry.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("broken error " + IDisplayOffloadCallbacks.ERROR_LAYOUT_INVALID_RESOURCE + " on main",
                    heard.get(1));
        } finally {
            // quit stops the HandlerThread even when an assertion above fails.
            caller.quit();
        }
    }

    @Test
    public void rotationGroupAndPngSurviveTheParcelThroughTheProxy() {
        DisplayOffloadService service = new DisplayOffloadService();
        // Wrapping the service in Stub.Proxy makes each record cross a Parcel before the service
        // receives it.
        ShadowServiceManager.addBinderService(IDisplayOffloadService.NAME, IDisplayOffloadService.class,
                new IDisplayOffloadService.Stub.Proxy(service));
        DisplayOffloadManager manager = new DisplayOffloadManager();
        // The angle is bound to minutes; the 9f given here reappears below as the group's pivotY.
        BitmapNode minuteHand = hand(new RotationSpec(new DataBinding<Float>(TimeField.TIME_MIN), 3f, 9f));
        ContainerNode face = new ContainerNode();
        face.children.add(minuteHand);

        manager.sendLayoutWithCallback(context, face, callback("face"), main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("face sent on main"), heard);

        // received is keyed by record kind, and index 0 takes the first record of each kind.
        TranslationGroup root = (TranslationGroup) service.received.get("translation_group").get(0);
        RotationGroup group = (RotationGroup) service.received.get("rotation_group").get(0);
        PngResource png = (PngResource) service.received.get("png_resource").get(0);
        // The nesting must hold: the root translation group contains only the rotation group,
        // which contains only the hand's node id.
        assertArrayEquals(new int[]{group.id}, root.contents);
        assertEquals(minuteHand.rotation.groupId, group.id);
        assertArrayEquals(new int[]{minuteHand.nodeId}, group.contents);
        assertEquals(9f, group.pivotY, 0f);
        assertEquals("time.min", group.angleDeg.binding);
        // The PNG carries the hand's node id, its encoded bytes and the bitmap's height of 10.
        assertEquals(minuteHand.nodeId, png.id);
        assertArrayEquals(minuteHand.pngBytes, png.data);
        assertEquals(10, png.height);

    }

    @Test
    public void aRecordSizeSmallerThanItsOwnPrefixIsRejected() {
        Parcel parcel = Parcel.obtain();
        // The parcel holds only 0 and 7, and reading them as a record must fail because the stated
        // size is smaller than the record's own prefix.
        parcel.writeInt(0);
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> TranslationGroup.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void listenersHearOffloadStartAndEnd() throws Exception {
        DisplayOffloadService service = new DisplayOffloadService();
        ShadowServiceManager.addBinderService(IDisplayOffloadService.NAME, IDisplayOffloadService.class, service);
        DisplayOffloadManager manager = new DisplayOffloadManager();
        // The listener is stored with the main handler as its value, and the put happens while
        // listenerLock is held.
        synchronized (manager.listenerLock) {
            manager.listeners.put(new OffloadListener() {
                @Override
                public void onOffloadStart() {
                    heard.add("start");
                }

                @Override
                public void onOffloadEnd() {
                    heard.add("end");
                }
            }, main);
        }

        service.startOffload();
        // The service's call only queues the callback on main, so nothing is heard until main is
        // idled. "end" must then follow "start".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start"), heard);
        service.endOffload();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "end"), heard);
    }
}
