/*
 * Stand-in for com.easyandroidanimations.library.Animation (EasyAndroidAnimations, which no registry here
 * serves): an animation of one view, run with the platform's property animators; it shows the view when it
 * starts and tells its AnimationListener of the start and the end.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public abstract class Animation {

    /** Directions of SlideInAnimation: the way the view moves in. */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    static final long DEFAULT_DURATION = 500;

    final View view;
    private long duration = DEFAULT_DURATION;
    private AnimationListener listener;

    Animation(View view) {
        this.view = view;
    }

    public Animation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Animation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the animation. */
    public abstract void animate();

    /** Runs the animator over the animation's duration and tells the listener. */
    void run(Animator animator) {
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAnimationStart(Animation.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(Animation.this);
                }
            }
        });
        animator.start();
    }
}
