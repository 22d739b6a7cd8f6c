package app.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.resources.LayoutIds;

public class LoadingFragment extends Fragment {

    public View overlayView;
    public ValueAnimator pulseAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FrameLayout parentFrame = (FrameLayout) inflater.inflate(LayoutIds.configuration_layout, parent, false);

        OverlayViewModel model = new ViewModelProvider(requireActivity()).get(OverlayViewModel.class);
        overlayView = model.getView();
        // Hack: workaround for being a single View not allowed to have two parents
        ViewGroup overlayParent = (ViewGroup) (overlayView.getParent());
        if (overlayParent != null) {
            overlayParent.removeView(overlayView);
        }

        parentFrame.addView(overlayView);
        // The overlay fills the whole frame.
        overlayView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Pulsing effect
        pulseAnimator = ValueAnimator.ofFloat(1f, 0f);
        PathInterpolator pathInterpolator = new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f);
        pulseAnimator.setDuration(1000);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setInterpolator(pathInterpolator);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.start(); // start now
        pulseAnimator.addUpdateListener(animation -> overlayView.setAlpha((Float) animation.getAnimatedValue()));

        return parentFrame;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pulse and resets alpha to fully opaque, so a pulse stopped mid-cycle does not
        // leave the overlay faded.
        pulseAnimator.cancel();
        overlayView.setAlpha(1f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the pulse from alpha 1, since the animator's start begins again from its first
        // value.
        pulseAnimator.start();
    }
}
