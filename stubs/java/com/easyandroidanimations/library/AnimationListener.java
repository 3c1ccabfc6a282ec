/*
 * Stand-in for com.easyandroidanimations.library.AnimationListener (EasyAndroidAnimations, which no registry
 * here serves; the app's copy also told of the start, which widgets/HeaderView overrides).
 */
package com.easyandroidanimations.library;

public interface AnimationListener {

    /** The animation starts: its view is made visible and set to the animation's first frame. */
    void onAnimationStart(Animation animation);

    /** The animation has ended (or was cancelled). */
    void onAnimationEnd(Animation animation);
}
