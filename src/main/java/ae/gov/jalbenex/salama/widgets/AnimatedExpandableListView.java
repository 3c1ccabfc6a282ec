package ae.gov.jalbenex.salama.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * Expandable list whose groups can open and close with an animation: the children of the group
 * grow from nothing to their full height, or shrink away. Its adapter must be an
 * AnimatedExpandableListAdapter for that; with another adapter the groups open and close at once.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter mAdapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            mAdapter = (AnimatedExpandableListAdapter) adapter;
            mAdapter.mListView = this;
        } else {
            mAdapter = null;
        }
    }

    /**
     * Opens the group, its children growing into view.
     *
     * @return true if the group was closed
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        if (mAdapter != null && !isGroupExpanded(groupPosition) && mAdapter.getRealChildrenCount(groupPosition) > 0) {
            mAdapter.mAnimating.put(groupPosition, true);
        }
        return expandGroup(groupPosition);
    }

    /**
     * Closes the group once its children have shrunk away.
     *
     * @return true if the group was open
     */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        if (mAdapter == null || !isGroupExpanded(groupPosition) || mAdapter.getRealChildrenCount(groupPosition) == 0) {
            return collapseGroup(groupPosition);
        }
        // Children below the last visible row are never asked for, so their animation would not
        // start: the group closes at once.
        int headerIndex = getFlatListPosition(getPackedPositionForGroup(groupPosition)) - getFirstVisiblePosition();
        if (headerIndex >= getChildCount() || (headerIndex >= 0 && getChildAt(headerIndex).getBottom() >= getHeight() - getPaddingBottom())) {
            return collapseGroup(groupPosition);
        }
        mAdapter.mAnimating.put(groupPosition, false);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Adapter of an AnimatedExpandableListView. Subclasses give the children through
     * getRealChildView and getRealChildrenCount; while a group animates, the list shows a single
     * child in their place that holds them all.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /** Groups that animate: true while opening, false while closing. */
        private final SparseBooleanArray mAnimating = new SparseBooleanArray();
        private AnimatedExpandableListView mListView;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return mAnimating.indexOfKey(groupPosition) >= 0 ? 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            if (mAnimating.indexOfKey(groupPosition) < 0) {
                return getRealChildView(groupPosition, childPosition, isLastChild,
                        convertView instanceof GrowingView ? null : convertView, parent);
            }
            boolean opening = mAnimating.get(groupPosition);
            GrowingView view = convertView instanceof GrowingView ? (GrowingView) convertView : null;
            if (view == null || view.mGroupPosition != groupPosition || view.mOpening != opening) {
                view = new GrowingView(parent.getContext());
                int count = getRealChildrenCount(groupPosition);
                for (int i = 0; i < count; i++) {
                    view.addView(getRealChildView(groupPosition, i, i == count - 1, null, view));
                }
                view.start(this, groupPosition, opening, parent.getWidth());
            }
            return view;
        }

        /** The animation of the group is over: show its children as they are, or close it. */
        private void finish(int groupPosition, boolean opening) {
            mAnimating.delete(groupPosition);
            if (!opening && mListView != null) {
                mListView.collapseGroup(groupPosition);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds all the children of an animating group, one under the other, and shows as much of them
     * as its animated height lets.
     */
    private static class GrowingView extends LinearLayout {

        private int mGroupPosition = -1;
        private boolean mOpening;
        private int mHeight;

        GrowingView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void start(final AnimatedExpandableListAdapter adapter, final int groupPosition, final boolean opening, int width) {
            mGroupPosition = groupPosition;
            mOpening = opening;
            measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int fullHeight = getMeasuredHeight();
            mHeight = opening ? 0 : fullHeight;
            ValueAnimator animator = ValueAnimator.ofInt(mHeight, opening ? fullHeight : 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mHeight = (Integer) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    adapter.finish(groupPosition, opening);
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The children take their full height; this view is only as tall as the animation has got.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), mHeight);
        }
    }
}
