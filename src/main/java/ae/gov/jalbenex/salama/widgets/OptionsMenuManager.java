/*
 * Lazily created singleton that keeps at most one OptionsMenu, added over the activity's content
 * view next to the view that opened it and animated in and out. A toggle shows a menu when none
 * exists and hides it otherwise. Showing builds the menu, registers this object for its attach
 * events, and on the first pre-draw, once its size is known, positions it and scales it up. Hiding
 * scales it down and then removes it; the detach callback clears contextMenuView, which lets the
 * next toggle show again.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.List;

public class OptionsMenuManager implements View.OnAttachStateChangeListener {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static OptionsMenuManager instance;
    public static int DIRECTION_LEFT = 1;
    public static int DIRECTION_RIGHT = 2;

    /**
     * True from the start of a show until its grow animation ends; blocks a second show meanwhile.
     */
    private boolean isContextMenuShowing;

    private OptionsMenu contextMenuView;

    /**
     * Set by hideContextMenu(View) and kept across dismissals; each later menu receives it so its
     * item can show the alternate option.
     */
    private View lastPressedBeforeDismissal;

    public static OptionsMenuManager getInstance() {
        if (instance == null) {
            instance = new OptionsMenuManager();
        }
        return instance;
    }

    OptionMenuAnimationListeners optionMenuAnimationListeners;

    interface OptionMenuAnimationListeners {
        void onAppeareneAnimationComplete();
        void onDismissAnimationComplete();
    }

    private OptionsMenuManager() {

    }

    /**
     * contextMenuView stays set until detach, so a toggle during the dismiss animation calls hide
     * again, which the dismissing flag ignores.
     */
    public void toggleContextMenuFromView(View openingView, List<MenuItem> menuItems) {
        if (contextMenuView == null) {
            showContextMenuFromView(openingView, menuItems);
        } else {
            hideContextMenu();
        }
    }

    public void toggleContextMenuFromView(View openingView, List<MenuItem> menuItems, int direction) {
        if (contextMenuView == null) {
            showContextMenuFromView(openingView, menuItems, direction);
        } else {
            hideContextMenu();
        }
    }

    private boolean isContextMenuDismissing;

    /**
     * This variant always positions with DIRECTION_LEFT.
     */
    private void showContextMenuFromView(final View openingView, List<MenuItem> menuItems) {
        if (!isContextMenuShowing) {
            isContextMenuShowing = true;
            if(lastPressedBeforeDismissal != null){
                contextMenuView = new OptionsMenu(openingView.getContext(), menuItems, lastPressedBeforeDismissal);
            }else{
                contextMenuView = new OptionsMenu(openingView.getContext(), menuItems);
            }

            contextMenuView.addOnAttachStateChangeListener(this);

            ((ViewGroup) openingView.getRootView().findViewById(android.R.id.content)).addView(contextMenuView);

            // Width and height are only known after layout; the listener removes itself to run
            // once, and returning false skips this frame so the menu never appears at full size
            // before the 0.1 scale is set.
            contextMenuView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contextMenuView.getViewTreeObserver().removeOnPreDrawListener(this);
                    setupContextMenuInitialPosition(openingView, DIRECTION_LEFT);
                    performShowAnimation();
                    return false;
                }
            });
        }
    }

    private void showContextMenuFromView(final View openingView, List<MenuItem> menuItems, final int direction) {
        if (!isContextMenuShowing) {
            isContextMenuShowing = true;
            if(lastPressedBeforeDismissal != null){
                contextMenuView = new OptionsMenu(openingView.getContext(), menuItems, lastPressedBeforeDismissal);
            }else{
                contextMenuView = new OptionsMenu(openingView.getContext(), menuItems);
            }
            contextMenuView.addOnAttachStateChangeListener(this);

            ((ViewGroup) openingView.getRootView().findViewById(android.R.id.content)).addView(contextMenuView);

            contextMenuView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contextMenuView.getViewTreeObserver().removeOnPreDrawListener(this);
                    setupContextMenuInitialPosition(openingView, direction);
                    performShowAnimation();
                    return false;
                }
            });
        }
    }

    /**
     * Screen coordinates from getLocationOnScreen are used as translations inside the content
     * frame. Arabic aligns the menu's left edge with the opening view's left edge; English puts
     * its right edge there, e.g. x=900 with a 720px wide menu gives translationX 180.
     */
    private void setupContextMenuInitialPosition(View openingView, int direction) {

        int[] openingViewLocation = new int[2];
        openingView.getLocationOnScreen(openingViewLocation);
        int cardViewPadding = Helper.dpToPx(16);
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", openingView.getContext()).equals(Languages.Arabic.name())) {
            contextMenuView.setTranslationX(openingViewLocation[0]);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", openingView.getContext()).equals(Languages.English.name())) {
            contextMenuView.setTranslationX(openingViewLocation[0] - contextMenuView.getWidth());
        }
        // The menu's top lines up with the opening view's top.
        contextMenuView.setTranslationY(Math.abs(openingViewLocation[1]));
    }

    private void performShowAnimation() {
        // Pivot at bottom centre, so the menu grows out of that point.
        contextMenuView.setPivotX(contextMenuView.getWidth() / 2);
        contextMenuView.setPivotY(contextMenuView.getHeight());

        contextMenuView.setScaleX(0.1f);
        contextMenuView.setScaleY(0.1f);

        contextMenuView.animate().scaleX(1).scaleY(1).setDuration(150).setInterpolator(new OvershootInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isContextMenuShowing = false;
            }
        });
    }

    /**
     * Hides without changing the remembered pressed view.
     */
    public void hideContextMenu() {
        if (!isContextMenuDismissing) {
            isContextMenuDismissing = true;
            performDismissAnimation();
        }
    }

    public void hideContextMenu(View view) {
        if (!isContextMenuDismissing) {
            isContextMenuDismissing = true;
            performDismissAnimation();
            // Stored after the animation starts; it is only read when the next menu is built.
            lastPressedBeforeDismissal = view;
        }
    }

    private void performDismissAnimation() {
        if (contextMenuView != null) {
            contextMenuView.setPivotX(contextMenuView.getWidth() / 2);
            contextMenuView.setPivotY(contextMenuView.getHeight());

            // The shrink starts after 100 ms and lasts 150 ms; the view is removed only when it
            // ends.
            contextMenuView.animate().scaleX(0.1f).scaleY(0.1f).setDuration(150).setInterpolator(new AccelerateInterpolator()).setStartDelay(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view may already have detached during the animation, which clears the
                    // reference.
                    if (contextMenuView != null) {
                        contextMenuView.dismiss();
                    }
                    isContextMenuDismissing = false;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clearing the reference makes the next toggle show a new menu rather than hide.
        contextMenuView = null;
    }

    /**
     * Null while no menu is attached.
     */
    public OptionsMenu getContextMenuView() {
        return contextMenuView;
    }
}
