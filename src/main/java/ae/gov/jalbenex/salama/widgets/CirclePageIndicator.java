/*
 * Draws one grey dot per page of the attached ViewPager's adapter, and a dark dot at current page
 * plus scroll offset, so it moves smoothly between dots during a swipe. setViewPager registers
 * this view as the pager's page change listener. The scroll callbacks update mCurrentPage and
 * mPageOffset, then pass each event on to mListener. Width depends on the adapter's page count, so
 * notifyDataSetChanged must be called after the count changes to re-measure.
 */
package ae.gov.jalbenex.salama.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the shown page is filled and slides
 * along with the pages as they are swiped. Page changes are handed on to the listener set with
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final int COLOR_PAGE = Color.rgb(0xBD, 0xBD, 0xBD);
    private static final int COLOR_SELECTED = Color.rgb(0x42, 0x42, 0x42);

    /**
     * Dot radius in pixels (4 dp); every size and spacing in onMeasure and onDraw is a multiple of
     * it.
     */
    private final float mRadius;
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPagePaint.setColor(COLOR_PAGE);
        mSelectedPaint.setColor(COLOR_SELECTED);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Returning here stops the same pager from getting this listener added twice.
        if (mViewPager == view) {
            return;
        }
        // Detaching from the old pager stops its scrolls from moving this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            mCurrentPage = mViewPager.getCurrentItem();
        }
        mPageOffset = 0;
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Set even when no pager is attached; once a pager scrolls, onPageScrolled overwrites it.
        mCurrentPage = item;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a swipe is dragging or settling, onPageScrolled keeps position and offset current.
        // Resetting them here would make the dot jump to the target page until the next scroll
        // callback.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Gives 0 with no pager or adapter, so onMeasure reserves only padding and onDraw draws
     * nothing.
     */
    private int pageCount() {
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    /** Dots are 2 radii wide with 2 radii of space between them. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Example: 3 pages at radius 8 px give 3 × 16 + 2 × 16 = 80 px, plus padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * 2 * mRadius);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Centre-to-centre distance: one dot diameter plus one diameter of gap.
        float step = 4 * mRadius;
        float rowWidth = (count - 1) * step + 2 * mRadius;
        // Centre x of the first dot, with the row centred in the content area. Example: width 200,
        // no padding, 3 dots, radius 8: rowWidth = 2 × 32 + 16 = 80, so left = (200 − 80) / 2 + 8
        // = 68, and the dots sit at 68, 100 and 132.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPagePaint);
        }
        // Drawn last so it covers the page dot. With page 1 and offset 0.5, it sits at 68 + 1.5 ×
        // 32 = 116, halfway between the second and third dots.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mSelectedPaint);
    }
}
