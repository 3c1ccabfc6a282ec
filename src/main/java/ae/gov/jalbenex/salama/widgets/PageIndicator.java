package ae.gov.jalbenex.salama.widgets;

import android.support.v4.view.ViewPager;

/**
 * Indicator that follows the pages of a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view pager to bind to
     */
    public void setViewPager(ViewPager view);
    /**
     * Binds to the pager and starts the indicator at initialPosition instead of the pager's
     * current page.
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * Calling this method will invalidate/update the Indicator UI
     */
    public void notifyDataSetChanged();

    /**
     * <p>Set a page change listener which will receive forwarded events.</p>
     *
     * @param listener listener to receive page change events
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Set the current page.
     *
     * @param item Item index to select
     */
    public void setCurrentItem(int item);
}
