package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.salama.fragments.BaseFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Pager adapter of native fragments: the page at a position is the fragment the map holds under
 * that position, titled with its fragment title. A page out of view is detached (its view goes,
 * the fragment stays), and the fragment manager finds it again by its tag when the activity is
 * recreated. Only the shown page is marked visible to the user.
 */
public class GeneralizedFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final HashMap<Integer, Fragment> mFragments;
    /** The fragments that are pages now, by position. */
    private final SparseArray<Fragment> mRegisteredFragments = new SparseArray<>();
    private FragmentTransaction mCurrentTransaction;
    private Fragment mCurrentPrimaryItem;

    public GeneralizedFragmentPagerAdapter(FragmentManager fragmentManager, Context context,
                                           HashMap<Integer, Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mFragments = fragments;
    }

    /**
     * The fragment the map holds for the position.
     */
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * The fragment that is the page at the position now (after a recreation, the one the fragment
     * manager kept), or null if that page is not made.
     */
    public Fragment getRegisteredFragment(int position) {
        return mRegisteredFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = getItem(position);
        return fragment instanceof BaseFragment ? ((BaseFragment) fragment).getFragmentTitle() : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurrentTransaction == null) {
            mCurrentTransaction = mFragmentManager.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mCurrentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurrentTransaction.add(container.getId(), fragment, tag);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        mRegisteredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurrentTransaction == null) {
            mCurrentTransaction = mFragmentManager.beginTransaction();
        }
        mCurrentTransaction.detach((Fragment) object);
        mRegisteredFragments.remove(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            finishUpdate(container); // the pages are attached before they hear which one is shown
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurrentTransaction != null) {
            mCurrentTransaction.commitAllowingStateLoss();
            mCurrentTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
