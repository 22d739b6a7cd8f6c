/*
 * Supplies two boolean values under the "resources." prefix: whether the keyguard is locked, and
 * whether the lock-screen private-notification setting is off. getValue reads each one from the
 * system on demand. The first onSourceAdded registers a broadcast receiver for screen and
 * user-present events and a content observer on the setting; each of these resends the current
 * value through sendValue. reset drops both registrations, and the watching flag keeps registering
 * and unregistering paired.
 */
package app.watchface.viewer.data.source;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.resource.decode.DataId;
import app.resource.decode.DataValue;
import watch.provider.DataProvider;

/**
 * Device state the viewer masks data with: whether the keyguard is locked, and whether private
 * information is hidden on the lock screen.
 */
public class ResourcesProvider extends DataProvider {
    public static final String PREFIX = "resources.";
    public static final String HIDE_INFORMATION_SETTING = "lock_screen_allow_private_notifications";

    public enum Key {
        IS_DEVICE_LOCKED,
        HIDE_INFORMATION;

        /**
         * Each key's source id is the prefix plus its constant name, so IS_DEVICE_LOCKED reads as
         * "resources.IS_DEVICE_LOCKED".
         */
        public final String id = PREFIX + name();
    }

    public final BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendValue(Key.IS_DEVICE_LOCKED.id, getValue(new DataId(Key.IS_DEVICE_LOCKED.id)));
        }
    };
    /**
     * The observer's handler runs on the main looper, so onChange is delivered on the main thread.
     */
    public final ContentObserver hideInfoObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            sendValue(Key.HIDE_INFORMATION.id, getValue(new DataId(Key.HIDE_INFORMATION.id)));
        }
    };
    public boolean watching = false;

    public ResourcesProvider(Context context) {
        super(context);
    }

    @Override
    public DataValue getValue(DataId id) {
        if (Key.IS_DEVICE_LOCKED.id.equals(id.source)) {
            KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
            return new DataValue(keyguard != null && keyguard.isKeyguardLocked());
        }
        if (Key.HIDE_INFORMATION.id.equals(id.source)) {
            // An unset setting reads as 1, so HIDE_INFORMATION is false unless the setting is
            // explicitly 0.
            return new DataValue(Settings.Secure.getInt(context.getContentResolver(), HIDE_INFORMATION_SETTING, 1) == 0);
        }
        // Any other id under this prefix reads as false.
        return new DataValue(false);
    }

    @Override
    public void setValue(DataId id, DataValue value) {
    }

    @Override
    public String getSourcePrefix() {
        return PREFIX;
    }

    @Override
    public void onSourceAdded(String source) {
        // Registration happens once, however many sources are added; the flag stops the same
        // receiver and observer from being registered twice.
        if (!watching) {
            watching = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(lockReceiver, filter);
            Uri uri = Settings.Secure.getUriFor(HIDE_INFORMATION_SETTING);
            context.getContentResolver().registerContentObserver(uri, false, hideInfoObserver);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Unregisters only after a registration, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (watching) {
            watching = false;
            context.unregisterReceiver(lockReceiver);
            context.getContentResolver().unregisterContentObserver(hideInfoObserver);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
