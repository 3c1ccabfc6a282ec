package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for the pages of a ViewPager, one per page, titled with the adapter's page titles.
 * A tap on a tab shows its page; a strip under the tabs follows the pages as they are swiped, in
 * the colour the TabColorizer gives, and the row scrolls to keep the shown tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the strip under the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip mTabStrip;
    private final int mTitleOffset;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onPageMoved(position, positionOffset);
            View tab = mTabStrip.getChildAt(position);
            scrollToTab(position, tab != null ? (int) (positionOffset * tab.getWidth()) : 0);
        }

        @Override
        public void onPageSelected(int position) {
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onPageMoved(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The tabs fill the row's width when they are narrower.
        setFillViewport(true);
        mTitleOffset = Helper.dpToPx(24);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    /**
     * Tabs are inflated from layoutResId; the page title goes into its TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /** True shares the row's width equally between the tabs. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /** Makes one tab per page of the pager (its adapter must be set) and follows its pages. */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            populateTabStrip();
        }
    }

    /** The tab view at a position, or null. */
    public View getCustomTabView(int position) {
        return mTabStrip.getChildAt(position);
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (mTabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                title = (TextView) tab.findViewById(mTabViewTextViewId);
            } else {
                title = createDefaultTabView();
                tab = title;
            }
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                tab.setLayoutParams(params);
            }
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            tab.setSelected(i == mViewPager.getCurrentItem());
            mTabStrip.addView(tab);
        }
        mTabStrip.onPageMoved(mViewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TypedValue background = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            textView.setBackgroundResource(background.resourceId);
        }
        textView.setPadding(Helper.dpToPx(16), Helper.dpToPx(12), Helper.dpToPx(16), Helper.dpToPx(12));
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int position, int offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + offset;
        if (position > 0 || offset > 0) {
            // Keeps part of the previous tab in view.
            x -= mTitleOffset;
        }
        scrollTo(x, 0);
    }

    /**
     * The row of tabs; draws a thin line along its bottom and, over it, the strip under the shown
     * tab, moved part of the way to the next tab while a page is swiped.
     */
    private static class TabStrip extends LinearLayout {

        private static final int DEFAULT_COLOR = Color.rgb(0x42, 0x42, 0x42);

        private final Paint mPaint = new Paint();
        private final int mStripHeight;
        private final int mLineHeight;
        private TabColorizer mColorizer;
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            mStripHeight = Math.round(3 * density);
            mLineHeight = Math.max(1, Math.round(density / 2));
        }

        void onPageMoved(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        private int colorAt(int position) {
            return mColorizer != null ? mColorizer.getIndicatorColor(position) : DEFAULT_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            int color = colorAt(mPosition);
            float left = tab.getLeft(), right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            if (mOffset > 0f && next != null) {
                left = mOffset * next.getLeft() + (1f - mOffset) * left;
                right = mOffset * next.getRight() + (1f - mOffset) * right;
                color = blend(colorAt(mPosition + 1), color, mOffset);
            }
            mPaint.setColor(color);
            mPaint.setAlpha(0x40);
            canvas.drawRect(0, height - mLineHeight, getWidth(), height, mPaint);
            mPaint.setColor(color);
            canvas.drawRect(left, height - mStripHeight, right, height, mPaint);
        }

        /** Mixes the colours: ratio 1 gives color1, 0 gives color2. */
        private static int blend(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            return Color.rgb((int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                    (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                    (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
        }
    }
}
