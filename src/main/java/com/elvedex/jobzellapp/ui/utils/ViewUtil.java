package com.elvedex.jobzellapp.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewUtil {

    private static final int FADE_DURATION = 250;

    private ViewUtil() {
    }

    /**
     * Fades the view in from transparent over duration milliseconds. A duration of 0 or less
     * shows it at once.
     */
    public static void fadeInView(View view, int duration) {
        view.animate().cancel();
        if (duration <= 0) {
            view.setAlpha(1.0f);
            return;
        }
        view.setAlpha(0.0f);
        view.animate().alpha(1.0f).setDuration(duration).setListener(null);
    }

    public static void alpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Fades the view in, or fades it out and then makes it GONE.
     */
    public static void fadeView(final View view, boolean show) {
        view.animate().cancel();
        if (show) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0f).setDuration(FADE_DURATION).setListener(null);
        } else {
            view.animate().alpha(0.0f).setDuration(FADE_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1.0f);
                }
            });
        }
    }
}
