/*
 * Holds the state that the viewer and the scene nodes share: mode, resources, clock, frame ticker
 * and four listener lists. setLooping and setTicking act only when a flag really changes, then
 * pass the new state to the listeners. Each loop walks a copy of its list, so a listener may add
 * or remove listeners during its callback without a ConcurrentModificationException. The
 * constructor leaves dataManager, fontLoader, resources and clock null, so callers must assign
 * them before the nodes use them.
 */
package watchface.viewer;

import android.content.Context;

import app.config.PlaybackModeListener;
import app.resource.bitmap.ResourceManager;
import app.config.PlaybackSettingListener;
import app.watch.animation.FrameTimer;
import app.watch.data.EventDispatcher;
import app.watchface.viewer.event.PauseListener;
import app.watchface.viewer.scene.Clock;
import app.watchface.viewer.scene.SceneListener;

import watchface.viewer.font.FontLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the viewer and every node of the scene.
 */
public class RenderContext {
    public enum Mode {DEFAULT, AMBIENT, EDITOR}

    public final Context context;
    public final ViewerCallback callback;
    public Mode mode;
    public final boolean hasTime;
    public final LoggingHelper loggingHelper;
    public EventDispatcher dataManager;
    public final FrameTimer ticker = new FrameTimer();
    public FontLoader fontLoader;
    public ResourceManager resources;
    public Clock clock;
    public int resolution;
    public boolean dimmed;
    public boolean touchEffectsEnabled = true;
    public int touchEffectColor = 0xFFFFFFFF;
    // true while animations play; PlaybackModeListener.setLooping receives the inverse (true = stop)
    public boolean looping = true;
    public boolean paused;
    public boolean playOnVisible = true;

    public final List<SceneListener> listeners = new ArrayList<>();
    public final List<PauseListener> stateListeners = new ArrayList<>();
    public final List<PlaybackModeListener> modeListeners = new ArrayList<>();
    public final List<PlaybackSettingListener> settingListeners = new ArrayList<>();

    public RenderContext(Context context, ViewerCallback callback, Mode mode, boolean hasTime, LoggingHelper loggingHelper) {
        this.context = context;
        this.callback = callback;
        this.mode = mode;
        this.hasTime = hasTime;
        this.loggingHelper = loggingHelper;
    }

    /**
     * Calling with the value already held does nothing, so neither scene nor mode listeners hear
     * repeats.
     */
    public void setLooping(boolean looping) {
        if (this.looping != looping) {
            this.looping = looping;
            for (SceneListener l : new ArrayList<>(listeners)) l.onLoopingChanged(looping);
            for (PlaybackModeListener l : new ArrayList<>(modeListeners)) l.setLooping(!looping);
        }
    }

    /**
     * Stops or restarts the frame ticker, and pauses or resumes what listens for it.
     */
    public void setTicking(boolean ticking) {
        // With no ticker attached, only the paused flag below can change.
        if (ticker.ticker != null) {
            if (!ticking && ticker.running) {
                ticker.ticker.stop();
                ticker.running = false;
            } else if (ticking && !ticker.running && !ticker.callbacks.isEmpty()) {
                // A restart also needs registered callbacks, so a ticker with nothing to drive
                // stays stopped.
                ticker.lastFrameTime = 0;
                ticker.ticker.start();
                ticker.running = true;
            }
        }
        // paused equal to ticking means the pause state contradicts the request. For example,
        // ticking=true while paused=true flips paused to false and notifies each listener, but a
        // second identical call notifies nobody.
        if (paused == ticking) {
            paused = !ticking;
            for (PauseListener l : new ArrayList<>(stateListeners)) l.onPausedChanged(paused);
        }
    }
}
