/*
 * Number span that counts from its previous value to each new one. setNumber parses the text, puts
 * a listener on the shared Animation that writes interpolated values as text, and plays it. When
 * playOnVisible is off or looping is on, the final value is shown at once. Playback settings come
 * from the render context, which this node registers with.
 */
package app.text.model;

import android.util.Log;

import app.config.PlaybackModeListener;
import app.config.PlaybackSettingListener;
import app.watch.animation.Animation;
import app.watch.animation.AnimationListener;
import app.watchface.model.DrawNode;
import util.format.FormatChars;
import watchface.viewer.RenderContext;

public class CountingNumberNode extends NumberSpan implements PlaybackSettingListener, PlaybackModeListener
{
    /**
     * Holds the target of the last accepted change, not the value shown midway through a count.
     */
    public float current=0;
    public boolean looping;
    public boolean playOnVisible;
    public Animation animator;
    public boolean running;
    public AnimationListener listener;

    public CountingNumberNode(DrawNode node, int minLength, String padChar, boolean truncate, int decimals, RenderContext context) {
        super(node, minLength,padChar,truncate,decimals);
        looping = !context.looping;
        playOnVisible = context.playOnVisible;
        context.modeListeners.add(this);
        context.settingListeners.add(this);
    }

    public void setNumber(String txt) {
        if (txt==null || txt.isEmpty())
            return;
        // Accepts an optional minus sign, digits and an optional fraction: "-12.5" passes, while
        // "+3", ".5" and "1e3" are ignored.
        if (!txt.matches("-?\\d+(\\.\\d+)?")) //not a number
            return;
        final float from=current, to=Float.parseFloat(txt);
        // An unchanged value returns early and leaves any running count untouched.
        if (to==current)
            return;
        current=to;
        // Decides whether interpolated values are cut to whole numbers while counting.
        final boolean integer=FormatChars.isInteger(txt);

        if (animator != null) {
            AnimationListener update = new AnimationListener(){
                @Override
                public void onUpdate(Animation animator) {
                    // Linear interpolation: from 10 to 20 at progress 0.25 gives 12.5, shown as 12
                    // when the target was an integer.
                    float t=from*(1-animator.progress)+to*animator.progress;
                    setText(FormatChars.format(integer ? (int) t : t));
                }
                @Override
                public void onFinish(Animation animator) {

                }
            };
            // The previous change's listener is replaced, so only this change updates the text.
            animator.animationListeners.remove(listener);
            listener = update;
            animator.animationListeners.add(update);

            animator.play();
            // With playback disabled, the count is cut short and the final value is written
            // directly.
            if (!playOnVisible || looping) {
                if (animator.state == 2) {
                    animator.frameTimer.unregisterCallback(animator);
                    animator.state = 1;
                }
                setText(FormatChars.format(to));
            }
        }else{
            // Without an animation the text jumps straight to the new value.
            Log.w("Watch:CountingNumberProperty",this+" has no animation");
            setText(FormatChars.format(to));
        }
        invalidate();
    }

    @Override
    public void setPlayOnVisible(boolean playOnVisible) {
        this.playOnVisible=playOnVisible;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping=looping;
    }

    @Override
    public void onUpdate() {

    }



}
