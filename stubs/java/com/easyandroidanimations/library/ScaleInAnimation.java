/*
 * Stand-in for com.easyandroidanimations.library.ScaleInAnimation (EasyAndroidAnimations, which no registry
 * here serves): the view grows from nothing to its full size about its centre.
 */
package com.easyandroidanimations.library;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ScaleInAnimation extends Animation {

    public ScaleInAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        view.setScaleX(0f);
        view.setScaleY(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f));
        set.setInterpolator(new DecelerateInterpolator());
        run(set);
    }
}
