package ae.gov.jalbenex.salama.helpers;

import ae.gov.jalbenex.salama.entities.Animateable;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.List;

/**
 * Small view animations shared by the screens.
 */
public class AnimationHelpers {

    private static final long SIMPLE_ALPHA_DURATION = 300;

    /**
     * Fades viewIn from outAlpha to inAlpha while viewOut fades from inAlpha to outAlpha. The
     * callers set the visibility of both views themselves.
     */
    public static void crossfade(View viewIn, View viewOut, float inAlpha, float outAlpha, long duration) {
        viewIn.setAlpha(outAlpha);
        viewIn.animate().alpha(inAlpha).setDuration(duration).setListener(null);
        viewOut.setAlpha(inAlpha);
        viewOut.animate().alpha(outAlpha).setDuration(duration).setListener(null);
    }

    public static void simpleAlpha(View view, float from, float to, boolean fillAfter,
                                   Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(SIMPLE_ALPHA_DURATION);
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * The cards of a screen rise into place and fade in, each over its own duration.
     */
    public static void animateScreenInit(List<Animateable> animateables) {
        for (Animateable animateable : animateables) {
            if (animateable.getView() == null)
                continue;
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0));
            set.addAnimation(new AlphaAnimation(0, 1));
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(animateable.getDuration());
            animateable.getView().startAnimation(set);
        }
    }
}
