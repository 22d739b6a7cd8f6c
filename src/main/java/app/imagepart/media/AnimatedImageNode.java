/*
 * Image node whose drawable is an AnimatedImageDrawable, loaded once at construction at the given
 * size, with its repeat count set. The drawable's start and end callbacks register and unregister
 * the node with the render context's frame timer, and onFrame invalidates, so the node is redrawn
 * on every tick while the animation runs. Data events and triggers call startAnimation. Visibility
 * changes and playback setting changes call updateAnimation, which stops the animation or, in
 * ON_VISIBLE mode, starts it. The node adds itself to the context's setting and mode listener
 * lists.
 */
package app.imagepart.media;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import app.config.AnimationOptions;
import app.config.PlaybackModeListener;
import app.config.PlaybackSettingListener;
import app.config.trigger.TriggerListener;
import app.offload.util.OffloadUtils;
import app.watch.data.EventDispatcher;
import app.resource.bitmap.ResourceManager;
import app.resource.decode.DataId;
import app.resource.decode.DataListener;
import app.resource.decode.DataValue;
import app.watch.animation.FrameCallback;
import app.watch.animation.FrameTimer;
import app.watchface.model.DrawNode;
import app.watchface.model.ChangeListener;
import watchface.viewer.RenderContext;

public class AnimatedImageNode extends FileImageNode
        implements DataListener, ChangeListener, PlaybackSettingListener, TriggerListener, PlaybackModeListener, FrameCallback {

    public AnimatedImageDrawable animation = null;
    public final EventDispatcher eventDispatcher;
    public final FrameTimer frameTimer;
    public final AnimationOptions.PlayMode playMode;
    /**
     * When looping is true or playOnVisible is false, startAnimation and updateAnimation both
     * leave the animation stopped.
     */
    public boolean looping, playOnVisible;
    public final boolean restartOnPlay;
    public boolean visible = true;

    @Override
    public boolean isAnimated() {
        return true;
    }

    public AnimatedImageNode(DrawNode node, String path, int width, int height, ResourceManager loader, int repeatCount, String playMode, Boolean restartOnPlay, RenderContext context) {
        super(node, path, width, height, loader);
        // Must be set before the load below so that the loader's loadDrawable path is used.
        scaled = true;
        frameTimer = context.ticker;
        looping = !context.looping;
        playOnVisible = context.playOnVisible;
        this.restartOnPlay = restartOnPlay;
        this.playMode = AnimationOptions.PlayMode.valueOf(playMode);
        // The loaded drawable must be an AnimatedImageDrawable; any other type throws
        // ClassCastException, and null fails on the next call.
        this.animation = (AnimatedImageDrawable) loadScaledDrawable(width, height);
        animation.setRepeatCount(repeatCount);
        animation.registerAnimationCallback(new Animatable2.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                OffloadUtils.newBuilder("onAnimationEnd ").append(path).toString();
                frameTimer.unregisterCallback(AnimatedImageNode.this);
            }

            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
                OffloadUtils.newBuilder("onAnimationStart ").append(path).toString();
                frameTimer.registerCallback(AnimatedImageNode.this);
            }
        });
        eventDispatcher = context.dataManager;
        context.settingListeners.add(this);
        context.modeListeners.add(this);
    }


    /**
     * A running animation is stopped first only when restartOnPlay is set, so a replay begins
     * anew. When looping or playOnVisible forbids playback, the animation just started is stopped
     * again at once, and the call only requests a redraw.
     */
    public final void startAnimation() {
        if (this.animation.isRunning() && restartOnPlay)
            this.animation.stop();
        this.animation.start();
        if (looping || !playOnVisible) {
            if (this.animation.isRunning())
                this.animation.stop();
        }
        invalidate();
    }


    /**
     * Stops playback when it is disabled, the node is hidden or looping is set. Otherwise only
     * ON_VISIBLE mode starts it here; other modes wait for a trigger or data.
     */
    public final void updateAnimation() {
        if (!playOnVisible || !visible || looping) {
            if (this.animation.isRunning())
                this.animation.stop();
        } else if (playMode == AnimationOptions.PlayMode.ON_VISIBLE) {
            startAnimation();
        }
    }

    @Override
    public void onFrame(long dt) {
        invalidate();
    }

    @Override
    public void onData(DataId dataId, DataValue dataValue) {
        startAnimation();
    }

    @Override
    public void onChanged(DrawNode node) {
        // Visibility follows the node's active state.
        visible = node.isActive();
        updateAnimation();
    }

    @Override
    public void onTrigger(String trigger) {
        startAnimation();
    }

    @Override
    public void setPlayOnVisible(boolean playOnVisible) {
        this.playOnVisible = playOnVisible;
        updateAnimation();
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        updateAnimation();
    }


}
