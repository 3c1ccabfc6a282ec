/*
 * Stand-in for com.easyandroidanimations.library.SlideInAnimation (EasyAndroidAnimations, which no registry
 * here serves): the view slides into its place from outside its parent, moving the way its direction says
 * (DIRECTION_RIGHT: in from the left edge, moving right; DIRECTION_LEFT, the default: in from the right edge,
 * moving left).
 */
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class SlideInAnimation extends Animation {

    private int mDirection = DIRECTION_LEFT;

    public SlideInAnimation(View view) {
        super(view);
    }

    public SlideInAnimation setDirection(int direction) {
        mDirection = direction;
        return this;
    }

    @Override
    public void animate() {
        int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        float from = mDirection == DIRECTION_RIGHT
                ? -(view.getRight() > 0 ? view.getRight() : view.getWidth())
                : Math.max(parentWidth - view.getLeft(), view.getWidth());
        view.setTranslationX(from);
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, 0f);
        slide.setInterpolator(new DecelerateInterpolator());
        run(slide);
    }
}
