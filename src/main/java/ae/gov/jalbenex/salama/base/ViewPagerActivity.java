/*
 * Base for activities whose layout hosts a ViewPager. When drawPager is true, initializeControls
 * finds the pager by id and checks that the subclass supplies a fragment map. It then binds a
 * GeneralizedFragmentPagerAdapter built from the framework fragment manager, this activity and
 * that map. A missing pager or a null map throws IllegalArgumentException, but an empty map passes
 * the check.
 */
package ae.gov.jalbenex.salama.base;

import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.adapters.GeneralizedFragmentPagerAdapter;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.HashMap;

/**
 * This is base activity for extending view pager functionality
 */

public abstract class ViewPagerActivity
        extends BaseActivity {
    private static final String tag = "ViewPagerActivity";
    protected ViewPager mViewPager;
    GeneralizedFragmentPagerAdapter mPagerAdapter;
    protected boolean drawPager = true;
    public static final String DRAW_PAGER = "DRAW_PAGER";

    @Override
    protected void initializeControls() {
        // check if we need to draw the pager, if not, we should handle in the sub class


        if (drawPager) {
            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            if (mViewPager == null) {
                throw new IllegalArgumentException("ViewPagerActivity| View pager with layout id view_pager missing from the layout");
            } else {
                // getFragmentBundle is called here and again when the adapter is built, so a
                // subclass should return the same map on both calls.
                if (getFragmentBundle() == null) {
                    throw new IllegalArgumentException("ViewPagerActivity| View pager needs atleast one fragment to work with.");
                } else {
                    instantiateViewPager();
                }
            }
        }

    }

    private void instantiateViewPager() {
        mPagerAdapter = new GeneralizedFragmentPagerAdapter(getFragmentManager(),
                                                            this,
                                                            getFragmentBundle());
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void initConfiguration(Bundle args) {
        // A bundle without DRAW_PAGER keeps the default of true.
        drawPager = args.getBoolean(DRAW_PAGER, true);
    }

    /**
     * The map goes to the adapter as returned. Returning null makes initializeControls throw.
     */
    protected abstract HashMap<Integer, Fragment> getFragmentBundle();

    @Override
    protected abstract int getLayoutResourceId();

}
